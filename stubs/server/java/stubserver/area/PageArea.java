package stubserver.area;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * The web pages the app opens in its WebViews, in their plainest form, from what the store holds:
 * the wallet and the orders of the signed-in user (uid/token as headers or in the query) with their
 * recharge and pay links (PayArea's /pay/recharge and /pay/charge, handed to the app's bridge), an official
 * message, the service terms (table "protocol", seed/page.json) and the share pages of appointments,
 * courses, private coaching and matches.
 */
public class PageArea implements Area {

    /** The table behind each kind of share page (/page/share/<kind>/<id>). */
    private static final Map<String, String> SHARE_TABLES = new HashMap<>();

    static {
        SHARE_TABLES.put("activity", "activities");
        SHARE_TABLES.put("appointment", "activities");
        SHARE_TABLES.put("course", "courses");
        SHARE_TABLES.put("pt", "private_teachers");
        SHARE_TABLES.put("league", "leagues");
    }

    private static final String SIGN_IN = "<p><a href=\"javascript:wqj.goLogin()\">请先登录</a></p>";

    @Override
    public void register(Router router, final Store store) {
        router.add("/page/wallet", r -> {
            JSONObject user = r.userOrNull();
            return Res.page("我的钱包", user == null ? SIGN_IN
                    : "<p>余额: " + user.getString("balance") + " 元</p><p>冻结: " + user.getString("freeze_amount")
                    + " 元</p><p>金币: " + user.getString("gold_amount") + "</p>" + payScript(user)
                    + payLink("/pay/recharge?amount=50&channel=wx", "goRechargePay", "微信充值 50 元")
                    + payLink("/pay/recharge?amount=100&channel=alipay", "goRechargePay", "支付宝充值 100 元"));
        });
        router.add("/page/orders", r -> {
            JSONObject user = r.userOrNull();
            if (user == null) {
                return Res.page("我的订单", SIGN_IN);
            }
            List<JSONObject> orders = store.where("orders", "uid", user.get("uid"));
            StringBuilder out = new StringBuilder(orders.isEmpty() ? "<p>暂无</p>" : payScript(user));
            for (JSONObject order : orders) {
                out.append(Res.row(order));
                if (order.getIntValue("pay_status") == 0) {
                    String path = "/pay/charge?order_no=" + order.getString("order_no") + "&channel=";
                    out.append(payLink(path + "wx", "goOrderPay", "微信支付")).append(payLink(path + "alipay", "goOrderPay", "支付宝支付"));
                }
            }
            return Res.page("我的订单", out.toString());
        });
        router.add("/page/official", r -> {
            JSONObject message = find(store, "official", r.param("id", ""));
            return message == null ? missing() : Res.page(message.getString("title"), Res.row(message));
        });
        router.add("/page/protocol", r -> Res.page("服务协议", rows(store.list("protocol"))));
        router.add("/page/share/", r -> {
            String[] kindAndId = r.tail().split("/", 2);
            String table = SHARE_TABLES.get(kindAndId[0]);
            JSONObject row = table == null || kindAndId.length < 2 ? null : find(store, table, kindAndId[1]);
            return row == null ? missing() : Res.page(row.getString("title") != null ? row.getString("title") : "分享", Res.row(row));
        });
    }

    /** The row with this document_id (the id the app's beans carry), else this id. */
    private static JSONObject find(Store store, String table, String id) {
        JSONObject row = store.find(table, "document_id", id);
        return row != null ? row : store.find(table, "id", id);
    }

    /**
     * pay(path, bridge): asks the server (as the signed-in user) for a charge and hands it to the
     * app's JavaScript bridge, wqj.goOrderPay or wqj.goRechargePay, which starts the payment.
     */
    private static String payScript(JSONObject user) {
        return "<script>function pay(path,bridge){var x=new XMLHttpRequest();x.open('POST',path,false);"
                + "x.setRequestHeader('uid','" + user.getString("uid") + "');x.setRequestHeader('token','"
                + user.getString("token") + "');x.send();var o=JSON.parse(x.responseText);"
                + "if(o.statusCode=='200'){wqj[bridge](JSON.stringify(o.data));}else{alert(o.statusInfo);}}</script>";
    }

    private static String payLink(String path, String bridge, String text) {
        return "<p><a href=\"javascript:pay('" + path + "','" + bridge + "')\">" + text + "</a></p>";
    }

    private static String rows(List<JSONObject> rows) {
        StringBuilder out = new StringBuilder(rows.isEmpty() ? "<p>暂无</p>" : "");
        for (JSONObject row : rows) {
            out.append(Res.row(row));
        }
        return out.toString();
    }

    private static Res.Raw missing() {
        return new Res.Raw(404, "text/html; charset=utf-8", Res.page("页面不存在", "").getBytes(StandardCharsets.UTF_8));
    }
}
