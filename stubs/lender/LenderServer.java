package lender;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the lender's HTTP server (the real one can't be had): serves the app's API on 127.0.0.1,
 * computing each answer from the request and the data file lender-data.json beside it.
 */
public class LenderServer implements HttpHandler {
    private static final String[] DIGITS = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, String> imageCodes = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final List<String[]> visits = new ArrayList<String[]>();
    private com.sun.net.httpserver.Headers lastHeaders = new com.sun.net.httpserver.Headers();

    private LenderServer(int port) throws IOException {
        InputStream in = LenderServer.class.getResourceAsStream("/lender/lender-data.json");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
    }

    public static LenderServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            LenderServer s = new LenderServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String imageUrl() {
        return baseUrl() + "img/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The loaded data; tests may edit it (e.g. newestVersion, switch). */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized void setNewestVersion(int versionCode, boolean forced) {
        data.getAsJsonObject("newestVersion").addProperty("versionCode", versionCode);
        data.getAsJsonObject("newestVersion").addProperty("forced", forced);
    }

    public synchronized void setMaskSwitch(boolean on) {
        data.getAsJsonObject("switch").addProperty("maskSwitch", on);
    }

    public synchronized String imageCode(String key) {
        return imageCodes.get(key);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Each visit as {url, pid, level, userId}. */
    public synchronized List<String[]> visits() {
        return new ArrayList<String[]>(visits);
    }

    /** Adds a user as a login would; returns its id. */
    public synchronized String addUser(String phone, String name) {
        JsonObject u = user(phone);
        u.addProperty("name", name);
        return u.get("id").getAsString();
    }

    public synchronized String userName(String userId) {
        JsonObject u = users.get(userId);
        return u == null || !u.has("name") || u.get("name").isJsonNull() ? null : u.get("name").getAsString();
    }

    /** A header of the last request the server answered. */
    public synchronized String lastHeader(String name) {
        return lastHeaders.getFirst(name);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                p.put("multipart", body.toString("ISO-8859-1"));
            } else {
                parse(body.toString("UTF-8"), p);
            }
            route(ex, ex.getRequestURI().getPath().substring(1), p);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private synchronized void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        lastHeaders = ex.getRequestHeaders();
        JsonObject d = new JsonObject();
        if (path.equals("app/version")) {
            JsonArray v = new JsonArray();
            v.add(data.get("switch"));
            JsonObject n = data.getAsJsonObject("newestVersion");
            v.add(n.get("versionCode").getAsInt() > num(p, "versionCode") ? n : JsonNull.INSTANCE);
            d.add("versions", v);
        } else if (path.equals("product/recommend")) {
            boolean home = num(p, "type") == 1;
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject x : products()) {
                if (!home || x.get("recommended").getAsBoolean()) {
                    list.add(x);
                }
            }
            d.add("recommendProducts", page(list, p));
            if (home && num(p, "page") <= 1) {
                for (String k : new String[]{"topNavs", "banner", "bannerNewsList", "midAds", "midNavs", "topRightEntry"}) {
                    d.add(k, data.get(k));
                }
            }
        } else if (path.equals("product/options")) {
            for (String k : new String[]{"guarantees", "loanAmountRanges", "terms", "selectOrders"}) {
                d.add(k, data.get(k));
            }
        } else if (path.equals("product/filter")) {
            int g = num(p, "guaranteeId");
            JsonObject range = option("loanAmountRanges", num(p, "amountRangeId"));
            JsonObject term = option("terms", num(p, "termId"));
            JsonObject order = option("selectOrders", num(p, "orderId"));
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject x : products()) {
                if ((g == 0 || has(x, "guarantees", g))
                        && (range == null || x.get("amountMin").getAsInt() <= range.get("max").getAsInt()
                        && x.get("amountMax").getAsInt() >= range.get("min").getAsInt())
                        && (term == null || has(x, "terms", term.get("months").getAsInt()))) {
                    list.add(x);
                }
            }
            if (order != null && order.get("field").getAsString().length() > 0) {
                sort(list, order.get("field").getAsString(), order.get("desc").getAsBoolean());
            }
            d.add("recommendProducts", page(list, p));
        } else if (path.equals("product/category")) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject x : products()) {
                if (has(x, "categories", num(p, "typeId"))) {
                    list.add(x);
                }
            }
            d.add("recommendProducts", page(list, p));
        } else if (path.equals("product/rank")) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject x : products()) {
                JsonElement v = p.get("selectParam") == null ? null : x.get(p.get("selectParam"));
                if (v != null && v.getAsString().equals(p.get("paramValue"))) {
                    list.add(x);
                }
            }
            sort(list, "passRate", true);
            d.add("recommendProducts", page(list, p));
        } else if (path.equals("user/imageCode")) {
            String key = Long.toHexString(random.nextLong()), code = digits(4);
            imageCodes.put(key, code);
            ex.getResponseHeaders().set("keyImageCapt", key);
            send(ex, 200, "image/png", codeImage(code));
            return;
        } else if (path.equals("user/sms")) {
            String code = imageCodes.remove(p.get("imageKey"));
            if (code == null || !code.equals(p.get("imageCode"))) {
                refuse(ex, "图片验证码错误");
                return;
            }
            code = digits(6);
            smsCodes.put(p.get("phone"), code);
            System.out.println("SMS to " + p.get("phone") + ": " + code);
        } else if (path.equals("user/login")) {
            String code = smsCodes.get(p.get("phone"));
            if (code == null || !code.equals(p.get("smsCode"))) {
                refuse(ex, "验证码错误");
                return;
            }
            d.add("client", client(user(p.get("phone"))));
        } else if (path.equals("user/info")) {
            JsonObject u = users.get(p.get("userId"));
            d.add("client", u == null ? JsonNull.INSTANCE : client(u));
        } else if (path.equals("user/verify")) {
            JsonObject u = users.get(p.get("userId"));
            String name = p.get("name"), idNo = p.get("idNo");
            if (name == null || name.length() == 0) {
                refuse(ex, "请填写姓名");
                return;
            } else if (idNo == null || idNo.length() != 18) {
                refuse(ex, "请填写18位身份证号码");
                return;
            } else if (u == null) {
                refuse(ex, "用户不存在，请重新登录");
                return;
            }
            for (String k : new String[]{"name", "idNo", "edu", "guarantee", "profession"}) {
                u.addProperty(k, p.get(k));
            }
        } else if (path.equals("log/visit")) {
            visits.add(new String[]{ex.getRequestHeaders().getFirst("Request-Uri"), ex.getRequestHeaders().getFirst("Pid"),
                    ex.getRequestHeaders().getFirst("Is-Webview"), ex.getRequestHeaders().getFirst("User-Id")});
        } else if (path.equals("file/upload")) {
            JsonArray names = new JsonArray();
            String body = p.containsKey("multipart") ? p.get("multipart") : "";
            for (int i = body.indexOf("filename=\""); i >= 0; i = body.indexOf("filename=\"", i + 1)) {
                names.add(body.substring(i + 10, body.indexOf('"', i + 10)));
            }
            d.add("files", names);
        } else if (path.startsWith("img/")) {
            send(ex, 200, "image/png", placeholder(path));
            return;
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", 200);
        r.addProperty("statusMsg", "ok");
        r.add("data", d);
        send(ex, 200, "application/json;charset=UTF-8", r.toString().getBytes("UTF-8"));
    }

    private void refuse(HttpExchange ex, String msg) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", 403);
        r.addProperty("statusMsg", msg);
        send(ex, 403, "application/json;charset=UTF-8", r.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static int num(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(p.get(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The option of that id, or null for 0 (any) and unknown ids. */
    private JsonObject option(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (id != 0 && e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonObject x, String list, int v) {
        for (JsonElement e : x.getAsJsonArray(list)) {
            if (e.getAsInt() == v) {
                return true;
            }
        }
        return false;
    }

    private static void sort(List<JsonObject> list, final String field, final boolean desc) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(a.get(field).getAsDouble(), b.get(field).getAsDouble());
                return desc ? -c : c;
            }
        });
    }

    /** One page (1-based page, size default 10) of the products, in the shape of a LoanBean. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int size = num(p, "size") > 0 ? num(p, "size") : 10;
        JsonArray out = new JsonArray();
        for (int i = (Math.max(num(p, "page"), 1) - 1) * size; i < list.size() && out.size() < size; i++) {
            JsonObject x = list.get(i), l = new JsonObject();
            for (String k : new String[]{"id", "title", "url", "iconUrl", "description"}) {
                l.add(k, x.get(k));
            }
            l.addProperty("amountRange", x.get("amountMin").getAsInt() + "-" + x.get("amountMax").getAsInt() + "元");
            l.addProperty("passRate", x.get("passRate").getAsString());
            out.add(l);
        }
        return out;
    }

    /** The user of that phone, made with the next id when new. */
    private JsonObject user(String phone) {
        for (JsonObject u : users.values()) {
            if (u.get("phone").getAsString().equals(phone)) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(users.size() + 1));
        u.addProperty("phone", phone);
        users.put(u.get("id").getAsString(), u);
        return u;
    }

    private static JsonObject client(JsonObject u) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "phone", "name"}) {
            if (u.has(k)) {
                c.add(k, u.get(k));
            }
        }
        return c;
    }

    /** The code drawn as seven-segment digits. */
    private static byte[] codeImage(String code) throws IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x2255AA));
        for (int i = 0; i < code.length(); i++) {
            String s = DIGITS[code.charAt(i) - '0'];
            int x = 10 + i * 22, y = 6, w = 16, h = 28, t = 3;
            if (s.indexOf('a') >= 0) g.fillRect(x, y, w, t);
            if (s.indexOf('b') >= 0) g.fillRect(x + w - t, y, t, h / 2);
            if (s.indexOf('c') >= 0) g.fillRect(x + w - t, y + h / 2, t, h / 2);
            if (s.indexOf('d') >= 0) g.fillRect(x, y + h - t, w, t);
            if (s.indexOf('e') >= 0) g.fillRect(x, y + h / 2, t, h / 2);
            if (s.indexOf('f') >= 0) g.fillRect(x, y, t, h / 2);
            if (s.indexOf('g') >= 0) g.fillRect(x, y + h / 2 - 1, w, t);
        }
        g.dispose();
        return png(img);
    }

    /** A square of a colour taken from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(name.hashCode() & 0x7F7F7F));
        g.fillRect(8, 8, 48, 48);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
