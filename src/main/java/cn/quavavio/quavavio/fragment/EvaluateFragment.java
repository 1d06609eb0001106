/*
 * Shows a private teacher's profile loaded from the server, lets the user call or chat with that
 * teacher, and submits a star rating with a text review. The host EvaluateActivity, reached
 * through mListener, supplies the content id, uid, type, order id and list position, and is
 * finished through it. load fetches the detail, parses it into mBean and calls bindData. bindData
 * fills the header views and only then attaches the click handlers. submit posts the rating form,
 * and on an accepted status it broadcasts a tagged EventBus event before finishing the host.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.PrivateTeacherDetailBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.EvaluateActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EvaluateFragment extends BaseNormalFragment<PrivateTeacherDetailBean, EvaluateActivity> implements View.OnClickListener {

    private AvatarView mAvatar;
    private TextView mUsername;
    private TextView mUserDesc;
    private RatingBar mUserRating;
    private TextView mUserScore;
    private TextView mTitle;
    private RatingBar mRatingBar;
    private EditText mInput;
    private View mCall;
    private View mChat;
    private Button mSubmit;
    private GenderView mGender;

    public static EvaluateFragment newInstance() {

        return new EvaluateFragment();
    }

    /**
     * Left empty because view lookup happens in bindView and data fetching happens in load.
     */
    @Override
    public void init(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_official_msg_report_coach, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        mAvatar = (AvatarView) view.findViewById(R.id.item_official_msg_report_coach_avatar);
        mUsername = (TextView) view.findViewById(R.id.item_official_msg_report_coach_username);
        mUserDesc = (TextView) view.findViewById(R.id.item_official_msg_report_coach_desc);
        mUserRating = (RatingBar) view.findViewById(R.id.item_official_msg_report_coach_ratingbar);
        mUserScore = (TextView) view.findViewById(R.id.item_official_msg_report_coach_score);
        // The numeric score view is hidden, so only the rating bar shows the teacher's star count.
        mUserScore.setVisibility(View.GONE);
        mCall = view.findViewById(R.id.item_official_msg_report_coach_call);
        mChat = view.findViewById(R.id.item_official_msg_report_coach_chat);
        mTitle = (TextView) view.findViewById(R.id.item_official_msg_report_coach_course_title);
        mRatingBar = (RatingBar) view.findViewById(R.id.item_official_msg_report_coach_evaluate_star);
        mInput = (EditText) view.findViewById(R.id.item_official_msg_report_coach_evaluate_input);
        mSubmit = (Button) view.findViewById(R.id.item_official_msg_report_coach_evaluate_submit);
    }


    @Override
    public void load() {

        // The content id is appended directly to the detail endpoint with no separator added here,
        // so an id of 42 gives PRIVATE_TEACHER_DETAIL followed by 42.
        String url = AppContent.PRIVATE_TEACHER_DETAIL + mListener.getContentId();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // mBean is replaced on every successful response before its status is checked, and
                // bindData does that check.
                mBean = JSON.parseObject(response, PrivateTeacherDetailBean.class);
                bindData();
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });

    }

    @Override
    public void bindData() {

        // Needs both a parsed bean and an integer status of 200; any other response leaves the
        // views unbound and the buttons without listeners.
        if (mBean != null && mBean.getStatusCode() == 200) {
            PrivateTeacherDetailBean.DataEntity dataEntity = mBean.getData();

            mAvatar.setAvatar(dataEntity.getUser().getGravatar(), dataEntity.getUser().getIsSpecialUser(), dataEntity.getUser().getIsVip(), dataEntity.getUser().getUid());
            mUsername.setText(dataEntity.getUser().getNickname());
            mUserDesc.setText(dataEntity.getUser().getVipTitle());
            mUserRating.setRating(dataEntity.getUser().getStarNum());
            // The course title is the nickname with a fixed suffix appended.
            mTitle.setText(dataEntity.getUser().getNickname() + "私教");

            // Listeners are attached only here, once mBean holds a status-200 response, so onClick
            // can read mBean without its own check.
            setClick(true);
        }
    }

    /**
     * When can is true, this fragment becomes the click listener of the call, chat and submit
     * views; when false, all three are cleared.
     */
    private void setClick(boolean can) {
        mCall.setOnClickListener(can ? this : null);
        mChat.setOnClickListener(can ? this : null);
        mSubmit.setOnClickListener(!can ? null : this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_official_msg_report_coach_call:
                // Dials the phone number of the nested user, while the chat branch below uses the
                // uid on the data entity itself.
                startActivity(SomeUtils.getCallIntent(mBean.getData().getUser().getPhone()));
                break;

            case R.id.item_official_msg_report_coach_chat:
                startActivity(ChatActivity.getStartIntent(1, mBean.getData().getUid() + ""));
                break;

            case R.id.item_official_msg_report_coach_evaluate_submit:
                submit();
                break;
        }
    }

    private void submit() {

        Map<String, String> params = new HashMap<>();
        params.put("be_uid", mListener.getUid());
        params.put("type", mListener.getType() + "");
        params.put("content_id", mListener.getContentId());
        // RatingBar returns a float, so three stars are sent as "3.0" and three and a half stars
        // as "3.5".
        params.put("star_num", mRatingBar.getRating() + "");
        params.put("order_id", mListener.getOrderId());
        // The text is sent as typed, so an empty box sends an empty content string.
        params.put("content", mInput.getText().toString());

        VolleyHelper.post(AppContent.EVALUATE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // The status is compared as a string here, and either "0" or "200" counts as
                // success; any other status shows the failure toast and leaves the form open for
                // another try.
                if (!"0".equals(bean.getStatusCode()) && !"200".equals(bean.getStatusCode()))
                    MyToast.showShortToast(R.string.activity_evaluate_toast_fail);
                else {
                    MyToast.showShortToast(R.string.activity_evaluate_toast_success);
                    Bundle b = new Bundle();
                    // The event carries the fixed code 206 and the host's position under the keys
                    // shown, and it is posted under the tag string so subscribers can match it.
                    b.putInt("17statuscode", 206);
                    b.putInt("16position", mListener.getPosition());
                    EventBus.getDefault().post(BaseTagEvent.newInstance("15mptl_evalute", b));
                    // The host is finished only after the event has been posted.
                    mListener.finish();
                }
            }

            @Override
            public void error(VolleyError error) {
                // Network errors show the same failure toast as a rejected status, and the form
                // keeps its input.
                MyToast.showShortToast(R.string.activity_evaluate_toast_fail);
            }
        });
    }
}
