/*
 * Shows a pull-to-refresh list of message categories fetched from the server, and opens a screen
 * chosen by each entry's type when it is tapped. onCreate wires the list, adapter and refresh
 * handler, then loads once; every pull calls the same load. load and onItemClick both change
 * mItems in place and then notify the adapter, so the list the adapter was built with stays the
 * one the screen shows.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MessageAdapter;
import cn.quavavio.quavavio.bean.MessageListBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements PtrHandler, AdapterView.OnItemClickListener {

    private PtrClassicFrameLayout mPt;
    private ListView mListView;
    private List<MessageListBean> mItems;
    private MessageAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        CustomToolBar.custom(this, R.string.activity_message_title);

        mListView = (ListView) findViewById(R.id.activity_practice_list_list_view);
        mPt = (PtrClassicFrameLayout) findViewById(R.id.activity_practice_list_ptr);


        // This list is handed to the adapter once; later updates mutate it rather than replacing
        // it.
        mItems =  new ArrayList<>();
        mAdapter = new MessageAdapter(mItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mPt.setPtrHandler(this);
        load();
    }

    private void load() {
        VolleyHelper.get(AppContent.GET_MESSAGE_LIST, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Called on both success and error, so the pull header always stops, including
                // after the first load that no pull started.
                mPt.refreshComplete();
                // Clearing before addAll replaces the old entries instead of appending duplicates
                // on each refresh.
                mItems.clear();
                mItems.addAll(JSON.parseArray(response, MessageListBean.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(VolleyError error) {
                mPt.refreshComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the list is scrolled to its top, so pulling down mid-list
        // scrolls instead.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type picks the destination: "comment" opens the notification list as "reply", "dig"
        // opens it as "like", and "system" and "reveal" open their own screens. Any other value,
        // null included, falls to the followed-activity screen.
        String type = mItems.get(position).getType();
        if ("comment".equals(type)) {
            Intent intent = new Intent(this, NotificationListActivity.class);
            intent.setType("reply");
            startActivity(intent);
        } else if ("dig".equals(type)) {
            Intent intent = new Intent(this, NotificationListActivity.class);
            intent.setType("like");
            startActivity(intent);
        } else if ("system".equals(type)) {
            Intent intent = new Intent(this, OfficialMsgActivity.class);
            startActivity(intent);
        } else if ("reveal".equals(type)) {
            Intent intent = new Intent(this, CoachCommentReplyActivity.class);
            startActivity(intent);
        } else {
            // 关注的动态
            Intent intent = new Intent(this, MyFollowActivity.class);
            intent.setType("tfm");
            startActivity(intent);
        }

        // The unread count is reset only in the local list, after the new screen is launched. The
        // next load replaces it with whatever the server returns.
        mItems.get(position).setNums(0);
        mAdapter.notifyDataSetChanged();
    }
}
