// Stand-in for Mob SMSSDK (not served by any registry). No SMS is sent: asking for a code makes
// a 4-digit code for that phone and writes it to the log (tag "SMSSDK") and to standard output,
// where the person trying the app reads it; only that code passes for that phone. Results reach
// the registered handlers on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    /** Any other result is a failure; the data is then a Throwable saying why. */
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sCodes = new ConcurrentHashMap<>();
    private static final Random sRandom = new Random();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        sHandlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", sRandom.nextInt(10000));
        sCodes.put(country + phone, code);
        String line = "verification code for +" + country + " " + phone + ": " + code;
        Log.i("SMSSDK", line);
        System.out.println("SMSSDK " + line);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    /** A voice code is the same code, "read out" in the log. */
    public static void getVoiceVerifyCode(String country, String phone) {
        getVerificationCode(country, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(sCodes.get(country + phone))) {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, true);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void post(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : sHandlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
