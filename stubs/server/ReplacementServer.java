// Stand-in for the app's own API servers (boot settings, settings, page settings, user info): a small localhost server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the SDK's API paths on 127.0.0.1 from the JSON files in stubs/server/data, answering in
 * the API's envelope {"code", "message", "data"}. Users are kept per roa_id, the install id the
 * app sends.
 */
public final class ReplacementServer {

    private final HttpServer http;
    private final Path dataDir;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();

    private ReplacementServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/sp/api/init/boot_settings", ex -> answer(ex, this::bootSettings));
        http.createContext("/sp/api/init/app_init_config", ex -> answer(ex, req -> envelope(0, read("app_init_config.json"))));
        http.createContext("/sp/api/init/page_settings", ex -> answer(ex, this::pageSettings));
        http.createContext("/sp/api/user/user_info", ex -> answer(ex, req ->
                envelope(0, new JSONObject().put("user_info", user(req.optString("roa_id"))))));
        http.start();
    }

    /** Starts on the given port (0 picks a free one) with the data files of this folder. */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port, Paths.get("stubs", "server", "data"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws IOException, JSONException;
    }

    private void answer(HttpExchange ex, Handler handler) throws IOException {
        byte[] out;
        int status = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = handler.handle(body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            out = envelope(400, null).put("message", e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject bootSettings(JSONObject req) throws IOException {
        JSONObject data = read("boot_settings.json");
        data.put("user_info", user(req.optString("roa_id")));
        JSONObject abParams = new JSONObject().put("sp_api", read("ab_settings.json"));
        JSONObject extra = new JSONObject().put("ab_config", new JSONObject().put("ab_params", abParams.toString()));
        return envelope(0, data).put("extra", extra);
    }

    private JSONObject pageSettings(JSONObject req) throws IOException {
        String page = req.optString("page_key");
        JSONArray keys = read("page_settings.json").optJSONArray(page);
        if (keys == null) {
            return envelope(404, null).put("message", "unknown page_key " + page);
        }
        return envelope(0, new JSONObject().put("widget_task_keys", keys));
    }

    /** A guest user the first time an install id is seen, the same user after that. */
    private JSONObject user(String roaId) {
        String id = roaId.isEmpty() ? "anonymous" : roaId;
        return users.computeIfAbsent(id, k -> new JSONObject()
                .put("open_id", "guest_" + k)
                .put("nick_name", "游客" + Integer.toHexString(k.hashCode() & 0xffff))
                .put("login_type", "guest"));
    }

    private JSONObject read(String name) throws IOException {
        return new JSONObject(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static JSONObject envelope(int code, JSONObject data) {
        JSONObject out = new JSONObject().put("code", code).put("message", code == 0 ? "success" : "error");
        if (data != null) {
            out.put("data", data);
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server at " + server.baseUrl());
    }
}
