package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.text;

/**
 * STAND-IN for the server side of the app's NFC card calls (nfc.net.Protocol, nfc.utils.AbordRequestUtils,
 * nfc.utils.request), which can't be had here. Those post plain JSON, not the signed envelope, to
 * &lt;base&gt;/nfc/&lt;call&gt;; StandInServer hands that path to this class. It keeps in memory the
 * paid top-up orders per card (listed until written to the card, prepared with a credit command whose
 * MAC2 is made with the issuer key the card stand-in shares, marked written on BOARDFINISH), the annual
 * card update orders (an update command for the new valid date, then the completion report) and the
 * rental payments confirmed.
 */
public class NfcRoutes {
    /** Issuer key shared with CardStandIn. */
    private static final String KEY = "standin-issuer-key";
    public static NfcRoutes current;

    /** A paid top-up order; amount in fen. */
    public static class Order {
        public String cardNo, payOrderId, busOrderId, status, cardBoardId, tac;
        public String payMethod = "02";
        public int amount;
        public boolean loaded;
    }

    /** An annual card update order: the valid date (yyyyMMdd) it writes. */
    public static class AnnualOrder {
        public String cardNo, orderNo, validDate;
        public boolean reported;
    }

    private final Gson gson = new Gson();
    private final List<Order> orders = new ArrayList<>();
    private final List<AnnualOrder> annualOrders = new ArrayList<>();
    /** Confirmed rental payments: order number to pay type. */
    public final Map<String, String> confirmed = new LinkedHashMap<>();
    /** A call that answers 503, as a server in trouble does; null for none. */
    public String down;

    static void install(HttpServer http) {
        current = new NfcRoutes();
        http.createContext("/AppServer/nfc/", current::serve);
    }

    /** 4-byte MAC (hex) over data with the issuer key. */
    static String mac(String data) {
        try {
            // The MAC is the first four bytes of a SHA-256 digest over the key and the data,
            // whereas a PBOC electronic-purse MAC2 is a DES-based MAC made with a session key
            // derived from the card's load key. Only a card imitation that computes it this same
            // way will accept the command built in prepare.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((KEY + data).getBytes(StandardCharsets.UTF_8));
            return String.format("%02X%02X%02X%02X", d[0], d[1], d[2], d[3]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized Order addOrder(String cardNo, String payOrderId, String busOrderId, int amount, String status) {
        Order order = new Order();
        order.cardNo = cardNo;
        order.payOrderId = payOrderId;
        order.busOrderId = busOrderId;
        order.amount = amount;
        order.status = status;
        order.cardBoardId = "CB" + busOrderId;
        orders.add(order);
        return order;
    }

    public synchronized AnnualOrder addAnnualOrder(String cardNo, String orderNo, String validDate) {
        AnnualOrder order = new AnnualOrder();
        order.cardNo = cardNo;
        order.orderNo = orderNo;
        order.validDate = validDate;
        annualOrders.add(order);
        return order;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/AppServer/nfc/".length());
        if (call.equals(down)) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String ack;
        synchronized (this) {
            ack = answer(call, JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject());
        }
        if (ack == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = ack.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String call, JsonObject in) {
        switch (call) {
            case "requestUnabordOrder": return unloadedOrders(in);
            case "requeAbordPrepare": return prepare(in);
            case "updateWriteStatues": return writeStatus(in);
            case "abordExceptionCheck": return exceptionCheck(in);
            case "RequestPay": return failedOrder(in);
            case "annualVerificationOrder": return annualOrder(in);
            case "annualVerificationCmd": return annualCmd(in);
            case "SendCircleCompleteReport": return annualReport(in);
            case "payConfirm": return payConfirm(in);
            default: return null;
        }
    }

    private String wrap(boolean success, JsonObject data) {
        JsonObject ack = new JsonObject();
        ack.addProperty("success", success);
        ack.add("data", data);
        return gson.toJson(ack);
    }

    private Order order(String key, String value) {
        for (Order order : orders) {
            if (value.equals(key.equals("busOrderId") ? order.busOrderId : order.cardBoardId)) {
                return order;
            }
        }
        return null;
    }

    // ---- top-ups paid by a third party, written to the card later ----

    private String unloadedOrders(JsonObject in) {
        JsonArray list = new JsonArray();
        for (Order order : orders) {
            if (order.cardNo.equals(text(in, "cardNo")) && !order.loaded && "CARDBOARD".equals(text(in, "cardBoardType"))) {
                JsonObject item = new JsonObject();
                item.addProperty("busOrderId", order.busOrderId);
                item.addProperty("cardBoardType", "CARDBOARD");
                item.addProperty("icCardNo", order.cardNo);
                item.addProperty("nums", "1");
                item.addProperty("payAmount", String.valueOf(order.amount));
                item.addProperty("payOrderId", order.payOrderId);
                item.addProperty("status", order.status);
                item.addProperty("writeCardAmount", String.valueOf(order.amount));
                list.add(item);
            }
        }
        JsonObject cardData = new JsonObject();
        cardData.addProperty("cardData", gson.toJson(list));
        JsonObject data = new JsonObject();
        data.addProperty("respCode", "0000");
        data.add("data", cardData);
        return wrap(true, data);
    }

    private String prepare(JsonObject in) {
        Order order = order("busOrderId", text(in, "busOrderId"));
        if (order == null || !order.cardNo.equals(text(in, "subAmount"))
                || !String.valueOf(order.amount).equals(text(in, "amount"))) {
            return wrap(false, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cardBoardId", order.cardBoardId);
        if (order.loaded) {
            data.addProperty("apdu", "1308");
            return wrap(true, data);
        }
        // INITIALIZE FOR LOAD answer: balance(8) seq(4) key version, algorithm(4) random(8) MAC1(8)
        String init = text(in, "ddfFileDir");
        String seq = init.substring(8, 12);
        String random = init.substring(16, 24);
        String amount = String.format("%08X", order.amount);
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String date = stamp.substring(0, 8);
        String time = stamp.substring(8);
        data.addProperty("apdu", "805200000B" + date + time + mac(random + seq + amount + text(in, "terminalId") + date + time));
        return wrap(true, data);
    }

    private String writeStatus(JsonObject in) {
        Order order = order("cardBoardId", text(in, "cardBoardId"));
        JsonObject data = new JsonObject();
        data.addProperty("respCode", order == null ? "9002" : "0000");
        if (order != null) {
            order.status = text(in, "boardStatus");
            if ("BOARDFINISH".equals(order.status)) {
                order.loaded = true;
                order.tac = text(in, "tac");
            }
        }
        return wrap(true, data);
    }

    private String exceptionCheck(JsonObject in) {
        Order order = order("busOrderId", text(in, "busOrderId"));
        JsonObject data = new JsonObject();
        if (order == null) {
            data.addProperty("boardStatus", "BOARDERROR");
        } else if (order.loaded) {
            data.addProperty("boardStatus", "BOARDFINISH");
        } else {
            // checked: the order may be written on the next tap
            order.status = "PAYSUCCESS";
            data.addProperty("boardStatus", "BOARDFAIL");
        }
        return wrap(true, data);
    }

    /** "1210" none, or "1211" + pay order number (30) + amount (8 hex) + pay method (2). */
    private String failedOrder(JsonObject in) {
        for (Order order : orders) {
            if (order.cardNo.equals(text(in, "cardNO")) && !order.loaded) {
                return "1211" + order.payOrderId + String.format("%08X", order.amount) + order.payMethod;
            }
        }
        return "1210";
    }

    // ---- annual card updates ----

    private AnnualOrder annual(String cardNo, String orderNo) {
        for (AnnualOrder order : annualOrders) {
            if (order.cardNo.equals(cardNo) && (orderNo == null ? !order.reported : order.orderNo.equals(orderNo))) {
                return order;
            }
        }
        return null;
    }

    private String annualOrder(JsonObject in) {
        AnnualOrder order = annual(text(in, "cardNO"), null);
        JsonObject ack = new JsonObject();
        ack.addProperty("success", order != null);
        ack.addProperty("noOrder", order == null);
        if (order != null) {
            ack.addProperty("sOrderNO", order.orderNo);
            ack.addProperty("sValidate", order.validDate);
        }
        return gson.toJson(ack);
    }

    /** UPDATE BINARY of the public file at 0x21 with the new valid date, MAC over the card's challenge. */
    private String annualCmd(JsonObject in) {
        AnnualOrder order = annual(text(in, "cardNO"), text(in, "orderNO"));
        JsonObject ack = new JsonObject();
        ack.addProperty("success", order != null && !order.reported);
        if (order == null) {
            ack.addProperty("sError", "无此年卡订单");
        } else if (order.reported) {
            ack.addProperty("updatedByOthers", true);
            ack.addProperty("sError", "该订单已由其他设备更新");
        } else {
            String cmd = "04D6952108" + order.validDate;
            ack.addProperty("sCmd", cmd + mac(text(in, "random") + cmd));
        }
        return gson.toJson(ack);
    }

    private String annualReport(JsonObject in) {
        boolean found = false;
        for (AnnualOrder order : annualOrders) {
            if (order.orderNo.equals(text(in, "orderNO"))) {
                order.reported = true;
                found = true;
            }
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("success", found);
        return gson.toJson(ack);
    }

    // ---- rental payments ----

    private String payConfirm(JsonObject in) {
        JsonObject common = in.getAsJsonObject("common");
        JsonObject content = in.getAsJsonObject("reqContent");
        JsonObject ack = new JsonObject();
        if (!"payConfirm".equals(text(common, "txCode")) || text(common, "token").isEmpty()) {
            ack.addProperty("respCode", "9001");
            ack.addProperty("respMsg", "未登录");
        } else {
            confirmed.put(text(content, "orderNo"), text(content, "payType"));
            ack.addProperty("respCode", "0000");
            ack.addProperty("respMsg", "成功");
            ack.addProperty("respContent", text(content, "orderNo"));
        }
        return gson.toJson(ack);
    }
}
