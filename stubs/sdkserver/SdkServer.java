/*
 * Stand-in for the SDK's server (a game's server, not rebuilt): one small HTTP server on
 * 127.0.0.1 that the tests and the README's start launch; the app's manifest meta-data point
 * at it. It keeps what it is sent (accounts, orders, tracked events, app events) and answers
 * from that. Every answer carries res {code, msg}: 0 for success.
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {
    public static final int PORT = 18380;
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    /** Game id -> the login platforms it offers (null: none configured). */
    public static final Map<Object, List<String>> GAMES = Collections.synchronizedMap(new HashMap<Object, List<String>>());
    /** Third-party ids the server refuses to log in. */
    public static final Set<String> BANNED = Collections.synchronizedSet(new HashSet<String>());
    /** platform/thirdUserId -> account. */
    public static final Map<String, Map<String, Object>> ACCOUNTS = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    /** orderId -> order (status "created" or "paid"). */
    public static final Map<String, Map<String, Object>> ORDERS = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public static final List<Map<String, Object>> TRACKED = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public static final List<Map<String, Object>> APP_EVENTS = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The ad platform that the ad rule names. */
    public static volatile int adPlatformId = 2;

    /**
     * Starts the server once; later calls find it running.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        GAMES.put(10086.0, new ArrayList<>(Arrays.asList("GP")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = GSON.fromJson(reader, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        if (body == null) {
            body = new HashMap<>();
        }
        Map<String, Object> answer = answer(exchange.getRequestURI().getPath(), body);
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, Object> answer(String path, Map<String, Object> body) {
        switch (path) {
            case "/common/getAppChannelDefine":
                if (!GAMES.containsKey(body.get("gameId"))) {
                    return res(1001, "unknown game");
                }
                Map<String, Object> init = res(0, "ok");
                init.put("loginList", GAMES.get(body.get("gameId")));
                return init;
            case "/login/getSession":
                return session(body);
            case "/pay/addOrder":
                return addOrder(body);
            case "/pay/notify":
                return notifyPaid(body);
            case "/pay/queryOrder":
                return queryOrder(body);
            case "/ruleService/getRuleInfo":
                Map<String, Object> rule = res(0, "ok");
                rule.put("adPlatformId", adPlatformId);
                return rule;
            case "/sa/track":
                Object events = body.get("events");
                if (!(events instanceof List)) {
                    return res(1006, "no events");
                }
                for (Object event : (List<?>) events) {
                    TRACKED.add(castMap(event));
                }
                return res(0, "ok");
            case "/appevents":
                APP_EVENTS.add(body);
                return res(0, "ok");
            default:
                return null;
        }
    }

    private static Map<String, Object> session(Map<String, Object> body) {
        if (!GAMES.containsKey(body.get("gameId"))) {
            return res(1001, "unknown game");
        }
        String thirdUserId = (String) body.get("thirdUserId");
        if (thirdUserId == null || body.get("thirdToken") == null) {
            return res(1002, "third-party sign-in not verified");
        }
        if (BANNED.contains(thirdUserId)) {
            return res(1003, "This account is banned");
        }
        String key = body.get("platform") + "/" + thirdUserId;
        boolean firstJoin = !ACCOUNTS.containsKey(key);
        if (firstJoin) {
            Map<String, Object> account = new HashMap<>();
            account.put("userId", String.valueOf(100001 + ACCOUNTS.size()));
            account.put("account", body.get("platform") + "_" + thirdUserId);
            account.put("firstJoinDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            ACCOUNTS.put(key, account);
        }
        Map<String, Object> login = res(0, "ok");
        login.putAll(ACCOUNTS.get(key));
        login.put("platform", body.get("platform"));
        login.put("token", UUID.randomUUID().toString());
        login.put("firstJoin", firstJoin);
        return login;
    }

    private static boolean knownUser(Object userId) {
        synchronized (ACCOUNTS) {
            for (Map<String, Object> account : ACCOUNTS.values()) {
                if (account.get("userId").equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, Object> addOrder(Map<String, Object> body) {
        if (!knownUser(body.get("userId"))) {
            return res(1004, "unknown user");
        }
        if (body.get("productCode") == null) {
            return res(1007, "no product");
        }
        String orderId = "O" + (1 + ORDERS.size());
        Map<String, Object> order = new HashMap<>(body);
        order.put("status", "created");
        ORDERS.put(orderId, order);
        Map<String, Object> answer = res(0, "ok");
        answer.put("orderId", orderId);
        return answer;
    }

    private static Map<String, Object> notifyPaid(Map<String, Object> body) {
        Map<String, Object> order = ORDERS.get(body.get("orderId"));
        if (order == null || !order.get("productCode").equals(body.get("productCode")) || body.get("purchaseToken") == null) {
            return res(1005, "purchase does not match the order");
        }
        order.put("status", "paid");
        order.put("purchaseToken", body.get("purchaseToken"));
        return res(0, "ok");
    }

    private static Map<String, Object> queryOrder(Map<String, Object> body) {
        if (!knownUser(body.get("userId"))) {
            return res(1004, "unknown user");
        }
        List<Map<String, String>> paid = new ArrayList<>();
        synchronized (ORDERS) {
            for (Map.Entry<String, Map<String, Object>> order : ORDERS.entrySet()) {
                if ("paid".equals(order.getValue().get("status")) && body.get("userId").equals(order.getValue().get("userId"))) {
                    Map<String, String> row = new HashMap<>();
                    row.put("orderId", order.getKey());
                    row.put("productCode", (String) order.getValue().get("productCode"));
                    paid.add(row);
                }
            }
        }
        Map<String, Object> answer = res(0, "ok");
        answer.put("data", paid);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static Map<String, Object> res(int code, String msg) {
        Map<String, Object> res = new HashMap<>();
        res.put("code", code);
        res.put("msg", msg);
        Map<String, Object> answer = new HashMap<>();
        answer.put("res", res);
        return answer;
    }
}
