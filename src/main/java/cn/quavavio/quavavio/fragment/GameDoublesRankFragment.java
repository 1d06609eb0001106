/*
 * Bare Fragment with no view of its own, built by a no-argument newInstance.
 */
package cn.quavavio.quavavio.fragment;

import android.support.v4.app.Fragment;

public class GameDoublesRankFragment extends Fragment {
    public static GameDoublesRankFragment newInstance(){
        return new GameDoublesRankFragment();
    }
}
