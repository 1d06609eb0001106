/*
 * Lets the user rate the coach of a course and leave an optional text review. The course item
 * arrives through a sticky EvaluateCoachEvent. Because the fragment registers for sticky events in
 * onCreate, that event is delivered before onCreateSuccessView builds the view, and the item is
 * then consumed. onCreateSuccessView inflates the layout, wires the shared activity toolbar and
 * the buttons, then fills the coach and course fields from the item. Submitting first requires a
 * rating above zero, then posts a JSON body to EVALUATE behind a progress dialog. Each known
 * status code is mapped to a toast, the sign-in screen or, on success, a DelCourseSuccessEvent
 * carrying the item's position.
 */
package cn.quavavio.quavavio.fragment;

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
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.DelCourseSuccessEvent;
import cn.quavavio.quavavio.event.EvaluateCoachEvent;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateCoachFragment extends BaseFragment implements View.OnClickListener{
    private AvatarView avatar;
    private TextView username;
    private TextView userDesc;
    private RatingBar userRating;
    private TextView userScore;
    private ImageButton call;
    private ImageButton chat;
    private TextView courseTitle;
    private RatingBar evaluateStar;
    private EditText evaluateContent;
    private Button submit;
    /**
     * couseItem is set by onEvent; userItem is taken from it in displayByBean and used by the
     * call, chat and submit actions.
     */
    private GetCourseBean.ItemsEntity couseItem;
    private GetCourseBean.ItemsEntity.UserEntity userItem;
    /**
     * Both values are captured from the form by intergrityCheck at the moment of submitting.
     */
    private float star_float;
    private String evaluate_str;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("public void onHiddenChanged(boolean hidden)            执行");
        // The toolbar views belong to the activity and are shared, so they are set up again each
        // time this fragment is shown, the same way as in initView.
        if (!hidden) {
            //toolbar
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
            title.setVisibility(View.VISIBLE);
            title.setText("评价教练");
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerSticky delivers an already posted EvaluateCoachEvent at once, so couseItem is
        // set before the view is built.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateSuccessView() {
        // initView must run before initData because displayByBean writes into the views it looks
        // up.
        View view = View.inflate(getContext(), R.layout.item_official_msg_report_coach,null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        displayByBean(couseItem);
    }

    private void displayByBean(GetCourseBean.ItemsEntity couseItem) {
        // With no course item, userItem stays null and nothing is filled in.
        if (couseItem != null) {
            userItem = couseItem.getUser();
        }
        if (userItem != null) {
            avatar.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid());
            username.setText(userItem.getNickname());
            userDesc.setText(userItem.getVip_title());
            // The coach's star string is parsed for the rating bar and also shown as text.
            userRating.setRating(Float.parseFloat(userItem.getStar_num()));
            userScore.setText(userItem.getStar_num());
        }

        if (couseItem != null) {
            courseTitle.setText(couseItem.getTitle());
        }
    }

    private void initView(View view) {
        //toolbar
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
        View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
        title.setVisibility(View.VISIBLE);
        title.setText("评价教练");
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        avatar = (AvatarView) view.findViewById(R.id.item_official_msg_report_coach_avatar);
        username = (TextView) view.findViewById(R.id.item_official_msg_report_coach_username);
        userDesc = (TextView)view.findViewById(R.id. item_official_msg_report_coach_desc);
        userRating = (RatingBar)view.findViewById(R.id. item_official_msg_report_coach_ratingbar);
        userScore = (TextView) view.findViewById(R.id. item_official_msg_report_coach_score);
        call = (ImageButton) view.findViewById(R.id. item_official_msg_report_coach_call);
        call.setOnClickListener(this);
        chat = (ImageButton) view.findViewById(R.id. item_official_msg_report_coach_chat);
        chat.setOnClickListener(this);
        courseTitle = (TextView) view.findViewById(R.id. item_official_msg_report_coach_course_title);
        evaluateStar = (RatingBar) view.findViewById(R.id. item_official_msg_report_coach_evaluate_star);
        evaluateContent = (EditText) view.findViewById(R.id. item_official_msg_report_coach_evaluate_input);
        submit = (Button) view.findViewById(R.id. item_official_msg_report_coach_evaluate_submit);
        submit.setOnClickListener(this);
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        // Nothing is loaded in the background; LoadingPage goes straight to the success view.
        return LoadingPage.ResultState.STATE_SUCESS;
    }


    public void onEvent(EvaluateCoachEvent event) {
        // The sticky event is removed so later subscribers do not receive the same course item.
        EventBus.getDefault().removeStickyEvent(event);
        couseItem = event.getItemsEntity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
            case R.id.item_official_msg_report_coach_call:
                // Dials only when a coach with a non-empty phone number is known; ACTION_CALL
                // places the call directly rather than opening the dialer.
                if (userItem != null && !StringCheckUtil.isEmpty(userItem.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ userItem.getPhone()));
                    startActivity(intent);
                }
                break;
            case R.id.item_official_msg_report_coach_chat:
                chat();
                break;
            case R.id.item_official_msg_report_coach_evaluate_submit:
                submit();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops this fragment off the back stack and reports the back press as handled.
        fm.popBackStack();
        return true;
    }

    private void submit() {
        if (intergrityCheck()) {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance("正在评价，请稍等...");
            // The dialog is dismissed in both the success and error callbacks.
            ShowDialogUtil.showDialog(dialog, fm, "EC");

            JSONObject json = new JSONObject();

            try {
                // The body holds the coach's uid, a fixed type of 2, the course id, the star
                // rating and the order id. The text review is added only when it is non-empty.
                json.put("be_uid", userItem.getUid());
                json.put("type", 2);
                json.put("content_id", couseItem.getId());
                json.put("star_num", star_float);
                json.put("order_id", couseItem.getPlace_order().getId());
                if (!StringCheckUtil.isEmpty(evaluate_str)) {
                    json.put("content", evaluate_str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyHelper.postJson(AppContent.EVALUATE, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        // statusCode is read as an Integer. Codes not listed below show nothing
                        // beyond closing the dialog.
                        int statusCode = (Integer) response.get("statusCode");
                        if (200 == statusCode) {            //评价成功
                            MyToast.showShortToast("评价教练成功");
                            // Sends the course item's position so subscribers can act on that
                            // entry.
                            EventBus.getDefault().post(new DelCourseSuccessEvent(couseItem.getPosition()));
                            FragmentUtils.addFragment(fm,R.id.activity_course_fragment_container,EvaluateCoachFragment.this,"courseDetailFragment",null);
                        } else if (statusCode == 0) {       //没有登录 -> 跳转登录
                            startActivity(new Intent(getContext(), SignInActivity.class));
                        } else if (-1 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-2 == statusCode) {
                            MyToast.showConnectError();
                        } else if  (-3 == statusCode) {
                            // Status -3 means the coach was already rated; -7 means the user did
                            // not take part and cannot rate.
                            MyToast.showShortToast("已评价过");
                        }else if (-4 == statusCode) {
                            MyToast.showConnectError();
                        }else if (-5 == statusCode) {
                            MyToast.showConnectError();
                        }else if (-6 == statusCode) {
                            MyToast.showConnectError();
                        }else if (-7 == statusCode) {
                            MyToast.showShortToast("未参与不能评价");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(VolleyError error) {
                    dialog.dismiss();
                    MyToast.showConnectError();
                }
            });
        }
    }

    private void chat() {
        // Chat opens only when the coach is known, using the coach's uid.
        if (userItem != null) {
            startActivity(ChatActivity.getStartIntent(1, userItem.getUid()));
        }
    }

    private boolean intergrityCheck() {
        // Copies the text and rating into the fields that submit serialises.
        evaluate_str = evaluateContent.getText().toString();
        star_float = evaluateStar.getRating();
        // Written as !(x > 0) so that a rating of zero, and NaN, are both rejected.
        if (!(star_float > 0)) {
            MyToast.showShortToast("请给教练评分哦");
            return false;
        }
        return true;
    }
}
