package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the card-management server of the seniors' card refund (seniorscardrefund.Request),
 * which can't be had here. It takes the form posts under &lt;base&gt;GJCard/cardManage/ and keeps the
 * seniors' cards in memory: the holder's ID number and name, whether the balance was refunded, the
 * refundable amount and the last charge (yuan, as decimals). cardManage-validSfxx.action answers
 * success when the ID number is the card holder's; cardManage-query.action answers the card;
 * cardManage-retreatBalance.action marks a known card that is not yet refunded as refunded.
 */
public class SeniorsCardRoutes {
    public static final String PATH = "/GJCard/cardManage/";

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> cards = new HashMap<>();

    static SeniorsCardRoutes install(HttpServer http) {
        SeniorsCardRoutes routes = new SeniorsCardRoutes();
        http.createContext(PATH, routes::serve);
        return routes;
    }

    public synchronized void addCard(String cardNo, String id, String name, boolean refunded, double refundMoney,
                                     double totalCharge, double charge) {
        JsonObject card = new JsonObject();
        card.addProperty("sfzh", id);
        card.addProperty("xm", name);
        card.addProperty("fxkh", cardNo);
        card.addProperty("isBackMoney", refunded ? 1 : 0);
        JsonObject row = new JsonObject();
        row.addProperty("fxkh", cardNo);
        row.addProperty("czje", charge);
        row.addProperty("bczje", totalCharge);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = new JsonObject();
        reply.add("cardExt", card);
        reply.addProperty("tyeje", refundMoney);
        reply.add("rows", rows);
        cards.put(cardNo, reply);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject ack;
        synchronized (this) {
            JsonObject card = cards.get(form.getOrDefault("keywords.fxkh", ""));
            String action = exchange.getRequestURI().getPath().substring(PATH.length());
            if (action.equals("cardManage-query.action") && card != null) {
                ack = card;
            } else if (action.equals("cardManage-validSfxx.action")) {
                ack = new JsonObject();
                boolean holder = card != null
                        && card.getAsJsonObject("cardExt").get("sfzh").getAsString().equals(form.get("keywords.sfzh"));
                ack.addProperty("success", holder);
                ack.addProperty("message", card == null ? "卡号不存在" : holder ? "验证通过" : "身份证号与卡号不符");
            } else if (action.equals("cardManage-retreatBalance.action")) {
                ack = new JsonObject();
                boolean refunded = card != null && card.getAsJsonObject("cardExt").get("isBackMoney").getAsInt() == 1;
                if (card != null && !refunded) {
                    card.getAsJsonObject("cardExt").addProperty("isBackMoney", 1);
                }
                ack.addProperty("success", card != null && !refunded);
                ack.addProperty("message", card == null ? "卡号不存在" : refunded ? "当前卡号已经退过余额,不允许重复退款" : "退款成功");
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        byte[] bytes = gson.toJson(ack).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
