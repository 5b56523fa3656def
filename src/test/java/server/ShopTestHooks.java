package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Test-only access to the running stand-in's orders: only tests may mark an order paid. */
public final class ShopTestHooks {
    private ShopTestHooks() {
    }

    /** Marks an unpaid order of the running stand-in paid (待发货), as the payment service's notice would. */
    public static boolean markPaid(String orderId) {
        Shop shop = ShopServer.current.shop;
        synchronized (shop) {
            Shop.Order o = shop.orders.get(orderId);
            if (o == null || !o.treat.equals("1")) return false;
            o.treat = "2";
            o.payTime = Shop.now();
            shop.news(shop.members.get(o.member), "2", "订单支付成功", "订单" + o.number + "已支付，等待商家发货", o.id);
            return true;
        }
    }

    /** An order's fields as created (dist, address, store, message, delivery time, coupon, pay), or null. */
    public static Map<String, String> order(String orderId) {
        Shop shop = ShopServer.current.shop;
        synchronized (shop) {
            Shop.Order o = shop.orders.get(orderId);
            if (o == null) return null;
            Map<String, String> r = new LinkedHashMap<>();
            r.put("treat", o.treat);
            r.put("dist", o.dist);
            r.put("address", o.address);
            r.put("store_id", Shop.s(o.store, "id"));
            r.put("buyer_message", o.buyerMessage);
            r.put("pick_date", o.pickDate);
            r.put("coupon_id", o.couponId);
            r.put("pay", o.pay.toPlainString());
            return r;
        }
    }

    /** Until reset, the stand-in answers route ("Cart/cart") with this HTTP status and body, not the shop's reply. */
    public static void answer(String route, int status, String body) {
        ShopServer.replies.put(route, new Object[]{status, body});
    }

    /** Until reset, the stand-in answers route with its failure reply ({"code":"500"}), as a refused request. */
    public static void refuse(String route) {
        answer(route, 200, ShopServer.GSON.toJson(Shop.fail("500", "服务器错误")));
    }

    /** Every route answered by the shop again. */
    public static void reset() {
        ShopServer.replies.clear();
    }
}
