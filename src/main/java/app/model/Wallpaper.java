/*
 * Immutable record of one wallpaper; ActivityCategoryDetail builds it from JSON, and
 * DatabaseHelper writes it to and reads it from the wallpaper tables with one column per field.
 */
package app.model;

/**
 * One wallpaper as the API's get_recent answer and the wallpaper tables hold it.
 */
public class Wallpaper {

    private final String id;
    /**
     * Taken from image_upload and kept as text; nothing here parses it.
     */
    private final String date;
    /**
     * The url that FavoriteAdapter.loadImage fetches.
     */
    private final String image;
    private final String type;
    /**
     * Read with getInt from view_count, and from download_count for the next field.
     */
    private final int totalViews;
    private final int totalDownloads;
    private final String featured;
    /**
     * Filled from the tags key in JSON and the tags column in the database.
     */
    private final String description;
    private final String catId;
    private final String catName;

    public Wallpaper(String id, String date, String image, String type, int totalViews, int totalDownloads,
                     String featured, String description, String catId, String catName) {
        this.id = id;
        this.date = date;
        this.image = image;
        this.type = type;
        this.totalViews = totalViews;
        this.totalDownloads = totalDownloads;
        this.featured = featured;
        this.description = description;
        this.catId = catId;
        this.catName = catName;
    }

    public String getId() { return id; }

    public String getDate() { return date; }

    public String getImage() { return image; }

    public String getType() { return type; }

    public int getTotalViews() { return totalViews; }

    public int getTotalDownloads() { return totalDownloads; }

    public String getFeatured() { return featured; }

    public String getDescription() { return description; }

    public String getCatId() { return catId; }

    public String getCatName() { return catName; }
}
