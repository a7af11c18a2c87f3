/*
 * Stand-in for the app backend's version service (the update check of XUpdateInit), served by the
 * local stand-in server (StandInServer calls register). It holds the newest version, which
 * register sets back to the app's own 1.0.0 (nothing newer); a test sets it through the test-only
 * endpoint. Answers have the backend's form: {"code":1,"msg":"ok","data":{...}} or {"code":0,"msg":"why"}.
 *
 *   GET /api/app/getNewVersion                                -> {versionName, updateContent}
 * Test-only:
 *   GET /api/test/setNewVersion?versionName=1.2.0&updateContent=   -> {versionName, updateContent}
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class UpdateHandlers {

    static final String APP_VERSION = "1.0.0";

    private static String newestVersion = APP_VERSION;
    private static String updateContent = "";

    private UpdateHandlers() {
    }

    public static void register(HttpServer server) {
        synchronized (UpdateHandlers.class) {
            newestVersion = APP_VERSION;
            updateContent = "";
        }
        server.createContext("/api/app/getNewVersion", UpdateHandlers::getNewVersion);
        server.createContext("/api/test/setNewVersion", UpdateHandlers::setNewVersion);
    }

    private static void getNewVersion(HttpExchange ex) throws IOException {
        answer(ex, ok(current()));
    }

    private static void setNewVersion(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String version = q.get("versionName");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            JsonObject fail = new JsonObject();
            fail.addProperty("code", 0);
            fail.addProperty("msg", "versionName must look like 1.2.0");
            answer(ex, fail);
            return;
        }
        synchronized (UpdateHandlers.class) {
            newestVersion = version;
            updateContent = q.getOrDefault("updateContent", "");
        }
        answer(ex, ok(current()));
    }

    private static synchronized JsonObject current() {
        JsonObject data = new JsonObject();
        data.addProperty("versionName", newestVersion);
        data.addProperty("updateContent", updateContent);
        return data;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o;
    }

    private static void answer(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
