/*
 * Settings screen for one chat, either with a single user or with a group, chosen by the id and
 * group flag in the start intent. onCreate reads those extras, wires the delete row and calls
 * load, which fetches user or group info over HTTP; bindView then fills a header from the JSON
 * reply. For a single user, the shield checkbox mirrors the Easemob blacklist, and its changes are
 * sent there off the UI thread. undoShield restores the box if a blacklist call throws. Confirming
 * the clear-history dialog posts an EventBus event carrying the chat id.
 */
package com.calnezo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetChatGroupBean;
import cn.quavavio.quavavio.bean.OtherUserInfoBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.event.ChatClearConversationEvent;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ThreadUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.DynamicHotAppViewHolder;
import cn.quavavio.quavavio.viewholder.DynamicHotCourseViewHolder;
import cn.quavavio.quavavio.viewholder.DynamicHotPTViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 环信 聊天设置Activity
 */
public class ChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * Appended directly to the info URL and used as the blacklist key, so it must be the raw user
     * or group id.
     */
    private String mUid; // 用户id UserId或者GroupId
    private CheckBox mShield; // 屏蔽
    /**
     * A ViewStub can be inflated only once, so bindView must run at most once per activity; load
     * is called only from onCreate.
     */
    private ViewStub mViewStub; // Header 占位Layout
    private View mView; // Header
    /**
     * Starts false and is set true only when bindView finds the id in the blacklist; later toggles
     * do not update it.
     */
    private boolean mIsShielded; // 是否屏蔽
    private AlertDialog mDeleteDialog; // 清空聊天记录对话框
    private boolean mIsGroup; // 是否是群聊
    /**
     * Set only after a successful user-info reply, and then passed to the profile screen.
     */
    private String mIsVip; // 是否VIP

    /**
     * The keys "id" and "isGroup" must match those read in onCreate.
     */
    public static Intent getStartIntent(String uid, boolean isGroup) {
        Intent intent = new Intent(BaseApplication.getApplication(), ChatSettingActivity.class);
        intent.putExtra("id", uid);
        intent.putExtra("isGroup", isGroup);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUid = getIntent().getStringExtra("id");
        // A missing flag defaults to false, so the chat is treated as one-to-one.
        mIsGroup = getIntent().getBooleanExtra("isGroup", false);

        setContentView(R.layout.activity_chat_setting);
        CustomToolBar.custom(this, R.string.activity_chat_setting_title);

        mViewStub = (ViewStub) findViewById(R.id.activity_chat_setting_view_stub);

        // No listener is attached here; bindView attaches it after setting the initial state.
        mShield = (CheckBox) findViewById(R.id.activity_chat_setting_shield);

        findViewById(R.id.activity_chat_setting_delete).setOnClickListener(this);
        // 加载数据
        load();
    }

    private void load() {
        // For a group with id "42", the URL is GET_CHAT_GROUP_INFO followed by "42".
        String url = (mIsGroup ? AppContent.GET_CHAT_GROUP_INFO : AppContent.GET_OTHER_USER_INFO) + mUid;
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                bindView(response);
            }

            // Nothing happens on error, so the header stays empty and the checkbox has no
            // listener.
            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void bindView(String response) {
        if (!mIsGroup) {
            mViewStub.setLayoutResource(R.layout.activity_chat_setting_header);
            mView = mViewStub.inflate();
            AvatarView mAvatar = (AvatarView) mView.findViewById(R.id.activity_chat_setting_avatar);
            TextView mUsername = (TextView) mView.findViewById(R.id.activity_chat_setting_username);
            TextView mDesc = (TextView) mView.findViewById(R.id.activity_chat_setting_desc);

            // The scan uses a case-sensitive equals and stops at the first match.
            List<String> blackUsers = EMContactManager.getInstance().getBlackListUsernames();
            for (String uid : blackUsers) { // 检测用户是否被屏蔽
                if (uid.equals(mUid)) {
                    mIsShielded = true;
                    break;
                }
            }
            // Set before the listener is attached, so this programmatic change sends no blacklist
            // request.
            mShield.setChecked(mIsShielded);
            mShield.setOnCheckedChangeListener(this);

            // The header is already inflated at this point, so a failed parse or a non-200 status
            // leaves its views blank and the profile row unclickable.
            OtherUserInfoBean bean = JSON.parseObject(response, OtherUserInfoBean.class);
            if (bean != null && 200 == bean.getStatusCode()) {
                mIsVip = bean.getUserInfo().getIs_vip();
                mView.findViewById(R.id.activity_chat_setting_holder_userinfo).setOnClickListener(this);
                mAvatar.setAvatar(bean.getUserInfo().getGravatar(),
                        bean.getUserInfo().getIs_special_user(), bean.getUserInfo().getIs_vip(), mUid);
                mUsername.setText(bean.getUserInfo().getNickname());
                mDesc.setText(bean.getUserInfo().getVip_title());
            }
        } else {
            // 加载群聊互动的数据
            GetChatGroupBean bean = JSON.parseObject(response, GetChatGroupBean.class);
            // Groups accept status 200 or 0 with at least one model item; else no header shows.
            if (bean != null && (bean.getStatusCode() == 200 || bean.getStatusCode() == 0)
                    && bean.getModel() != null && !bean.getModel().isEmpty()) {
                // Only the first item is shown, and its object type picks the layout and view
                // holder; an unknown type leaves the stub uninflated.
                DynamicsHotBean.ItemsEntity model = bean.getModel().get(0);
                if ("activity".equals(model.getObjectType())) {
                    mViewStub.setLayoutResource(R.layout.item_list_appointment);
                    DynamicHotAppViewHolder holder = new DynamicHotAppViewHolder(mViewStub.inflate());
                    holder.setItem(model);
                } else if ("course".equals(model.getObjectType())) {
                    mViewStub.setLayoutResource(R.layout.item_list_course);
                    DynamicHotCourseViewHolder holder = new DynamicHotCourseViewHolder(mViewStub.inflate());
                    holder.setItem(model);
                } else if ("privateTeach".equals(model.getObjectType())) {
                    mViewStub.setLayoutResource(R.layout.item_list_private_teacher);
                    DynamicHotPTViewHolder holder = new DynamicHotPTViewHolder(mViewStub.inflate());
                    holder.setData(model);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Blacklist calls run on the pool from ThreadUtils rather than in the checkbox callback.
        ThreadUtils.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (isChecked)
                    try {
                        EMContactManager.getInstance().addUserToBlackList(mUid, false);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        // If checking the box fails, undoShield sets it back to unchecked, and the
                        // reverse when unchecking fails.
                        undoShield(isChecked);
                    }
                else
                    try {
                        EMContactManager.getInstance().deleteUserFromBlackList(mUid);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        undoShield(isChecked);
                    }
            }
        });
    }

    /** A blacklist call failed: the box shows the old state again, and the user is told. */
    private void undoShield(final boolean isChecked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is removed first so that the rollback does not trigger
                // onCheckedChanged and send the opposite blacklist call. It is attached again
                // afterwards.
                mShield.setOnCheckedChangeListener(null);
                mShield.setChecked(!isChecked);
                mShield.setOnCheckedChangeListener(ChatSettingActivity.this);
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_chat_setting_delete: // 清空聊天记录
                showDeleteDialog();
                break;
            // Clickable only in a one-to-one chat whose info reply returned status 200, because
            // the listener is attached in that same branch; mIsVip is therefore set by then.
            case R.id.activity_chat_setting_holder_userinfo:
                startActivity(MyDynamicsActivityTemp.getStartIntent(mUid, mIsVip));
                break;
        }
    }

    /**
     * 显示清空聊天记录的对话框
     */
    private void showDeleteDialog() {
        // Built on first use and reused afterwards, so later taps show the same dialog.
        if (mDeleteDialog == null)
            mDeleteDialog = new AlertDialog.Builder(this).setMessage(R.string.chat_setting_diaog_delete)
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        // Only posts ChatClearConversationEvent with the chat id; subscribers do
                        // the clearing. The negative button has no listener and just dismisses.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 清空 首页聊天栏的数据
                            EventBus.getDefault().post(ChatClearConversationEvent.newInstance(mUid));
                        }
                    }).setNegativeButton(R.string.negative_button, null).create();
        // Showing a dialog on a finishing activity can throw a BadTokenException, so it is skipped
        // then.
        if (!isFinishing())
            mDeleteDialog.show();
    }
}
