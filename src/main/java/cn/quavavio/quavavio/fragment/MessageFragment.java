/*
 * Hosts a two-tab message screen, notifications and chat, switched by a radio group, and keeps red
 * dots on both tabs in step with server and chat counts. onCreate registers with EventBus and
 * builds the two pages. onViewCreated hands the pages to TabAdapter and builds the count URL.
 * getMsgCount refreshes the counts whenever the fragment resumes or becomes visible. Chat unread
 * changes also arrive as EventBus events, which onEvent handles; the registration lasts until
 * onDestroy.
 */
package cn.quavavio.quavavio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TabAdapter;
import cn.quavavio.quavavio.bean.NotificationNumberBean;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.calnezo.activity.MessageChatFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageFragment extends Fragment {

    private ArrayList<Fragment> mFragments;
    private RadioGroup mRadioGroup;
    private View mIconNoti1,mIconNoti2;
    private String notificationUrl;


    public static MessageFragment newInstance(){

        MessageFragment fragment = new MessageFragment();


        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFragments = new ArrayList<>();
        // Existing pages are looked up by class-name tag first, so after recreation the fragment
        // manager's restored instances are reused instead of adding new duplicates.
        MessageNotificationFragment notiFragment = (MessageNotificationFragment) getFragmentManager().findFragmentByTag(MessageNotificationFragment.class.getName());
        if (notiFragment == null)
            notiFragment = MessageNotificationFragment.newInstance();
        MessageChatFragment chatFragment = (MessageChatFragment) getFragmentManager().findFragmentByTag(MessageChatFragment.class.getName());
        if (chatFragment == null)
            chatFragment = MessageChatFragment.newInstance();
        // The notification page must stay at index 0, because getMsgCount casts that entry to
        // MessageNotificationFragment.
        mFragments.add(notiFragment);
        mFragments.add(chatFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMsgCount(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRadioGroup = (RadioGroup) view. findViewById(R.id.toolbar_message_rg);
        mIconNoti1 = view.findViewById(R.id.toolbar_message_noti1);
        mIconNoti2 = view.findViewById(R.id.toolbar_message_noti2);

        TabAdapter.getInstance(view.getContext(),getFragmentManager(),mFragments,mRadioGroup,R.id.fragment_message_content);

        // uid and token are read once here and getMsgCount reuses this URL, so a later login
        // change is not picked up until the view is recreated.
        notificationUrl = Uri.parse(AppContent.GET_NOTIFICATION_NUMBER).buildUpon()
                .appendQueryParameter("uid",BaseApplication.getApplication().getUid())
                .appendQueryParameter("token",BaseApplication.getApplication().getToken())
                .build().toString();
        getMsgCount(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Counts are fetched only when the fragment is shown again; when it becomes hidden,
        // getMsgCount returns at once.
        getMsgCount(hidden);
        Log.e("MessageFragment",""+hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BaseTagEvent event){

        // The event may arrive before the view exists or after detach, hence the isAdded and null
        // checks. A count above zero shows the chat dot.
        if ("22chattag".equals(event.getTag()) && isAdded() && mIconNoti2 != null){

            mIconNoti2.setVisibility(event.getBundle().getInt("21chatkey") > 0 ? View.VISIBLE : View.GONE);

        }

    }

    private void getMsgCount(boolean hidden){

        if (hidden)
            return;
        VolleyHelper.get(notificationUrl,new VolleyHelper.Callback() {

            @Override
            public void success(String response) {

                NotificationNumberBean bean = JSON.parseObject(response,NotificationNumberBean.class);

                if (bean != null){

                    // The notification dot reflects the sum of the five server counters; for
                    // example, 2 comments and 1 follow give 3 and show the dot.
                    int notiCount = bean.getComment_nums() + bean.getDig_nums() + bean.getFollow_nums() + bean.getReveal_nums() +bean.getSystem_nums();

                    int unreadCount = 0;
                    // Unread chat messages are only counted for a logged-in user; otherwise the
                    // count stays 0 and the chat dot is hidden.
                    if (BaseApplication.getApplication().isLogged()){

                        unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();

                    }

                    Bundle b = new Bundle();
                    b.putInt("21chatkey",notiCount);
                    // This broadcast happens even when the fragment is detached. Its tag differs
                    // from the one onEvent listens for, so it does not loop back here.
                    EventBus.getDefault().post(BaseTagEvent.newInstance("23msgcounttag",b));

                    // Views are touched only while attached, since the response can arrive after
                    // the fragment has left its activity.
                    if (isAdded()){

                        mIconNoti1.setVisibility(notiCount > 0 ? View.VISIBLE : View.GONE);
                        mIconNoti2.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);

                        if (mFragments != null && mFragments.get(0) != null)
                            ((MessageNotificationFragment)mFragments.get(0)).refresh();

                    }

                }

            }

            @Override
            public void error(VolleyError error) {

            }

        });

    }
}
