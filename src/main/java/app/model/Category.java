/*
 * Holds one category's id, name, image url and wallpaper count as immutable strings, filled from
 * the API JSON or read back from tbl_category by DatabaseHelper.
 */
package app.model;

/**
 * One category as the API's get_category answer and tbl_category hold it.
 */
public class Category {

    private final String catId;
    private final String name;
    private final String image;
    /**
     * The count stays a string, matching the TEXT column in tbl_category; CategoryAdapter formats
     * it into R.string.total_wallpaper.
     */
    private final String total;

    public Category(String catId, String name, String image, String total) {
        this.catId = catId;
        this.name = name;
        this.image = image;
        this.total = total;
    }

    public String getCategoryId() { return catId; }

    public String getCategoryName() { return name; }

    public String getCategoryImage() { return image; }

    public String getTotalWallpaper() { return total; }
}
