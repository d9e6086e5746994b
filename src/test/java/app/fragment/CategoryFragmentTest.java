package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.materialwallpaper.activities.ActivityCategoryDetail;
import com.app.materialwallpaper.activities.MainActivity;
import com.app.materialwallpaper.utilities.DatabaseHelper;
import com.app.materialwallpaper.utilities.FavoriteHolder;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.AppTestBase;
import app.model.Category;
import app.model.Wallpaper;
import islamic.makkah.madina.wallpaper.R;
import standin.WallpaperApiServer;

public class CategoryFragmentTest extends AppTestBase {

    @Test
    public void categoriesAreCachedPastAMalformedEntryAndFiltered() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(WallpaperApiServer.DATA))));
        data.getJSONArray("categories").getJSONObject(0).remove("category_image");
        serve(data.toString());
        MainActivity activity = startMain();
        View root = tab(activity, CategoryFragment.class).getView();
        // The tab must still reach two rows even though the first category has lost its
        // category_image field.
        waitFor(() -> shown(root) == 2);
        StringBuilder cached = new StringBuilder();
        for (Category category : new DatabaseHelper(activity).getAllCategories("tbl_category")) {
            cached.append(category.getCategoryName()).append(' ');
        }
        // Each cached name gets a trailing space, so the expected text lists the table's names in
        // order.
        assertEquals("Madina Mosques ", cached.toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> activity.findViewById(R.id.search_src_text) != null);
        EditText query = activity.findViewById(R.id.search_src_text);
        query.setText("MAD");
        // Upper-case "MAD" narrows the two rows to one, and emptying the query brings both back.
        waitFor(() -> shown(root) == 1);
        query.setText("");
        waitFor(() -> shown(root) == 2);
    }

    @Test
    public void tapOpensTheCategoryWithItsWallpapersOnly() throws Exception {
        serve(null);
        MainActivity activity = startMain();
        View root = tab(activity, CategoryFragment.class).getView();
        waitFor(() -> shown(root) == 3);
        tap(root, 1);
        tap(root, 1);
        // Together the two taps log one interstitial show, so the ad appears on only one of them.
        assertEquals(1, ShadowLog.getLogsForTag("Interstitial").size());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityCategoryDetail detail = Robolectric.buildActivity(ActivityCategoryDetail.class, intent).setup().get();
        assertEquals("Madina", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        View grid = detail.getWindow().getDecorView();
        waitFor(() -> shown(grid) == 4);
        tap(grid, 3);
        // The slider receives the tapped grid position, 3, in POSITION_ID.
        assertEquals(3, shadowOf(detail).getNextStartedActivity().getIntExtra("POSITION_ID", -1));
        for (Wallpaper wallpaper : FavoriteHolder.wallpaperList) {
            assertEquals("Madina", wallpaper.getCatName());
        }
        // FavoriteHolder.wallpaperList is static, so after the tap it holds exactly this
        // category's four wallpapers and none from the recent tab.
        assertEquals(4, FavoriteHolder.wallpaperList.size());
    }
}
