package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.StandInServer.BAD_REQUEST;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

/**
 * STAND-IN server part: payment orders (com/prinolix/pay). appUnifiedOrder makes an order with a
 * merchant order number and the pay parameters of its pay code; queryOrder tells the order's
 * state, which is paid only once a test marks it paid (the payment provider's notice). A paid
 * purse top-up is credited to the phone's QR account.
 */
public class Payments {
    public static final String PURSE = "00";
    public static final String BUS_CARD = "02";

    private final Accounts accounts;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int sequence;
    private String lastOrderNo;

    Payments(StandInServer server, Accounts accounts) {
        this.accounts = accounts;
        server.route("com/prinolix/pay", this::pay);
    }

    /** The merchant order number of the order made last. */
    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** The provider's notice that an order is paid. */
    public synchronized void markPaid(String merchantOrderNo) {
        JsonObject order = orders.get(merchantOrderNo);
        order.addProperty("orderStatus", "success");
        if (PURSE.equals(text(order, "payPurpose"))) {
            Accounts.Account account = accounts.open(text(order, "phone"));
            account.balance += order.get("orderAmt").getAsInt();
            if (account.bindWay.isEmpty()) {
                account.bind(text(order, "payWay"), "");
            }
        }
    }

    private synchronized StandInServer.Reply pay(JsonObject head, JsonObject data) {
        String phone = accounts.phoneOf(head);
        if (phone == null) {
            return fail(Accounts.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        switch (text(head, "cmdType")) {
            case "appUnifiedOrder":
                return unifiedOrder(phone, data);
            case "queryOrder":
                JsonArray list = new JsonArray();
                JsonObject order = orders.get(text(data, "selectPram"));
                if ("merchantOrderNo".equals(text(data, "selectPramType")) && order != null) {
                    list.add(order.deepCopy());
                }
                JsonObject body = new JsonObject();
                body.add("orderList", list);
                return ok(body);
            default:
                return fail(BAD_REQUEST, "未知的请求类型");
        }
    }

    private StandInServer.Reply unifiedOrder(String phone, JsonObject data) {
        int amount = data.get("rechargeAmount").getAsInt();
        String purpose = text(data, "payPurpose");
        String cardNo = text(data, "cardNo");
        String payWay = text(data, "payWay");
        if (amount <= 0) {
            return fail(BAD_REQUEST, "充值金额有误");
        }
        if (PURSE.equals(purpose) && !accounts.open(phone).qrCardNo.equals(cardNo)) {
            return fail(BAD_REQUEST, "电子卡不存在");
        }
        if (BUS_CARD.equals(purpose) && !cardNo.matches("\\d{16}")) {
            return fail(BAD_REQUEST, "卡号有误");
        }
        String orderNo = String.format("%d%06d", System.currentTimeMillis(), ++sequence);
        JsonObject payParam = new JsonObject();
        switch (payWay) {
            case "21":
                payParam.addProperty("tn", orderNo);
                break;
            case "22":
                payParam.addProperty("orderStr", "out_trade_no=" + orderNo + "&total_amount=" + amount);
                break;
            case "20":
                payParam.addProperty("appid", "wx_standin");
                payParam.addProperty("partnerid", "1000000001");
                payParam.addProperty("prepayid", "wx" + orderNo);
                payParam.addProperty("package", "Sign=WXPay");
                payParam.addProperty("noncestr", Integer.toHexString(sequence));
                payParam.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is just the order number, and appid and partnerid are fixed values,
                // whereas WeChat Pay's APP payment parameters carry a signature computed over the
                // other fields with the merchant key.
                payParam.addProperty("sign", orderNo);
                break;
            default:
                return fail(BAD_REQUEST, "不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("merchantOderNo", orderNo);
        order.addProperty("orderAmt", amount);
        order.addProperty("orderStatus", "unpaid");
        order.addProperty("payPurpose", purpose);
        order.addProperty("cardNo", cardNo);
        order.addProperty("payWay", payWay);
        order.addProperty("phone", phone);
        orders.put(orderNo, order);
        lastOrderNo = orderNo;
        JsonObject body = new JsonObject();
        body.add("payParam", payParam);
        body.addProperty("merchantOrderNo", orderNo);
        return ok(body);
    }
}
