/*
 * Shows one master notification switch and five per-kind switches, keeps them in step, and sends
 * each user change to the server. When the view is built, listeners are attached to every box and
 * then getStatus loads the saved per-kind states; the mShowingSaved flag makes setStatus drop the
 * requests that those programmatic changes would trigger. Turning the master on or off flips every
 * child and posts to the all-kinds endpoint, while any child change recomputes the master through
 * checkAllStatus and posts to its own endpoint. mSyncingAll stops the master's listener from
 * reacting when checkAllStatus sets it, so a child change never cascades back into all the
 * children.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.GetMsgStatusBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SettingNotificationFragment extends Fragment {

    /**
     * Values sent as the "type" parameter of every set request: TYPE_OPEN when a box becomes
     * checked, TYPE_CLOSE when it becomes unchecked.
     */
    private static final String TYPE_OPEN = "1";
    private static final String TYPE_CLOSE = "2";

    private CheckBox mCheckAll;
    private CheckBox mCheckReply;
    private CheckBox mCheckLike;
    private CheckBox mCheckOfficial;

    private CheckBox mCheckFollow;//我的关注开关
    private CheckBox mCheckCoach;//教练回复我的开关

    // True while checkAllStatus updates the master switch from the child switches.
    private boolean mSyncingAll;
    // True while the boxes take the saved state, which is not sent back to the server.
    private boolean mShowingSaved;

    public SettingNotificationFragment() {
    }

    public static SettingNotificationFragment newInstance() {
        return new SettingNotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCheckAll = (CheckBox) view.findViewById(R.id.activity_setting_switch_notification);
        mCheckReply = (CheckBox) view.findViewById(R.id.activity_setting_switch_reply_me);
        mCheckLike = (CheckBox) view.findViewById(R.id.activity_setting_switch_like_me);
        mCheckOfficial = (CheckBox) view.findViewById(R.id.activity_setting_switch_official_message);
        mCheckFollow = (CheckBox) view.findViewById(R.id.activity_setting_switch_follow_me);
        mCheckCoach = (CheckBox) view.findViewById(R.id.activity_setting_switch_coach_reply);


        // The master listener acts only on changes it did not cause itself; when checkAllStatus
        // sets the box, mSyncingAll is true and it returns at once. Checking it calls checkAll,
        // and each child that actually changes fires its own listener, so a per-kind request is
        // posted for that child as well as the all-kinds request below.
        mCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSyncingAll) {
                    return;
                }
                if (isChecked) { // 选中
                    checkAll();
                    setStatus(AppContent.SET_MSG_ALL_STATUS, TYPE_OPEN);
                } else { // 没选中
                    // Clearing the children one by one makes checkAllStatus turn the master back
                    // on while any child is still checked; it ends unchecked once the last child
                    // is cleared.
                    unCheckAll();
                    setStatus(AppContent.SET_MSG_ALL_STATUS, TYPE_CLOSE);
                }

            }
        });

        // Each child listener first recomputes the master from all five children, then posts to
        // its own endpoint; the four listeners below repeat this pattern, each with its own
        // AppContent endpoint.
        mCheckReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus();
                if (isChecked) { // 选中
                    setStatus(AppContent.SET_MSG_REPLE_STATUS, TYPE_OPEN);
                } else { // 没选中
                    setStatus(AppContent.SET_MSG_REPLE_STATUS, TYPE_CLOSE);
                }
            }
        });

        mCheckLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus();
                if (isChecked) { // 选中
                    setStatus(AppContent.SET_MSG_LIKE_STATUS, TYPE_OPEN);
                } else { // 没选中
                    setStatus(AppContent.SET_MSG_LIKE_STATUS, TYPE_CLOSE);
                }
            }
        });

        mCheckOfficial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus();
                if (isChecked) { // 选中
                    setStatus(AppContent.SET_MSG_OFFICIAL_STATUS, TYPE_OPEN);
                } else { // 没选中
                    setStatus(AppContent.SET_MSG_OFFICIAL_STATUS, TYPE_CLOSE);
                }
            }
        });


        //教练回复
        mCheckCoach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus();
                if (isChecked) { // 选中
                    setStatus(AppContent.SET_MSG_REVEAL_STATUS, TYPE_OPEN);
                } else { // 没选中
                    setStatus(AppContent.SET_MSG_REVEAL_STATUS, TYPE_CLOSE);
                }
            }
        });
        //我的关注
        mCheckFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus();
                if (isChecked) { // 选中
                    setStatus(AppContent.SET_MSG_FOLLOW_STATUS, TYPE_OPEN);
                } else { // 没选中
                    setStatus(AppContent.SET_MSG_FOLLOW_STATUS, TYPE_CLOSE);
                }
            }
        });

        // Loads the saved state only after all listeners are attached; the listeners then keep the
        // master switch in step but send nothing.
        getStatus();
    }

    /**
     * 获取当前的状态
     */
    private void getStatus() {
        // The uid and token come from the application object; the same pair goes with every
        // request in this fragment.
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());

        VolleyHelper.post(AppContent.GET_MSG_STATUS, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetMsgStatusBean statusBean = JSON.parseObject(response, GetMsgStatusBean.class);
                // Only a parsed body whose statusCode is "200" changes the boxes; any other body
                // leaves them as they are, as does a network error, whose callback is empty.
                if (statusBean != null && statusBean.getStatusCode().equals("200")) {
                    // Set before any setChecked so that the child listeners, which still run and
                    // update the master, reach setStatus and return without posting; it is cleared
                    // after the final sync.
                    mShowingSaved = true;
                    if (statusBean.getUserInfo().getReceive_comment_status().equals("1")) {
                        mCheckReply.setChecked(true);
                    } else {
                        mCheckReply.setChecked(false);
                    }
                    if (statusBean.getUserInfo().getReceive_dig_status().equals("1")) {
                        mCheckLike.setChecked(true);
                    } else {
                        mCheckLike.setChecked(false);
                    }
                    if (statusBean.getUserInfo().getReceive_msg_status().equals("1")) {
                        mCheckOfficial.setChecked(true);
                    } else {
                        mCheckOfficial.setChecked(false);
                    }

                    // These two fields are compared with "1" as the receiver, so a null value
                    // simply leaves the box unchecked.
                    if ("1".equals(statusBean.getUserInfo().getReceive_reveal_status())){
                        mCheckCoach.setChecked(true);
                    } else {
                        mCheckCoach.setChecked(false);
                    }
                    if ("1".equals(statusBean.getUserInfo().getReceive_follow_status())){
                        mCheckFollow.setChecked(true);
                    } else {
                        mCheckFollow.setChecked(false);
                    }
                    // Recomputes the master once all five children hold the saved state; this also
                    // covers the case where no child changed and so no listener ran.
                    checkAllStatus();
                    mShowingSaved = false;
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });

    }

    /**
     * Sends one on/off change to the given endpoint; when it fails or the server rejects it, the
     * boxes are reloaded from the server so they show the saved state, and a failed request is
     * reported. Nothing is sent while the boxes take the saved state.
     */
    private void setStatus(String url, String type) {
        // Drops the request while getStatus is writing the saved state, so a reload never sends
        // the server's own values back to it.
        if (mShowingSaved) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("type", type);
        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean == null || !"200".equals(bean.getStatusCode())) {
                    // A rejected change is undone on screen by reloading, which runs under
                    // mShowingSaved and so posts nothing further.
                    getStatus();
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
                getStatus();
            }
        });
    }

    /**
     * The master is checked when at least one child is checked, and unchecked only when all five
     * are off; for example, with only Like on it stays checked. The flag brackets the setChecked
     * calls so the master's listener ignores this change.
     */
    private void checkAllStatus() {
        mSyncingAll = true;
        if (mCheckReply.isChecked() || mCheckLike.isChecked() || mCheckOfficial.isChecked() || mCheckFollow.isChecked() || mCheckCoach.isChecked()) {
            mCheckAll.setChecked(true);
        } else {
            mCheckAll.setChecked(false);
        }
        mSyncingAll = false;
    }

    /**
     * Called only from the master's listener; each setChecked that changes a box fires that
     * child's listener.
     */
    private void checkAll() {
        mCheckReply.setChecked(true);
        mCheckOfficial.setChecked(true);
        mCheckLike.setChecked(true);
        mCheckCoach.setChecked(true);
        mCheckFollow.setChecked(true);
    }

    private void unCheckAll() {
        mCheckReply.setChecked(false);
        mCheckOfficial.setChecked(false);
        mCheckLike.setChecked(false);
        mCheckCoach.setChecked(false);
        mCheckFollow.setChecked(false);
    }
}
