package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's server (BuildConfig.BASEURL), which can't be had here. It listens on
 * loopback, keeps its state in memory (users with their passwords, tokens, devices and the codes
 * it "sends", printing each one) and computes every answer from the request. Each area of the app
 * adds its endpoints through {@link #route}.
 */
public class StubServer {

    /** A user of the server; tests and the start change these fields to set a case up. */
    public static class User {
        public String account, password, userId, empName, mobile = "", avatar = "", srmName;
        public boolean bindMobile, doubleCheck, rootForbidden, forbiddenShootScreen, waterMark;
        public String deviceFlag = "Y";
        public String device;

        public User(String account, String password, String empName) {
            this.account = account;
            this.password = password;
            this.empName = empName;
            this.userId = "U" + account;
        }
    }

    /** One request: its path (no leading slash), query, JSON body and the user of its token. */
    public static class Request {
        public String method, path;
        public Map<String, String> query = new HashMap<>();
        public JSONObject body = new JSONObject();
        public byte[] raw;
        public User user;
    }

    public interface Route {
        /** The reply body, or null for a 404. */
        Object handle(Request request) throws Exception;
    }

    public final Map<String, User> users = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public boolean maintaining;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public StubServer() {
        route("oauth/token", this::login);
        route("api/public/SRM/login", this::srmLogin);
        route("i/api/queryNewWholeContent", r -> rows(new JSONObject().put("status", maintaining ? "Y" : "N")));
        route("i/api/device/getInfo", this::deviceInfo);
        route("i/api/device/collect", r -> {
            r.user.device = r.body.optString("ime");
            return rows(new JSONObject().put("deviceFlag", r.user.deviceFlag));
        });
        route("api/public/sendVerificationCode", this::sendCode);
        route("i/api/secondCheckVerificationCode", r -> success(checkCode(r, "secondCheck")));
        route("i/api/verificationCode", r -> {
            boolean ok = checkCode(r, r.body.optString("type"));
            if (ok && r.user != null) {
                r.user.mobile = r.body.optString("mobile");
            }
            return success(ok);
        });
        route("i/api/staff/detail", this::staffDetail);
        route("api/staff/crm/updatePassword", r -> {
            if (!r.user.password.equals(r.body.optString("oldPassword"))) {
                return success(false).put("message", "原密码错误");
            }
            r.user.password = r.body.getString("newPassword");
            return success(true).put("message", "修改成功");
        });
        DetailRoutes.register(this);
        HomeRoutes.register(this);
        WebRoutes.register(this);
        RoomRoutes.register(this);
    }

    private Object staffDetail(Request r) throws JSONException {
        for (User u : users.values()) {
            if (u.userId.equals(r.body.optString("userId")) || u.account.equals(r.body.optString("empCode"))) {
                return rows(new JSONObject().put("empName", u.empName).put("accountNumber", u.account)
                        .put("mobile", u.mobile));
            }
        }
        return success(false).put("message", "no such staff");
    }

    public User addUser(String account, String password, String empName) {
        User user = new User(account, password, empName);
        users.put(account, user);
        return user;
    }

    /** A path that ends in "/" answers every path under it that has no route of its own. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on loopback; port 0 takes a free one. Returns the base URL the app is pointed at. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public String tokenOf(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    public static JSONObject success(boolean success) throws JSONException {
        return new JSONObject().put("success", success);
    }

    public static JSONObject rows(Object... rows) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object row : rows) {
            array.put(row);
        }
        return success(true).put("total", rows.length).put("rows", array);
    }

    private Object login(Request r) throws JSONException {
        String name = r.body.optString("username");
        User user = users.get(tokens.containsKey(name) ? tokens.get(name) : name);
        if (user == null) {
            return new JSONObject().put("error", "unauthorized").put("error_description", "10001 账号不存在");
        }
        if (!user.password.equals(r.body.optString("password"))) {
            return new JSONObject().put("error", "unauthorized").put("error_description", "10002 bad credentials");
        }
        return new JSONObject().put("access_token", tokenOf(user.account)).put("userId", user.userId)
                .put("watermarkText", user.empName);
    }

    private Object srmLogin(Request r) throws JSONException {
        for (User user : users.values()) {
            if (r.body.optString("userName").equals(user.srmName)) {
                if (!user.password.equals(r.body.optString("password"))) {
                    return success(false).put("message", "密码错误");
                }
                boolean noPhone = user.bindMobile && user.mobile.isEmpty();
                return rows(new JSONObject().put("status", noPhone ? "1" : "0").put("token", tokenOf(user.account)));
            }
        }
        return success(false).put("message", "SRM账号不存在");
    }

    private Object deviceInfo(Request r) throws JSONException {
        User u = r.user;
        String ime = r.body.optString("ime");
        return rows(new JSONObject().put("accountNumber", u.account).put("mobile", u.mobile)
                .put("forbiddenShootScreen", yn(u.forbiddenShootScreen)).put("waterMark", yn(u.waterMark)).put("rootForbidden", yn(u.rootForbidden))
                .put("bindMobile", yn(u.bindMobile)).put("doubleCheck", yn(u.doubleCheck))
                .put("deviceChange", yn(u.device != null && !u.device.equals(ime)))
                .put("userInfo", new JSONObject().put("empName", u.empName).put("avatar", u.avatar)));
    }

    private Object sendCode(Request r) throws JSONException {
        String mobile = r.body.optString("mobile");
        if (mobile.isEmpty()) {
            return success(false);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + r.body.optString("type"), code);
        System.out.println("stub server: code " + code + " sent to " + mobile);
        return success(true);
    }

    private boolean checkCode(Request r, String type) {
        String code = codes.get(r.body.optString("mobile") + "/" + type);
        return code != null && code.equals(r.body.optString("code"));
    }

    /** A plain HTML page that shows the title. */
    public static String html(String title) {
        return "<html><body><h1>" + title + "</h1></body></html>";
    }

    public static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            Request r = new Request();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    r.query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            r.raw = readAll(exchange.getRequestBody());
            String text = new String(r.raw, "UTF-8").trim();
            if (text.startsWith("{")) {
                r.body = new JSONObject(text);
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                r.user = users.get(tokens.get(auth.substring(7)));
            }
            Route route = routes.containsKey(r.path) ? routes.get(r.path) : routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
            boolean signedOut = r.user == null && (r.path.startsWith("i/") || r.path.startsWith("api/staff"));
            Object answer = route == null || signedOut ? null : route.handle(r);
            if (signedOut) {
                status = 401;
                reply = success(false).put("message", "unauthorized").toString().getBytes("UTF-8");
            } else if (answer == null) {
                status = 404;
                reply = success(false).put("message", "not found").toString().getBytes("UTF-8");
            } else if (answer instanceof byte[]) {
                reply = (byte[]) answer;
                type = r.path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                reply = answer.toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            reply = ("{\"error\":\"server_error\",\"error_description\":\"" + e + "\"}").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
