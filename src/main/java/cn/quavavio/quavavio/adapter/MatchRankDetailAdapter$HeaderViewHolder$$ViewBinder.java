/*
 * Connects the seven statistic TextViews of MatchRankDetailAdapter.HeaderViewHolder to the views
 * with matching ids in the header layout, and releases them again. ButterKnife.bind in the
 * holder's constructor runs bind, so every field is set before load's network callback writes text
 * into it. unbind nulls each field so the holder stops referencing the view tree.
 */
package cn.quavavio.quavavio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class MatchRankDetailAdapter$HeaderViewHolder$$ViewBinder<T extends cn.quavavio.quavavio.adapter.MatchRankDetailAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    /** {@inheritDoc} */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup uses findRequiredView, so a layout missing one of these ids fails at bind
        // time with the quoted field name in the message, rather than leaving a null TextView.
        // castView then casts the view to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_times, "field 'mTimes'");
        target.mTimes = finder.castView(view, R.id.fragment_dynamics_match_header_times, "field 'mTimes'");
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_win, "field 'mWin'");
        target.mWin = finder.castView(view, R.id.fragment_dynamics_match_header_win, "field 'mWin'");
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_rate, "field 'mRate'");
        target.mRate = finder.castView(view, R.id.fragment_dynamics_match_header_rate, "field 'mRate'");
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_single_rank, "field 'mSingleRank'");
        target.mSingleRank = finder.castView(view, R.id.fragment_dynamics_match_header_single_rank, "field 'mSingleRank'");
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_single_score, "field 'mSingleScore'");
        target.mSingleScore = finder.castView(view, R.id.fragment_dynamics_match_header_single_score, "field 'mSingleScore'");
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_doubles_rank, "field 'mDoubleRank'");
        target.mDoubleRank = finder.castView(view, R.id.fragment_dynamics_match_header_doubles_rank, "field 'mDoubleRank'");
        view = finder.findRequiredView(source, R.id.fragment_dynamics_match_header_doubles_score, "field 'mDoubleScore'");
        target.mDoubleScore = finder.castView(view, R.id.fragment_dynamics_match_header_doubles_score, "field 'mDoubleScore'");
    }

    /** {@inheritDoc} */
    @Override public void unbind(T target) {
        // Fields are cleared in the same set that bind assigned; any later setText on this holder
        // would hit null.
        target.mTimes = null;
        target.mWin = null;
        target.mRate = null;
        target.mSingleRank = null;
        target.mSingleScore = null;
        target.mDoubleRank = null;
        target.mDoubleScore = null;
    }
}
