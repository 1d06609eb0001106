/*
 * Listens for JPush broadcasts and, when the user taps a push notification, opens the screen that
 * matches the payload. The notification's extra JSON is parsed into a JPushBean. Its type selects
 * the target activity, and its document id, plus the role for some types, is passed along.
 * Registration, custom-message and notification-arrival broadcasts are accepted but ignored. Any
 * exception while parsing or dispatching falls back to opening MainActivity.
 */
package cn.quavavio.quavavio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.bean.JPushBean;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.ui.BasicWebViewActivity;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.GameDetailActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.MessageDetailActivity;
import cn.quavavio.quavavio.ui.MyFollowActivity;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;

import com.alibaba.fastjson.JSON;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration: nothing to handle
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // custom message: nothing to handle
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // notification received: nothing to handle
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // EXTRA_EXTRA holds the custom JSON attached to the notification, which carries the
            // type, document id and role fields read below.
            String extraMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // Parsing and every branch below run inside the try, so a malformed payload or an
                // exception thrown while building an intent ends in the MainActivity fallback
                // rather than a crash.
                JPushBean jPushBean = JSON.parseObject(extraMsg, JPushBean.class);
                if (jPushBean.getType().equals("dynamic")) {
                    Intent intentDynamic = new Intent(context, DynamicsDetailActivity.class);
                    intentDynamic.putExtra("id", jPushBean.getDocument_id());
                    // A BroadcastReceiver's context is not an Activity, so startActivity from it
                    // needs FLAG_ACTIVITY_NEW_TASK. Every branch sets it.
                    intentDynamic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentDynamic.putExtra("clear", true);
                    context.startActivity(intentDynamic);
                } else if (jPushBean.getType().equals("train")) {
                    Intent intentTrain = new Intent(context, PracticeDetailActivity.class);
                    intentTrain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentTrain.putExtra("clear", true);
                    intentTrain.putExtra("id", jPushBean.getDocument_id());
                    context.startActivity(intentTrain);
                } else if (jPushBean.getType().equals("system")) {
                    Intent sysIntent = new Intent(context, BasicWebViewActivity.class);
                    // setType stores the mode tag "msg" in the intent's MIME-type slot. The title
                    // is passed as a string resource id, not as text.
                    sysIntent.setType("msg");
                    sysIntent.putExtra("title", R.string.activity_official_msg_detail_title);
                    sysIntent.putExtra("id", jPushBean.getDocument_id());
                    sysIntent.putExtra("clear", true);
                    sysIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sysIntent);
                } else if (jPushBean.getType().equals("new")) {//新闻
                    Intent intentNews = new Intent(context, NewsDetailActivity.class);
                    intentNews.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentNews.putExtra("clear", true);
                    intentNews.putExtra("id", jPushBean.getDocument_id());
                    context.startActivity(intentNews);
                } else if (Constant.TYPE_PRIVATE_TEACHER.equals(jPushBean.getType())) {
                    String source;
                    // Because the literal comes first in this equals, a null role takes the "tmc"
                    // path.
                    if ("customer".equals(jPushBean.getRole())) {
                        source = "tmcustomer";
                    } else {
                        source = "tmc";
                    }
                    Intent privateTeacherIntent = PrivateTeacherDetailActivity.getMessageIntent(source, jPushBean.getDocument_id());
                    privateTeacherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(privateTeacherIntent);
                } else if (Constant.TYPE_ACTIVITY.equals(jPushBean.getType())) {
                    String source;
                    if (jPushBean.getRole().equals("customer")) {
                        source = "fromofficemessagedetail";
                    } else {
                        source = "fromofficemessagepublisher";
                    }
                    // AppointmentActivity is started from an ItemsEntity, so a minimal one is
                    // built with only the document id set, both on the item and on its place-order
                    // entity.
                    GetActivityBean.ItemsEntity appointmentItem = new GetActivityBean.ItemsEntity();
                    GetActivityBean.ItemsEntity.PlaceOrderEntity placeOrderEntity = new GetActivityBean.ItemsEntity.PlaceOrderEntity();
                    appointmentItem.setPlace_order(placeOrderEntity);
                    // Integer.valueOf throws NumberFormatException for a non-numeric id. That
                    // exception is caught below and opens MainActivity instead.
                    appointmentItem.setDocument_id(Integer.valueOf(jPushBean.getDocument_id()));
                    placeOrderEntity.setId(Integer.valueOf(jPushBean.getDocument_id()));

                    Intent appointmentIntent = AppointmentActivity.createStartIntent(source, appointmentItem);
                    appointmentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(appointmentIntent);

                } else if (Constant.TYPE_COURSE.equals(jPushBean.getType())) {
                    String source;
                    if (jPushBean.getRole().equals("customer")) {
                        source = "fromofficemessagedetail";
                    } else {
                        source = "fromofficemessagepublisher";
                    }
                    // Same minimal-entity construction as the activity branch, using the course
                    // bean types and the same role-based source tags.
                    GetCourseBean.ItemsEntity courseItem = new GetCourseBean.ItemsEntity();
                    GetCourseBean.ItemsEntity.PlaceOrderEntity placeOrderEntity = new GetCourseBean.ItemsEntity.PlaceOrderEntity();
                    courseItem.setPlace_order(placeOrderEntity);
                    courseItem.setDocument_id(Integer.valueOf(jPushBean.getDocument_id()));
                    placeOrderEntity.setId(Integer.valueOf(jPushBean.getDocument_id()));

                    Intent courseIntent = CourseActivity.createStartIntent(source, courseItem);
                    // addFlags keeps any flags that createStartIntent already set, whereas
                    // setFlags in the other branches replaces them.
                    courseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivity only queues the launch, so the static sInstance checked next
                    // is read before the new screen is created.
                    context.startActivity(courseIntent);
                    // finish the CourseActivity that was already open
                    if (CourseActivity.sInstance != null)
                        CourseActivity.sInstance.finish();

                } else if ("league".equals(jPushBean.getType())) {
                    // League ids are converted with Integer.parseInt and opened with the fixed
                    // source "tm", whatever the role.
                    Intent entryMatchIntent = GameDetailActivity.getMessageIntent("tm", Integer.parseInt(jPushBean.getDocument_id()));
                    entryMatchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(entryMatchIntent);

                } else if ("complaint".equals(jPushBean.getType())) {
                    // Complaint, deposit-return and withdraw pushes all open
                    // MessageDetailActivity. They differ only by the tag "TR", "Treturn" or "TW",
                    // and each passes the document id as a string.
                    Intent compalintIntent = MessageDetailActivity.getStartIntent("TR", jPushBean.getDocument_id());
                    compalintIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(compalintIntent);

                } else if ("activity_deposit_return".equals(jPushBean.getType())) {
                    Intent depositIntent = MessageDetailActivity.getStartIntent("Treturn", jPushBean.getDocument_id());
                    depositIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(depositIntent);

                } else if ("withdraw".equals(jPushBean.getType())) { //提现
                    Intent withdrawIntent = MessageDetailActivity.getStartIntent("TW", jPushBean.getDocument_id());
                    withdrawIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(withdrawIntent);

                } else {
                    // Any other non-null type opens MyFollowActivity, with the mode tag "tfm" in
                    // the type slot.
                    Intent i2 = new Intent(context, MyFollowActivity.class);
                    i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i2.setType("tfm");
                    context.startActivity(i2);
                }
            } catch (Exception e) {
                // The exception is not passed to Log.e, so only this fixed text reaches logcat.
                Log.e("sacowiw", "push extra message error");
                // Falling back to the main screen means tapping the notification still opens the
                // app.
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        }
    }
}
