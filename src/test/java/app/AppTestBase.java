/*
 * Gives Robolectric tests a way to point the app's HTTP at a local WallpaperApiServer, or at a
 * closed port, through the http.proxy system properties, and to drive the main looper until the
 * app's answers arrive. Helpers then start MainActivity, find the tab fragments inside its
 * container, tap grid rows, trigger a pull-to-refresh, switch to favorites and check snackbar
 * text. stopServer stops the server after each test that started one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.materialwallpaper.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.FavoriteFragment;
import islamic.makkah.madina.wallpaper.R;
import standin.WallpaperApiServer;

/**
 * Runs the app under Robolectric against the stand-in API server, which it reaches as its HTTP
 * proxy, and waits for the answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WallpaperApiServer server;

    /** Starts the stand-in over json, or over its data file when json is null. */
    protected void serve(String json) throws Exception {
        // withData serves the server's bundled data file; a non-null string is served as the JSON
        // instead.
        server = json == null ? WallpaperApiServer.withData() : new WallpaperApiServer(json);
        proxyTo(server.getPort());
    }

    /** Sends the app's HTTP to a loopback port where nothing listens. */
    protected static void serveNothing() throws Exception {
        // Port 0 asks the system for a free port; the socket closes at the end of the block, so
        // connections to that port are refused, like an unreachable server.
        try (ServerSocket socket = new ServerSocket(0)) {
            proxyTo(socket.getLocalPort());
        }
    }

    protected static void proxyTo(int port) {
        // Java's HTTP client reads these system properties, so requests for any host go to this
        // loopback port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper, its clock moving on, until condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, so the limit holds however far the looper's simulated clock
        // moves.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the paused main looper's clock by 100 ms and runs what is due, which
            // delivers posted responses and delayed UI work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real sleep gives background network threads time to produce an answer before
            // the next round.
            Thread.sleep(10);
        }
    }

    protected static void waitVisible(View view) throws InterruptedException {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
    }

    protected static void setOffline() {
        // A null active network makes ConnectionDetector.isConnected return false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected static MainActivity startMain() {
        // setup drives the activity through create, start and resume; idling afterwards runs the
        // fragment transaction committed in onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page of MainTabsFragment's pager that is of type. */
    protected static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        // Expects the container to hold the tabs fragment; its child manager holds the pager's
        // pages, and the first page of the type is returned.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static int shown(View root) {
        // Counts the adapter's items, not the views laid out.
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    protected static void tap(View root, int position) throws InterruptedException {
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        // A view holder exists only once its row is laid out, so this waits for it before
        // clicking.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** What a pull on the root's SwipeRefreshLayout calls. */
    protected static void pullToRefresh(View root) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field, so it is read by
        // reflection and called directly, without a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    /** Picks the drawer's favorite item and returns the root of the FavoriteFragment it shows. */
    protected static View openFavorites(MainActivity activity) throws InterruptedException {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        // Fragment transactions commit asynchronously, so the looper runs until the favorites
        // fragment fills the container.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavoriteFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    protected static void waitSnackbar(MainActivity activity, int text) throws InterruptedException {
        // Waits for the snackbar's text view to appear in the hierarchy, then compares its text
        // with the string resource.
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(text), snackbar.getText().toString());
    }
}
