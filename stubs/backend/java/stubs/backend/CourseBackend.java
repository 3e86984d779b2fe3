// Stand-in for the course backend server (not served here): a small in-memory HTTP server on 127.0.0.1
// that answers every NetApi call (POST /<method>, JSON body, envelope {"errorCode","errorInfo","data"}),
// the two multipart uploads, the poster image GET /wx/getMiniPost and static files GET /files/<name>.
// State is seeded from backend-seed.json; SMS codes are printed to System.out instead of being sent;
// WeChat/Alipay answers only carry what the client SDK call needs, the order stays unpaid until coinPay.
// Started in-process by tests: CourseBackend.start().
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseBackend {
    private static final long DAY = 24L * 3600 * 1000, ORDER_TTL = 30L * 60 * 1000;
    private static final String DATE = "yyyy-MM-dd HH:mm:ss", ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static CourseBackend running;
    /** cid -> phone, filled by the mobile-auth stand-in when it verifies a one-click login. */
    public static final Map<String, String> verifiedCids = new ConcurrentHashMap<>();

    public static synchronized CourseBackend start() {
        if (running != null) return running;
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(System.getProperty("calligraphy.backend.port", "18080"));
        try {
            running = new CourseBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("course backend cannot bind 127.0.0.1:" + port, e);
        }
        return running;
    }

    public static synchronized CourseBackend get() { return running; }

    public static void verifyCid(String cid, String phone) { verifiedCids.put(cid, phone); }

    // ---------------------------------------------------------------- state
    static class User {
        int id; String tel, name, image; double coin, money, todayMoney, allMoney;
        final List<JsonObject> cart = new ArrayList<>(), addresses = new ArrayList<>(), aliAccounts = new ArrayList<>(),
                withdrawals = new ArrayList<>(), recharges = new ArrayList<>(), coupons = new ArrayList<>(), works = new ArrayList<>();
        final Map<Integer, Long> purchases = new LinkedHashMap<>();   // curriculumId -> expires at (ms)
        final Map<Integer, JsonObject> plays = new LinkedHashMap<>(); // curriculumId -> last play record
    }

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static class Req {
        JsonObject body = new JsonObject(); String token, base; User user; Map<String, byte[]> files = new HashMap<>();
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private JsonObject seed;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>(), combos = new LinkedHashMap<>(),
            products = new LinkedHashMap<>(), videos = new HashMap<>(), templates = new LinkedHashMap<>(), plates = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    private CourseBackend(int port) throws IOException {
        reset();
        server = serve(port, "/", this::handle);
        System.out.println("[CourseBackend] listening on http://127.0.0.1:" + port + "/");
    }

    interface Handler { void handle(HttpExchange ex) throws Exception; }

    /** Serves one context on 127.0.0.1: a failure answers 500, and every exchange is closed. */
    static HttpServer serve(int port, String context, Handler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(context, ex -> {
            try {
                handler.handle(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    // ---------------------------------------------------------------- test-facing API
    /** Reloads the seed: all users, tokens, carts, orders and uploads are dropped. */
    public synchronized void reset() {
        seed = readSeed();
        courses.clear(); combos.clear(); products.clear(); videos.clear(); templates.clear(); plates.clear();
        users.clear(); tokens.clear(); smsCodes.clear(); orders.clear(); files.clear(); verifiedCids.clear();
        seq = 1000;
        for (JsonElement e : seed.getAsJsonArray("objects"))
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("plateList")) plates.put(i(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("curricula")) {
            JsonObject c = e.getAsJsonObject();
            courses.put(i(c, "id"), c);
            for (JsonElement v : c.getAsJsonArray("videos")) { v.getAsJsonObject().addProperty("curriculumId", i(c, "id")); videos.put(i(v.getAsJsonObject(), "id"), v.getAsJsonObject()); }
        }
        for (JsonElement e : seed.getAsJsonArray("combos")) combos.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) products.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("couponTemplates")) templates.put(i(e.getAsJsonObject(), "couponId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = i(o, "id"); u.tel = s(o, "tel"); u.name = s(o, "name"); u.image = s(o, "image");
            u.coin = d(o, "coin"); u.money = d(o, "money"); u.todayMoney = d(o, "todayMoney"); u.allMoney = d(o, "allMoney");
            for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("purchases").entrySet())
                u.purchases.put(Integer.parseInt(p.getKey()), System.currentTimeMillis() + p.getValue().getAsInt() * DAY);
            addAll(u.addresses, o, "addresses"); addAll(u.aliAccounts, o, "aliAccounts"); addAll(u.coupons, o, "coupons");
            addAll(u.recharges, o, "recharges"); addAll(u.withdrawals, o, "withdrawals");
            for (JsonElement oe : o.getAsJsonArray("orders")) {
                JsonObject ord = oe.getAsJsonObject();
                JsonArray lines = new JsonArray();
                for (JsonElement l : ord.getAsJsonArray("lines")) {
                    JsonObject src = l.getAsJsonObject();
                    JsonObject line = line(i(src, "type"), i(src, "productId"), i(src, "skuId"), i(src, "proNum"));
                    line.addProperty("id", i(src, "id"));
                    lines.add(line);
                }
                ord.add("lines", lines); ord.add("give", new JsonArray());
                ord.addProperty("userId", u.id); ord.addProperty("created", parseTime(s(ord, "createdTime")));
                orders.add(ord);
            }
            users.put(u.id, u);
        }
    }

    public void stop() {
        synchronized (CourseBackend.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    /** The last SMS code sent to this phone (null if none). */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    public synchronized double coins(String phone) { return userByTel(phone).coin; }

    /** Moves an order's creation time back by ms, as if it had been placed that long ago. */
    public synchronized void backdate(String orderNum, long ms) {
        for (JsonObject o : orders)
            if (orderNum.equals(s(o, "orderNum"))) {
                long created = o.get("created").getAsLong() - ms;
                o.addProperty("created", created); o.addProperty("createdTime", fmt(created, DATE));
            }
    }

    /** Withdrawable commission of the user. */
    public synchronized double commission(String phone) { return userByTel(phone).money; }

    /** 0 cancelled / 1 unpaid / 2 paid, -1 if there is no such order. */
    public synchronized int orderStatus(String orderNum) {
        expire();
        for (JsonObject o : orders) if (orderNum.equals(s(o, "orderNum"))) return i(o, "status");
        return -1;
    }

    /** orderNum of the user's newest order (course, shop or recharge), or null. */
    public synchronized String lastOrderNum(String phone) {
        int uid = userByTel(phone).id; String last = null;
        for (JsonObject o : orders) if (i(o, "userId") == uid) last = s(o, "orderNum");
        return last;
    }

    /** True while the user holds a valid purchase of the course. */
    public synchronized boolean owns(String phone, int curriculumId) { return owned(userByTel(phone), curriculumId); }

    /** Adds count copies of course id, named "<name> 1".."<name> count" under new ids, e.g. to make a list span pages. */
    public synchronized void addCourses(int id, String name, int count) {
        for (int k = 1; k <= count; k++) {
            JsonObject c = course(id).deepCopy();
            c.addProperty("id", 9000 + courses.size());
            c.addProperty("name", name + " " + k);
            courses.put(i(c, "id"), c);
        }
    }

    /** Gives the user a purchase of the course valid for `days` from now (negative = already expired). */
    public synchronized void grant(String phone, int curriculumId, int days) {
        userByTel(phone).purchases.put(curriculumId, System.currentTimeMillis() + days * DAY);
    }

    /** Gives the user count more coupons of the template, e.g. to make the coupon list span pages. */
    public synchronized void addCoupons(String phone, int templateId, int count) {
        for (int k = 0; k < count; k++) userByTel(phone).coupons.add(obj("id", ++seq, "templateId", templateId, "status", 1));
    }

    /** Adds a home module (object) of the type (0 stationery, 1 courses) that has no plates yet. */
    public synchronized void addModule(String name, int type) {
        JsonArray objects = seed.getAsJsonArray("objects");
        objects.add(obj("id", 100 + objects.size(), "name", name, "iconUrl", "", "type", type, "plateList", new JsonArray()));
    }

    private User userByTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel)) return u;
        throw new IllegalArgumentException("no user " + tel);
    }

    // ---------------------------------------------------------------- HTTP
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null)
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.body.addProperty(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/")) parseMultipart(body, ctype, r);
        else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) r.body.add(m.getKey(), m.getValue());
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        if (blank(r.token)) r.token = s(r.body, "token");

        if (path.startsWith("/files/")) {
            byte[] f;
            synchronized (this) { f = files.get(path.substring(7)); }
            if (f == null && path.endsWith(".png")) f = Imaging.placeholder(path.substring(7, path.length() - 4));
            send(ex, f == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
            return;
        }
        if (path.equals("/wx/getMiniPost")) {
            byte[] png;
            synchronized (this) { png = poster(r); }
            send(ex, png == null ? 404 : 200, "image/png", png);
            return;
        }
        String method = path.replaceAll("^/+|/+$", "");
        JsonObject env = new JsonObject();
        synchronized (this) {
            try {
                expire();
                Integer uid = r.token == null ? null : tokens.get(r.token);
                r.user = uid == null ? null : users.get(uid);
                JsonElement data = call(method, r);
                env.addProperty("errorCode", "0"); env.addProperty("errorInfo", "成功"); env.add("data", data);
            } catch (Fail f) {
                env.addProperty("errorCode", f.code); env.addProperty("errorInfo", f.getMessage()); env.add("data", JsonNull.INSTANCE);
            }
        }
        System.out.println("[CourseBackend] " + method + " -> " + s(env, "errorCode") + " " + s(env, "errorInfo"));
        String json = gson.toJson(env).replace("{base}", r.base);
        send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) { OutputStream os = ex.getResponseBody(); os.write(bytes); os.close(); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: text parts go into the body, file parts into r.files. */
    private static void parseMultipart(byte[] body, String ctype, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(n.group(1), bytes);
            else r.body.addProperty(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private JsonObject readSeed() {
        try {
            InputStream in = CourseBackend.class.getResourceAsStream("/backend-seed.json");
            if (in == null) in = new FileInputStream(new File("stubs/backend/resources/backend-seed.json"));
            try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(rd).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend-seed.json not found", e);
        }
    }

    // ---------------------------------------------------------------- dispatch
    private JsonElement call(String m, Req r) {
        switch (m) {
            // login / user
            case "sendCode": return sendCode(r);
            case "loginCode": return loginCode(r);
            case "oneClickLogin": return oneClickLogin(r);
            case "user3Info": return user3Info(r);
            case "updateUser3": return updateUser3(r);
            case "uploadUserImage": return uploadUserImage(r);
            case "selcetByIsIosOrAndriod": return seed.get("version");
            // catalogue
            case "selectObjectAndPlate": return obj("list", seed.get("objects"));
            case "selectByPlate": return page(filterCourses(r, "plate"), r, false);
            case "isHot": return obj("list", filterCourses(r, "hot"));
            case "selectByName": return page(filterCourses(r, "name"), r, false);
            case "selectHotSearchRecord": return obj("list", seed.get("hotWords"));
            case "getWJList": return getWJList(r);
            case "getWJDetail": return getWJDetail(r);
            case "selectByCurriculumId": return selectByCurriculumId(r);
            case "rotationChartInfo": return rotationChartInfo(r);
            // learning
            case "endVideoPlay": return endVideoPlay(r);
            case "user3VideoPlay": return user3VideoPlay(r);
            case "queryMyCurriculum": return queryMyCurriculum(r);
            // cart
            case "addShopping": return addShopping(r);
            case "updateShopping": return updateShopping(r);
            case "deleteShopping": need(r).cart.remove(cartLine(r.user, id(r, "id"))); return new JsonPrimitive(true);
            case "getShoppingList": { JsonArray a = arr(need(r).cart); return obj("content", a, "list", a, "total", a.size()); }
            case "getByCondition": return getByCondition(r);
            case "getShoppingCount": return getShoppingCount(r);
            case "totalAmount": return totalAmount(r);
            // orders
            case "shoppingBuyOrder": return shoppingBuyOrder(r);
            case "createdBuyOrder": return createdBuyOrder(r);
            case "shoppingOrderDetail": return shoppingOrderDetail(r);
            case "selectByOrderNum": return selectByOrderNum(r);
            case "allInfo": return allInfo(r);
            case "cancelBuyOrder": return cancelBuyOrder(r);
            case "deleteBuyOrder": return deleteBuyOrder(r);
            // payment
            case "coinPay": return coinPay(r);
            case "wxPay": { JsonObject o = pending(r, 2); return wxPayData(o); }
            case "aliPay": { JsonObject o = pending(r, 1); return new JsonPrimitive(aliOrderString(o, d(o.getAsJsonObject("pending"), "aliPrice"))); }
            case "qrCode": return qrCode(r);
            case "aliOrWxPay": return aliOrWxPay(r);
            // wallet
            case "selectAll": return selectAll();
            case "buyCoinAllInfo": return page(need(r).recharges, r, false);
            case "selectByUser3": { User u = need(r); return obj("money", u.money, "todayMoney", u.todayMoney, "allMoney", u.allMoney); }
            case "selectAliNumber": return obj("list", arr(need(r).aliAccounts));
            case "addAliNumber": return addAliNumber(r);
            case "withdrawalAliNumber": return withdrawalAliNumber(r);
            case "selectWithdrawalHistory": return page(need(r).withdrawals, r, false);
            // coupons
            case "selectCoupon": return selectCoupon(r);
            case "useStudyCard": return useStudyCard(r);
            case "couponCenter": return couponCenter(r);
            case "getCoupon": return getCoupon(r);
            // AI works
            case "uploadAiImg": return uploadAiImg(r);
            case "selectResultById": return work(need(r), id(r, "id"));
            case "getMyWorkes": return getMyWorkes(r);
            case "delectMyWork": need(r).works.remove(work(r.user, id(r, "id"))); return new JsonPrimitive("");
            // addresses
            case "getAddressList": return page(need(r).addresses, r, true);
            case "addAddress": return saveAddress(r, new JsonObject());
            case "updateAddress": return saveAddress(r, address(need(r), id(r, "id")));
            default: throw new Fail("404", "未知接口: " + m);
        }
    }

    // ---------------------------------------------------------------- login / user
    private JsonElement sendCode(Req r) {
        String tel = str(r, "tel");
        if (tel == null || !tel.matches("1\\d{10}")) throw fail("手机号格式不正确");
        // Unlike a real SMS endpoint, this only keeps the code in memory and prints it to standard
        // output. Nothing is sent to the phone, so tests read the code through lastSmsCode.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        System.out.println("[CourseBackend] SMS to " + tel + ": 验证码 " + code);
        return new JsonPrimitive("");
    }

    private JsonElement loginCode(Req r) {
        String tel = str(r, "tel"), code = str(r, "code");
        if (tel == null || code == null || !code.equals(smsCodes.get(tel))) throw fail("验证码错误");
        smsCodes.remove(tel);
        return new JsonPrimitive(login(tel));
    }

    private JsonElement oneClickLogin(Req r) {
        String tel = verifiedCids.remove(String.valueOf(str(r, "cid")));
        if (tel == null) throw fail("一键登录校验失败，请使用验证码登录");
        return new JsonPrimitive(login(tel));
    }

    private String login(String tel) {
        User u = null;
        for (User x : users.values()) if (x.tel.equals(tel)) u = x;
        if (u == null) {
            u = new User();
            u.id = ++seq; u.tel = tel; u.name = "书友" + tel.substring(tel.length() - 4); u.image = "{base}files/avatar" + u.id + ".png";
            users.put(u.id, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    private JsonElement user3Info(Req r) {
        User u = need(r);
        int owned = 0;
        for (int cid : u.purchases.keySet()) if (owned(u, cid)) owned++;
        return obj("curriculumListSize", owned,
                "user3", obj("id", u.id, "token", r.token, "tel", u.tel, "image", u.image, "name", u.name, "coin", money(u.coin)));
    }

    private JsonElement updateUser3(Req r) {
        User u = need(r);
        String name = str(r, "name");
        if (blank(name) || name.trim().length() > 12) throw fail("昵称长度不正确");
        u.name = name.trim();
        return new JsonPrimitive("");
    }

    private JsonElement uploadUserImage(Req r) {
        User u = need(r);
        byte[] f = r.files.get("mfile");
        if (f == null || Imaging.read(f) == null) throw fail("请上传图片");
        String name = "avatar" + u.id + "-" + (++seq) + ".jpg";
        files.put(name, f);
        u.image = "{base}files/" + name;
        return obj("img", u.image);
    }

    // ---------------------------------------------------------------- catalogue
    private List<JsonElement> filterCourses(Req r, String by) {
        List<JsonElement> out = new ArrayList<>();
        String name = str(r, "name");
        for (JsonObject c : courses.values()) {
            boolean ok = by.equals("plate") ? i(c, "plateId") == id(r, "id")
                    : by.equals("hot") ? i(c, "isHot") == 1
                    : blank(name) || s(c, "name").contains(name.trim());
            if (ok) out.add(card(c, true));
        }
        return out;
    }

    private JsonObject card(JsonObject c, boolean withFree) {
        JsonArray free = new JsonArray();
        if (withFree) for (JsonElement f : c.getAsJsonArray("buyOneGetOneFree")) free.add(card(course(f.getAsInt()), false));
        return obj("id", i(c, "id"), "name", s(c, "name"), "info", s(c, "info"), "image", s(c, "image"), "imageVertical", s(c, "imageVertical"),
                "learnPeople", i(c, "learnPeople"), "curriculumLearnPeople", i(c, "learnPeople"), "presentPrice", d(c, "presentPrice"),
                "originalPrice", d(c, "originalPrice"), "videoNum", c.getAsJsonArray("videos").size(),
                "plateName", s(plates.get(i(c, "plateId")), "name"), "buyOneGetOneFreeList", withFree ? free : null);
    }

    private JsonObject productCard(JsonObject p, JsonObject sku) {
        return obj("id", i(p, "id"), "productName", s(p, "productName"), "skuPrice", d(sku, "skuPrice"), "orderCount", i(p, "orderCount"),
                "url", p.getAsJsonArray("images").get(0).getAsString(), "skuName", s(sku, "skuName"));
    }

    private JsonElement getWJList(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : products.values())
            if (i(p, "categoryId") == id(r, "categoryId")) out.add(productCard(p, p.getAsJsonArray("skus").get(0).getAsJsonObject()));
        return page(out, r, true);
    }

    private JsonElement getWJDetail(Req r) {
        JsonObject p = product(id(r, "id"));
        JsonArray res = new JsonArray();
        for (JsonElement u : p.getAsJsonArray("images")) res.add(obj("url", u));
        return obj("id", i(p, "id"), "productName", s(p, "productName"), "skuPrice", d(p.getAsJsonArray("skus").get(0).getAsJsonObject(), "skuPrice"),
                "info", s(p, "info"), "orderCount", i(p, "orderCount"), "proSkuVos", p.get("skus"), "proResourceVos", res);
    }

    private JsonElement selectByCurriculumId(Req r) {
        JsonObject c = course(id(r, "curriculumId"));
        int cid = i(c, "id");
        JsonArray vids = new JsonArray(), free = new JsonArray(), gifts = new JsonArray();
        for (JsonElement v : c.getAsJsonArray("videos")) {
            JsonObject o = v.getAsJsonObject();
            vids.add(obj("id", i(o, "id"), "num", i(o, "num"), "name", s(o, "name"), "baoliId", s(o, "baoliId"), "isFree", s(o, "isFree"), "timelen", i(o, "timelen")));
        }
        for (JsonElement f : c.getAsJsonArray("buyOneGetOneFree")) free.add(card(course(f.getAsInt()), false));
        for (JsonElement g : c.getAsJsonArray("giveProducts")) {
            JsonObject p = product(i(g.getAsJsonObject(), "productId"));
            gifts.add(productCard(p, sku(p, i(g.getAsJsonObject(), "skuId"))));
        }
        return obj("curriculumId", cid, "curriculumParentId", i(c, "plateId"),
                "isPurchased", r.user != null && r.user.purchases.containsKey(cid) ? 1 : 0, "isValidity", owned(r.user, cid) ? 1 : 0,
                "curriculumName", s(c, "name"), "curriculumInfo", s(c, "info"), "curriculumTeacher", s(c, "teacher"),
                "curriculumImage", s(c, "image"), "curriculumImageVertical", s(c, "imageVertical"), "curriculumLearnPeople", i(c, "learnPeople"),
                "curriculumVideoNum", vids.size(), "curriculumPresentPrice", d(c, "presentPrice"),
                "curriculumOriginalPrice", d(c, "originalPrice"), "curriculumStar", s(c, "star"),
                "videos", vids, "buyOneGetOneFreeList", free, "giveInfoDtos", gifts);
    }

    private JsonElement rotationChartInfo(Req r) {
        JsonObject k = combo(id(r, "comboId"));
        JsonArray list = new JsonArray();
        int videoNum = 0;
        boolean all = r.user != null;
        for (JsonElement e : k.getAsJsonArray("curriculumIds")) {
            JsonObject c = course(e.getAsInt());
            int n = c.getAsJsonArray("videos").size();
            videoNum += n;
            all &= owned(r.user, i(c, "id"));
            list.add(obj("curriculumId", i(c, "id"), "curriculumVideoNum", n, "curriculumExercisesNum", 0,
                    "curriculumName", s(c, "name"), "curriculumImage", s(c, "image")));
        }
        return obj("comboImage", s(k, "image"), "comboNowPrice", d(k, "nowPrice"), "comboOriginalPrice", d(k, "originalPrice"),
                "comboInfo", s(k, "info"), "comboVoideNum", videoNum, "isPurchased", all ? 1 : 0, "comboExercisesNum", 0,
                "comboCurriculumNum", list.size(), "comboTermOfValidity", i(k, "termOfValidity"), "curriculumList", list);
    }

    // ---------------------------------------------------------------- learning
    private JsonElement endVideoPlay(Req r) {
        User u = need(r);
        JsonObject v = videos.get(id(r, "videoId"));
        if (v == null) throw fail("视频不存在");
        u.plays.remove(i(v, "curriculumId"));   // re-insert so the newest record is last
        u.plays.put(i(v, "curriculumId"), obj("videoId", i(v, "id"), "nowTime", (int) d(r.body, "nowTime"),
                "complete", "1".equals(str(r, "isComplete")) ? 1 : 0));
        return obj("list", new JsonArray());
    }

    private JsonElement user3VideoPlay(Req r) {
        User u = need(r);
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : u.plays.entrySet()) {
            JsonObject c = course(e.getKey()), v = videos.get(i(e.getValue(), "videoId"));
            out.add(0, obj("curriculumId", i(c, "id"), "videoId", i(v, "id"), "curriculumImageVertical", s(c, "imageVertical"),
                    "curriculumName", s(c, "name"), "videoName", s(v, "name"), "videoPlayNowTime", i(e.getValue(), "nowTime"),
                    "videoTimelen", i(v, "timelen"), "videoNum", i(v, "num"), "episodes", c.getAsJsonArray("videos").size()));
        }
        return page(out, r, false);
    }

    private JsonElement queryMyCurriculum(Req r) {
        User u = need(r);
        List<JsonElement> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Long> e : u.purchases.entrySet()) {
            JsonObject c = course(e.getKey());
            out.add(obj("id", i(c, "id"), "name", s(c, "name"), "image", s(c, "image"), "imageVertical", s(c, "imageVertical"),
                    "validityDays", Math.max(0, (e.getValue() - now + DAY - 1) / DAY),
                    "videoNum", c.getAsJsonArray("videos").size(), "isValidity", e.getValue() > now ? 1 : 0));
        }
        return page(out, r, false);
    }

    // ---------------------------------------------------------------- cart
    /** A cart/order line: type 1 course (productId = curriculum id), type 0 stationery sku, type 2 combo (shown as a course). */
    private JsonObject line(int type, int productId, int skuId, int proNum) {
        if (type == 0) {
            JsonObject p = product(productId), sku = sku(p, skuId);
            return obj("id", ++seq, "type", 0, "itemType", 0, "productId", productId, "skuId", skuId, "proNum", proNum,
                    "productName", s(p, "productName"), "skuName", s(sku, "skuName"), "unitPrice", d(sku, "skuPrice"),
                    "cover", p.getAsJsonArray("images").get(0).getAsString(), "videoNum", 0, "givePhysical", 0);
        }
        if (type == 2) {
            JsonObject k = combo(productId);
            int n = 0;
            for (JsonElement e : k.getAsJsonArray("curriculumIds")) n += course(e.getAsInt()).getAsJsonArray("videos").size();
            return obj("id", ++seq, "type", 1, "itemType", 1, "combo", 1, "productId", productId, "skuId", 0, "proNum", 1,
                    "productName", s(k, "info").split("\n")[0], "skuName", "", "unitPrice", d(k, "nowPrice"), "cover", s(k, "image"),
                    "videoNum", n, "givePhysical", 0);
        }
        JsonObject c = course(productId);
        return obj("id", ++seq, "type", 1, "itemType", 1, "productId", productId, "skuId", 0, "proNum", 1,
                "productName", s(c, "name"), "skuName", "", "unitPrice", d(c, "presentPrice"), "cover", s(c, "image"),
                "videoNum", c.getAsJsonArray("videos").size(), "givePhysical", i(c, "givePhysical"));
    }

    private JsonElement addShopping(Req r) {
        User u = need(r);
        int type = (int) d(r.body, "type"), pid = id(r, "productId"), sku = type == 0 ? id(r, "skuId") : 0, n = Math.max(1, (int) d(r.body, "proNum"));
        if (type == 1 && owned(u, pid)) throw fail("您已购买该课程");
        JsonObject l = findLine(u, type, pid, sku);
        if (l == null) { l = line(type, pid, sku, type == 0 ? n : 1); u.cart.add(0, l); }
        else if (type == 0) l.addProperty("proNum", i(l, "proNum") + n);
        return l;
    }

    private JsonElement updateShopping(Req r) {
        JsonObject l = cartLine(need(r), id(r, "id"));
        int n = (int) d(r.body, "proNum");
        if (n < 1) throw fail("数量不能小于1");
        if (i(l, "type") == 0) l.addProperty("proNum", n);
        return l;
    }

    private JsonElement getByCondition(Req r) {
        String sku = str(r, "skuId");
        JsonObject l = blank(sku) || "0".equals(sku) ? findLine(need(r), 1, id(r, "productId"), 0) : findLine(need(r), 0, id(r, "productId"), id(r, "skuId"));
        return l == null ? JsonNull.INSTANCE : l;
    }

    private JsonObject findLine(User u, int type, int pid, int sku) {
        for (JsonObject l : u.cart) if (i(l, "type") == type && i(l, "productId") == pid && i(l, "skuId") == sku) return l;
        return null;
    }

    private JsonObject cartLine(User u, int id) {
        for (JsonObject l : u.cart) if (i(l, "id") == id) return l;
        throw fail("购物车中没有该商品");
    }

    private JsonElement getShoppingCount(Req r) {
        String type = str(r, "type");
        int n = 0;
        for (JsonObject l : need(r).cart) if (blank(type) || "3".equals(type) || type.equals(s(l, "type"))) n++;
        return new JsonPrimitive(n);
    }

    private JsonElement totalAmount(Req r) {
        double sum = 0;
        for (JsonObject l : chosenLines(need(r), str(r, "ids"))) sum += d(l, "unitPrice") * i(l, "proNum");
        return new JsonPrimitive(money(sum));
    }

    /** Lines named in a "12,13," list or JSON array; none named = the whole cart. */
    private List<JsonObject> chosenLines(User u, Object ids) {
        Set<Integer> want = new HashSet<>();
        if (ids instanceof String) { for (String x : ((String) ids).split(",")) if (!x.trim().isEmpty()) want.add((int) Double.parseDouble(x.trim())); }
        else if (ids instanceof JsonArray) for (JsonElement e : (JsonArray) ids) want.add((int) e.getAsDouble());
        if (want.isEmpty()) return new ArrayList<>(u.cart);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : u.cart) if (want.contains(i(l, "id"))) out.add(l);   // lines gone meanwhile are skipped
        return out;
    }

    // ---------------------------------------------------------------- orders
    private JsonObject newOrder(User u, String kind, List<JsonObject> lines, Req r) {
        JsonArray ls = new JsonArray(), give = new JsonArray();
        double price = 0;
        boolean physical = false;
        for (JsonObject l : lines) {
            ls.add(l);
            price += d(l, "unitPrice") * i(l, "proNum");
            physical |= i(l, "type") == 0;
            if (kind.equals("shop") && i(l, "type") == 1) {
                JsonObject c = course(i(l, "productId"));
                for (JsonElement f : c.getAsJsonArray("buyOneGetOneFree")) give.add(free(line(1, f.getAsInt(), 0, 1)));
                for (JsonElement g : c.getAsJsonArray("giveProducts")) {
                    give.add(free(line(0, i(g.getAsJsonObject(), "productId"), i(g.getAsJsonObject(), "skuId"), 1)));
                    physical = true;
                }
            }
        }
        long now = System.currentTimeMillis();
        JsonObject o = obj("id", ++seq, "orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", seq % 10000),
                "userId", u.id, "kind", kind, "status", 1, "created", now, "createdTime", fmt(now, DATE), "payTime", "", "payType", 0,
                "price", money(price), "coinPrice", 0, "aliPrice", 0, "wxPrice", 0, "discount", 0, "couponPrice", 0,
                "placeType", 0, "orderFrom", str(r, "orderFrom"), "physical", physical ? 1 : 0, "lines", ls, "give", give);
        orders.add(o);
        return o;
    }

    private static JsonObject free(JsonObject l) { l.addProperty("unitPrice", 0.0); return l; }

    private JsonElement shoppingBuyOrder(Req r) {
        User u = need(r);
        if (!(r.body.get("shuppingIds") instanceof JsonArray) || r.body.getAsJsonArray("shuppingIds").size() == 0) throw fail("请选择要结算的商品");
        List<JsonObject> lines = chosenLines(u, r.body.get("shuppingIds"));
        if (lines.isEmpty()) throw fail("购物车是空的");
        for (JsonObject l : lines) if (i(l, "type") == 1 && owned(u, i(l, "productId"))) throw fail("您已购买课程：" + s(l, "productName"));
        JsonObject o = newOrder(u, "shop", lines, r);
        u.cart.removeAll(lines);
        return obj("orderNum", s(o, "orderNum"), "user3Coin", money(u.coin));
    }

    private JsonElement createdBuyOrder(Req r) {
        User u = need(r);
        boolean combo = "1".equals(str(r, "isCombo"));
        int id = id(r, "id");
        if (combo) {
            boolean all = true;
            for (JsonElement e : combo(id).getAsJsonArray("curriculumIds")) all &= owned(u, e.getAsInt());
            if (all) throw fail("您已购买该套餐");
        } else if (owned(u, id)) throw fail("您已购买该课程");
        JsonObject o = newOrder(u, combo ? "combo" : "shop", Collections.singletonList(line(combo ? 2 : 1, id, 0, 1)), r);
        return obj("orderNum", s(o, "orderNum"), "user3Coin", money(u.coin));
    }

    private JsonObject order(User u, String idOrNum) {
        for (JsonObject o : orders)
            if (i(o, "userId") == u.id && !o.has("deleted") && (s(o, "orderNum").equals(idOrNum) || s(o, "id").equals(idOrNum))) return o;
        throw fail("订单不存在");
    }

    private JsonElement shoppingOrderDetail(Req r) {
        JsonObject o = order(need(r), str(r, "orderNum"));
        return obj("orderNum", s(o, "orderNum"), "createdTime", s(o, "createdTime"), "status", i(o, "status"), "physical", i(o, "physical"),
                "payProdDtos", o.get("lines"), "giveProdDtos", o.get("give"), "price", d(o, "price"), "aliPrice", d(o, "aliPrice"),
                "wxPrice", d(o, "wxPrice"), "coinPrice", d(o, "coinPrice"), "couponPrice", d(o, "couponPrice"), "discount", d(o, "discount"),
                "payTime", s(o, "payTime"), "payType", i(o, "payType"), "placeType", i(o, "placeType"), "address", o.get("address"));
    }

    private JsonElement selectByOrderNum(Req r) {
        User u = need(r);
        JsonObject o = order(u, str(r, "orderNum")), l = o.getAsJsonArray("lines").get(0).getAsJsonObject();
        double original = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject x = e.getAsJsonObject();
            original += i(x, "type") == 0 ? d(x, "unitPrice") * i(x, "proNum")
                    : d(x.has("combo") ? combo(i(x, "productId")) : course(i(x, "productId")), "originalPrice");
        }
        return obj("orderNum", s(o, "orderNum"), "name", s(l, "productName"), "image", s(l, "cover"), "videoNum", i(l, "videoNum"),
                "presentPrice", d(o, "price"), "originalPrice", money(original), "price", d(o, "price"), "status", i(o, "status"),
                "createdTime", s(o, "createdTime"), "user3Coin", money(u.coin));
    }

    private JsonElement allInfo(Req r) {
        User u = need(r);
        String status = str(r, "orderStatus");
        List<JsonElement> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject o : orders) {
            if (i(o, "userId") != u.id || o.has("deleted") || s(o, "kind").equals("recharge")) continue;
            if (!blank(status) && !"99".equals(status) && !status.equals(s(o, "status"))) continue;
            JsonObject l = o.getAsJsonArray("lines").get(0).getAsJsonObject();
            int n = o.getAsJsonArray("lines").size();
            boolean physical = false;
            for (JsonElement e : o.getAsJsonArray("lines")) physical |= i(e.getAsJsonObject(), "type") == 0;
            String plate = i(l, "type") == 0 ? "文房用品" : l.has("combo") ? "套餐" : s(plates.get(i(course(i(l, "productId")), "plateId")), "name");
            out.add(0, obj("id", i(o, "id"), "orderNum", s(o, "orderNum"), "createdTime", s(o, "createdTime"),
                    "remainingTime", String.valueOf(i(o, "status") == 1 ? Math.max(0, (o.get("created").getAsLong() + ORDER_TTL - now) / 1000) : 0),
                    "wxPrice", d(o, "wxPrice"), "aliPrice", d(o, "aliPrice"), "coinPrice", d(o, "coinPrice"), "price", d(o, "price"),
                    "discount", d(o, "discount"), "couponPrice", d(o, "couponPrice"), "plateName", plate,
                    "type", physical ? 0 : 1, "videoNum", i(l, "videoNum"),
                    "name", s(l, "productName") + (n > 1 ? " 等" + n + "件" : ""), "image", s(l, "cover"),
                    "orderStatus", i(o, "status"), "placeType", i(o, "placeType")));
        }
        return page(out, r, false);
    }

    private JsonElement cancelBuyOrder(Req r) {
        JsonObject o = order(need(r), str(r, "id"));
        if (i(o, "status") != 1) throw fail("只有待支付的订单可以取消");
        o.addProperty("status", 0);
        return new JsonPrimitive("");
    }

    private JsonElement deleteBuyOrder(Req r) {
        JsonObject o = order(need(r), str(r, "id"));
        if (i(o, "status") == 1) throw fail("请先取消订单");
        o.addProperty("deleted", true);
        return new JsonPrimitive("");
    }

    /** Unpaid orders are cancelled 30 minutes after createdTime. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (JsonObject o : orders) if (i(o, "status") == 1 && o.get("created").getAsLong() + ORDER_TTL < now) o.addProperty("status", 0);
    }

    // ---------------------------------------------------------------- payment
    /** Checks a pay request against the order, the coupon and the coin balance; keeps it on the order as "pending". */
    private JsonObject pending(Req r, int payType) {
        User u = need(r);
        JsonObject o = order(u, str(r, "orderNum"));
        if (i(o, "status") == 2) throw fail("订单已支付");
        if (i(o, "status") != 1) throw fail("订单已取消或已超时");
        double price = d(o, "price"), coin = d(r.body, "coinPrice"), ali = d(r.body, "aliPrice"), wx = d(r.body, "wxPrice"), cut = 0;
        if (coin < 0 || ali < 0 || wx < 0) throw fail("支付金额不正确");
        String cidText = str(r, "couponId");
        int couponId = blank(cidText) || "null".equals(cidText) ? 0 : (int) Double.parseDouble(cidText);
        JsonObject coupon = null;
        if (couponId != 0) {
            coupon = coupon(u, couponId);
            if (i(coupon, "status") != 1 || i(coupon, "type") == 1) throw fail("该优惠券不可用");
            cut = i(coupon, "type") == 3 ? Math.min(d(coupon, "coupon"), price) : price * (100 - d(coupon, "coupon")) / 100;
        }
        if (Math.abs(coin + ali + wx - (price - cut)) > 0.02) throw fail("支付金额与订单金额不符");
        if (coin > u.coin + 0.001) throw fail("书法币余额不足");
        boolean percent = coupon != null && i(coupon, "type") == 2;
        o.add("pending", obj("payType", payType, "coinPrice", coin, "aliPrice", ali, "wxPrice", wx,
                "discount", percent ? money(cut) : 0, "couponPrice", percent ? 0 : money(cut), "couponId", couponId));
        return o;
    }

    private JsonElement coinPay(Req r) {
        JsonObject o = pending(r, 4), p = o.getAsJsonObject("pending");
        if (d(p, "aliPrice") + d(p, "wxPrice") > 0.001) throw fail("书法币不足以支付全部金额，请选择其他支付方式");
        settle(o, 4, d(p, "coinPrice"), 0, 0, d(p, "discount"), d(p, "couponPrice"), i(p, "couponId"));
        return obj("orderNum", s(o, "orderNum"));
    }

    private JsonElement qrCode(Req r) {
        JsonObject o = pending(r, d(r.body, "wxPrice") > 0 ? 2 : 1), p = o.getAsJsonObject("pending");
        // These QR texts are built locally from the order number and fee, not issued by WeChat Pay
        // or Alipay, so scanning them pays nothing. In this stub an order becomes paid only
        // through coinPay, the sole caller of settle.
        return obj("wxQrCode", "weixin://wxpay/bizpayurl?pr=" + s(o, "orderNum") + "&fee=" + d(p, "wxPrice"),
                "aliQrCode", "alipays://platformapi/startapp?saId=10000007&qrcode=" + s(o, "orderNum") + "&fee=" + d(p, "aliPrice"));
    }

    private JsonObject wxPayData(JsonObject o) {
        // A real WeChat Pay prepay answer carries a prepay id created by WeChat and a sign
        // computed over these fields with the merchant key. Here appid, partnerid and sign are
        // fixed text and the prepay id comes from the order number, so the WeChat SDK cannot
        // complete a payment with it.
        return obj("appid", "wx-stand-in", "partnerid", "1900000109", "prepayid", "wx" + s(o, "orderNum"), "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in", "orderNum", s(o, "orderNum"));
    }

    private static String aliOrderString(JsonObject o, double amount) {
        // A real Alipay app-pay order string is signed with the merchant's private key. Here
        // app_id and sign are fixed text, so the Alipay SDK cannot complete the payment, and the
        // order stays unpaid.
        return "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + s(o, "orderNum")
                + "\",\"total_amount\":\"" + String.format("%.2f", amount) + "\",\"subject\":\"order " + s(o, "orderNum") + "\"}&sign=stand-in";
    }

    private JsonElement aliOrWxPay(Req r) {
        User u = need(r);
        int payType = id(r, "payType"), pid = id(r, "id");
        JsonObject prod = null;
        for (JsonElement e : seed.getAsJsonArray("rechargeProducts")) if (i(e.getAsJsonObject(), "id") == pid) prod = e.getAsJsonObject();
        if (prod == null) throw fail("充值套餐不存在");
        if (payType != 1 && payType != 2) throw fail("不支持的支付方式");
        JsonObject line = obj("id", ++seq, "type", 1, "itemType", 1, "productId", pid, "proNum", 1, "productName", "书法币充值",
                "unitPrice", d(prod, "price"), "cover", "", "videoNum", 0, "givePhysical", 0);
        JsonObject o = newOrder(u, "recharge", Collections.singletonList(line), r);
        double price = d(o, "price");
        o.add("pending", obj("payType", payType, "coinPrice", 0, "aliPrice", payType == 1 ? price : 0, "wxPrice", payType == 2 ? price : 0,
                "discount", 0, "couponPrice", 0, "couponId", 0));
        JsonObject data = payType == 2 ? wxPayData(o) : obj("orderNum", s(o, "orderNum"));
        if (payType == 1) data.addProperty("map", aliOrderString(o, price));
        return data;
    }

    /** Completes a payment: coins and coupon are taken, courses granted, recharges credited. */
    private void settle(JsonObject o, int payType, double coin, double ali, double wx, double discount, double couponPrice, int couponId) {
        User u = users.get(i(o, "userId"));
        if (coin > u.coin + 0.001) throw fail("书法币余额不足");
        if (couponId != 0) {
            JsonObject c = coupon(u, couponId);
            if (i(c, "status") != 1) throw fail("该优惠券不可用");
            for (JsonObject x : u.coupons) if (i(x, "id") == couponId) x.addProperty("status", 2);
        }
        long now = System.currentTimeMillis();
        u.coin = money(u.coin - coin);
        o.addProperty("status", 2); o.addProperty("payTime", fmt(now, DATE)); o.addProperty("payType", payType);
        o.addProperty("coinPrice", money(coin)); o.addProperty("aliPrice", money(ali)); o.addProperty("wxPrice", money(wx));
        o.addProperty("discount", money(discount)); o.addProperty("couponPrice", money(couponPrice)); o.remove("pending");
        if (s(o, "kind").equals("recharge")) {
            u.coin = money(u.coin + d(o, "price"));
            u.recharges.add(0, obj("payTime", fmt(now, DATE), "payType", payType, "price", d(o, "price"), "orderNum", s(o, "orderNum")));
            return;
        }
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (i(l, "type") == 0) {
                JsonObject p = product(i(l, "productId"));
                p.addProperty("orderCount", i(p, "orderCount") + i(l, "proNum"));
            } else if (l.has("combo")) {
                JsonObject k = combo(i(l, "productId"));
                for (JsonElement c : k.getAsJsonArray("curriculumIds")) grant(u, c.getAsInt(), i(k, "termOfValidity"), true);
            } else grant(u, i(l, "productId"), i(course(i(l, "productId")), "validityDays"), true);
        }
        for (JsonElement e : o.getAsJsonArray("give"))
            if (i(e.getAsJsonObject(), "type") == 1) { int cid = i(e.getAsJsonObject(), "productId"); grant(u, cid, i(course(cid), "validityDays"), false); }
        if (i(o, "physical") == 1 && !u.addresses.isEmpty()) o.add("address", u.addresses.get(0).deepCopy());
    }

    private void grant(User u, int cid, int days, boolean learner) {
        Long old = u.purchases.get(cid);
        u.purchases.put(cid, Math.max(old == null ? 0 : old, System.currentTimeMillis() + days * DAY));
        if (learner) { JsonObject c = course(cid); c.addProperty("learnPeople", i(c, "learnPeople") + 1); }
    }

    // ---------------------------------------------------------------- wallet
    private JsonElement selectAll() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("rechargeProducts")) {
            JsonObject p = e.getAsJsonObject();
            list.add(obj("id", i(p, "id"), "price", d(p, "price"), "coins", d(p, "price")));
        }
        return obj("prudectList", list);
    }

    private JsonElement addAliNumber(Req r) {
        User u = need(r);
        String name = str(r, "name"), idCard = str(r, "idCard"), acc = str(r, "aliUserName");
        if (blank(name) || blank(idCard) || blank(acc)) throw fail("请填写完整的支付宝信息");
        u.aliAccounts.add(obj("id", ++seq, "name", name, "idCard", idCard, "aliUserName", acc));
        return new JsonPrimitive("");
    }

    private JsonElement withdrawalAliNumber(Req r) {
        User u = need(r);
        JsonObject acc = null;
        for (JsonObject a : u.aliAccounts) if (i(a, "id") == id(r, "id")) acc = a;
        if (acc == null) throw fail("支付宝账号不存在");
        double price = d(r.body, "price");
        if (price < 0.1) throw fail("提现金额不能少于0.1元");
        if (price > u.money + 0.001) throw fail("提现金额超出可提现余额");
        u.money = money(u.money - price);
        u.withdrawals.add(0, obj("createdTime", fmt(System.currentTimeMillis(), ISO), "aliUserName", s(acc, "aliUserName"), "price", money(price)));
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- coupons
    /** The user's coupon as the client sees it: template values, own status, 3 once expired. */
    private JsonObject coupon(User u, int id) {
        for (JsonObject c : u.coupons) {
            if (i(c, "id") != id) continue;
            JsonObject t = templates.get(i(c, "templateId"));
            int status = c.has("status") ? i(c, "status") : 1;
            if (status == 1 && parseTime(s(t, "endTime")) < System.currentTimeMillis()) status = 3;
            return obj("id", id, "type", i(t, "couponType"), "status", status, "coupon", d(t, "price"), "endTime", s(t, "endTime"),
                    "comboOrCurriclum", i(t, "comboOrCurriclum"), "comboOrCurriclumId", i(t, "comboOrCurriclumId"),
                    "comboOrCurriclumName", s(t, "comboOrCurriclumName"));
        }
        throw fail("优惠券不存在");
    }

    private JsonElement selectCoupon(Req r) {
        User u = need(r);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : u.coupons) out.add(coupon(u, i(c, "id")));
        return page(out, r, false);
    }

    private JsonElement useStudyCard(Req r) {
        User u = need(r);
        JsonObject c = coupon(u, id(r, "id"));
        if (i(c, "type") != 1 || i(c, "status") != 1) throw fail("该学习卡不可用");
        if (i(c, "comboOrCurriclum") == 1) {
            JsonObject k = combo(i(c, "comboOrCurriclumId"));
            for (JsonElement e : k.getAsJsonArray("curriculumIds")) grant(u, e.getAsInt(), i(k, "termOfValidity"), true);
        } else grant(u, i(c, "comboOrCurriclumId"), i(course(i(c, "comboOrCurriclumId")), "validityDays"), true);
        for (JsonObject x : u.coupons) if (i(x, "id") == i(c, "id")) x.addProperty("status", 2);
        return new JsonPrimitive("");
    }

    private JsonElement couponCenter(Req r) {
        int type = (int) d(r.body, "couponType");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : templates.values()) {
            if (type != 0 && i(t, "couponType") != type) continue;
            if (parseTime(s(t, "endTime")) < System.currentTimeMillis()) continue;
            boolean claimed = false;
            if (r.user != null) for (JsonObject c : r.user.coupons) claimed |= i(c, "templateId") == i(t, "couponId");
            JsonObject o = t.deepCopy();
            o.addProperty("status", claimed ? 1 : 0);
            out.add(o);
        }
        return page(out, r, false);
    }

    private JsonElement getCoupon(Req r) {
        User u = need(r);
        JsonObject t = templates.get(id(r, "couponId"));
        if (t == null) throw fail("优惠券不存在");
        for (JsonObject c : u.coupons) if (i(c, "templateId") == i(t, "couponId")) throw fail("您已领取过该优惠券");
        if (parseTime(s(t, "endTime")) < System.currentTimeMillis()) throw fail("优惠券已过期");
        u.coupons.add(obj("id", ++seq, "templateId", i(t, "couponId"), "status", 1));
        return new JsonPrimitive("领取成功");
    }

    // ---------------------------------------------------------------- AI works
    private JsonElement uploadAiImg(Req r) {
        User u = need(r);
        byte[] f = r.files.get("mfile");
        int workId = ++seq;
        JsonObject w = Imaging.score(f == null ? null : Imaging.read(f), "work" + workId, files);
        if (w == null) throw fail("未识别到书写内容，请重新拍摄");
        files.put("work" + workId + ".jpg", f);
        w.addProperty("worksId", workId); w.addProperty("id", workId);
        w.addProperty("worksImageUrl", "{base}files/work" + workId + ".jpg");
        w.addProperty("createdTime", fmt(System.currentTimeMillis(), DATE));
        u.works.add(0, w);
        return w;
    }

    private JsonObject work(User u, int id) {
        for (JsonObject w : u.works) if (i(w, "worksId") == id) return w;
        throw fail("作品不存在");
    }

    private JsonElement getMyWorkes(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject w : need(r).works)
            out.add(obj("id", i(w, "worksId"), "worksId", i(w, "worksId"), "worksImageUrl", s(w, "worksImageUrl"), "score", s(w, "score"),
                    "createdTime", s(w, "createdTime")));
        return page(out, r, false);
    }

    /** Poster for sharing: a PNG with the product name and a code pattern made from the share link. */
    private byte[] poster(Req r) {
        String type = s(r.body, "type");
        int pid;
        try { pid = (int) Double.parseDouble(s(r.body, "productId")); } catch (RuntimeException e) { return null; }
        JsonObject item = "0".equals(type) ? products.get(pid) : courses.get(pid);
        if (item == null) return null;
        Integer uid = r.token == null ? null : tokens.get(r.token);
        String link = "pid=" + (uid == null ? "" : uid) + "&vid=" + pid + "&type=" + type;
        return Imaging.poster(item.has("name") ? s(item, "name") : s(item, "productName"), link);
    }

    // ---------------------------------------------------------------- addresses
    private JsonObject address(User u, int id) {
        for (JsonObject a : u.addresses) if (i(a, "id") == id) return a;
        throw fail("地址不存在");
    }

    private JsonElement saveAddress(Req r, JsonObject a) {
        User u = need(r);
        for (String k : new String[]{"contact", "phone", "address"}) if (blank(str(r, k))) throw fail("请填写完整的收货信息");
        for (String k : new String[]{"province", "city", "district", "address", "contact", "phone"}) a.addProperty(k, blank(str(r, k)) ? "" : str(r, k));
        if (!a.has("id")) { a.addProperty("id", ++seq); u.addresses.add(0, a); }
        return a;
    }

    // ---------------------------------------------------------------- helpers
    private User need(Req r) {
        if (r.user == null) throw new Fail("4", "登录已过期，请重新登录");
        return r.user;
    }

    private boolean owned(User u, int cid) {
        Long exp = u == null ? null : u.purchases.get(cid);
        return exp != null && exp > System.currentTimeMillis();
    }

    private JsonObject course(int id) { JsonObject c = courses.get(id); if (c == null) throw fail("课程不存在"); return c; }
    private JsonObject combo(int id) { JsonObject c = combos.get(id); if (c == null) throw fail("套餐不存在"); return c; }
    private JsonObject product(int id) { JsonObject p = products.get(id); if (p == null) throw fail("商品不存在"); return p; }

    private JsonObject sku(JsonObject p, int skuId) {
        for (JsonElement e : p.getAsJsonArray("skus")) if (i(e.getAsJsonObject(), "id") == skuId) return e.getAsJsonObject();
        throw fail("商品规格不存在");
    }

    private static Fail fail(String msg) { return new Fail("1", msg); }

    /** One page (pageNum 1-based, pageSize) under "list" (and "content"); no pageSize = everything. */
    private static JsonObject page(List<? extends JsonElement> all, Req r, boolean content) {
        int size = (int) d(r.body, "pageSize"), num = Math.max(1, (int) d(r.body, "pageNum"));
        if (size <= 0) size = Math.max(1, all.size());
        JsonArray a = new JsonArray();
        for (int k = (num - 1) * size; k < Math.min(all.size(), num * size); k++) a.add(all.get(k));
        JsonObject o = obj("list", a, "total", all.size(), "pageNum", num, "pageSize", size, "pages", (all.size() + size - 1) / size);
        if (content) o.add("content", a);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof List ? arr((List<?>) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray arr(List<?> l) { JsonArray a = new JsonArray(); for (Object o : l) a.add((JsonElement) o); return a; }

    private static void addAll(List<JsonObject> to, JsonObject o, String key) {
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) to.add(e.getAsJsonObject());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        if (e.getAsJsonPrimitive().isNumber()) {
            double v = e.getAsDouble();
            if (v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf((long) v);
        }
        return e.getAsString();
    }

    private static String str(Req r, String k) { return s(r.body, k); }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try { return blank(v) || "null".equals(v) ? 0 : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** A required numeric request value. */
    private static int id(Req r, String k) {
        String v = str(r, k);
        try { return (int) Double.parseDouble(v.trim()); } catch (RuntimeException e) { throw fail("参数错误: " + k); }
    }

    static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    private static double money(double v) { return Math.round(v * 100) / 100.0; }

    static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    private static long parseTime(String v) {
        for (String p : new String[]{ISO, DATE})
            try { return new SimpleDateFormat(p).parse(v).getTime(); } catch (ParseException | RuntimeException e) { /* next */ }
        return 0;
    }
}
