/*
 * Stand-in for the outside services the translator code calls (text translation, its language
 * list, picture-to-text and the speech token), served by the local stand-in server
 * (StandInServer calls register). Nothing here translates: a translation is the text marked with
 * the target language, e.g. "[en] 你好". Picture-to-text hands the image to Debian's tesseract.
 * A token is a random string, valid for a day, given for any non-empty access key pair.
 *
 *   POST /translator/translate?from=&to=en   body: text (UTF-8)  -> {"text":"[en] ...","from":"","to":"en"}
 *   GET  /translator/languages?locale=zh                          -> {"languages":[{"language":"en","name":"英文"},...]}
 *   POST /translator/ocr?language=en          body: image bytes   -> {"text":"..."}
 *   POST /translator/token                    form: accessKeyId, accessKeySecret -> {"token":"...","expireTime":epochMs}
 * Errors answer 4xx/5xx with {"error":"..."}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class TranslateHandlers {

    /** The languages the translator knows (codes as the translator service names them). */
    static final String[] LANGUAGES = {
            "ar", "bg", "ca", "cs", "da", "de", "el", "en", "es", "fi", "fr", "he", "hi", "hr", "hu",
            "id", "it", "ja", "ko", "ms", "nb", "nl", "pl", "pt", "ro", "ru", "sk", "sl", "sv", "th",
            "tr", "uk", "vi", "zh-Hans", "zh-Hant"};

    static final long TOKEN_LIFE_MS = 24L * 3600 * 1000;

    private TranslateHandlers() {
    }

    public static void register(HttpServer server) {
        server.createContext("/translator/translate", safe(TranslateHandlers::translate));
        server.createContext("/translator/languages", safe(TranslateHandlers::languages));
        server.createContext("/translator/ocr", safe(TranslateHandlers::ocr));
        server.createContext("/translator/token", safe(TranslateHandlers::token));
    }

    private static void translate(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex.getRequestURI().getRawQuery());
        String to = q.getOrDefault("to", "");
        String text = new String(readBody(ex), StandardCharsets.UTF_8);
        if (to.isEmpty()) {
            error(ex, 400, "no target language");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("text", "[" + to + "] " + text);
        o.addProperty("from", q.getOrDefault("from", ""));
        o.addProperty("to", to);
        send(ex, 200, o);
    }

    private static void languages(HttpExchange ex) throws IOException {
        String locale = StandInServer.query(ex.getRequestURI().getRawQuery()).getOrDefault("locale", "en");
        Locale in = Locale.forLanguageTag(locale.replace('_', '-'));
        JsonArray arr = new JsonArray();
        for (String code : LANGUAGES) {
            JsonObject l = new JsonObject();
            l.addProperty("language", code);
            l.addProperty("name", Locale.forLanguageTag(code).getDisplayName(in));
            arr.add(l);
        }
        JsonObject o = new JsonObject();
        o.add("languages", arr);
        send(ex, 200, o);
    }

    private static void ocr(HttpExchange ex) throws IOException {
        byte[] image = readBody(ex);
        if (image.length == 0) {
            error(ex, 400, "no image");
            return;
        }
        File tmp = File.createTempFile("ocr", ".img");
        try {
            Files.write(tmp.toPath(), image);
            Process p = new ProcessBuilder("tesseract", tmp.getAbsolutePath(), "stdout", "-l", "eng+chi_sim")
                    .redirectError(new File("/dev/null")).start();
            byte[] out = readAll(p.getInputStream());
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                error(ex, 500, "tesseract failed");
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("text", new String(out, StandardCharsets.UTF_8).trim());
            send(ex, 200, o);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            error(ex, 500, "interrupted");
        } finally {
            tmp.delete();
        }
    }

    private static void token(HttpExchange ex) throws IOException {
        Map<String, String> form = StandInServer.query(new String(readBody(ex), StandardCharsets.UTF_8));
        if (form.getOrDefault("accessKeyId", "").isEmpty() || form.getOrDefault("accessKeySecret", "").isEmpty()) {
            error(ex, 401, "access key missing");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        long expire = System.currentTimeMillis() + TOKEN_LIFE_MS;
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expireTime", expire);
        send(ex, 200, o);
    }

    private interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    private static HttpHandler safe(Handler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (RuntimeException | IOException e) {
                try {
                    error(ex, 500, String.valueOf(e));
                } catch (IOException | RuntimeException ignored) {
                    // the answer had already begun
                }
            } finally {
                ex.close();
            }
        };
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        return readAll(ex.getRequestBody());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        send(ex, code, o);
    }

    static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
