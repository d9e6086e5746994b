/*
 * Stores wallpapers and categories in a SQLite file named wallpaper.db at version 1, with
 * tbl_recent and tbl_favorite sharing one column set. Writes replace on a duplicate key, and reads
 * return whole tables ordered by rowid, building model objects by column position. Callers pass
 * the table name, so one helper serves all three tables.
 */
package com.app.materialwallpaper.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.Category;
import app.model.Wallpaper;

/**
 * The local cache: tbl_recent and tbl_favorite hold wallpapers, one row per image id, and
 * tbl_category holds categories. Rows come back in the order they were written.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Column order matters: getAllWallpapers reads by index 0 to 9, so a new or moved column must
     * still line up with the Wallpaper constructor arguments there.
     */
    private static final String WALLPAPER_COLUMNS = " (image_id TEXT PRIMARY KEY, image_upload TEXT, image_url TEXT,"
            + " type TEXT, view_count INTEGER, download_count INTEGER, featured TEXT, tags TEXT,"
            + " category_id TEXT, category_name TEXT)";

    public DatabaseHelper(Context context) {
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE tbl_recent" + WALLPAPER_COLUMNS);
        db.execSQL("CREATE TABLE tbl_favorite" + WALLPAPER_COLUMNS);
        db.execSQL("CREATE TABLE tbl_category (category_id TEXT PRIMARY KEY, category_name TEXT,"
                + " category_image TEXT, total_wallpaper TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addWallpaper(Wallpaper wallpaper, String table) {
        ContentValues values = new ContentValues();
        values.put("image_id", wallpaper.getId());
        values.put("image_upload", wallpaper.getDate());
        values.put("image_url", wallpaper.getImage());
        values.put("type", wallpaper.getType());
        values.put("view_count", wallpaper.getTotalViews());
        values.put("download_count", wallpaper.getTotalDownloads());
        values.put("featured", wallpaper.getFeatured());
        values.put("tags", wallpaper.getDescription());
        values.put("category_id", wallpaper.getCatId());
        values.put("category_name", wallpaper.getCatName());
        // CONFLICT_REPLACE removes any row with the same image_id before inserting, so a duplicate
        // id leaves one row holding the newest values.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Wallpaper> getAllWallpapers(String table) {
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        // Null columns mean every column, and rowid gives the order rows were stored in;
        // try-with-resources closes the cursor even if building a row throws.
        try (Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Indexes follow the CREATE TABLE order, 0 being image_id through 9 being
                // category_name.
                wallpapers.add(new Wallpaper(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getInt(4), c.getInt(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
            }
        }
        return wallpapers;
    }

    public void addCategory(Category category, String table) {
        ContentValues values = new ContentValues();
        values.put("category_id", category.getCategoryId());
        values.put("category_name", category.getCategoryName());
        values.put("category_image", category.getCategoryImage());
        values.put("total_wallpaper", category.getTotalWallpaper());
        // A category with an existing category_id replaces that row rather than adding a second
        // one.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Category> getAllCategories(String table) {
        ArrayList<Category> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Indexes 0 to 3 are category_id, category_name, category_image and
                // total_wallpaper, in CREATE TABLE order.
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return categories;
    }

    public void clearTable(String table) {
        // A null where clause deletes every row while keeping the table.
        getWritableDatabase().delete(table, null, null);
    }
}
