package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the wallpaper API server, which can't be had here. It listens on a free loopback
 * port and computes each answer of api.php from a JSON text of categories and wallpapers (by
 * default stubs/standin/wallpapers.json); /images/NAME serves stubs/standin/images/NAME. The app
 * reaches it as its HTTP proxy, so any host in a URL ends here.
 */
public final class WallpaperApiServer {

    public static final String DATA = "stubs/standin/wallpapers.json";
    private static final int PAGE = 10;

    private final HttpServer server;
    private final List<JSONObject> categories = new ArrayList<>();
    /** Newest first, each with its place "no" and its category's name. */
    private final List<JSONObject> wallpapers = new ArrayList<>();

    public WallpaperApiServer(String json) throws IOException, JSONException {
        JSONObject data = new JSONObject(json);
        Map<String, String> names = new HashMap<>();
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject category = cats.getJSONObject(i);
            categories.add(category);
            names.put(category.getString("category_id"), category.optString("category_name"));
        }
        JSONArray walls = data.getJSONArray("wallpapers");
        for (int i = 0; i < walls.length(); i++) {
            wallpapers.add(walls.getJSONObject(i));
        }
        wallpapers.sort(Comparator.comparing((JSONObject w) -> w.optString("image_upload")).reversed());
        for (int i = 0; i < wallpapers.size(); i++) {
            JSONObject w = wallpapers.get(i);
            w.put("no", i + 1).put("category_name", names.get(w.getString("category_id")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A server over stubs/standin/wallpapers.json. */
    public static WallpaperApiServer withData() throws IOException, JSONException {
        return new WallpaperApiServer(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        try {
            if (path.startsWith("/images/")) {
                type = "image/png";
                File image = new File(new File(DATA).getParentFile(), "images/" + new File(path).getName());
                body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            } else {
                JSONArray answer = answer(query(exchange.getRequestURI().getRawQuery()));
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The answer to one api.php call, or null for an unknown action. */
    private JSONArray answer(Map<String, String> params) throws JSONException {
        JSONArray answer = new JSONArray();
        String action = params.getOrDefault("action", "");
        if (action.equals("get_category")) {
            for (JSONObject category : categories) {
                int total = 0;
                for (JSONObject w : wallpapers) {
                    total += w.getString("category_id").equals(category.getString("category_id")) ? 1 : 0;
                }
                answer.put(new JSONObject(category.toString()).put("total_wallpaper", total));
            }
        } else if (action.equals("get_recent")) {
            int offset = Integer.parseInt(params.get("offset"));
            for (int i = offset; i < Math.min(offset + PAGE, wallpapers.size()); i++) {
                answer.put(wallpapers.get(i));
            }
        } else if (action.equals("get_category_detail")) {
            for (JSONObject w : wallpapers) {
                if (w.getString("category_id").equals(params.get("id"))) {
                    answer.put(w);
                }
            }
        } else if (action.equals("get_search")) {
            String text = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            for (JSONObject w : wallpapers) {
                if ((w.optString("tags") + " " + w.optString("category_name")).toLowerCase(Locale.ROOT).contains(text)) {
                    answer.put(w);
                }
            }
        } else {
            return null;
        }
        return answer;
    }
}
