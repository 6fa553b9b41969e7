package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.BAD_REQUEST;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

/**
 * STAND-IN server part: SMS codes, logins and the QR account of each phone (com/prinolix/baseInfo
 * and com/prinolix/qrcode). The city's parameters come from city.json beside this file.
 */
public class Accounts {
    public static final String NOT_OPENED = "02";
    public static final String WRONG_CODE = "04";
    public static final String NOT_LOGGED_IN = "98";

    /** One QR account; tests prepare it through these fields, later top-ups change it. */
    public static class Account {
        public String platformUserId;
        public String qrCardNo;
        public String qrCardStatus = "01";
        public int balance;
        public int deposit;
        public final List<JsonObject> bindWay = new ArrayList<>();

        public void bind(String payWayCode, String payWayName) {
            JsonObject way = new JsonObject();
            way.addProperty("payWayCode", payWayCode);
            way.addProperty("payWayName", payWayName);
            way.addProperty("payWayStatus", "01");
            bindWay.add(way);
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject city;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> phoneByToken = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();

    Accounts(StandInServer server) throws Exception {
        try (InputStream in = Accounts.class.getResourceAsStream("city.json")) {
            city = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server.route("com/prinolix/baseInfo", this::baseInfo);
        server.route("com/prinolix/qrcode", this::qrcode);
    }

    /** The code last sent to this phone, as the user reads it from the SMS. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Opens (or returns) the QR account of a phone. */
    public synchronized Account open(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account();
            account.platformUserId = "P" + phone;
            account.qrCardNo = "31000" + phone;
            accounts.put(phone, account);
        }
        return account;
    }

    /** Logs a phone in as toLogin does, for tests that start logged in: returns {uid, token}. */
    public synchronized String[] login(String phone) {
        String token = UUID.randomUUID().toString();
        phoneByToken.put(token, phone);
        return new String[]{UUID.randomUUID().toString(), token};
    }

    /** The city's parameters, as cityParamConfig answers them. */
    public String cityParams() {
        return gson.toJson(city);
    }

    /** The phone a request's token was issued to, or null. */
    public synchronized String phoneOf(JsonObject head) {
        return phoneByToken.get(text(head, "token"));
    }

    static String md5(String src) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private synchronized StandInServer.Reply baseInfo(JsonObject head, JsonObject data) {
        String phone = text(data, "phoneNum");
        switch (text(head, "cmdType")) {
            case "sendCheckMsg":
                try {
                    String check = md5(md5(text(head, "cityCode") + phone) + text(head, "currentTime")).substring(0, 5);
                    if (!check.equals(text(data, "checkvalue"))) {
                        return fail(BAD_REQUEST, "校验值错误");
                    }
                } catch (Exception e) {
                    return fail(BAD_REQUEST, "校验值错误");
                }
                if (!phone.matches("1\\d{10}")) {
                    return fail(BAD_REQUEST, "手机号格式错误");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            case "toLogin":
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(text(data, "checkCode"))) {
                    return fail(WRONG_CODE, "验证码错误");
                }
                smsCodes.remove(phone);
                JsonObject login = new JsonObject();
                login.addProperty("uid", UUID.randomUUID().toString());
                login.addProperty("token", UUID.randomUUID().toString());
                phoneByToken.put(text(login, "token"), phone);
                return ok(login);
            case "cityParamConfig":
                if (phoneOf(head) == null) {
                    return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
                }
                return ok(city.deepCopy());
            default:
                return fail(BAD_REQUEST, "未知的请求类型");
        }
    }

    private synchronized StandInServer.Reply qrcode(JsonObject head, JsonObject data) {
        String phone = phoneOf(head);
        if (phone == null || !phone.equals(text(data, "phoneNum"))) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        Account account = accounts.get(phone);
        switch (text(head, "cmdType")) {
            case "cardInfoCheck":
                if (account == null) {
                    return fail(NOT_OPENED, "未开通电子卡");
                }
                JsonObject status = gson.toJsonTree(account).getAsJsonObject();
                return ok(status);
            case "openQrCard":
                open(phone);
                JsonObject opened = new JsonObject();
                opened.addProperty("errorCode", "0");
                return ok(opened);
            case "pullQrCode":
                if (account == null || !account.qrCardNo.equals(text(data, "qrCardNo"))) {
                    return fail(BAD_REQUEST, "电子卡不存在");
                }
                JsonObject qr = new JsonObject();
                qr.addProperty("qrData", Base64.getEncoder().encodeToString(
                        qrPayload(account).getBytes(StandardCharsets.US_ASCII)));
                return ok(qr);
            default:
                return fail(BAD_REQUEST, "未知的请求类型");
        }
    }

    /** The QR payload of an account: card number, balance (8 hex digits) and the time, as hex text. */
    public static String qrPayload(Account account) {
        return account.qrCardNo + String.format("%08X", account.balance)
                + new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
    }
}
