/*
 * Shows a form for rating a coach after a course. createStartIntent carries a serialized course
 * item and a tag. onCreate looks up the views and then fills them from the course and its user.
 * The buttons call the coach, open a chat, go back, or submit. submit runs intergrityCheck first,
 * because that check fills evaluate_str and star_float. It then posts a JSON body to the EVALUATE
 * endpoint, shows a progress dialog for the length of the request, and reacts to the server's
 * statusCode.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.EvaluateSuccessEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/*教练评价*/
public class EvaluateCoachActivity extends BaseActivity implements View.OnClickListener {

    //头像
    private AvatarView avatar;
    //姓名
    private TextView username;
    //介绍
    private TextView userDesc;
    //打分
    private RatingBar userRating;

    //电话
    private ImageButton call;
    //聊天
    private ImageButton chat;
    //评价课程标题
    private TextView courseTitle;
    //评价打分
    private RatingBar evaluateStar;
    //评价内容
    private EditText evaluateContent;
    //提交
    private Button submit;


    /**
     * Set once in initData from the intent. userItem stays null when the course item or its user
     * is missing, and every later use of userItem checks for null first.
     */
    private GetCourseBean.ItemsEntity couseItem;
    private GetCourseBean.ItemsEntity.UserEntity userItem;
    /**
     * These are snapshots written by intergrityCheck and read by submit when it builds the request
     * body.
     */
    private String evaluate_str;
    private float star_float;


    /**
     * The course item is stored as a Serializable extra and read back with getSerializable. The
     * tag comes back unchanged inside EvaluateSuccessEvent.
     */
    public static Intent createStartIntent(GetCourseBean.ItemsEntity item, String tag, int position) {
        Intent intent = new Intent(BaseApplication.getApplication(), EvaluateCoachActivity.class);
        intent.putExtra("courseItem", item);
        intent.putExtra("position", position);
        intent.putExtra("tag", tag);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_coach);
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        //titleBar
        View back = findViewById(R.id.toolbar_publish_all_back);
        // Reuses a shared toolbar layout: the back arrow and title are made visible and the
        // right-hand action is hidden.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.toolbar_publish_all_title);
        title.setVisibility(View.VISIBLE);
        title.setText("评价教练");
        findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

        avatar = (AvatarView) findViewById(R.id.activity_evaluate_coach_avatar);
        username = (TextView) findViewById(R.id.activity_evaluate_coach_username);
        userDesc = (TextView) findViewById(R.id.activity_evaluate_coach_desc);
        userRating = (RatingBar) findViewById(R.id.activity_evaluate_coach_ratingbar);

        call = (ImageButton) findViewById(R.id.activity_evaluate_coach_call);
        call.setOnClickListener(this);
        chat = (ImageButton) findViewById(R.id.activity_evaluate_coach_chat);
        chat.setOnClickListener(this);

        courseTitle = (TextView) findViewById(R.id.activity_evaluate_coach_course_title);
        evaluateStar = (RatingBar) findViewById(R.id.activity_evaluate_coach_evaluate_star);
        evaluateContent = (EditText) findViewById(R.id.activity_evaluate_coach_evaluate_input);
        submit = (Button) findViewById(R.id.activity_evaluate_coach_evaluate_submit);
        submit.setText("提交");
        submit.setOnClickListener(this);
    }

    private void initData() {
        couseItem = (GetCourseBean.ItemsEntity) getIntent().getExtras().getSerializable("courseItem");
        if (couseItem != null) {
            userItem = couseItem.getUser();
        }

        if (userItem != null) {
            avatar.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid());
            username.setText(userItem.getNickname());
            userDesc.setText(userItem.getVip_title());
            // The star count arrives as a string and is parsed to a float for the bar; for
            // example, "4.5" becomes 4.5f.
            userRating.setRating(Float.parseFloat(userItem.getStar_num()));
        }
        courseTitle.setText(couseItem.getTitle());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_evaluate_coach_call://打电话
                if (userItem != null && !StringCheckUtil.isEmpty(userItem.getPhone())) {
                    // Uses the direct call action rather than the dialer, which Android only
                    // allows with the CALL_PHONE permission. Nothing happens when there is no user
                    // or the phone number is empty.
                    Intent i = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + userItem.getPhone()));
                    startActivity(i);
                }
                break;
            case R.id.activity_evaluate_coach_chat:
                chat();
                break;
            case R.id.activity_evaluate_coach_evaluate_submit://提交
                submit();
                break;
            case R.id.toolbar_publish_all_back:
                finish();
                break;

        }

    }

    /**
     * 判断星级评分数据的完整性
     */
    private boolean intergrityCheck() {

        // Both inputs are read into fields here, so submit sends exactly the values that passed
        // the check.
        evaluate_str = evaluateContent.getText().toString();
        star_float = evaluateStar.getRating();

        // A rating of 0, meaning no star was chosen, blocks submission with a toast. The text
        // comment may be empty.
        if (!(star_float > 0)) {
            MyToast.showShortToast("请给教练评分哦");
            return false;
        } else {
            return true;
        }
    }

    private void submit() {
        if (intergrityCheck()) {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance("正在评价，请稍等...");
            // The dialog is dismissed in both the success and the error callback, so it never
            // outlives the request.
            ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "EC");
            JSONObject json = new JSONObject();
            try {
                if (userItem != null) {
                    // be_uid is left out of the body when the course has no user.
                    json.put("be_uid", userItem.getUid());
                }
                // Type 2 matches EvaluateActivity.TYPE_COACH.
                json.put("type", 2);//被评价类型 1、活动，2、教练，3、私教
                json.put("content_id", couseItem.getDocument_id());
                json.put("star_num", star_float);
                json.put("order_id", couseItem.getPlace_order().getId());

                // An empty comment is left out of the body rather than sent as an empty string.
                if (!StringCheckUtil.isEmpty(evaluate_str)) {
                    json.put("content", evaluate_str);
                }

            } catch (JSONException e) {
                // A JSONException is only logged, so the request is still sent with whatever
                // fields were already put.
                e.printStackTrace();
            }
            VolleyHelper.postJson(AppContent.EVALUATE, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    dialog.dismiss();
                    try {
                        // Branches on the server code. 200 means success and 0 opens the sign-in
                        // screen. -3 shows an "already evaluated" toast and -7 a "not
                        // participated" toast. -1, -2 and -4 to -6 show a connection error. Any
                        // other code does nothing and the form stays open.
                        int statusCode = (int) jsonObject.get("statusCode");
                        if (200 == statusCode) {
                            MyToast.showShortToast("评价教练成功");
                            // The event carries the start intent's tag, the course item's own
                            // position and the constant 1. finish then closes the form.
                            EventBus.getDefault().post(new EvaluateSuccessEvent(getIntent().getStringExtra("tag"), couseItem.getPosition(), 1));
                            finish();
                        } else if (statusCode == 0) {
                            // The form stays open underneath the sign-in screen, so the user can
                            // return and submit again.
                            startActivity(new Intent(getApplicationContext(), SignInActivity.class));
                        } else if (-1 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-2 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-3 == statusCode) {
                            MyToast.showShortToast("已评价过");
                        } else if (-4 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-5 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-6 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-7 == statusCode) {
                            MyToast.showShortToast("未参与不能评价");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(VolleyError volleyError) {
                    dialog.dismiss();
                    // On a network failure only a toast is shown. The rating and text remain in
                    // the form, so the user can retry.
                    MyToast.showConnectError();
                }
            });
        }

    }

    private void chat() {
        if (userItem != null) {
            // Opens ChatActivity with 1 and the coach's uid. Nothing happens when there is no
            // user.
            startActivity(ChatActivity.getStartIntent(1, userItem.getUid()));
        }
    }
}
