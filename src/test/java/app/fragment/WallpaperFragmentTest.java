package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.materialwallpaper.activities.ActivityImageSlider;
import com.app.materialwallpaper.activities.MainActivity;
import com.app.materialwallpaper.utilities.DatabaseHelper;
import com.app.materialwallpaper.utilities.FavoriteHolder;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.AppTestBase;
import app.model.Wallpaper;
import islamic.makkah.madina.wallpaper.R;

public class WallpaperFragmentTest extends AppTestBase {

    @Test
    public void recentPageIsCachedRefreshedAndPagedOn() throws Exception {
        serve(null);
        MainActivity activity = startMain();
        View root = tab(activity, WallpaperFragment.class).getView();
        waitFor(() -> shown(root) == 10);
        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals(10, db.getAllWallpapers("tbl_recent").size());
        assertEquals("14", db.getAllWallpapers("tbl_recent").get(0).getId());

        pullToRefresh(root);
        assertEquals(0, shown(root));
        waitFor(() -> shown(root) == 10);

        root.findViewById(R.id.recyclerView).scrollBy(0, 10_000);
        waitFor(() -> shown(root) == 14);

        serveNothing();
        root.findViewById(R.id.recyclerView).scrollBy(0, 10_000);
        waitSnackbar(activity, R.string.msg_offline);
        // When the next-page load fails, the offline snackbar shows and the fourteen rows already
        // shown stay.
        assertEquals(14, shown(root));
    }

    @Test
    public void emptyAnswerShowsNoItemAndFailedRequestToasts() throws Exception {
        serve("{\"categories\": [], \"wallpapers\": []}");
        MainActivity activity = startMain();
        View root = tab(activity, WallpaperFragment.class).getView();
        waitVisible(root.findViewById(R.id.lyt_no_item));

        serveNothing();
        pullToRefresh(root);
        // A refresh that gets no answer here produces the network-error toast.
        waitFor(() -> activity.getString(R.string.msg_network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheRequestsFailKeepsTheAppUp() throws Exception {
        try (ServerSocket api = new ServerSocket(0)) {
            proxyTo(api.getLocalPort());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // The timeout makes accept fail after ten seconds if the app sends nothing, so the run
            // does not block.
            api.setSoTimeout(10_000);
            Socket request = api.accept();
            // The activity is torn down while its request is still open, and closing the socket
            // afterwards makes that request fail with no screen left.
            main.pause().stop().destroy();
            request.close();
        }
        Thread.sleep(1000);
        // Sleeping and then idling the main looper runs whatever the failure posted, and the test
        // passes if none of it throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineShowsCachedRowsAndRefreshOffersRetry() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addWallpaper(
                new Wallpaper("7", "2026-06-07", "http://api.example/images/navy.png", "upload", 1, 0, "no", "kaaba", "1", "Makkah"),
                "tbl_recent");
        // The row is written before start and the network is off, so the single shown row can only
        // come from the cache.
        setOffline();
        MainActivity activity = startMain();
        View root = tab(activity, WallpaperFragment.class).getView();
        assertEquals(1, shown(root));

        pullToRefresh(root);
        waitSnackbar(activity, R.string.msg_offline);
        assertEquals(1, shown(root));
    }

    @Test
    public void tapOpensSliderWhoseActionAddsAFavorite() throws Exception {
        serve(null);
        MainActivity activity = startMain();
        View root = tab(activity, WallpaperFragment.class).getView();
        waitFor(() -> shown(root) == 10);

        tap(root, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImageSlider.class.getName(), intent.getComponent().getClassName());
        ActivityImageSlider slider = Robolectric.buildActivity(ActivityImageSlider.class, intent).setup().get();
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.viewpager)).getCurrentItem());
        shadowOf(slider).clickMenuItem(R.id.action_favorite);
        // Two clicks still leave one saved row, so a repeated add does not duplicate the favorite.
        // Position 2 holds id "12" in the served order.
        shadowOf(slider).clickMenuItem(R.id.action_favorite);
        List<Wallpaper> saved = new DatabaseHelper(activity).getAllWallpapers("tbl_favorite");
        assertEquals(1, saved.size());
        assertEquals("12", saved.get(0).getId());

        View favorites = openFavorites(activity);
        assertEquals(1, shown(favorites));
        tap(favorites, 0);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("POSITION_ID", -1));
        assertEquals("12", FavoriteHolder.wallpaperList.get(0).getId());
        // A tap in favorites refills the static FavoriteHolder list with the favorites alone, so
        // position 0 maps to id "12".
        assertEquals(1, FavoriteHolder.wallpaperList.size());
    }

    @Test
    public void everySecondTapShowsTheInterstitialWhichReloads() throws Exception {
        serve(null);
        View root = tab(startMain(), WallpaperFragment.class).getView();
        waitFor(() -> shown(root) == 10);
        int[] shownAfterTap = new int[4];
        for (int i = 0; i < 4; i++) {
            tap(root, i);
            shownAfterTap[i] = ShadowLog.getLogsForTag("Interstitial").size();
        }
        // These are cumulative log counts after taps one to four: the ad shows on every second
        // tap. The fourth tap can only show one because the app requested a new ad after the stub
        // unloaded the first.
        assertEquals("[0, 1, 1, 2]", Arrays.toString(shownAfterTap));
    }
}
