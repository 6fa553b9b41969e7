package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * STAND-IN server part for the face service (FaceService's paths under /AppServer/), which can't be
 * had here. Its wire format is not the signed envelope: the app posts {"data": {params}, "sign",
 * "signType": "RSA"}, the sign being SHA1WithRSA over the params' JSON in key order, checked with
 * the public half of the server's test key; it answers {"data": {"respCode": "0000" or another
 * code, "respMsg", ...}, "sign", "signType"}, signed the same way.
 * It keeps in memory the people on file (ID number, name, transit cards), what each app user
 * (appUid) has bound (a card, a QR code), the face registrations by ID number (CHECKING until
 * review(), then SUCCESS or FAILED; linked to one appUid, or to none after unregister, when a
 * SUCCESS one can be imported) and the recognition ids of checked photos.
 * The photo check (personImageEnable) scores the face photo by a plain rule of its own:
 * picScore = (share of pixels whose luminance 0.299R+0.587G+0.114B lies within 40..215)
 * x min(1, shorter side / 300 px); register takes only a recogId of the same user scored >= 0.9.
 * Stored photos are served at /AppServer/faceImage/{idNo}/front and .../person.
 */
public class FaceRoutes implements HttpHandler {
    public static final String OK = "0000";
    public static final String REFUSED = "9001";
    public static final String BAD_SIGN = "9999";
    private static final String[] PATHS = {"cardCodeDetail", "unregister", "getCardType", "queryUserInfoByIdNo",
            "bindCard", "bindCode", "queryRegister", "importRegister", "personImageEnable", "register"};
    private static final Map<StandInServer, FaceRoutes> ROUTES = new HashMap<>();

    /** A person on file with the transit cards held under the ID number. */
    public static class Person {
        public final String name;
        public final List<JSONObject> cards = new ArrayList<>();

        Person(String name) {
            this.name = name;
        }

        public Person card(String cardType, String cardNo) {
            JSONObject card = new JSONObject(true);
            card.put("cardType", cardType);
            card.put("cardNo", cardNo);
            cards.add(card);
            return this;
        }
    }

    /** What one app user has bound. */
    public static class User {
        public String idNo;
        public String name;
        public String cardNo;
        public String cardType;
        public String codeNo;
    }

    /** A face registration of an ID number. */
    public static class Registration {
        public String status = "CHECKING";
        public String checkMsg = "";
        public String appUid;
        public byte[] front;
        public byte[] back;
        public byte[] person;
    }

    private final StandInServer server;
    private final PrivateKey privateKey;
    private final PublicKey publicKey;
    private final Map<String, String> cardTypes = new LinkedHashMap<>();
    private final Map<String, Person> people = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Registration> registrations = new HashMap<>();
    private final Map<String, String> recogUser = new HashMap<>();
    private final Map<String, Double> recogScore = new HashMap<>();

    private FaceRoutes(StandInServer server) throws Exception {
        this.server = server;
        KeyFactory factory = KeyFactory.getInstance("RSA");
        privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(server.privateKey())));
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
        publicKey = factory.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
        cardTypes.put("01", "普通卡");
        cardTypes.put("02", "学生卡");
        cardTypes.put("03", "老年卡");
    }

    /** Serves the face paths on the stand-in's HTTP server. */
    static void attach(StandInServer server, HttpServer http) throws Exception {
        FaceRoutes routes = new FaceRoutes(server);
        for (String path : PATHS) {
            http.createContext("/AppServer/" + path, routes);
        }
        http.createContext("/AppServer/faceImage/", routes::image);
        synchronized (ROUTES) {
            ROUTES.put(server, routes);
        }
    }

    /** The face part of a stand-in server. */
    public static FaceRoutes of(StandInServer server) {
        synchronized (ROUTES) {
            return ROUTES.get(server);
        }
    }

    public synchronized Person person(String idNo, String name) {
        return people.computeIfAbsent(idNo, k -> new Person(name));
    }

    public synchronized User user(String appUid) {
        return users.computeIfAbsent(appUid, k -> new User());
    }

    /** The registration of an ID number, made (CHECKING, linked to no user) when there is none. */
    public synchronized Registration registration(String idNo) {
        return registrations.computeIfAbsent(idNo, k -> new Registration());
    }

    /** The reviewer's side: passes or fails a registration that is being checked. */
    public synchronized void review(String idNo, boolean passed, String checkMsg) {
        Registration registration = registrations.get(idNo);
        registration.status = passed ? "SUCCESS" : "FAILED";
        registration.checkMsg = checkMsg;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/AppServer/".length());
        JSONObject data;
        try {
            JSONObject body = JSON.parseObject(new String(readAll(exchange), StandardCharsets.UTF_8));
            JSONObject params = body.getJSONObject("data");
            if (!verify(JSON.toJSONString(new TreeMap<>(params)), body.getString("sign"))) {
                data = fail(BAD_SIGN, "验签失败");
            } else {
                data = route(path, params);
            }
        } catch (RuntimeException e) {
            data = fail(REFUSED, "请求格式错误");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("data", data);
        reply.put("sign", sign(JSON.toJSONString(new TreeMap<>(data))));
        reply.put("signType", "RSA");
        send(exchange, 200, JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private synchronized JSONObject route(String path, JSONObject d) {
        String appUid = d.getString("appUid");
        String idNo = d.getString("idNo");
        Person person = idNo == null ? null : people.get(idNo);
        Registration registration = idNo == null ? null : registrations.get(idNo);
        switch (path) {
            case "cardCodeDetail":
                return detail(appUid);
            case "getCardType":
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> type : cardTypes.entrySet()) {
                    JSONObject item = new JSONObject(true);
                    item.put("dimCode", type.getKey());
                    item.put("dimValue", type.getValue());
                    list.add(item);
                }
                return ok().fluentPut("cardList", list);
            case "queryUserInfoByIdNo":
                return ok().fluentPut("cards", person == null ? new ArrayList<>() : person.cards);
            case "bindCard":
                if (person == null) {
                    return fail(REFUSED, "未查询到该身份证号的信息");
                }
                String cardNo = d.getString("cardNo");
                String cardType = d.getString("cardType");
                boolean held = false;
                for (JSONObject card : person.cards) {
                    held |= card.getString("cardNo").equals(cardNo) && card.getString("cardType").equals(cardType);
                }
                if (!held) {
                    return fail(REFUSED, "卡号与身份证号不匹配");
                }
                User user = user(appUid);
                if (user.codeNo != null && !idNo.equalsIgnoreCase(user.idNo)) {
                    return fail(REFUSED, "卡码绑定身份证号不一致");
                }
                user.idNo = idNo;
                user.name = person.name;
                user.cardNo = cardNo;
                user.cardType = cardType;
                return ok();
            case "bindCode":
                if (person == null || !person.name.equals(d.getString("name"))) {
                    return fail(REFUSED, "姓名与身份证号不一致");
                }
                if (d.getString("codeNo") == null || d.getString("codeNo").isEmpty()) {
                    return fail(REFUSED, "缺少储值卡号");
                }
                User coder = user(appUid);
                if (coder.cardNo != null && !idNo.equalsIgnoreCase(coder.idNo)) {
                    return fail(REFUSED, "卡码绑定身份证号不一致");
                }
                coder.idNo = idNo;
                coder.name = person.name;
                coder.codeNo = d.getString("codeNo");
                return ok();
            case "queryRegister":
                if (registration == null || !"SUCCESS".equals(registration.status)) {
                    return ok().fluentPut("regStatus", "00");
                }
                String images = server.baseUrl() + "faceImage/" + idNo;
                return ok().fluentPut("regStatus", "01")
                        .fluentPut("idFrontImage", images + "/front").fluentPut("personImage", images + "/person");
            case "importRegister":
                if (registration == null || !"SUCCESS".equals(registration.status)) {
                    return fail(REFUSED, "没有可导入的人脸注册信息");
                }
                registration.appUid = appUid;
                return ok();
            case "unregister":
                if (registration == null || registration.appUid == null) {
                    return fail(REFUSED, "未找到已绑定的人脸信息");
                }
                registration.appUid = null;
                return ok();
            case "personImageEnable":
                BufferedImage front = image(d.getString("idFrontImage"));
                BufferedImage face = image(d.getString("personImage"));
                if (front == null || face == null) {
                    return fail(REFUSED, "照片无法识别");
                }
                String recogId = UUID.randomUUID().toString();
                recogUser.put(recogId, appUid);
                recogScore.put(recogId, score(face));
                return ok().fluentPut("recogId", recogId).fluentPut("picScore", recogScore.get(recogId));
            case "register":
                if (person == null || !person.name.equals(d.getString("name"))) {
                    return fail(REFUSED, "姓名与身份证号不一致");
                }
                String recog = d.getString("recogId");
                if (recog == null || appUid == null || !appUid.equals(recogUser.get(recog)) || recogScore.get(recog) < 0.9) {
                    return fail(REFUSED, "人脸照片未通过检测");
                }
                if (image(d.getString("idFrontImage")) == null || image(d.getString("idBackImage")) == null
                        || image(d.getString("personImage")) == null) {
                    return fail(REFUSED, "照片无法识别");
                }
                Registration made = new Registration();
                made.appUid = appUid;
                made.front = Base64.getDecoder().decode(d.getString("idFrontImage"));
                made.back = Base64.getDecoder().decode(d.getString("idBackImage"));
                made.person = Base64.getDecoder().decode(d.getString("personImage"));
                registrations.put(idNo, made);
                return ok();
            default:
                return fail(REFUSED, "未知的请求");
        }
    }

    private JSONObject detail(String appUid) {
        User user = user(appUid);
        Registration registration = user.idNo == null ? null : registrations.get(user.idNo);
        boolean linked = registration != null && appUid.equals(registration.appUid);
        return ok().fluentPut("name", user.name).fluentPut("idNo", user.idNo)
                .fluentPut("cardNo", user.cardNo).fluentPut("cardType", user.cardType)
                .fluentPut("cardTypeName", cardTypes.get(user.cardType))
                .fluentPut("cardStatus", user.cardNo != null ? "01" : "00")
                .fluentPut("codeStatus", user.codeNo != null ? "01" : "00")
                .fluentPut("status", linked ? registration.status : "UNAPPL")
                .fluentPut("checkMsg", linked ? registration.checkMsg : "");
    }

    /** The photo rule stated at the top of this file. */
    static double score(BufferedImage image) {
        int fair = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                double luminance = 0.299 * (rgb >> 16 & 0xFF) + 0.587 * (rgb >> 8 & 0xFF) + 0.114 * (rgb & 0xFF);
                if (luminance >= 40 && luminance <= 215) {
                    fair++;
                }
            }
        }
        double size = Math.min(1.0, Math.min(image.getWidth(), image.getHeight()) / 300.0);
        return (double) fair / (image.getWidth() * image.getHeight()) * size;
    }

    private static BufferedImage image(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("respCode", OK).fluentPut("respMsg", "成功");
    }

    private static JSONObject fail(String code, String msg) {
        return new JSONObject(true).fluentPut("respCode", code).fluentPut("respMsg", msg);
    }

    private boolean verify(String content, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] bytes = null;
        synchronized (this) {
            Registration registration = parts.length == 5 ? registrations.get(parts[3]) : null;
            if (registration != null) {
                bytes = "front".equals(parts[4]) ? registration.front : "person".equals(parts[4]) ? registration.person : null;
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, bytes, "image/jpeg");
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
