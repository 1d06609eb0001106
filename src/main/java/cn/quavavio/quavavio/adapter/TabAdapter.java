/*
 * Switches between fragments in one container as the children of a RadioGroup are checked, with
 * radio child i mapped to fragment i. The constructor adds the first fragment, marks tab 0 as
 * current and then registers itself as the group's listener, so later checks, whether from a tap
 * or from check(int), go through onCheckedChanged. mCurrentTab is the shared state: it picks which
 * fragment to hide on the next switch. With setNeedChecking(true), the last tab opens only for a
 * signed-in user; otherwise the sign-in screen starts and the previous tab is checked again.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MakeFragmentNameUtil;

import java.util.ArrayList;

public class TabAdapter implements RadioGroup.OnCheckedChangeListener {

    private ArrayList<Fragment> mFragments;
    private FragmentManager mFm;
    private RadioGroup mRadioGroup;
    private int mCurrentTab;
    private int mContentResId;
    private Context mContext;
    private boolean mNeedChecking;

    private TabAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, RadioGroup radioGroup, int contentResId) {
        mFragments = fragments;
        mRadioGroup = radioGroup;
        mFm = fm;
        mContext = context;
        mContentResId = contentResId;
        FragmentTransaction ft = fm.beginTransaction();
        // Adding a fragment that is already added throws, so the first fragment is added only when
        // missing; it is tagged with its class name, the same tag onCheckedChanged uses.
        if (!fragments.get(0).isAdded()) {
            ft.add(contentResId, fragments.get(0), fragments.get(0).getClass().getName()).commit();
        }
        setCurrentTab(0);
        // Registered after mCurrentTab is set, because the first switch hides getCurrentFragment.
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    public static TabAdapter getInstance(Context context, FragmentManager fm, ArrayList<Fragment> fragments, RadioGroup radioGroup, int contentResId) {
        return new TabAdapter(context, fm, fragments, radioGroup, contentResId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each fragment gets its own transaction, committed at the end of its iteration. The group
        // needs at least as many children as there are fragments, since child i is read for each
        // fragment i.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            String fragmentName = fragment.getClass().getName();
            FragmentTransaction ft = mFm.beginTransaction();
            if (group.getChildAt(i).getId() == checkedId) {
                // The last tab requires a signed-in user when checking is enabled
                if (mNeedChecking && !BaseApplication.getApplication().isLogged() && checkedId == group.getChildAt(group.getChildCount() - 1).getId()) {
                    mContext.startActivity(new Intent(mContext, SignInActivity.class));
                    // Checking the previous child again fires this listener from inside the loop;
                    // that nested pass shows the current fragment again and leaves mCurrentTab
                    // unchanged.
                    group.check(group.getChildAt(getCurrentTab()).getId());
                } else {
                    // The outgoing fragment is hidden in the same transaction that shows or adds
                    // the new one, and mCurrentTab moves only after that.
                    ft.hide(getCurrentFragment());
                    if (fragment.isAdded()) {
                        ft.show(mFragments.get(i));
                    } else {
                        ft.add(mContentResId, mFragments.get(i), fragmentName);
                    }
                    setCurrentTab(i);
                }
            } else if (mFragments.get(i).isAdded()) {
                // Every other added fragment is hidden too, so only the checked one stays visible.
                ft.hide(fragment);
            }
            ft.commit();
        }

    }

    /**
     * Maps the four main tab ids to positions 0 to 3, with any other id falling back to 0. It then
     * hides the current fragment and shows or adds the target. Unlike onCheckedChanged, it tags
     * new fragments through MakeFragmentNameUtil and does no sign-in check.
     */
    private void check(RadioGroup group, int checkedId) {
        int checkPosition = 0;
        switch (checkedId) {
            case R.id.activity_main_tab_timeline:
                checkPosition = 0;
                break;
            case R.id.activity_main_tab_news:
                checkPosition = 1;
                break;
            case R.id.activity_main_tab_practice:
                checkPosition = 2;
                break;
            case R.id.activity_main_tab_mine:
                checkPosition = 3;
                break;
        }
        FragmentTransaction ft = mFm.beginTransaction();
        if (mFragments.get(mCurrentTab).isAdded()) {
            ft.hide(mFragments.get(mCurrentTab));
        }
        if (mFragments.get(checkPosition).isAdded()) {
            ft.show(mFragments.get(checkPosition));
        } else {
            ft.add(mContentResId, mFragments.get(checkPosition), MakeFragmentNameUtil.makeFragmentName(checkPosition));
        }
        mCurrentTab = checkPosition;
        ft.commit();
    }

    /**
     * Checks radio child at the given position. This fires onCheckedChanged, which does the
     * fragment switch and the sign-in rule.
     */
    public void check(int position) {
        // The cast expects every child to be a RadioButton. Checking a button that is already
        // checked changes nothing, so no switch happens.
        RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(position);
        radioButton.setChecked(true);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Only records the index; no fragment is shown or hidden here.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
    }

    public Fragment getCurrentFragment() {
        return mFragments.get(getCurrentTab());
    }

    /**
     * Read on each check change; turning it on makes the last tab require sign-in.
     */
    public void setNeedChecking(boolean needChecking) {
        mNeedChecking = needChecking;
    }

    /**
     * Builds a tag such as "fragmentName:2" for position 2.
     */
    private String makeFragmentName(int positon) {
        return "fragmentName:" + positon;
    }
}
