package stubserver.area;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Payments: the cashier (an order's title and price, the user's balance), charges, the result.
 * <p>
 * Table "orders" (seed/pay.json), one row per order, inserted by the areas that take orders
 * (appointment, course, coach, league) through {@link #newOrder}:
 * order_no (text, unique), uid (who pays), type ("ta" appointment, "tc" course, "tpt" private
 * teacher, "tm" match), document_id (the item's id), content_title, price (yuan as text, "80.00"),
 * quantity, status (201 unpaid, 202 once paid: the order codes the screens switch on; an area
 * may keep other codes there, e.g. AppointmentArea's own), pay_status (0 unpaid, 1 paid), pay_type
 * (how it was paid, "" until then), payed_at and created_at (seconds).
 * <p>
 * Table "charges": what PAY and the wallet's recharge ask the payment service for: id ("ch_..."),
 * uid, order_no ("" for a recharge), amount (yuan due by the channel), balance (yuan taken from the
 * balance once paid), channel, paid. The app hands the charge to the payment stand-in
 * (wxapi.WXPayEntryActivity), which answers unpaid; only when it answers paid does it tell the
 * server, as Ping++'s webhook would: POST charge.notify_url with {"type":"charge.succeeded",
 * "data":{"object":charge}}. Only then is the order paid (or the wallet recharged).
 * Reads and writes users.balance (AccountArea's table).
 */
public class PayArea implements Area {

    private static final String BALANCE = "余额支付";

    private Store mStore;

    /** A new unpaid order of the user, as the areas that take orders make one; the stored row. */
    public static JSONObject newOrder(Store store, Object uid, String type, Object documentId, String title,
                                      Object price, int quantity) {
        JSONObject order = new JSONObject(true);
        String id = store.nextId("orders", "id");
        order.put("id", id);
        order.put("order_no", String.format("%s%d%04d", type, Store.now(), Long.parseLong(id)));
        order.put("uid", String.valueOf(uid));
        order.put("type", type);
        order.put("document_id", documentId);
        order.put("content_title", title);
        order.put("price", yuan(money(price)));
        order.put("quantity", quantity);
        order.put("status", 201);
        order.put("pay_status", 0);
        order.put("pay_type", "");
        order.put("payed_at", 0);
        order.put("created_at", Store.now());
        return store.insert("orders", order);
    }

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/pay/balance", r -> Res.ok("data", money(r.user().get("balance"))));
        router.add("/pay/pt-order", r -> {
            JSONObject order = myOrder(r);
            if (order == null) {
                return Res.fail(-1, "订单不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("order_no", order.get("order_no"));
            data.put("content_title", order.get("content_title"));
            data.put("uid", order.get("uid"));
            data.put("money", yuan(money(order.get("price"))));
            return Res.ok("data", data);
        });
        router.add("/pay/order", r -> {
            JSONObject order = myOrder(r);
            if (order == null) {
                return Res.fail(-1, "订单不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("order_no", order.get("order_no"));
            data.put("content_title", order.get("content_title"));
            data.put("pay_type", order.get("pay_type"));
            // the bean keeps whole yuan
            data.put("money", money(order.get("price")).setScale(0, RoundingMode.HALF_UP).intValue());
            data.put("payed_at", order.getLongValue("payed_at"));
            data.put("pay_status", order.getIntValue("pay_status"));
            return Res.ok("data", data);
        });
        router.add("/pay/charge", this::charge);
        router.add("/pay/recharge", r -> {
            BigDecimal amount = money(r.param("amount"));
            if (amount.signum() <= 0) {
                return Res.fail(-1, "请输入充值金额");
            }
            return Res.ok("data", newCharge(r, r.user(), "", amount, BigDecimal.ZERO, "充值"));
        });
        router.add("/pay/webhook", this::webhook);
    }

    /**
     * PAY: the balance (when is_use_balance is "1") goes first; what it leaves is charged through the
     * channel. An order the balance covers is paid at once and gets no charge.
     */
    private Object charge(Req r) {
        JSONObject user = r.user();
        JSONObject order = myOrder(r);
        if (order == null) {
            return Res.fail(-1, "订单不存在");
        } else if (order.getIntValue("pay_status") == 1) {
            return Res.fail(-2, "订单已支付");
        }
        BigDecimal price = money(order.get("price"));
        BigDecimal balance = "1".equals(r.param("is_use_balance")) ? money(user.get("balance")).min(price) : BigDecimal.ZERO;
        BigDecimal due = price.subtract(balance);
        if (due.signum() <= 0) {
            user.put("balance", yuan(money(user.get("balance")).subtract(balance)));
            paid(order, BALANCE);
            return Res.ok();
        }
        return Res.ok("data", newCharge(r, user, order.getString("order_no"), due, balance,
                order.getString("content_title")));
    }

    /** The payment service's word that a charge was paid: the order is paid, or the wallet recharged. */
    private Object webhook(Req r) {
        JSONObject event = r.json();
        JSONObject sent = event.getJSONObject("data") == null ? null : event.getJSONObject("data").getJSONObject("object");
        JSONObject charge = sent == null ? null : mStore.find("charges", "id", sent.getString("id"));
        if (!"charge.succeeded".equals(event.getString("type")) || charge == null) {
            return Res.fail(-1, "无此支付");
        } else if (charge.getBooleanValue("paid")) {
            return Res.ok();
        }
        charge.put("paid", true);
        JSONObject user = mStore.find("users", "uid", charge.get("uid"));
        BigDecimal balance = money(user.get("balance"));
        JSONObject order = mStore.find("orders", "order_no", charge.getString("order_no"));
        if (order == null) {
            user.put("balance", yuan(balance.add(money(charge.get("amount")))));
        } else if (order.getIntValue("pay_status") == 0) {
            BigDecimal used = money(charge.get("balance"));
            user.put("balance", yuan(balance.subtract(used)));
            String channel = "wx".equals(charge.getString("channel")) ? "微信支付" : "支付宝支付";
            paid(order, used.signum() > 0 ? BALANCE + "+" + channel : channel);
        }
        return Res.ok();
    }

    /** The signed-in user's order named by order_no, or null. */
    private JSONObject myOrder(Req r) {
        JSONObject order = mStore.find("orders", "order_no", r.param("order_no", ""));
        return order != null && order.getString("uid").equals(r.user().getString("uid")) ? order : null;
    }

    /** A paid order's price goes back to its user's balance (an order quit or cancelled). */
    static void refund(Store store, JSONObject order) {
        JSONObject user = store.find("users", "uid", order.get("uid"));
        if (order.getIntValue("pay_status") == 1 && user != null) {
            user.put("balance", yuan(money(user.get("balance")).add(money(order.get("price")))));
        }
    }

    private static void paid(JSONObject order, String payType) {
        order.put("pay_status", 1);
        order.put("pay_type", payType);
        order.put("payed_at", Store.now());
        if (order.getIntValue("status") == 201) {
            order.put("status", 202);
        }
    }

    /** A charge as Ping++ hands it out (amount in fen), kept in "charges". */
    private JSONObject newCharge(Req r, JSONObject user, String orderNo, BigDecimal amount, BigDecimal balance, String subject) {
        String id = "ch_" + mStore.nextId("charges", "n");
        JSONObject row = new JSONObject(true);
        row.put("n", id.substring(3));
        row.put("id", id);
        row.put("uid", user.get("uid"));
        row.put("order_no", orderNo);
        row.put("amount", yuan(amount));
        row.put("balance", yuan(balance));
        row.put("channel", "wx".equals(r.param("channel")) ? "wx" : "alipay");
        row.put("paid", false);
        mStore.insert("charges", row);
        JSONObject charge = new JSONObject(true);
        charge.put("id", id);
        charge.put("object", "charge");
        charge.put("livemode", false);
        charge.put("paid", false);
        charge.put("channel", row.get("channel"));
        charge.put("order_no", orderNo);
        charge.put("amount", amount.movePointRight(2).intValue());
        charge.put("currency", "cny");
        charge.put("client_ip", r.param("client_ip", "127.0.0.1"));
        charge.put("subject", subject);
        charge.put("body", subject);
        charge.put("credential", new JSONObject());
        // stand-in only: where the payment stand-in reports a paid charge (Ping++'s webhook)
        charge.put("notify_url", "http://" + r.header("Host") + "/pay/webhook");
        return charge;
    }

    static BigDecimal money(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
