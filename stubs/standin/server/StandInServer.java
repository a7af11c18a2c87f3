/*
 * Stand-in for the app's own backend (and, through TranslateHandlers, the other HTTP services the
 * app calls): one local server on the JDK's HttpServer, listening on 127.0.0.1. State is kept in
 * memory while it runs. It has no SMS to send, so a verify code is printed on stdout. A new user
 * starts with the config's free seconds; minutes are never sold (orders stay unpaid).
 *
 * Every /api answer is HTTP 200 with {"code":1,"msg":"ok","data":{...}} or {"code":0,"msg":"why"}.
 * The caller is the user whose session id (given at login) is in the "sessionid" header.
 *   GET  /api/user/sendAppVerifyCode?mobile=        issues a 6-digit code (printed)
 *   POST /api/user/loginByMobile {mobile,verifyCode} -> the user (new users get freeUserTimes seconds)
 *   GET  /api/user/getBaseConfig                    -> {user (null when not logged in), config,
 *                                                       banners, complaintModels, speakerMoods}
 *                                                   banners: image URL -> pay, taskList or a web URL
 *   GET  /banner/1.png .. /banner/3.png             the banners' images (one solid colour each)
 *   POST /api/user/updateVipmm {seconds}            charges used seconds -> {user}
 *   GET  /api/order/getPayPrice?priceType=          -> {thePrices:[...], theWays:[...]}
 *   GET  /api/pay/createPayOrder?payPriceId=&payWayId= -> {orderNo, money} (the order stays unpaid)
 *   POST /api/user/feedback {type,contentId,contacts,data} keeps the report
 * The outside pay gateway (a plain stand-in; it marks nothing paid):
 *   GET  /http/pay?provider=&outTradeNo=&totalFee=&subject=&body=  for an unpaid order of
 *        createPayOrder at its money -> {orderInfo}: alipay an order string built from the query,
 *        wxpay {package: "prepay_id=<orderNo>"}; another order or fee -> HTTP 400 {error}
 * Test-only (registered only when a test starts the server with testEndpoints; 404 otherwise):
 *   GET  /api/test/lastCode?mobile=   -> {mobile, verifyCode}
 *   GET  /api/test/setVipmm?mobile=&seconds=  -> {user}
 *   GET  /api/test/orders             -> {orders:[...]}
 *   GET  /api/test/feedback           -> {reports:[...]}
 *
 * Run: java -cp <classes and gson> standin.server.StandInServer [port]   (default 8088)
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

    static final int FREE_USER_TIMES = 300;
    static final int UPDATE_USER_TIMES = 60;

    private static HttpServer server;
    private static boolean testEndpoints;
    private static ExecutorService executor;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();          // mobile -> code
    private static final Map<String, JsonObject> users = new LinkedHashMap<>(); // mobile -> user
    private static final Map<String, String> sessions = new HashMap<>();       // sessionid -> mobile
    private static final JsonArray orders = new JsonArray();
    private static final JsonArray reports = new JsonArray();

    private StandInServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088, false);
        System.out.println("StandInServer listening on http://127.0.0.1:" + port);
    }

    /**
     * Starts with empty state on 127.0.0.1 (port 0: a free one) and returns the port. The
     * /api/test/ endpoints answer only when testEndpoints is true (a test's own start).
     */
    public static synchronized int start(int port, boolean testEndpoints) throws IOException {
        stop();
        StandInServer.testEndpoints = testEndpoints;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", StandInServer::handle);
        TranslateHandlers.register(server);
        UpdateHandlers.register(server, testEndpoints);
        server.createContext("/banner/", StandInServer::bannerImage);
        server.createContext("/http/pay", StandInServer::payGateway);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdown();
        }
        synchronized (StandInServer.class) {
            codes.clear();
            users.clear();
            sessions.clear();
            while (orders.size() > 0) orders.remove(0);
            while (reports.size() > 0) reports.remove(0);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject body = "POST".equals(ex.getRequestMethod()) ? parse(new String(TranslateHandlers.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)) : new JsonObject();
            String session = ex.getRequestHeaders().getFirst("sessionid");
            synchronized (StandInServer.class) {
                answer = route(ex.getRequestURI().getPath(), q, body, session);
            }
        } catch (RuntimeException e) {
            answer = fail("Bad request: " + e.getMessage());
        }
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        TranslateHandlers.send(ex, 200, answer);
    }

    private static JsonObject route(String path, Map<String, String> q, JsonObject body, String session) {
        if (path.startsWith("/api/test/") && !testEndpoints) return null;
        JsonObject user = session != null && sessions.containsKey(session) ? users.get(sessions.get(session)) : null;
        JsonObject data = new JsonObject();
        switch (path) {
            case "/api/user/sendAppVerifyCode": {
                String mobile = q.get("mobile");
                if (!isMobile(mobile)) return fail("Invalid mobile number");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[StandInServer] verify code for " + mobile + ": " + code);
                return ok(data);
            }
            case "/api/user/loginByMobile": {
                String mobile = str(body, "mobile");
                String code = str(body, "verifyCode");
                if (!isMobile(mobile)) return fail("Invalid mobile number");
                if (code == null || !code.equals(codes.get(mobile))) return fail("Wrong verify code");
                codes.remove(mobile);
                JsonObject u = users.get(mobile);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("id", users.size() + 1);
                    u.addProperty("appId", 1);
                    u.addProperty("mobile", mobile);
                    u.addProperty("email", "");
                    u.addProperty("nickName", "User" + mobile.substring(7));
                    u.addProperty("intro", "");
                    u.addProperty("points", 0);
                    u.addProperty("vipMm", FREE_USER_TIMES);
                    u.addProperty("vipTime", "");
                    u.addProperty("vipIsValid", 0);
                    u.addProperty("avatarUrl", "");
                    users.put(mobile, u);
                }
                String sessionid = UUID.randomUUID().toString();
                sessions.put(sessionid, mobile);
                return ok(withSession(u, sessionid));
            }
            case "/api/user/getBaseConfig": {
                data.add("user", user != null ? withSession(user, session) : JsonNull.INSTANCE);
                JsonObject config = new JsonObject();
                config.addProperty("freeUserTimes", FREE_USER_TIMES);
                config.addProperty("updateUserTimes", UPDATE_USER_TIMES);
                data.add("config", config);
                JsonObject banners = new JsonObject();
                String images = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner/";
                banners.addProperty(images + "1.png", "pay");
                banners.addProperty(images + "2.png", "taskList");
                banners.addProperty(images + "3.png", "http://app.docs.example/audio_account_protocol.html");
                data.add("banners", banners);
                JsonArray models = new JsonArray();
                models.add(complaint(1, "Pornographic or vulgar", "Nudity", "Vulgar text"));
                models.add(complaint(2, "Fraud", "Fake prize", "Money request"));
                models.add(complaint(3, "Infringement", "Copyright", "Portrait"));
                models.add(complaint(4, "Other", "Spam", "Other"));
                data.add("complaintModels", models);
                JsonObject moods = new JsonObject();
                String[] m = {"general", "General", "cheerful", "Cheerful", "sad", "Sad", "angry", "Angry",
                        "calm", "Calm", "chat", "Chat", "newscast", "Newscast", "customerservice", "Customer service"};
                for (int i = 0; i < m.length; i += 2) moods.addProperty(m[i], m[i + 1]);
                data.add("speakerMoods", moods);
                return ok(data);
            }
            case "/api/user/updateVipmm": {
                if (user == null) return fail("Please log in");
                int seconds = body.has("seconds") ? body.get("seconds").getAsInt() : 0;
                if (seconds < 0) return fail("Seconds must not be negative");
                user.addProperty("vipMm", Math.max(0, user.get("vipMm").getAsInt() - seconds));
                data.add("user", withSession(user, session));
                return ok(data);
            }
            case "/api/order/getPayPrice": {
                JsonArray prices = new JsonArray();
                prices.add(price(1, "1小时", "", 600, 1000));
                prices.add(price(2, "10小时", "20% off", 4800, 6000));
                prices.add(price(3, "1年", "Best value", 19900, 29900));
                JsonArray ways = new JsonArray();
                ways.add(way(1, "微信支付"));
                ways.add(way(2, "支付宝"));
                data.add("thePrices", prices);
                data.add("theWays", ways);
                return ok(data);
            }
            case "/api/pay/createPayOrder": {
                if (user == null) return fail("Please log in");
                int priceId = Integer.parseInt(q.getOrDefault("payPriceId", "0"));
                int wayId = Integer.parseInt(q.getOrDefault("payWayId", "0"));
                if (priceId < 1 || priceId > 3) return fail("Unknown package");
                if (wayId < 1 || wayId > 2) return fail("Unknown way to pay");
                int[] money = {600, 4800, 19900};
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", "SI" + System.currentTimeMillis() + orders.size());
                order.addProperty("money", money[priceId - 1]);
                order.addProperty("mobile", user.get("mobile").getAsString());
                order.addProperty("payPriceId", priceId);
                order.addProperty("payWayId", wayId);
                order.addProperty("status", "unpaid");
                orders.add(order);
                data.addProperty("orderNo", order.get("orderNo").getAsString());
                data.addProperty("money", money[priceId - 1]);
                return ok(data);
            }
            case "/api/user/feedback": {
                JsonObject report = body.deepCopy();
                if (user != null) report.addProperty("mobile", user.get("mobile").getAsString());
                reports.add(report);
                return ok(data);
            }
            case "/api/test/lastCode":
                data.addProperty("mobile", q.get("mobile"));
                data.addProperty("verifyCode", codes.get(q.get("mobile")));
                return ok(data);
            case "/api/test/setVipmm": {
                JsonObject u = users.get(q.get("mobile"));
                if (u == null) return fail("Unknown user");
                u.addProperty("vipMm", Integer.parseInt(q.get("seconds")));
                data.add("user", u);
                return ok(data);
            }
            case "/api/test/orders":
                data.add("orders", orders.deepCopy());
                return ok(data);
            case "/api/test/feedback":
                data.add("reports", reports.deepCopy());
                return ok(data);
            default:
                return null;
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    private static JsonObject withSession(JsonObject user, String sessionid) {
        JsonObject u = user.deepCopy();
        u.addProperty("sessionid", sessionid);
        return u;
    }

    private static JsonObject complaint(int id, String title, String... labels) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        JsonArray a = new JsonArray();
        for (String l : labels) a.add(l);
        o.add("complaintLable", a);
        return o;
    }

    private static void payGateway(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String orderNo = q.get("outTradeNo");
        JsonObject order = null;
        synchronized (StandInServer.class) {
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("orderNo").getAsString().equals(orderNo) && "unpaid".equals(o.get("status").getAsString())) order = o;
            }
        }
        if (order == null || !order.get("money").getAsString().equals(q.get("totalFee"))) {
            TranslateHandlers.error(ex, 400, "Unknown order or fee");
            return;
        }
        JsonObject answer = new JsonObject();
        if ("wxpay".equals(q.get("provider"))) {
            JsonObject info = new JsonObject();
            info.addProperty("package", "prepay_id=" + orderNo);
            answer.add("orderInfo", info);
        } else {
            answer.addProperty("orderInfo", ex.getRequestURI().getRawQuery());
        }
        TranslateHandlers.send(ex, 200, answer);
    }

    /** A plain placeholder PNG in the banner's proportions, one solid colour per banner. */
    private static void bannerImage(HttpExchange ex) throws IOException {
        int[] colours = {0xE57373, 0x81C784, 0x64B5F6};
        String path = ex.getRequestURI().getPath();
        if (!path.matches("/banner/[1-3]\\.png")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        BufferedImage image = new BufferedImage(440, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, colours[path.charAt(8) - '1']);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
        ex.close();
    }

    private static JsonObject price(int id, String name, String tips, int discountPrice, int initialPrice) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("tips", tips);
        o.addProperty("discountPrice", discountPrice);
        o.addProperty("initialPrice", initialPrice);
        return o;
    }

    private static JsonObject way(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject parse(String text) {
        if (text.trim().isEmpty()) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }
}
