/*
 * Swaps fragments inside a container view through FragmentManager transactions. The tag-based
 * methods first look a fragment up by its tag and ask FragmentFactory to create one only when none
 * is registered, so repeated calls with the same tag reuse one instance. addFragment hides the
 * current fragment and keeps it alive, pushing new additions onto the back stack. Both
 * replaceFragment overloads remove whatever the container holds.
 */
package cn.quavavio.quavavio.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.FragmentFactory;

public class FragmentUtils {

    /**
     * Replaces the content of R.id.content_for_fragment with fade animations and tags the fragment
     * with its class name. If the fragment is already added, nothing is queued and an empty
     * transaction is committed.
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, boolean isAddToBackStack) {
        FragmentTransaction ft = manager.beginTransaction();
        // The four animations are enter and exit, then the pop-enter and pop-exit pair used when
        // the back stack is popped.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out);
        if (!fragment.isAdded()) {
            ft.replace(R.id.content_for_fragment, fragment, fragment.getClass().getName());//调用replace方法替换Fragment
            if (isAddToBackStack) {
                ft.addToBackStack(null);
            }
        }
        // commit() throws IllegalStateException if it is called after the host has saved its
        // state.
        ft.commit();
    }

    public static void addFragment(FragmentManager fm, int containerViewId, Fragment currentFragment, String followingFragmentTag, Bundle arguments) {

        Fragment fragment = fm.findFragmentByTag(followingFragmentTag);
        FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(R.anim
                .fragment_slide_in_left, R.anim.fragment_slide_out_right);
        fragment = fragment != null ? fragment : FragmentFactory.createFragment(followingFragmentTag);
        if (currentFragment != null) {
            // Arguments can only be set before the fragment is added, so an already-added fragment
            // is shown as it is and the new bundle is not applied.
            if (!fragment.isAdded()) {//fragment还没有加入到fragment管理中
                if (arguments != null && !arguments.isEmpty()) {
                    fragment.setArguments(arguments);
                }
                transaction.hide(currentFragment).add(containerViewId, fragment, followingFragmentTag);
                //添加到回退栈
                transaction.addToBackStack(null);
            } else {
                transaction.hide(currentFragment).show(fragment);
            }
        } else {//下面是不需要隐藏之前显示的fragment的操作
            if (!fragment.isAdded()) {//fragment还没有加入到fragment管理中
                if (arguments != null && !arguments.isEmpty()) {
                    fragment.setArguments(arguments);
                }
                transaction.add(containerViewId, fragment, followingFragmentTag);
                //添加到回退栈
                transaction.addToBackStack(null);
            } else {
                transaction.show(fragment);
            }
        }
        // Allowing state loss keeps this from throwing after the host saved its state; the change
        // may then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
        // The count is read before this transaction runs, because commits are executed
        // asynchronously.
        LogUtils.e("堆栈数量switchFragment : " + fm.getBackStackEntryCount());
    }

    public static void replaceFragment(FragmentManager fm, int containerViewId, Fragment currentFragment, String followingFragmentTag, Bundle arguments) {

        Fragment fragment = fm.findFragmentByTag(followingFragmentTag);

        fragment = (fragment != null) ? fragment : FragmentFactory.createFragment(followingFragmentTag);

        // A fragment that is not yet added receives the bundle directly. An added fragment has the
        // bundle merged into its existing arguments, and if it has none the bundle is dropped.
        if (arguments != null && !arguments.isEmpty()) {
            if (!fragment.isAdded()) {
                fragment.setArguments(arguments);
            } else if (fragment.getArguments() != null) {
                fragment.getArguments().putAll(arguments);
            }
        }

        FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right);

        // Nothing is added to the back stack here, so pressing Back will not bring the previous
        // fragment back.
        transaction.replace(containerViewId, fragment, followingFragmentTag);

        transaction.commit();
    }

}
