/*
 * Reuses the category grid screen for search: it adds a search field to the toolbar and, on each
 * submitted query, calls the inherited load with the query URL-encoded into a search request.
 * Results replace the grid just as a category load does.
 */
package com.app.materialwallpaper.activities;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import islamic.makkah.madina.wallpaper.R;

/**
 * Searches the wallpapers by the query typed into its toolbar and shows the matches as
 * ActivityCategoryDetail shows a category.
 */
public class ActivitySearch extends ActivityCategoryDetail {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_category, menu);
        MenuItem item = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) item.getActionView();
        // Opened expanded so the field is ready for typing at once.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Uri.encode escapes spaces and reserved characters, e.g. "kaaba night" is sent as
                // kaaba%20night.
                load("http://api.example//api/api.php?action=get_search&search=" + Uri.encode(query));
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the default handling; requests go out only on
                // submit.
                return false;
            }
        });
        return true;
    }
}
