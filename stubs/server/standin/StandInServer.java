package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the app's server, which can't be had here. A small working replacement on a free
 * loopback port, started in-process by the tests and the start command. It takes the envelope the
 * library sends (POST JSON {"head": "&lt;Head JSON&gt;", "data": "&lt;body JSON&gt;", "sign": ...}),
 * checks the sign over "data=...&amp;head=..." with the public half of its own test key, and
 * answers {"respCode": "01", "respMsg": ..., "data": {...}}, or another code with a message.
 * Its state (refund orders, ...) lives in memory for the life of the server; news items come from
 * news.json beside this file.
 */
public class StandInServer {
    public static final String OK = "01";
    public static final String BAD_REQUEST = "03";
    public static final String BAD_SIGN = "99";

    /** One route: the envelope's head and data in, a reply out. */
    public interface Route {
        Reply handle(JsonObject head, JsonObject data);
    }

    public static class Reply {
        final String code;
        final String msg;
        final JsonObject data;

        Reply(String code, String msg, JsonObject data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static Reply ok(JsonObject data) {
        return new Reply(OK, "成功", data == null ? new JsonObject() : data);
    }

    public static Reply fail(String code, String msg) {
        return new Reply(code, msg, new JsonObject());
    }

    private final Gson gson = new Gson();
    private final KeyPair keyPair;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject news;
    /** Refund orders by mobile, in the order they were made. */
    private final Map<String, List<JsonObject>> refunds = new HashMap<>();
    /** Logins and QR accounts per phone. */
    public final Accounts accounts;
    /** Payment orders. */
    public final Payments payments;
    /** Seniors' cards of the card-management server (seniors' card refund). */
    public final SeniorsCardRoutes seniorsCards;

    private static StandInServer shared;

    /**
     * The one server of this class loader, started on first use and pointed at on every call: the
     * library keeps the first base URL it is given, so every test and the start command share it,
     * and a test run in another Robolectric sandbox (with its own server) points the settings back
     * at its own.
     */
    public static synchronized StandInServer shared() throws Exception {
        if (shared == null) {
            shared = new StandInServer().start();
        }
        return shared.pointAppHere();
    }

    public StandInServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        try (InputStream in = StandInServer.class.getResourceAsStream("news.json")) {
            news = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        route("com/prinolix/newsContent", this::newsList);
        route("com/prinolix/refund/createRefundOrder", this::createRefund);
        route("com/prinolix/refund/queryRefundOrder", this::queryRefunds);
        accounts = new Accounts(this);
        payments = new Payments(this, accounts);
        NfcRoutes.install(http);
        seniorsCards = SeniorsCardRoutes.install(http);
        FaceRoutes.attach(this, http);
    }

    /** Serves a path with this route; returns the route it served before, if any. */
    public Route route(String path, Route route) {
        return routes.put("/AppServer/" + path, route);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/AppServer/";
    }

    /** Base64 PKCS#8 private half of the test key, for the app's signing setting. */
    public String privateKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    /** Points the app at this server: the library reads these settings when it is first used. */
    public StandInServer pointAppHere() {
        System.setProperty("qrcode.server", baseUrl());
        System.setProperty("qrcode.key", privateKey());
        return this;
    }

    /** Checks a sign the way the server does: SHA1WithRSA over "data=...&head=...". */
    public boolean verify(String data, String head, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(keyPair.getPublic());
            signature.update(("data=" + data + "&head=" + head).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                page(exchange);
                return;
            }
            JsonObject envelope = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
            JsonObject head = JsonParser.parseString(envelope.get("head").getAsString()).getAsJsonObject();
            JsonObject data = JsonParser.parseString(envelope.get("data").getAsString()).getAsJsonObject();
            // The client signs the plain Gson form of data and head, so that form is rebuilt here.
            if (!verify(gson.toJson(data), gson.toJson(head), envelope.get("sign").getAsString())) {
                reply = fail(BAD_SIGN, "验签失败");
            } else {
                reply = route.handle(head, data);
            }
        } catch (RuntimeException e) {
            reply = fail(BAD_REQUEST, "请求格式错误");
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("respCode", reply.code);
        ack.addProperty("respMsg", reply.msg);
        ack.add("data", reply.data);
        byte[] bytes = gson.toJson(ack).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The pages and files the app opens by URL: a news item's page by content id (or its own
     * /pages/ link), the help page, and the picture files that news items and the splash ad name.
     */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] bytes;
        String type = "text/html; charset=utf-8";
        if (path.startsWith("/files/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            type = "image/png";
        } else if (path.equals("/AppServer/com/prinolix/help")) {
            bytes = "<html><body><h1>使用帮助</h1><p>登录后点击乘车码，即可扫码乘车。</p></body></html>".getBytes(StandardCharsets.UTF_8);
        } else {
            String id = path.startsWith("/pages/") ? path.substring(7).replace(".html", "")
                    : path.equals("/AppServer/com/prinolix/newsDetail") && query != null ? query.replace("contentId=", "") : null;
            JsonObject item = id == null ? null : newsItem(id);
            if (item == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            bytes = ("<html><body><h1>" + text(item, "contentName") + "</h1><p>" + text(item, "contentDesc")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject newsItem(String contentId) {
        for (String space : news.keySet()) {
            for (JsonElement item : news.getAsJsonArray(space)) {
                if (contentId.equals(text(item.getAsJsonObject(), "contentId"))) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- news ----

    private Reply newsList(JsonObject head, JsonObject data) {
        String spaceId = text(data, "spaceId");
        if (spaceId.isEmpty()) {
            return fail(BAD_REQUEST, "缺少栏目编号");
        }
        JsonObject body = new JsonObject();
        body.addProperty("pageChoose", text(data, "pageChoose"));
        body.addProperty("spaceId", spaceId);
        JsonArray items = news.has(spaceId) ? news.getAsJsonArray(spaceId).deepCopy() : new JsonArray();
        for (JsonElement item : items) {
            JsonObject it = item.getAsJsonObject();
            // Links in the data file are relative to this server.
            for (String key : new String[]{"contentImage", "content"}) {
                if (text(it, key).startsWith("/")) {
                    it.addProperty(key, "http://127.0.0.1:" + http.getAddress().getPort() + text(it, key));
                }
            }
        }
        body.add("contentList", items);
        return ok(body);
    }

    // ---- refunds ----

    private synchronized Reply createRefund(JsonObject head, JsonObject data) {
        String mobile = text(data, "mobile");
        int amount;
        try {
            amount = Integer.parseInt(text(data, "amount"));
        } catch (NumberFormatException e) {
            return fail(BAD_REQUEST, "退款金额格式错误");
        }
        if (amount <= 0) {
            return fail(BAD_REQUEST, "退款金额须大于0");
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail(BAD_REQUEST, "手机号格式错误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("applyReason", text(data, "reason"));
        order.addProperty("refundAmount", amount);
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("auditStatus", "0");
        order.addProperty("refundReason", "");
        refunds.computeIfAbsent(mobile, k -> new ArrayList<>()).add(order);
        return ok(null);
    }

    private synchronized Reply queryRefunds(JsonObject head, JsonObject data) {
        JsonArray list = new JsonArray();
        for (JsonObject order : refunds.getOrDefault(text(data, "cardNo"), new ArrayList<>())) {
            list.add(order);
        }
        JsonObject records = new JsonObject();
        records.add("list", list);
        JsonObject body = new JsonObject();
        // The records travel as a JSON string inside data.
        body.addProperty("data", gson.toJson(records));
        return ok(body);
    }

    /** The auditor's side: sets the status ("1" passed, "2" rejected, "3" refunded) of a refund. */
    public synchronized void audit(String mobile, int index, String status, String reason) {
        JsonObject order = refunds.get(mobile).get(index);
        order.addProperty("auditStatus", status);
        order.addProperty("refundReason", reason);
    }
}
