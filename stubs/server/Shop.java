/*
 * Stand-in for the shop backend: the /Api/<Controller>/<action> endpoints (see ShopServer, its front).
 * Accounts, the SMS outbox (stand-in for the SMS gateway), carts, addresses, orders, coupons and
 * messages live in memory for the server's life; the catalog comes from catalog.json.
 * Replies are {"code":"200","message":...,"data":...} in the shapes the app's beans read.
 * Payment is never completed here: only test code (src/test/java/server) marks an order paid.
 */
package server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

@SuppressWarnings("unchecked")
public class Shop {
    static volatile String versionOverride;
    /** http://127.0.0.1:<port> of the front that serves this shop: the package download is handed out there. */
    volatile String origin;
    static final SecureRandom RND = new SecureRandom();
    static final int PAGE = 10;
    static final String[] TREAT = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "退款申请中", "已完成",
            "退货中", "等待买家发货", "退款中", "退款成功", "退款拒绝"};

    final Map<String, Object> cat;
    final Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> skus = new HashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();   // by member_key_id
    final Map<String, String> outbox = new LinkedHashMap<>();     // phone -> last SMS code sent
    final Map<String, Order> orders = new LinkedHashMap<>();      // by order_id
    final Map<String, byte[]> uploads = new HashMap<>();          // path -> uploaded image (avatars, sale photos)
    int seq = 100;

    static class Member {
        String id, mobile, password, nickname, sex = "男", avatar = "", token = "", regId = "";
        final List<Line> cart = new ArrayList<>();
        final List<Map<String, Object>> addrs = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Map<String, Object>> news = new ArrayList<>();
    }

    static class Line { String id, goodsId, skuId; int number; }

    static class Coupon { String id; Map<String, Object> c; boolean used; }

    static class Order {
        String id, number, member, treat = "1", before = "", dist, addrName = "", tel = "", address = "", buyerMessage = "",
                created, payTime = "", receiptTime = "", pickDate = "", logistics = "", kuaidiName = "", kuaidiNumber = "",
                reason = "", trialTime = "", couponId = "";
        Map<String, Object> store;
        BigDecimal goodsMoney, freight, coupon, pay;
        int count;
        List<Map<String, Object>> items = new ArrayList<>();
        List<String> imgs = new ArrayList<>();
    }

    Shop(Path catalog) throws IOException {
        cat = ShopServer.GSON.fromJson(new String(Files.readAllBytes(catalog), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        for (Map<String, Object> g : list(cat, "goods")) {
            goods.put(s(g, "id"), g);
            for (Map<String, Object> k : list(g, "sku")) skus.put(s(k, "sku_id"), k);
        }
        for (Map<String, Object> m : list(cat, "members")) newMember(s(m, "mobile"), s(m, "password"), s(m, "nickname"), s(m, "sex"));
    }

    // ---------------------------------------------------------------- test-only / run access

    /** The last SMS code the stand-in sent to this phone (null if none). */
    public synchronized String lastSms(String phone) { return outbox.get(phone); }

    /** Test-only: the shop ships a paid order (待收货). */
    public synchronized boolean ship(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.treat.equals("2")) return false;
        o.treat = "3";
        o.logistics = "http://www.mall.example/wuliu/" + o.number + ".html";
        news(members.get(o.member), "2", "订单已发货", "订单" + o.number + "已发货", o.id);
        return true;
    }

    /** Test-only: the order's state (order_treat), or null. */
    public synchronized String orderState(String orderId) { Order o = orders.get(orderId); return o == null ? null : o.treat; }

    /** An uploaded image by its path (e.g. /Uploads/avatar/1_101.jpg), or null. */
    public synchronized byte[] upload(String path) { return uploads.get(path); }

    /** The member_key_id registered for a phone, or null. */
    public synchronized String memberId(String phone) {
        Member m = byPhone(phone);
        return m == null ? null : m.id;
    }

    // ---------------------------------------------------------------- routing

    synchronized Object handle(String route, Map<String, String> p, Map<String, byte[]> files) {
        switch (route) {
            // account
            case "Login/registerCode": return sendCode(p, false, true);
            case "Login/findCode": return sendCode(p, true, false);
            case "Login/quickCode": return sendCode(p, false, false);
            case "Login/registerHander": return register(p);
            case "Login/doLogin": return doLogin(p);
            case "Login/quickLoginHander": return quickLogin(p);
            case "Login/checkCode": return checkCode(p);
            case "Login/findPasswd": return findPasswd(p);
            case "Index/versionCheck": return versionCheck();
            case "MineInfo/modifyPassword": return modifyPassword(p);
            case "MineInfo/personalInfoSet": return personalInfo(p);
            case "MineInfo/personalInfoSetHander": return personalInfoSet(p, files);
            case "MineInfo/index": return mineIndex(p);
            case "Set/safetyQuit": return safetyQuit(p);
            case "imageStore/uploadSale.htm": return uploadSale(p, files);
            // catalog
            case "Index/index": return index(p);
            case "Index/homeTypeInfo": return homeTypeInfo(p);
            case "Type/type": return type(null);
            case "Type/typePage": return type(p.get("type_id"));
            case "Good/index": return goodsPage(filter(null, p.get("type_id"), null), p);
            case "Search/hotSearch": return hotSearch();
            case "Search/search": return search(p);
            case "Good/more": return more(p);
            case "Good/goodInfo": return goodInfo(p);
            case "Good/goodDetail": return goodDetail(p);
            case "Good/format": return format(p);
            case "Good/storeList": return stores(null);
            case "Good/searchStore": return stores(p.get("title"));
            // cart
            case "Cart/addCart": return addCart(p);
            case "Cart/cart": return cart(p);
            case "Cart/modifyCart": return modifyCart(p);
            case "Cart/delCart": return delCart(p);
            // address
            case "Order/addrAll": return addrAll(p);
            case "Order/addrDefault": return addrDefault(p);
            case "Order/addrPrompt": return ok("", m("prompt", s(cat, "prompt")));
            case "Order/createAddr": return saveAddr(p, true);
            case "Order/editAddrHander": return saveAddr(p, false);
            case "Order/delAddr": return delAddr(p);
            case "Order/setDefault": return setDefault(p);
            case "Order/addrSelect": return addrSelect(p);
            // checkout
            case "Order/freightCount": return freightCount(p);
            case "Order/createOrder": return createOrder(p);
            case "WxJsAPI/wxPaySign": return wxPaySign(p);
            case "Alipay/paySign": return aliPaySign(p);
            case "PayProcess/paySuccessDetail": return paySuccessDetail(p);
            // orders
            case "OrderManagement/orderClassify": return orderClassify(p);
            case "Order/orderDetails": return orderDetails(p);
            case "OrderManagement/remindOrder": return orderAction(p, "remind");
            case "OrderManagement/cancelOrder": return orderAction(p, "cancel");
            case "OrderManagement/confirmReceipt": return orderAction(p, "confirm");
            case "OrderManagement/delOrder": return orderAction(p, "del");
            case "OrderManagement/canceRefunds": return orderAction(p, "cancelRefund");
            case "OrderManagement/requestArefund": return orderAction(p, "0".equals(p.get("type")) ? "return" : "refund");
            case "OrderManagement/requestArefundOne": return orderAction(p, "refund");
            case "OrderManagement/entryKuaidi": return orderAction(p, "kuaidi");
            case "Order/refundsDetail": return refundsDetail(p);
            case "Coupon/inquireCoupon": return inquireCoupon(p);
            // messages
            case "News/user_newsList": return newsList(p);
            case "News/viewNews": return viewNews(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    Member byPhone(String phone) {
        for (Member m : members.values()) if (m.mobile.equals(phone)) return m;
        return null;
    }

    /** The session check: member_key_id and the token of its current login. */
    Member auth(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("member_key_id", ""));
        return m != null && !m.token.isEmpty() && m.token.equals(p.get("token")) ? m : null;
    }

    static Map<String, Object> relogin() { return fail("601", "登录已失效，请重新登录"); }

    Member newMember(String mobile, String password, String nickname, String sex) {
        Member m = new Member();
        m.id = String.valueOf(members.size() + 1);
        m.mobile = mobile;
        m.password = password;
        m.nickname = nickname == null ? "用户" + mobile.substring(mobile.length() - 4) : nickname;
        if (sex != null) m.sex = sex;
        members.put(m.id, m);
        for (Map<String, Object> c : list(cat, "coupons")) {
            Coupon k = new Coupon();
            k.id = String.valueOf(++seq);
            k.c = c;
            m.coupons.add(k);
        }
        news(m, "1", "新人优惠券已到账", "您获得了" + m.coupons.size() + "张优惠券", "");
        return m;
    }

    Object sendCode(Map<String, String> p, boolean mustExist, boolean mustBeNew) {
        String phone = p.getOrDefault("mobile", "");
        if (!phone.matches("1\\d{10}")) return fail("400", "请输入正确手机号");
        if (mustExist && byPhone(phone) == null) return fail("404", "该手机号未注册");
        if (mustBeNew && byPhone(phone) != null) return fail("402", "该手机号已注册");
        String code = String.format("%04d", RND.nextInt(10000));
        outbox.put(phone, code);
        System.out.println("[stand-in SMS] to " + phone + ": 您的验证码是" + code);
        return ok("发送成功", "");
    }

    boolean codeOk(Map<String, String> p) {
        String c = outbox.get(p.getOrDefault("mobile", ""));
        return c != null && c.equals(p.get("code"));
    }

    Object login(Member m, Map<String, String> p, String msg) {
        m.token = hex(16);
        if (p.get("registration_id") != null) m.regId = p.get("registration_id");
        mergeCart(m, p.get("cart_info"));
        return ok(msg, m("token", m.token, "member_name", m.mobile, "member_key_id", m.id));
    }

    Object register(Map<String, String> p) {
        String phone = p.getOrDefault("mobile", ""), pw = p.getOrDefault("password", "");
        if (!phone.matches("1\\d{10}")) return fail("400", "请输入正确手机号");
        if (byPhone(phone) != null) return fail("402", "该手机号已注册");
        if (!codeOk(p)) return fail("403", "验证码错误");
        if (pw.length() < 6 || pw.length() > 16) return fail("405", "密码长度6-16位");
        outbox.remove(phone);
        return login(newMember(phone, pw, null, null), p, "注册成功");
    }

    Object doLogin(Map<String, String> p) {
        if (p.getOrDefault("mobile", "").isEmpty()) return fail("400", "请输入手机号");
        if (p.getOrDefault("password", "").isEmpty()) return fail("400", "请输入密码");
        Member m = byPhone(p.getOrDefault("mobile", ""));
        if (m == null) return fail("404", "该手机号未注册");
        if (!m.password.equals(p.get("password"))) return fail("401", "密码错误");
        return login(m, p, "登录成功");
    }

    Object quickLogin(Map<String, String> p) {
        String phone = p.getOrDefault("mobile", "");
        if (!codeOk(p)) return fail("403", "验证码错误");
        outbox.remove(phone);
        Member m = byPhone(phone);
        if (m == null) m = newMember(phone, hex(4), null, null);
        return login(m, p, "登录成功");
    }

    Object checkCode(Map<String, String> p) {
        if (byPhone(p.getOrDefault("mobile", "")) == null) return fail("404", "该手机号未注册");
        return codeOk(p) ? ok("验证成功", "") : fail("403", "验证码错误");
    }

    Object findPasswd(Map<String, String> p) {
        Member m = byPhone(p.getOrDefault("mobile", ""));
        if (m == null) return fail("404", "该手机号未注册");
        if (!codeOk(p)) return fail("403", "验证码错误");
        String pw = p.getOrDefault("password", "");
        if (pw.length() < 6 || pw.length() > 16) return fail("405", "密码长度6-16位");
        m.password = pw;
        m.token = "";
        outbox.remove(m.mobile);
        return ok("密码修改成功", "");
    }

    Object versionCheck() {
        Map<String, Object> v = new LinkedHashMap<>(map(cat, "version"));
        if (versionOverride != null) v.put("version", versionOverride);
        // the app downloads with Apache DefaultHttpClient, which takes no proxy settings: hand out our own address
        if (origin != null) v.put("download_link", origin + String.valueOf(v.get("download_link")).replaceFirst("^https?://[^/]+", ""));
        return ok("", v);
    }

    Object modifyPassword(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        if (!m.password.equals(p.get("old_password"))) return fail("401", "原密码错误");
        String pw = p.getOrDefault("new_password", "");
        if (pw.length() < 6 || pw.length() > 16) return fail("405", "密码长度6-16位");
        m.password = pw;
        m.token = hex(16);
        return ok("密码修改成功", m("token", m.token));
    }

    Object personalInfo(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        return ok("", m("member_nickname", m.nickname, "member_name", m.mobile, "member_sex", m.sex, "member_avatar", avatar(m)));
    }

    static String avatar(Member m) { return m.avatar.isEmpty() ? "" : "https://www.shop.example" + m.avatar; }

    Object personalInfoSet(Map<String, String> p, Map<String, byte[]> files) {
        Member m = auth(p);
        if (m == null) return relogin();
        if (p.get("nickname") != null && !p.get("nickname").trim().isEmpty()) m.nickname = p.get("nickname").trim();
        if ("男".equals(p.get("sex")) || "女".equals(p.get("sex"))) m.sex = p.get("sex");
        if (files.get("avatar") != null && files.get("avatar").length > 0) {
            m.avatar = "/Uploads/avatar/" + m.id + "_" + (++seq) + ".jpg";
            uploads.put(m.avatar, files.get("avatar"));
        }
        return ok("修改成功", "");
    }

    Object mineIndex(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        int[] c = new int[4];
        for (Order o : orders.values()) if (o.member.equals(m.id) && o.treat.length() == 1 && o.treat.charAt(0) <= '3') c[o.treat.charAt(0) - '0']++;
        return ok("", m("personalInfo", m("member_avatar", avatar(m), "member_nickname", m.nickname, "member_name", m.mobile),
                "order_count", m("daifukuai", "" + c[1], "daifahuo", "" + c[2], "daishouhuo", "" + c[3]),
                "news", unread(m, 0) ? "1" : "0"));
    }

    Object safetyQuit(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        // only the push binding ends: the app keeps its session after logging out (its hidden Mine page still
        // sends MineInfo/index with it on every resume); the next login issues a new token
        m.regId = "";
        return ok("退出成功", "");
    }

    /** UploadFileUtils: the reply body is Base64 of the JSON; code "0" = stored, message = the path. */
    Object uploadSale(Map<String, String> p, Map<String, byte[]> files) {
        String path = "/Uploads/sale/" + (++seq) + ".jpg";
        if (!files.isEmpty()) uploads.put(path, files.values().iterator().next());
        Map<String, Object> r = files.isEmpty() ? m("code", "1", "message", "没有文件") : m("code", "0", "message", path);
        return Base64.getEncoder().encodeToString(ShopServer.GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- catalog

    static Map<String, Object> pt(Map<String, Object> g) {
        return m("id", g.get("id"), "dz", g.get("dz"), "goods_name", g.get("goods_name"), "thumb", g.get("thumb"),
                "x_price", g.get("x_price"), "y_price", g.get("y_price"), "subscript",
                "1".equals(g.get("dz")) ? "http://www.mall.example/img/subscript/qiang.png" : null);
    }

    String topOf(Map<String, Object> g) {
        for (Map<String, Object> c : list(cat, "categories"))
            for (Map<String, Object> sub : list(c, "subs")) if (s(sub, "id").equals(g.get("type_id"))) return s(c, "id");
        return "";
    }

    /** Goods by the catalog list name (haowus, likes, or null = all), restricted to a category (top or sub) and a dz. */
    List<Map<String, Object>> filter(String listName, String typeId, String dz) {
        List<Map<String, Object>> r = new ArrayList<>();
        Collection<Map<String, Object>> src = goods.values();
        if (listName != null) {
            src = new ArrayList<>();
            for (Object id : (List<Object>) cat.get(listName)) if (goods.containsKey(id)) src.add(goods.get(id));
        }
        for (Map<String, Object> g : src) {
            if (typeId != null && !typeId.isEmpty() && !typeId.equals(g.get("type_id")) && !typeId.equals(topOf(g))) continue;
            if (dz != null && !dz.equals(g.get("dz"))) continue;
            r.add(g);
        }
        return r;
    }

    static List<Map<String, Object>> pts(List<Map<String, Object>> gs) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> g : gs) r.add(pt(g));
        return r;
    }

    /** One page of goods; the page size is the data file's goods_page_size. */
    Object goodsPage(List<Map<String, Object>> gs, Map<String, String> p) {
        int page = Math.max(1, num(p.get("page"), 1)), size = num(s(cat, "goods_page_size"), PAGE);
        int pages = Math.max(1, (gs.size() + size - 1) / size);
        List<Map<String, Object>> slice = pts(gs.subList(Math.min(gs.size(), (page - 1) * size), Math.min(gs.size(), page * size)));
        return ok("", m("page_count", "" + pages, "goods", slice));
    }

    Object index(Map<String, String> p) {
        List<Object> types = new ArrayList<>();
        types.add(m("id", "tuijian", "title", "推荐"));
        for (Map<String, Object> c : list(cat, "categories")) types.add(m("id", c.get("id"), "title", c.get("title")));
        Member m = auth(p);
        return ok("", m("types", types, "banners", cat.get("banners"), "news", m != null && unread(m, num(p.get("last_time"), 0)) ? "1" : "0",
                "panicBuy", pts(filter(null, null, "1")), "haowus", pts(filter("haowus", null, null)),
                "likes", pts(filter("likes", null, null)), "pingtuan", new ArrayList<>()));
    }

    Object homeTypeInfo(Map<String, String> p) {
        List<Map<String, Object>> h = pts(filter("haowus", p.get("type_id"), null)), l = pts(filter("likes", p.get("type_id"), null));
        Map<String, Object> r = ok("", m("banners", cat.get("banners"), "haowus", h, "likes", l));
        if (h.isEmpty() || l.isEmpty()) r.put("code", "201");
        return r;
    }

    Object type(String typeId) {
        List<Map<String, Object>> cs = list(cat, "categories");
        Map<String, Object> c = cs.get(0);
        for (Map<String, Object> x : cs) if (s(x, "id").equals(typeId)) c = x;
        if (typeId != null && c == cs.get(0) && !s(c, "id").equals(typeId)) return fail("404", "分类不存在");
        List<Object> parents = new ArrayList<>();
        for (Map<String, Object> x : cs) parents.add(m("id", x.get("id"), "title", x.get("title")));
        return ok("", m("parentType", parents, "typeinfo", c.get("subs"), "guanggao", c.get("ad")));
    }

    Object hotSearch() {
        List<Object> r = new ArrayList<>();
        for (Object t : (List<Object>) cat.get("hot_search")) r.add(m("title", t));
        return ok("", r);
    }

    Object search(Map<String, String> p) {
        String t = p.getOrDefault("title", "").trim();
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> g : goods.values()) if (!t.isEmpty() && s(g, "goods_name").contains(t)) r.add(g);
        if (r.isEmpty()) return fail("201", "没有找到相关商品");
        return goodsPage(r, p);
    }

    Object more(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        List<Map<String, Object>> r = type.equals("3") ? filter(null, p.get("type_id"), "1")
                : filter(type.equals("1") ? "haowus" : "likes", p.get("type_id"), null);
        return goodsPage(r, p);
    }

    Object goodInfo(Map<String, String> p) {
        Map<String, Object> g = goods.get(p.get("id"));
        if (g == null) return fail("404", "商品不存在");
        Member m = members.get(p.getOrDefault("member_key_id", ""));
        int sum = 0;
        if (m != null) sum = m.cart.size();   // lines, as the guest badge counts cart_info entries
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 24); end.set(Calendar.MINUTE, 0); end.set(Calendar.SECOND, 0);
        long left = Math.max(60, (end.getTimeInMillis() - System.currentTimeMillis()) / 1000);
        Map<String, Object> info = m("id", g.get("id"), "goods_name", g.get("goods_name"), "x_price", g.get("x_price"),
                "y_price", g.get("y_price"), "dz", g.get("dz"), "sales", g.get("sales"), "purchase", g.get("purchase"),
                "presale", g.get("presale"), "ship_time", g.get("ship_time"), "thumb", g.get("thumb"), "shelves", "1",
                "time_difference", left);
        List<Map<String, Object>> fines = new ArrayList<>();
        for (Map<String, Object> x : filter(null, topOf(g), null)) if (x != g) fines.add(pt(x));
        return ok("", m("cart_sum", "" + sum, "goods", info, "album", g.get("album"), "fines", fines));
    }

    Object goodDetail(Map<String, String> p) {
        Map<String, Object> g = goods.get(p.get("id"));
        return g == null ? fail("404", "商品不存在") : ok("", m("detail", g.get("detail")));
    }

    Object format(Map<String, String> p) {
        Map<String, Object> g = goods.get(p.get("id"));
        if (g == null) return fail("404", "商品不存在");
        List<Object> attr = new ArrayList<>(), sku = new ArrayList<>();
        for (Map<String, Object> a : list(g, "attr")) {
            List<Object> vals = new ArrayList<>();
            for (Map<String, Object> v : list(a, "vals"))
                vals.add(m("goodattr_key_id", a.get("id"), "goods_id", g.get("id"), "attr_val_id", v.get("id"), "attr_val_name", v.get("name")));
            attr.add(m("goodattr_key_id", a.get("id"), "attr_name", a.get("name"), "attr_val", vals));
        }
        for (Map<String, Object> k : list(g, "sku"))
            sku.add(m("sku_id", k.get("sku_id"), "attr_symbol_path", k.get("path"), "count", k.get("count"), "price", k.get("price")));
        return ok("", m("attr", attr, "sku", sku));
    }

    Object stores(String title) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> st : list(cat, "stores"))
            if (title == null || s(st, "store_name").contains(title) || s(st, "store_addr").contains(title)) r.add(st);
        return r.isEmpty() ? fail("201", "没有找到门店") : ok("", r);
    }

    /** The spec text of a SKU, e.g. "原味 6杯". */
    String combination(Map<String, Object> g, Map<String, Object> k) {
        StringBuilder b = new StringBuilder();
        List<String> ids = Arrays.asList(s(k, "path").split(","));
        for (Map<String, Object> a : list(g, "attr"))
            for (Map<String, Object> v : list(a, "vals")) if (ids.contains(s(v, "id"))) b.append(b.length() > 0 ? " " : "").append(s(v, "name"));
        return b.toString();
    }

    Map<String, Object> goodsOfSku(String skuId) {
        for (Map<String, Object> g : goods.values()) if (list(g, "sku").contains(skus.get(skuId))) return g;
        return null;
    }

    // ---------------------------------------------------------------- cart

    void add(Member m, String goodsId, String skuId, int n) {
        for (Line l : m.cart) if (l.skuId.equals(skuId)) { l.number += n; return; }
        Line l = new Line();
        l.id = String.valueOf(++seq);
        l.goodsId = goodsId;
        l.skuId = skuId;
        l.number = n;
        m.cart.add(l);
    }

    void mergeCart(Member m, String cartInfo) {
        for (Map<String, Object> e : parseList(cartInfo, "cart_info")) {
            String sku = s(e, "sku_id");
            if (skus.containsKey(sku) && num(s(e, "goods_number"), 0) > 0) add(m, s(goodsOfSku(sku), "id"), sku, num(s(e, "goods_number"), 0));
        }
    }

    Object addCart(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("member_key_id", ""));
        if (m == null) return relogin();
        Map<String, Object> k = skus.get(p.get("sku_id"));
        int n = num(p.get("goods_number"), 0);
        if (k == null || goodsOfSku(p.get("sku_id")) == null) return fail("404", "商品规格不存在");
        if (n <= 0) return fail("400", "请选择数量");
        int have = 0;
        for (Line l : m.cart) if (l.skuId.equals(p.get("sku_id"))) have = l.number;
        if (have + n > num(s(k, "count"), 0)) return fail("410", "库存不足");
        String limit = s(goodsOfSku(p.get("sku_id")), "purchase");
        if (num(limit, 0) > 0 && have + n > num(limit, 0)) return fail("411", "亲，限购商品只能购买" + limit + "件");
        add(m, s(goodsOfSku(p.get("sku_id")), "id"), p.get("sku_id"), n);
        int sum = 0;
        for (Line l : m.cart) sum += l.number;
        return ok("加入购物车成功", m("count", "" + (have + n), "count_sum", "" + sum));
    }

    Map<String, Object> row(String id, String skuId, int n) {
        Map<String, Object> k = skus.get(skuId), g = goodsOfSku(skuId);
        if (k == null || g == null) return null;
        return m("cart_key_id", id, "goods_id", g.get("id"), "sku_id", skuId, "goods_name", g.get("goods_name"), "thumb", g.get("thumb"),
                "subscript", pt(g).get("subscript"), "combination", combination(g, k), "price", k.get("price"),
                "goods_number", "" + n, "count", k.get("count"), "purchase", g.get("purchase"));
    }

    Object cart(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        if (p.containsKey("token")) {
            Member m = auth(p);
            if (m == null) return relogin();
            for (Line l : m.cart) r.add(row(l.id, l.skuId, l.number));
        } else {
            int i = 0;
            for (Map<String, Object> e : parseList(p.get("cart_info"), "cart_info")) {
                Map<String, Object> x = row("" + i++, s(e, "sku_id"), num(s(e, "goods_number"), 1));
                r.add(x != null ? x : m("cart_key_id", "" + (i - 1), "goods_id", s(e, "goods_id"), "sku_id", s(e, "sku_id"),
                        "goods_name", "商品已下架", "thumb", "", "combination", "", "price", "0.00", "goods_number", s(e, "goods_number"),
                        "count", "0", "purchase", "0"));
            }
        }
        return ok("", r);
    }

    Object modifyCart(Map<String, String> p) {
        Member m = members.get(p.getOrDefault("member_key_id", ""));
        if (m == null) return relogin();
        Map<String, Object> k = skus.get(p.get("sku_id"));
        if (k == null) return fail("404", "商品规格不存在");
        int n = num(p.get("goods_number"), 0), stock = num(s(k, "count"), 0);
        for (Line l : m.cart)
            if (l.skuId.equals(p.get("sku_id"))) {
                if (n < 1) return fail("400", "数量不能小于1");
                String limit = s(goodsOfSku(l.skuId), "purchase");
                if (num(limit, 0) > 0 && n > num(limit, 0)) return fail("411", "亲，限购商品只能购买" + limit + "件");
                l.number = Math.min(n, Math.max(stock, 1));
                return ok("修改成功", m("count", "" + stock));
            }
        return fail("404", "购物车中没有该商品");
    }

    Object delCart(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Set<String> ids = new HashSet<>();
        for (String s : p.getOrDefault("cart_key_id", "").replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!s.isEmpty()) ids.add(s);
        if (ids.isEmpty()) return fail("400", "请选择要删除的商品");
        m.cart.removeIf(l -> ids.contains(l.id));
        return ok("删除成功", "");
    }

    // ---------------------------------------------------------------- address

    Object addrAll(Map<String, String> p) {
        Member m = auth(p);
        return m == null ? relogin() : ok("", m.addrs);
    }

    Object addrDefault(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        List<Object> r = new ArrayList<>();
        Map<String, Object> a = defaultAddr(m);
        if (a != null) r.add(m("addr_id", a.get("addr_id"), "city_id", a.get("city_id"), "full_address", a.get("full_address"),
                "contact_phone", a.get("contact_phone"), "addr_name", a.get("addr_name")));
        return ok("", r);
    }

    static Map<String, Object> defaultAddr(Member m) {
        for (Map<String, Object> a : m.addrs) if ("1".equals(a.get("is_default"))) return a;
        return m.addrs.isEmpty() ? null : m.addrs.get(0);
    }

    static Map<String, Object> addr(Member m, String id) {
        for (Map<String, Object> a : m.addrs) if (s(a, "addr_id").equals(id)) return a;
        return null;
    }

    Object saveAddr(Map<String, String> p, boolean create) {
        Member m = auth(p);
        if (m == null) return relogin();
        Map<String, Object> a = create ? new LinkedHashMap<>() : addr(m, p.get("addr_id"));
        if (a == null) return fail("404", "地址不存在");
        String name = p.getOrDefault("addr_name", "").trim(), phone = p.getOrDefault("contact_phone", "").trim();
        if (name.isEmpty()) return fail("400", "请填写收货人");
        if (!phone.matches("1\\d{10}")) return fail("400", "请输入正确手机号");
        if (p.getOrDefault("full_address", "").trim().isEmpty()) return fail("400", "请填写收货地址");
        String area = p.getOrDefault("attach_address", "");
        String city = "";
        for (Map<String, Object> pr : list(cat, "regions"))
            for (Map<String, Object> c : list(pr, "cities")) if (area.contains(s(c, "name"))) city = s(c, "code");
        if (create) {
            a.put("addr_id", String.valueOf(++seq));
            a.put("is_default", m.addrs.isEmpty() ? "1" : "0");
            m.addrs.add(a);
        }
        a.put("addr_name", name);
        a.put("contact_phone", phone);
        a.put("full_address", p.get("full_address"));
        // the app sends the area as attach_address and area + detail as full_address; the edit form reads
        // province_city_erea into its area field and attach_address into its detail field
        String full = p.get("full_address");
        a.put("attach_address", full.startsWith(area) ? full.substring(area.length()) : full);
        a.put("province_city_erea", area);
        a.put("city_id", city);
        a.put("lng", dbl(p.get("lng")));
        a.put("lat", dbl(p.get("lat")));
        if ("1".equals(p.get("is_default"))) setDefault(m, s(a, "addr_id"));
        return create ? ok("添加成功", Collections.singletonList(m("addr_id", a.get("addr_id")))) : ok("修改成功", "");
    }

    static void setDefault(Member m, String id) {
        for (Map<String, Object> a : m.addrs) a.put("is_default", s(a, "addr_id").equals(id) ? "1" : "0");
    }

    Object delAddr(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Map<String, Object> a = addr(m, p.get("addr_id"));
        if (a == null) return fail("404", "地址不存在");
        m.addrs.remove(a);
        if ("1".equals(a.get("is_default")) && !m.addrs.isEmpty()) m.addrs.get(0).put("is_default", "1");
        return ok("删除成功", "");
    }

    Object setDefault(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        if (addr(m, p.get("addr_id")) == null) return fail("404", "地址不存在");
        setDefault(m, p.get("addr_id"));
        return ok("设置成功", "");
    }

    Object addrSelect(Map<String, String> p) {
        String t = p.getOrDefault("type", "1"), code = p.getOrDefault("code", "");
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> pr : list(cat, "regions")) {
            if (t.equals("1")) r.add(m("name", pr.get("name"), "province_id", pr.get("code"), "code", pr.get("code")));
            for (Map<String, Object> c : list(pr, "cities")) {
                if (t.equals("2") && code.equals(pr.get("code"))) r.add(m("name", c.get("name"), "city_id", c.get("code"), "code", c.get("code")));
                if (t.equals("3") && code.equals(c.get("code")))
                    for (Map<String, Object> a : list(c, "areas")) r.add(m("name", a.get("name"), "area_id", a.get("code"), "code", a.get("code")));
            }
        }
        return r.isEmpty() ? fail("404", "没有下级地区") : ok("", r);
    }

    // ---------------------------------------------------------------- checkout

    /** sku_id -> number from the sku_id_goods_sum text; null if a SKU is unknown. */
    Map<String, Integer> lines(String text) {
        Map<String, Integer> r = new LinkedHashMap<>();
        for (Map<String, Object> e : parseList(text, "sku_id_goods_sum")) {
            if (!skus.containsKey(s(e, "sku_id")) || num(s(e, "goods_number"), 0) < 1) return null;
            r.merge(s(e, "sku_id"), num(s(e, "goods_number"), 0), Integer::sum);
        }
        return r.isEmpty() ? null : r;
    }

    BigDecimal total(Map<String, Integer> ls) {
        BigDecimal t = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> e : ls.entrySet()) t = t.add(new BigDecimal(s(skus.get(e.getKey()), "price")).multiply(BigDecimal.valueOf(e.getValue())));
        return t;
    }

    BigDecimal freight(BigDecimal goodsMoney, String dist) {
        if ("2".equals(dist) || goodsMoney.compareTo(new BigDecimal(s(cat, "free_freight_over"))) >= 0) return BigDecimal.ZERO;
        return new BigDecimal(s(cat, "freight"));
    }

    static boolean expired(Coupon k) { return s(k.c, "coupon_end_time").compareTo(today()) < 0; }

    List<Coupon> usable(Member m, BigDecimal goodsMoney) {
        List<Coupon> r = new ArrayList<>();
        for (Coupon k : m.coupons)
            if (!k.used && !expired(k) && new BigDecimal(s(k.c, "coupon_min")).compareTo(goodsMoney) <= 0) r.add(k);
        r.sort((a, b) -> Integer.compare(num(s(b.c, "coupon_amount"), 0), num(s(a.c, "coupon_amount"), 0)));
        return r;
    }

    static Map<String, Object> coupon(Coupon k) {
        Map<String, Object> r = new LinkedHashMap<>(k.c);
        r.put("id", k.id);
        // the app shows coupon dates with DateUtils.timeslashData: unix seconds
        for (String t : new String[]{"coupon_start_time", "coupon_end_time"})
            try { r.put(t, "" + new SimpleDateFormat("yyyy-MM-dd").parse(s(k.c, t)).getTime() / 1000); } catch (java.text.ParseException ignored) { }
        return r;
    }

    Object freightCount(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Map<String, Integer> ls = lines(p.get("sku_id_goods_sum"));
        if (ls == null) return fail("400", "商品信息有误");
        BigDecimal t = total(ls);
        List<Object> cs = new ArrayList<>();
        for (Coupon k : usable(m, t)) cs.add(coupon(k));
        return ok("", m("freightSum", freight(t, p.get("distribution_type")).toBigInteger().toString(), "coupons", cs));
    }

    Object createOrder(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Map<String, Integer> ls = lines(p.get("sku_id_goods_sum"));
        if (ls == null) return fail("400", "商品信息有误");
        String dist = p.getOrDefault("distribution_type", "1");
        Map<String, Object> a = addr(m, p.get("addr_id"));
        if (a == null && !dist.equals("2")) return fail("400", "请选择收货地址");
        for (Map.Entry<String, Integer> e : ls.entrySet()) {
            Map<String, Object> k = skus.get(e.getKey()), g = goodsOfSku(e.getKey());
            if (num(s(k, "count"), 0) < e.getValue()) return fail("410", s(g, "goods_name") + " 库存不足");
            if (num(s(g, "purchase"), 0) > 0 && e.getValue() > num(s(g, "purchase"), 0)) return fail("411", s(g, "goods_name") + " 限购" + s(g, "purchase") + "件");
        }
        Order o = new Order();
        o.goodsMoney = total(ls);
        o.freight = freight(o.goodsMoney, dist);
        o.coupon = BigDecimal.ZERO;
        String cid = p.getOrDefault("coupon_member_id", "");
        if (!cid.isEmpty()) {
            Coupon k = null;
            for (Coupon c : usable(m, o.goodsMoney)) if (c.id.equals(cid)) k = c;
            if (k == null) return fail("412", "优惠券不可用");
            k.used = true;
            o.couponId = k.id;
            o.coupon = new BigDecimal(s(k.c, "coupon_amount"));
        }
        o.pay = o.goodsMoney.add(o.freight).subtract(o.coupon).max(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
        o.id = String.valueOf(++seq);
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.member = m.id;
        o.dist = dist;
        o.created = now();
        o.pickDate = p.getOrDefault("delivery_time", "");
        o.buyerMessage = p.getOrDefault("buyer_message", "");
        if (a != null) { o.addrName = s(a, "addr_name"); o.tel = s(a, "contact_phone"); o.address = s(a, "full_address"); }
        o.store = list(cat, "stores").get(0);
        for (Map<String, Object> st : list(cat, "stores")) if (s(st, "id").equals(p.get("store_id"))) o.store = st;
        if (a == null) { o.addrName = m.nickname; o.tel = m.mobile; o.address = s(o.store, "store_addr"); }
        for (Map.Entry<String, Integer> e : ls.entrySet()) {
            Map<String, Object> k = skus.get(e.getKey()), g = goodsOfSku(e.getKey());
            k.put("count", "" + (num(s(k, "count"), 0) - e.getValue()));
            o.count += e.getValue();
            o.items.add(m("goods_id", g.get("id"), "sku_id", e.getKey(), "goods_name", g.get("goods_name"), "thumb", g.get("thumb"),
                    "combination", combination(g, k), "x_price", k.get("price"), "y_price", g.get("y_price"), "goods_number", "" + e.getValue()));
            m.cart.removeIf(l -> l.skuId.equals(e.getKey()));
        }
        orders.put(o.id, o);
        news(m, "2", "订单已提交", "订单" + o.number + "待付款，金额¥" + o.pay.toPlainString(), o.id);
        return ok("下单成功", m("pay_money", o.pay.toPlainString(), "order_id", o.id));
    }

    Order payable(Member m, Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_id", ""));
        return o != null && o.member.equals(m.id) && o.treat.equals("1") ? o : null;
    }

    Object wxPaySign(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Order o = payable(m, p);
        if (o == null) return fail("404", "订单不存在或已支付");
        // The prepayid is built from the order number here rather than issued by WeChat Pay's
        // unified order API, as it is for a real payment; appid and partnerid are fixed values.
        Map<String, Object> w = m("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + o.number,
                "noncestr", hex(16), "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay");
        StringBuilder b = new StringBuilder();
        new TreeMap<>(w).forEach((k, v) -> b.append(k).append('=').append(v).append('&'));
        // The sign follows WeChat Pay's MD5 scheme: keys sorted, each k=v joined by '&', then
        // key=..., hashed and upper-cased. The key is a fixed string, not a merchant's API key.
        w.put("sign", md5(b + "key=STANDIN").toUpperCase(Locale.ROOT));
        return ok("", m("str", ShopServer.GSON.toJson(w)));
    }

    Object aliPaySign(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Order o = payable(m, p);
        if (o == null) return fail("404", "订单不存在或已支付");
        try {
            String biz = ShopServer.GSON.toJson(m("timeout_express", "30m", "product_code", "QUICK_MSECURITY_PAY",
                    "total_amount", o.pay.toPlainString(), "subject", "商城订单" + o.number, "out_trade_no", o.number, "seller_id", "2088000000000000"));
            String str = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), "UTF-8") + "&version=1.0";
            // The string declares sign_type=RSA2, which Alipay defines as an SHA256withRSA
            // signature made with the merchant's private key. Here the sign is the Base64 of the
            // MD5 hex digest of the unsigned string, so no RSA key is involved.
            return ok("", m("str", str + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(md5(str).getBytes(StandardCharsets.UTF_8)), "UTF-8")));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    Object paySuccessDetail(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !o.member.equals(m.id)) return fail("404", "订单不存在");
        List<Object> fines = new ArrayList<>();
        for (Map<String, Object> g : filter("likes", null, null)) {
            Map<String, Object> x = pt(g);
            x.put("combination", "");
            fines.add(x);
        }
        return ok("", m("order_id", o.id, "pick_name", o.addrName, "tel", o.tel, "pay_money", o.pay.toPlainString(),
                "distribution_type", o.dist, "full_address", o.address, "pick_date", o.pickDate.isEmpty() ? o.created : o.pickDate, "fines", fines));
    }

    // ---------------------------------------------------------------- orders

    Map<String, Object> orderRow(Order o) {
        return m("order_id", o.id, "order_number", o.number, "order_treat", o.treat, "distribution_type", o.dist,
                "goods_number", "" + o.count, "pay_money", o.pay.toPlainString(), "strong_state", TREAT[Integer.parseInt(o.treat)],
                "Logistics", o.logistics, "order_info", o.items);
    }

    Object orderClassify(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        String t = p.getOrDefault("orderType", "6");
        List<Order> r = new ArrayList<>();
        for (Order o : orders.values())
            if (o.member.equals(m.id) && (t.equals("6") || t.equals(o.treat) || (t.equals("4") && "457".contains(o.treat) && o.treat.length() == 1)))
                r.add(0, o);
        if (r.isEmpty()) return fail("201", "暂无订单");
        int page = Math.max(1, num(p.get("page"), 1));
        List<Object> rows = new ArrayList<>();
        for (Order o : r.subList(Math.min(r.size(), (page - 1) * PAGE), Math.min(r.size(), page * PAGE))) rows.add(orderRow(o));
        return ok("", m("page_count", "" + Math.max(1, (r.size() + PAGE - 1) / PAGE), "orders", rows));
    }

    Object orderDetails(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !o.member.equals(m.id)) return fail("404", "订单不存在");
        Map<String, Object> st = o.store, r = orderRow(o);
        r.putAll(m("order_freight", o.freight.toPlainString(), "goods_money", o.goodsMoney.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "create_time", o.created, "receipt_time", o.receiptTime, "pay_time", o.payTime, "offer_money", o.coupon.toPlainString(),
                "coupon_amount", o.coupon.toPlainString(), "pick_name", o.addrName, "tel", o.tel, "full_address", o.address,
                "buyer_message", o.buyerMessage, "pick_date", o.pickDate, "time", o.created, "store_name", st.get("store_name"),
                "store_tel", st.get("store_tel")));
        return ok("", r);
    }

    Object orderAction(Map<String, String> p, String what) {
        Member m = auth(p);
        if (m == null) return relogin();
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !o.member.equals(m.id)) return fail("404", "订单不存在");
        String t = o.treat;
        switch (what) {
            case "remind":
                if (!t.equals("2")) return fail("400", "当前订单无需提醒发货");
                return ok("已提醒商家尽快发货", "");
            case "cancel":
                if (!t.equals("1")) return fail("400", "当前订单不能取消");
                orders.remove(o.id);
                for (Map<String, Object> i : o.items) {
                    Map<String, Object> k = skus.get(s(i, "sku_id"));
                    k.put("count", "" + (num(s(k, "count"), 0) + num(s(i, "goods_number"), 0)));
                }
                for (Coupon k : m.coupons) if (k.id.equals(o.couponId)) k.used = false;
                return ok("订单已取消", "");
            case "confirm":
                if (!t.equals("3")) return fail("400", "当前订单不能确认收货");
                o.treat = "4";
                o.receiptTime = now();
                return ok("确认收货成功", "");
            case "del":
                if (!Arrays.asList("4", "5", "7", "11", "12").contains(t)) return fail("400", "当前订单不能删除");
                orders.remove(o.id);
                return ok("删除成功", "");
            case "cancelRefund":
                if (!Arrays.asList("6", "8", "9", "10").contains(t)) return fail("400", "当前订单没有退款申请");
                o.treat = o.before;
                return ok(t.equals("6") || t.equals("10") ? "已取消退款申请" : "已取消退货申请", "");
            case "refund": case "return": // 仅退款 / 退货退款 (the goods come back, so the buyer enters a waybill: 9)
                if (!Arrays.asList("2", "3", "4").contains(t)) return fail("400", "当前订单不能申请售后");
                if (p.getOrDefault("reason", "").isEmpty()) return fail("400", "请选择退款原因");
                boolean goodsBack = what.equals("return");
                if (goodsBack && t.equals("2")) return fail("400", "商品未发货，请申请仅退款");
                o.before = t;
                o.treat = goodsBack ? "9" : "6";
                o.trialTime = now();
                o.reason = p.get("reason") + (p.getOrDefault("explain", "").isEmpty() ? "" : "：" + p.get("explain"));
                o.imgs.clear();
                for (String i : p.getOrDefault("img", "").split(",")) if (!i.isEmpty()) o.imgs.add(i);
                news(m, goodsBack ? "4" : "5", goodsBack ? "退货申请已提交" : "退款申请已提交", "订单" + o.number, o.id);
                return ok("申请已提交", "");
            default: // kuaidi
                if (!t.equals("9")) return fail("400", "当前订单不需要填写物流单号");
                if (p.getOrDefault("kuaidi_name", "").trim().isEmpty() || p.getOrDefault("kuaidi_number", "").trim().isEmpty())
                    return fail("400", "请填写快递公司和单号");
                o.kuaidiName = p.get("kuaidi_name").trim();
                o.kuaidiNumber = p.get("kuaidi_number").trim();
                o.treat = "8";
                return ok("提交成功", "");
        }
    }

    /** The logistics page an order's Logistics URL points to (/wuliu/<order_number>.html), or null. */
    synchronized String wuliuPage(String number) {
        for (Order o : orders.values())
            if (o.number.equals(number))
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body><h3>订单 " + o.number
                        + "</h3><p>状态：" + TREAT[Integer.parseInt(o.treat)] + "</p><p>" + o.payTime + " 商家已接单</p><p>"
                        + (o.treat.equals("2") ? "" : "商品已由门店配送员配送，收货人：" + o.addrName + " " + o.address) + "</p></body></html>";
        return null;
    }

    Object refundsDetail(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !o.member.equals(m.id)) return fail("404", "订单不存在");
        return ok("", m("order_id", o.id, "pay_money", o.pay.toPlainString(), "order_treat", o.treat, "refunds_money", o.pay.toPlainString(),
                "kuaidi_number", o.kuaidiNumber, "kuaidi_name", o.kuaidiName, "trial_time", o.trialTime, "origin", o.reason,
                "after_number", "T" + o.number, "strong_state", TREAT[Integer.parseInt(o.treat)], "reply", "", "img", o.imgs));
    }

    Object inquireCoupon(Map<String, String> p) {
        Member m = auth(p);
        if (m == null) return relogin();
        String t = p.getOrDefault("inquireType", "1");
        List<Object> r = new ArrayList<>();
        for (Coupon k : m.coupons)
            if (t.equals("2") ? k.used : t.equals("3") ? !k.used && expired(k) : !k.used && !expired(k)) r.add(coupon(k));
        return r.isEmpty() ? fail("201", "暂无优惠券") : ok("", r);
    }

    // ---------------------------------------------------------------- messages

    void news(Member m, String type, String title, String content, String orderId) {
        if (m != null) m.news.add(0, m("title", title, "content", content, "time", now(), "thumb", "/img/news/sys.png", "url", "",
                "news_type", type, "order_id", orderId, "at", System.currentTimeMillis() / 1000));
    }

    static boolean unread(Member m, long since) {
        return !m.news.isEmpty() && ((Number) m.news.get(0).get("at")).longValue() > since;
    }

    /** type 1: the shop's activity news (guests too: no token); type 2: the member's system messages. */
    Object newsList(Map<String, String> p) {
        Member m = auth(p);
        if (m == null && ("2".equals(p.get("type")) || !p.getOrDefault("token", "").isEmpty())) return relogin();
        List<Map<String, Object>> all = "2".equals(p.get("type")) ? m.news : list(cat, "news");
        if (all.isEmpty()) return fail("201", "暂无消息");
        int page = Math.max(1, num(p.get("page"), 1));
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> n : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE))) {
            Map<String, Object> x = new LinkedHashMap<>(n);
            x.remove("at");
            x.putIfAbsent("news_type", "");
            x.putIfAbsent("order_id", "");
            r.add(x);
        }
        return ok("", m("page_count", "" + Math.max(1, (all.size() + PAGE - 1) / PAGE), "news", r));
    }

    /** The newest activity news and system message, each flagged new ("1") when later than last_time; guests (no token) get no system message. */
    Object viewNews(Map<String, String> p) {
        Member m = auth(p);
        if (m == null && !p.getOrDefault("token", "").isEmpty()) return relogin();
        List<Map<String, Object>> hd = list(cat, "news");
        long since = num(p.get("last_time"), 0);
        Map<String, Object> h = hd.isEmpty() ? m("title", "暂无活动", "time", "") : m("title", hd.get(0).get("title"), "time", hd.get(0).get("time"));
        Map<String, Object> x = m == null || m.news.isEmpty() ? m("title", "暂无消息", "time", "") : m("title", m.news.get(0).get("title"), "time", m.news.get(0).get("time"));
        String hdNew = "0";
        try {
            if (!hd.isEmpty() && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(hd.get(0), "time")).getTime() / 1000 > since) hdNew = "1";
        } catch (java.text.ParseException ignored) { }
        return ok("", m("hd_news", m("info", h, "new_status", hdNew), "xt_news", m("info", x, "new_status", m != null && unread(m, since) ? "1" : "0")));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String message, Object data) { return m("code", "200", "message", message, "data", data); }

    static Map<String, Object> fail(String code, String message) { return m("code", code, "message", message); }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : String.valueOf(v);
    }

    static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    static Map<String, Object> map(Map<String, Object> m, String k) { return (Map<String, Object>) m.get(k); }

    /** The list under key in a JSON text like {"key":[...]}; empty if absent or not JSON. */
    static List<Map<String, Object>> parseList(String text, String key) {
        try {
            Map<String, Object> o = ShopServer.GSON.fromJson(text == null ? "" : text, new TypeToken<Map<String, Object>>() { }.getType());
            return o == null ? new ArrayList<>() : list(o, key);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    static int num(String s, int dflt) {
        try { return (int) Double.parseDouble(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static double dbl(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
