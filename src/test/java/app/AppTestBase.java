package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server = json == null ? WallpaperApiServer.withData() : new WallpaperApiServer(json);
        proxyTo(server.getPort());
    }

    /** Sends the app's HTTP to a loopback port where nothing listens. */
    protected static void serveNothing() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            proxyTo(socket.getLocalPort());
        }
    }

    private static void proxyTo(int port) {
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
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static void waitVisible(View view) throws InterruptedException {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
    }
}
