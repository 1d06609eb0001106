/*
 * Shows a pull-to-refresh list of message categories fetched from the server and opens a screen
 * for each row. onViewCreated binds the list view to mItems through MessageAdapter, registers the
 * fragment as the pull handler and the click listener, and then calls load(). load() replaces the
 * contents of mItems with the parsed JSON array and tells the adapter to redraw. A pull gesture
 * and the public refresh() both run load() again, but refresh() does so only between onAttach and
 * onDestroy. Clicking a row opens the screen for that position and clears that item's count on
 * screen.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MessageAdapter;
import cn.quavavio.quavavio.bean.MessageListBean;
import cn.quavavio.quavavio.ui.CoachCommentReplyActivity;
import cn.quavavio.quavavio.ui.MyFollowActivity;
import cn.quavavio.quavavio.ui.NotificationListActivity;
import cn.quavavio.quavavio.ui.OfficialMsgActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageNotificationFragment extends Fragment implements PtrHandler,
        AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * Set in onAttach and cleared in onDestroy; it is read only by refresh(), as a null check that
     * tells whether the fragment is still attached.
     */
    private Activity mActivity;
    private MessageAdapter mAdapter;
    /**
     * Filled in place by load(); the reference given to MessageAdapter in onViewCreated is never
     * reassigned.
     */
    private List<MessageListBean> mItems;
    private PtrClassicFrameLayout mPt;

    public static MessageNotificationFragment newInstance() {
        return new MessageNotificationFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mListView = (ListView) view.findViewById(R.id.fragment_message_notification_list_view);
        this.mPt = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_message_notification_ptr);

        this.mItems = new ArrayList<>();
        this.mAdapter = new MessageAdapter(this.mItems);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(this);

        this.mPt.setPtrHandler(this);

        load();
    }

    private void load() {
        VolleyHelper.get(AppContent.GET_MESSAGE_LIST, new VolleyHelper.Callback() {
            @Override
            public void success(String s) {
                // Runs before parsing, so the pull indicator stops even if parsing below throws.
                MessageNotificationFragment.this.mPt.refreshComplete();

                // Clearing and then calling addAll keeps the same list object, so a response of N
                // elements gives N rows and earlier items are dropped.
                MessageNotificationFragment.this.mItems.clear();
                MessageNotificationFragment.this.mItems.addAll(JSON.parseArray(s, MessageListBean.class));
                MessageNotificationFragment.this.mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(VolleyError volleyError) {
                MessageNotificationFragment.this.mPt.refreshComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start a refresh only when the list is scrolled to its top, using the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Starts the request; refreshComplete() in either callback ends the pull animation.
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //按位置跳转
        switch (position) {
            // Positions map to fixed screens: rows 0 and 1 open the same list screen and differ
            // only in the intent type string.
            case 0: {
                //评论
                Intent intent = new Intent(view.getContext(), NotificationListActivity.class);
                intent.setType("reply");
                startActivity(intent);
            }
            break;
            case 1: {
                //点赞
                Intent intent = new Intent(view.getContext(), NotificationListActivity.class);
                intent.setType("like");
                startActivity(intent);
            }
            break;
            case 2: {
                //教练点评
                startActivity(new Intent(view.getContext(), CoachCommentReplyActivity.class));
            }
            break;
            case 3: {
                //他的粉丝
                Intent intent = new Intent(view.getContext(), MyFollowActivity.class);
                // MineFragment opens this same activity with the type "tmf", so the two entry
                // points pass different strings.
                intent.setType("tfm");
                startActivity(intent);

            }
            break;
            case 4: {
                startActivity(new Intent(view.getContext(), OfficialMsgActivity.class));
            }
            break;
            default: {
            }
            break;
        }

        // the item the row shows: MessageAdapter's rows 2, 3 and 4 show items 3, 4 and 2
        this.mItems.get(new int[]{0, 1, 3, 4, 2}[position]).setNums(0);
        // The cleared count is only changed locally and nothing here sends it to the server. The
        // next load() replaces it with the server's number.
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Callers outside the fragment use this entry point. It skips loading once onDestroy has set
     * mActivity to null.
     */
    public void refresh() {
        if (mActivity != null) {
            load();
        }
    }
}
