/*
 * Checks MainActivity's first screen: the app-name title with a navigation icon, the Recent and
 * Category tabs, and an empty favorites view when nothing is saved.
 */
package com.app.materialwallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import app.AppTestBase;
import islamic.makkah.madina.wallpaper.R;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheTabsAndTheDrawerOpensEmptyFavorites() throws Exception {
        serve(null);
        MainActivity activity = startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The test waits for both tabs rather than reading the tab count at once.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Recent", tabs.getTabAt(0).getText().toString());
        assertEquals("Category", tabs.getTabAt(1).getText().toString());

        // No favorite has been saved in this test, so the empty-state layout is expected.
        assertEquals(View.VISIBLE, openFavorites(activity).findViewById(R.id.lyt_no_favorite).getVisibility());
    }
}
