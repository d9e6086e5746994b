package com.app.materialwallpaper.utilities;

import java.util.ArrayList;

import app.model.Wallpaper;

/**
 * The list that ActivityImageSlider shows; each screen fills it just before it opens the slider.
 */
public final class FavoriteHolder {

    /**
     * Shared by every screen. The reference is final but the contents are refilled in place with
     * clear and addAll.
     */
    public static final ArrayList<Wallpaper> wallpaperList = new ArrayList<>();

    private FavoriteHolder() {
    }
}
