// Stand-in for the shop's server (HttpApi.BaseUrl cannot be reached here): a small working replacement
// that keeps shops, staff accounts, categories, goods, units and member ranks in memory, loaded at start from
// shop-data.json beside it, and answers the requests the app sends, in the envelope {code, msg, data}.
// Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=shopserver.ShopServer
// [-Dexec.args="PORT DATAFILE"]; stop with Ctrl-C. Verification codes are "sent" by printing them here.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ShopServer {
    public static final String PREFIX = "/public/index.php/";
    public static final String TOKEN_EXPIRED = "token失效";

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();   // uin -> token
    private final Map<String, String> codes = new HashMap<>();    // phone -> verification code
    private final Random random = new Random();
    private HttpServer server;

    public ShopServer(File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : "stubs/shopserver/shop-data.json");
        ShopServer s = new ShopServer(file);
        s.start(port);
        System.out.println("shop server stand-in: " + s.baseUrl() + "  (start the app with -Dshop.base.url=" + s.baseUrl() + ")");
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** The last verification code issued to a phone (what the SMS would carry). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject reply;
        synchronized (this) {
            reply = answer(path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path, q,
                    body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject(),
                    ex.getRequestHeaders().getFirst("Authorizations"));
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] raw = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, raw.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw);
        }
    }

    private JsonObject answer(String api, Map<String, String> q, JsonObject body, String auth) {
        switch (api) {
            case "admin/get_shop_sn.qdy":
                return ok(shopsOf(str(body, "phone")));
            case "admin/shop_account_login.qdy":
                return login(body);
            case "admin/getvef.qdy": {
                String phone = str(body, "phone");
                if (accountsOf(phone).isEmpty()) return fail(400, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("verification code for " + phone + ": " + code);
                return ok(new JsonObject());
            }
            case "admin/forget_password.qdy": {
                String phone = str(body, "phone");
                String code = codes.get(phone);
                if (code == null || !code.equals(str(body, "code"))) return fail(400, "验证码错误");
                if (str(body, "newpassword").isEmpty()) return fail(400, "密码不能为空");
                for (JsonObject a : accountsOf(phone)) a.addProperty("password", str(body, "newpassword"));
                codes.remove(phone);
                return ok(new JsonObject());
            }
            default:
                break;
        }
        JsonObject account = authorised(auth);
        if (account == null) return fail(401, TOKEN_EXPIRED);
        String shopId = q.containsKey("shop_id") ? q.get("shop_id") : str(body, "shop_id");
        if (!shopId.equals(str(account, "shop_id"))) return fail(403, "无权访问该店铺");
        switch (api) {
            case "admin/shop_goods_cat_list.qdy":
                return ok(arrayOf("categories", shopId));
            case "admin/product_list.qdy":
            case "admin/goods_list.qdy":
                return ok(goods(shopId, q));
            case "admin/goods_edit.qdy":
                return editGoods(shopId, q.get("goods_id"), body);
            case "admin/get_unit.qdy":
                return ok(arrayOf("units", shopId));
            case "admin/add_shop_unit.qdy": {
                if (str(body, "unit_name").isEmpty()) return fail(400, "单位名称不能为空");
                JsonObject unit = new JsonObject();
                unit.addProperty("unit_name", str(body, "unit_name"));
                unit.addProperty("unit_type", str(body, "unit_type"));
                unit.addProperty("unit_code", str(body, "unit_code"));
                arrayOf("units", shopId).add(unit);
                return ok(unit);
            }
            case "admin/shop_customer_rank_list.qdy": {
                JsonObject list = new JsonObject();
                list.add("list", arrayOf("ranks", shopId));
                return ok(list);
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject body) {
        for (JsonObject a : each(data.getAsJsonArray("accounts"))) {
            JsonObject shop = shop(str(a, "shop_id"));
            if (str(a, "username").equals(str(body, "username")) && shop != null
                    && str(shop, "shop_sn").equals(str(body, "shop_sn"))) {
                if (!str(a, "password").equals(str(body, "userpwd"))) break;
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(str(a, "uin"), token);
                JsonObject user = new JsonObject();
                for (String key : new String[]{"uin", "shop_id", "username", "headimg", "role_name"}) {
                    user.addProperty(key, str(a, key));
                }
                user.addProperty("shop_name", str(shop, "shop_name"));
                user.addProperty("token", token);
                return ok(user);
            }
        }
        return fail(400, "用户名或密码错误");
    }

    private JsonObject authorised(String auth) {
        if (auth == null || !auth.contains("#")) return null;
        String uin = auth.substring(0, auth.indexOf('#'));
        String token = auth.substring(auth.indexOf('#') + 1);
        if (token.isEmpty() || !token.equals(tokens.get(uin))) return null;
        for (JsonObject a : each(data.getAsJsonArray("accounts"))) {
            if (str(a, "uin").equals(uin)) return a;
        }
        return null;
    }

    private JsonObject shopsOf(String phone) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject a : accountsOf(phone)) {
            JsonObject shop = shop(str(a, "shop_id"));
            if (shop != null && seen.add(str(shop, "shop_id"))) {
                JsonObject s = shop.deepCopy();
                s.addProperty("shopname", str(shop, "shop_name"));
                list.add(s);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** Goods of the shop filtered by category (a category takes its sub-categories along), text, sale and weigh flags, one page. */
    private JsonObject goods(String shopId, Map<String, String> q) {
        Set<String> cats = new HashSet<>();
        String catId = q.getOrDefault("shop_cat_id", "");
        if (!catId.isEmpty()) collectCats(arrayOf("categories", shopId), catId, false, cats);
        String text = q.getOrDefault("q", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : each(data.getAsJsonArray("goods"))) {
            if (!str(g, "shop_id").equals(shopId)) continue;
            if (!catId.isEmpty() && !cats.contains(str(g, "shop_cat_id"))) continue;
            if (q.containsKey("is_sale") && !q.get("is_sale").equals(str(g, "is_sale"))) continue;
            if (q.containsKey("is_weigh") && !q.get("is_weigh").equals(str(g, "is_weigh"))) continue;
            if (!text.isEmpty() && !(str(g, "goods_name").contains(text) || str(g, "goods_sn").equals(text)
                    || str(g, "product_sn").equals(text) || str(g, "plu").equals(text))) continue;
            hits.add(g);
        }
        int perPage = Math.max(1, Integer.parseInt(q.getOrDefault("per_page", "20")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) list.add(hits.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.addProperty("total_pages", (hits.size() + perPage - 1) / perPage);
        result.addProperty("page", page);
        result.add("list", list);
        return result;
    }

    private void collectCats(JsonArray tree, String id, boolean inside, Set<String> out) {
        for (JsonObject c : each(tree)) {
            boolean hit = inside || str(c, "id").equals(id);
            if (hit) out.add(str(c, "id"));
            if (c.has("sub_cat")) collectCats(c.getAsJsonArray("sub_cat"), id, hit, out);
        }
    }

    private JsonObject editGoods(String shopId, String goodsId, JsonObject body) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : each(data.getAsJsonArray("goods"))) {
            if (str(g, "shop_id").equals(shopId) && str(g, "goods_id").equals(goodsId)) rows.add(g);
        }
        if (rows.isEmpty()) return fail(404, "商品不存在");
        for (JsonObject g : rows) {
            for (String key : new String[]{"production_place", "goods_unit", "grade", "guige"}) {
                if (body.has(key)) g.addProperty(key, str(body, key));
            }
            if (body.has("goods_spac")) {
                for (JsonObject spec : each(body.getAsJsonArray("goods_spac"))) {
                    if (str(spec, "id").equals(str(g, "id")) && spec.has("shop_price")) {
                        g.addProperty("shop_price", str(spec, "shop_price"));
                        g.addProperty("market_price", str(spec, "market_price"));
                    }
                }
            }
        }
        return ok(new JsonObject());
    }

    private JsonArray arrayOf(String table, String shopId) {
        JsonObject byShop = data.getAsJsonObject(table);
        if (!byShop.has(shopId)) byShop.add(shopId, new JsonArray());
        return byShop.getAsJsonArray(shopId);
    }

    private JsonObject shop(String shopId) {
        for (JsonObject s : each(data.getAsJsonArray("shops"))) {
            if (str(s, "shop_id").equals(shopId)) return s;
        }
        return null;
    }

    private List<JsonObject> accountsOf(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : each(data.getAsJsonArray("accounts"))) {
            if (str(a, "phone").equals(phone)) out.add(a);
        }
        return out;
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject r = fail(200, "ok");
        r.add("data", payload);
        return r;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
