// Stand-in for the Ping++ payment screen (not served by any registry), which the app starts by
// component name with the charge in "com.pingplusplus.android.PaymentActivity.CHARGE". No payment
// channel exists here, so it answers at once that nothing was paid: pay_result "fail". Only a
// test may make the next charge answer "success", through payNextChargeForTest(); then, as
// Ping++'s webhook would, it tells the server first: a POST of the event "charge.succeeded" to the
// charge's notify_url (set by the stand-in server).
package cn.quavavio.quavavio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class WXPayEntryActivity extends Activity {
    private static boolean sPayNextCharge;

    /** For tests only: the next charge answers "success", later ones "fail" again. */
    public static void payNextChargeForTest() {
        sPayNextCharge = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (sPayNextCharge && notifyPaid(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"))) {
            result.putExtra("pay_result", "success");
        } else {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "no payment channel");
            result.putExtra("extra_msg", "this build takes no payments");
        }
        sPayNextCharge = false;
        setResult(RESULT_OK, result);
        finish();
    }

    /** Posts the webhook event (off the main thread, waiting for it); whether the server took it. */
    private static boolean notifyPaid(final String charge) {
        final boolean[] taken = new boolean[1];
        Thread post = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(charge).put("paid", true);
                    JSONObject event = new JSONObject().put("type", "charge.succeeded")
                            .put("data", new JSONObject().put("object", object));
                    HttpURLConnection c = (HttpURLConnection) new URL(object.getString("notify_url")).openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = c.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    taken[0] = "200".equals(new JSONObject(answer).optString("statusCode"));
                    c.disconnect();
                } catch (Exception e) {
                    taken[0] = false;
                }
            }
        });
        post.start();
        try {
            post.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return taken[0];
    }
}
