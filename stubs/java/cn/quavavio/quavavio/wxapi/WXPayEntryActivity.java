// Stand-in for the Ping++ payment screen (not served by any registry), which the app starts by
// component name with the charge in "com.pingplusplus.android.PaymentActivity.CHARGE". No payment
// channel exists here, so it answers at once that nothing was paid: pay_result "fail". Only a
// test may make the next charge answer "success", through payNextChargeForTest().
package cn.quavavio.quavavio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
        if (sPayNextCharge) {
            sPayNextCharge = false;
            result.putExtra("pay_result", "success");
        } else {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "no payment channel");
            result.putExtra("extra_msg", "this build takes no payments");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
