/*
 * Bare Fragment with no view of its own, built by newInstance.
 */
package cn.quavavio.quavavio.fragment;

import android.support.v4.app.Fragment;

public class GameOverFragment extends Fragment {
    public static GameOverFragment newInstance(){
        return new GameOverFragment();
    }
}
