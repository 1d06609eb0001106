package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TabAdapter;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.BaseApplication;

import com.easemob.chat.EMChatManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The main screen's content: the bottom tabs (timeline, news, practice, messages) and the tab
 * shown above them. The tab fragments live in the activity's fragment manager under their class
 * names, where MainActivity.publishDynamics finds the timeline. The message tab asks a signed-out
 * user to sign in instead, and carries a mark while notifications or chats are unread.
 */
public class MainFragment extends Fragment {

    private ArrayList<Fragment> mFragments;
    private TimelineFragment mTimelineFragment;
    private View mBadge;
    private int mNotificationCount;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.fragment_main_rg);
        mBadge = view.findViewById(R.id.fragment_main_badge);
        // Fragments restored by the manager are reused; the order follows the radio buttons.
        FragmentManager fm = getFragmentManager();
        mTimelineFragment = (TimelineFragment) reuse(fm, TimelineFragment.newInstance());
        mTimelineFragment.setRadioGroup(radioGroup);
        mFragments = new ArrayList<>();
        mFragments.add(mTimelineFragment);
        mFragments.add(reuse(fm, MainNewsFragment.newInstance()));
        mFragments.add(reuse(fm, MainPracticeFragment.newInstance()));
        mFragments.add(reuse(fm, MessageFragment.newInstance()));
        TabAdapter tabAdapter = TabAdapter.getInstance(getActivity(), fm, mFragments, radioGroup, R.id.fragment_main_content);
        tabAdapter.setNeedChecking(true);
        showBadge();
    }

    private static Fragment reuse(FragmentManager fm, Fragment fresh) {
        Fragment old = fm.findFragmentByTag(fresh.getClass().getName());
        return old != null ? old : fresh;
    }

    /**
     * MainActivity passes on the successful results of screens started from the activity, such
     * as the video recorder and the video publish screen, which belong to the timeline.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTimelineFragment != null) {
            mTimelineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The notification count comes from MessageFragment (tag "23msgcounttag"); a chat event
     * (tag "8") brings a new unread chat count.
     */
    public void onEventMainThread(BaseTagEvent event) {
        if (Constant.MSG_COUNT_TAG.equals(event.getTag())) {
            mNotificationCount = event.getBundle().getInt(Constant.CHAT_KEY);
            showBadge();
        } else if (Constant.TAG_CHAT_REFRESH.equals(event.getTag())) {
            showBadge();
        }
    }

    private void showBadge() {
        if (mBadge == null) {
            return;
        }
        int chats = BaseApplication.getApplication().isLogged() ? EMChatManager.getInstance().getUnreadMsgsCount() : 0;
        mBadge.setVisibility(mNotificationCount + chats > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
