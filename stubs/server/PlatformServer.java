package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the SDK's platform server (the sign-in, billing and config service the SDK talks to),
 * which is not part of this project. A small JDK HTTP server on this machine, started in-process by
 * the start and by the tests. It keeps apps, accounts (names, MD5 passwords, tokens, bound phones),
 * guests, SMS codes, role reports, open/close and app-list reports and orders in memory and answers
 * from what it receives. It knows one app (10086, key a1b2c3d4e5f60718, the manifest's ly.sdk.appid/appkey);
 * every POST is checked against ?sign=md5hex(md5hex(body)+appKey) when the app is known, and calls from an
 * unknown app are refused, except init (the client itself refuses placeholder ids). Billing answers unpaid ("pay_status" "0") unless a test calls markPaid (or markPending: "2", under way). Each SMS code
 * it "sends" is printed to its log and readable with smsCode(mobile).
 */
public class PlatformServer implements HttpHandler {
    private static PlatformServer instance;
    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Set<String> pending = new HashSet<>();
    public final List<JsonObject> roles = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final String DEFAULT_ACTIONS = "[{'type':'open_close','target':'{base}api/open_close'},{'type':'app_list','target':'{base}api/app_list'}]";
    private volatile String initActions = DEFAULT_ACTIONS;
    private volatile String runEnv = "prod";
    private volatile String broker;
    private volatile boolean reachable = true;
    /** Test hooks: a login answer asks to bind a phone / give the real name while the account has none. */
    public volatile boolean askPhone, askRealName;
    public volatile String actionForce = "0";
    /** Test hook: init answers "redirect" (to its own init address) this many times before it answers. */
    public volatile int initRedirects;
    private int counter;

    static class Account {
        String id, name, pwd, token, phone = "", app, realId, realName;
    }

    private PlatformServer(HttpServer http, int port) {
        this.http = http;
        this.base = "http://127.0.0.1:" + port + "/";
        apps.put("10086", "a1b2c3d4e5f60718");
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("listening on " + base);
    }

    /** Starts the server once per JVM, waiting up to waitMs for the port while another process holds it. */
    public static synchronized PlatformServer start(int port, long waitMs) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (instance == null) {
            try {
                instance = new PlatformServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), port);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        return instance;
    }

    public void stop() {
        http.stop(0);
        instance = null;
    }

    // ---- test hooks ----
    /** Back to the defaults: default init actions, "prod", reachable, no login actions, no init redirects. */
    public void reset() {
        initActions = DEFAULT_ACTIONS;
        runEnv = "prod";
        reachable = true;
        askPhone = false;
        askRealName = false;
        actionForce = "0";
        initRedirects = 0;
        roles.clear();
    }

    public String url(String path) {
        return base + path;
    }

    /** Init actions as a JSON array; "{base}" stands for this server's address. */
    public void setInitActions(String json) {
        initActions = json;
    }

    public void setRunEnv(String env) {
        runEnv = env;
    }

    /** The MQTT broker the subscribe answer names, e.g. "127.0.0.1:1883". */
    public void setBroker(String host, int port) {
        broker = host + ":" + port;
    }

    /** false: every POST connection is dropped without an answer. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    public synchronized void markPending(String orderId) {
        pending.add(orderId);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized String phoneOf(String name) {
        Account a = accounts.get(name);
        return a == null ? null : a.phone;
    }

    // ---- HTTP ----
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!reachable && "POST".equals(ex.getRequestMethod())) {
            log("dropped POST " + path);
            throw new IOException("unreachable: connection dropped"); // the JDK server then closes the socket
        }
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String json = new String(body, StandardCharsets.UTF_8);
            log("POST " + path + " " + json);
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            JsonObject reply;
            synchronized (this) {
                String query = ex.getRequestURI().getQuery();
                String key = appKey(req);
                String endpoint = path.substring(path.lastIndexOf('/') + 1);
                if (key != null && (query == null || !query.equals("sign=" + md5(md5(body) + key)))) {
                    reply = fail("签名错误");
                } else if (key == null && req.has("app") && !endpoint.equals("logininit")) {
                    reply = fail("应用未注册: " + appId(req)); // init answers any app; the client checks its own placeholders
                } else {
                    reply = answer(endpoint, req);
                }
            }
            log("-> " + reply);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String endpoint, JsonObject req) {
        Account user = byToken(req);
        switch (endpoint) {
            case "logininit":
                if (initRedirects > 0) {
                    initRedirects--;
                    return jsonOf("status", "redirect", "url", base + "Userlogin2/logininit");
                }
                return init(req);
            case "register":
                if (accounts.containsKey(stringAt(req, "username"))) {
                    return fail("用户名已存在");
                }
                return loginOk(newAccount(stringAt(req, "username"), stringAt(req, "password"), appId(req)), null);
            case "login":
                Account a = accounts.get(stringAt(req, "username"));
                if (a == null || !a.pwd.equals(stringAt(req, "password"))) {
                    return fail("用户名或密码错误");
                }
                return loginOk(a, null);
            case "login_token":
                Account t = accounts.get(stringAt(req, "username"));
                if (t == null || !(t.pwd.equals(stringAt(req, "password")) || t.token.equals(stringAt(objectAt(req, "user"), "token")))) {
                    JsonObject r = fail("登录已失效，请重新登录");
                    r.addProperty("status", "relogin");
                    return r;
                }
                return loginOk(t, null);
            case "login_guest":
                String pwd = UUID.randomUUID().toString().substring(0, 8);
                return loginOk(newAccount("guest" + (100000 + random.nextInt(900000)), md5(pwd.getBytes()), appId(req)), pwd);
            case "login_weixin":
                String code = stringAt(objectAt(req, "weixin"), "code");
                if (code.isEmpty()) {
                    return fail("微信授权失败");
                }
                String name = "wx_" + md5(code.getBytes()).substring(0, 10);
                Account w = accounts.containsKey(name) ? accounts.get(name) : newAccount(name, "", appId(req));
                String wxPwd = UUID.randomUUID().toString().substring(0, 8);
                w.pwd = md5(wxPwd.getBytes());
                return loginOk(w, wxPwd);
            case "sms_code":
                String mobile = stringAt(req, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String sms = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(mobile, sms);
                log("SMS to " + mobile + " (" + stringAt(req, "purpose") + "): code " + sms);
                return ok();
            case "mobile":
                if (user == null) {
                    return fail("用户未登录");
                }
                if (!checkSms(req)) {
                    return fail("验证码错误");
                }
                user.phone = stringAt(req, "mobile");
                return ok();
            case "password_reset":
                Account owner = null;
                for (Account x : accounts.values()) {
                    if (x.phone.equals(stringAt(req, "mobile"))) {
                        owner = x;
                    }
                }
                if (owner == null || !checkSms(req)) {
                    return fail(owner == null ? "该手机号未绑定账号" : "验证码错误");
                }
                owner.pwd = stringAt(req, "new_password");
                JsonObject reset = ok();
                reset.add("user", jsonOf("name", owner.name));
                return reset;
            case "password_change":
                if (user == null) {
                    return fail("用户未登录");
                }
                if (!user.pwd.equals(stringAt(req, "old_password"))) {
                    return fail("原密码错误");
                }
                user.pwd = stringAt(req, "new_password");
                return ok();
            case "real_name":
                if (user == null) {
                    return fail("用户未登录");
                }
                if (!stringAt(req, "real_id").matches("\\d{17}[\\dXx]|\\d{15}") || stringAt(req, "real_name").isEmpty()) {
                    return fail("身份信息有误");
                }
                user.realId = stringAt(req, "real_id");
                user.realName = stringAt(req, "real_name");
                return ok();
            case "role":
                if (user == null) {
                    return fail("用户未登录");
                }
                roles.add(req);
                return ok();
            case "open_close":
            case "app_list":
                req.addProperty("report", endpoint);
                reports.add(req);
                return ok();
            case "subscribe":
                if (user == null || broker == null) {
                    return fail(user == null ? "用户未登录" : "消息服务未开启");
                }
                JsonObject payload = jsonOf("type", "mqtt", "ip", broker.split(":")[0], "port", broker.split(":")[1],
                        "username", user.name, "password", user.token, "client_id", "mg_" + user.id + "_" + random.nextInt(10000));
                JsonArray topics = new JsonArray();
                topics.add(jsonOf("topic", "mgsdk/user/" + user.id, "qos", "1"));
                topics.add(jsonOf("topic", "mgsdk/app/" + user.app, "qos", "0"));
                payload.add("topics", topics);
                JsonObject sub = ok();
                sub.add("payload", payload);
                return sub;
            case "order":
                JsonObject order = objectAt(req, "order");
                if (user == null) {
                    return fail("用户未登录");
                }
                if (!stringAt(order, "amount").matches("[1-9]\\d*")) {
                    return fail("订单金额错误");
                }
                String id = "T" + System.currentTimeMillis() + (++counter);
                order.addProperty("uid", user.id);
                orders.put(id, order);
                JsonArray methods = new JsonArray();
                methods.add(jsonOf("name", "微信支付", "logo", base + "img/wx.png", "type", "weixin_h5", "order_url", base + "pay/" + id + "?method=weixin"));
                methods.add(jsonOf("name", "支付宝", "logo", base + "img/alipay.png", "type", "h5", "order_url", base + "pay/" + id + "?method=alipay"));
                JsonObject created = jsonOf("id", id);
                created.add("pay_method", methods);
                JsonObject reply = ok();
                reply.add("order", created);
                return reply;
            case "order_check":
                String oid = stringAt(objectAt(req, "order"), "id");
                if (!orders.containsKey(oid)) {
                    return fail("订单不存在");
                }
                String status = paid.contains(oid) ? "1" : pending.contains(oid) ? "2" : "0";
                JsonObject check = ok();
                check.add("order", jsonOf("id", oid, "pay_status", status, "trade_status", status));
                return check;
            default:
                return fail("接口不存在: " + endpoint);
        }
    }

    private JsonObject init(JsonObject req) {
        JsonObject r = ok();
        r.add("device", jsonOf("id", "D" + md5((appId(req) + stringAt(objectAt(req, "device"), "id")).getBytes()).substring(0, 15)));
        JsonObject api = new JsonObject();
        for (String k : new String[]{"register", "login", "login_guest", "login_token", "login_weixin", "sms_code", "mobile", "order",
                "order_check", "role", "real_name", "password_reset", "password_change", "weixin_auth", "alipay_info", "alipay_auth", "subscribe"}) {
            api.addProperty(k, base + "api/" + k);
        }
        r.add("api_list", api);
        r.add("actions", JsonParser.parseString(initActions.replace("{base}", base)));
        r.add("server", jsonOf("version", "1.0", "run_env", runEnv, "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        JsonObject config = new JsonObject();
        config.add("service", jsonOf("qq", "800800800", "tel", "400-800-8000", "privacy", base + "privacy", "agreement", base + "agreement"));
        config.add("user_center", jsonOf("type", "web", "url", base + "uc"));
        JsonObject docker = jsonOf("image", base + "img/ball.png", "left_image", base + "img/ball_left.png", "right_image", base + "img/ball_right.png", "status", "1");
        JsonObject redDot = jsonOf("image", base + "img/red_dot.png");
        redDot.add("offset", jsonOf("x", "0", "y", "0"));
        docker.add("red_dot", redDot);
        config.add("docker", docker);
        JsonObject theme = jsonOf("color", "#FF8A00");
        theme.add("font", jsonOf("color", "#FFFFFF"));
        theme.add("background", jsonOf("color", "#FFFFFF"));
        JsonObject login = new JsonObject();
        login.add("guest", loginItem("游客登录", "guest"));
        login.add("register", loginItem("账号登录", "register"));
        JsonObject weixin = loginItem("微信登录", "weixin");
        weixin.addProperty("appid", "wx5d1f0a2b3c4e6f70");
        login.add("weixin", weixin);
        JsonObject skin = jsonOf("logo", base + "img/logo.png");
        skin.add("theme", theme);
        skin.add("login", login);
        JsonObject adaption = new JsonObject();
        adaption.add("skin", skin);
        config.add("adaption", adaption);
        JsonObject ads = jsonOf("oid", "opensdk", "app_id", "5" + appId(req));
        JsonArray codes = new JsonArray();
        codes.add(jsonOf("id", "1", "code", "9" + appId(req) + "01"));
        codes.add(jsonOf("id", "2", "code", "9" + appId(req) + "02"));
        ads.add("ad_code", codes);
        config.add("adconfig", ads);
        r.add("config", config);
        return r;
    }

    private JsonObject loginItem(String text, String image) {
        JsonObject item = jsonOf("status", "1", "image", base + "img/" + image + ".png");
        item.add("label", jsonOf("text", text, "color", "#333333"));
        return item;
    }

    private Account newAccount(String name, String md5Pwd, String app) {
        Account a = new Account();
        a.id = String.valueOf(10000 + accounts.size() + 1);
        a.name = name;
        a.pwd = md5Pwd;
        a.app = app;
        a.token = "";
        accounts.put(name, a);
        return a;
    }

    private JsonObject loginOk(Account a, String plainPwd) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject user = jsonOf("id", a.id, "token", a.token, "name", a.name, "unionid", a.name.startsWith("wx_") ? a.name : "");
        if (plainPwd != null) {
            user.addProperty("password", plainPwd);
        }
        JsonObject r = ok();
        r.add("user", user);
        JsonArray actions = new JsonArray();
        if (askPhone && a.phone.isEmpty()) {
            actions.add(jsonOf("type", "mobile", "force", actionForce));
        }
        if (askRealName && a.realId == null) {
            actions.add(jsonOf("type", "real_name", "force", actionForce));
        }
        r.add("actions", actions);
        return r;
    }

    private boolean checkSms(JsonObject req) {
        String code = smsCodes.get(stringAt(req, "mobile"));
        return code != null && code.equals(stringAt(req, "sms_code")) && smsCodes.remove(stringAt(req, "mobile")) != null;
    }

    /** The float ball's user centre: checks sign = md5(merchant_id + token + "YOUR_SIGN_KEY") and links the SDK's bridge URLs (res values/ball.xml). */
    private synchronized String userCenter(String query) {
        Map<String, String> p = new HashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            p.put(kv.replaceAll("=.*", ""), kv.replaceAll("^[^=]*=?", ""));
        }
        JsonObject req = new JsonObject();
        req.add("user", jsonOf("token", String.valueOf(p.get("token"))));
        Account user = byToken(req);
        String bridge = "http://sdk.belvanix.local/";
        String body = !md5(p.get("merchant_id") + p.get("token") + "YOUR_SIGN_KEY").equals(p.get("sign")) ? "签名错误"
                : user == null ? "未登录" : "<h3>" + user.name + "</h3><p>手机: " + user.phone + "</p>"
                + "<a href=\"" + bridge + "bind_phone\">绑定手机</a> <a href=\"" + bridge + "change_password\">修改密码</a> "
                + "<a href=\"" + bridge + "switch_account\">切换账号</a> <a href=\"" + bridge + "app_close\">返回游戏</a>";
        return "<html><body>" + body + "</body></html>";
    }

    private Account byToken(JsonObject req) {
        String token = stringAt(objectAt(req, "user"), "token");
        for (Account a : accounts.values()) {
            if (!token.isEmpty() && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** The key of the app that sent the request: by app.id, else by the user's app; null when unknown. */
    private String appKey(JsonObject req) {
        Account user = byToken(req);
        return apps.get(req.has("app") ? appId(req) : user == null ? "" : user.app);
    }

    private static String appId(JsonObject req) {
        return stringAt(objectAt(req, "app"), "id");
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            Color color = path.contains("red") ? Color.RED : path.contains("left") || path.contains("right") ? Color.GRAY
                    : path.contains("wx") || path.contains("weixin") ? new Color(0x07C160) : path.contains("alipay") ? new Color(0x1677FF) : new Color(0xFF8A00);
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (path.endsWith(".apk")) {
            byte[] apk = new byte[256 * 1024];
            new Random(7).nextBytes(apk);
            apk[0] = 'P';
            apk[1] = 'K';
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            byte[] part = new byte[apk.length - from];
            System.arraycopy(apk, from, part, 0, part.length);
            if (from > 0) {
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", part);
        } else if (path.equals("/uc")) {
            send(ex, 200, "text/html; charset=utf-8", userCenter(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
        } else {
            String q = ex.getRequestURI().getQuery();
            String html = path.startsWith("/pay/")
                    ? "<h3>订单 " + path.substring(5) + "</h3><p>" + orders.get(path.substring(5)) + "</p><p>" + q
                    + "</p><a href=\"http://sdk.belvanix.local/return_game\">返回游戏</a>"
                    + ("method=weixin".equals(q) ? "<a href=\"weixin://wap/pay?prepayid%3D" + path.substring(5) + "\">微信支付</a>" : "")
                    : "<h3>" + path + "</h3><p>" + q + "</p>";
            send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- helpers ----
    private static JsonObject ok() {
        return jsonOf("status", "ok", "errmsg", "");
    }

    private static JsonObject fail(String msg) {
        return jsonOf("status", "fail", "errmsg", msg);
    }

    private static JsonObject jsonOf(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject objectAt(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String stringAt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static void log(String msg) {
        System.out.println("[PlatformServer] " + msg);
    }
}
