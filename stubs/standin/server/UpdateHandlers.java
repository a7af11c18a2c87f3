/*
 * Stand-in for the app backend's version service (the update check of XUpdateInit), served by the
 * local stand-in server (StandInServer calls register). It holds the newest version, which
 * register sets back to the app's own 1.0.0 (nothing newer); a test sets it through the test-only
 * endpoint. Answers have the backend's form: {"code":1,"msg":"ok","data":{...}} or {"code":0,"msg":"why"}.
 *
 *   GET /api/app/getNewVersion                                -> {versionName, updateContent}
 * Test-only (registered only when a test starts the server with testEndpoints):
 *   GET /api/test/setNewVersion?versionName=1.2.0&updateContent=   -> {versionName, updateContent}
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

public final class UpdateHandlers {

    static final String APP_VERSION = "1.0.0";

    private static String newestVersion = APP_VERSION;
    private static String updateContent = "";

    private UpdateHandlers() {
    }

    public static void register(HttpServer server, boolean testEndpoints) {
        synchronized (UpdateHandlers.class) {
            newestVersion = APP_VERSION;
            updateContent = "";
        }
        server.createContext("/api/app/getNewVersion", UpdateHandlers::getNewVersion);
        if (testEndpoints) server.createContext("/api/test/setNewVersion", UpdateHandlers::setNewVersion);
    }

    private static void getNewVersion(HttpExchange ex) throws IOException {
        TranslateHandlers.send(ex, 200, StandInServer.ok(current()));
    }

    private static void setNewVersion(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex.getRequestURI().getRawQuery());
        String version = q.get("versionName");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            TranslateHandlers.send(ex, 200, StandInServer.fail("versionName must look like 1.2.0"));
            return;
        }
        synchronized (UpdateHandlers.class) {
            newestVersion = version;
            updateContent = q.getOrDefault("updateContent", "");
        }
        TranslateHandlers.send(ex, 200, StandInServer.ok(current()));
    }

    private static synchronized JsonObject current() {
        JsonObject data = new JsonObject();
        data.addProperty("versionName", newestVersion);
        data.addProperty("updateContent", updateContent);
        return data;
    }
}
