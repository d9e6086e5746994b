/*
 * Opens ActivitySearch from MainActivity's search menu item. It checks that a submitted query
 * lists the matching wallpapers and that a query with no match shows the no-item layout.
 */
package com.app.materialwallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.AppTestBase;
import islamic.makkah.madina.wallpaper.R;

public class ActivitySearchTest extends AppTestBase {

    @Test
    public void searchFromRecentShowsMatchesOrNoItem() throws Exception {
        serve(null);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());

        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> activity.findViewById(R.id.search_src_text) != null);
        EditText query = activity.findViewById(R.id.search_src_text);
        query.setText("Kaaba");
        // Submitting through the editor action acts like pressing the keyboard's search key.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(root) == 3);

        query.setText("no such wallpaper");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitVisible(activity.findViewById(R.id.lyt_no_item));
        assertEquals(0, shown(root));
    }
}
