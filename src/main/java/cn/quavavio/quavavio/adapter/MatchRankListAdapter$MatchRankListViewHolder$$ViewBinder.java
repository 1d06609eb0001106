/*
 * Attaches the six display views of MatchRankListAdapter.MatchRankListViewHolder by id and routes
 * clicks on the row's holder view to its onClick. The holder's constructor triggers bind through
 * ButterKnife.bind before setItem fills the fields, and unbind nulls them afterwards.
 */
package cn.quavavio.quavavio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.quavavio.quavavio.R;

public class MatchRankListAdapter$MatchRankListViewHolder$$ViewBinder<T extends cn.quavavio.quavavio.adapter.MatchRankListAdapter.MatchRankListViewHolder> implements ButterKnife.ViewBinder<T> {
    /** {@inheritDoc} */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every view is required, so a layout lacking one of these ids fails here with the quoted
        // field name. castView converts each view to its field's type, such as AvatarView for
        // avatarView.
        View view;
        view = finder.findRequiredView(source, R.id.item_match_rank_list_rank, "field 'rank'");
        target.rank = finder.castView(view, R.id.item_match_rank_list_rank, "field 'rank'");
        view = finder.findRequiredView(source, R.id.item_match_rank_list_nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.item_match_rank_list_nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.item_match_rank_list_avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.item_match_rank_list_avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.item_match_rank_list_win, "field 'win'");
        target.win = finder.castView(view, R.id.item_match_rank_list_win, "field 'win'");
        view = finder.findRequiredView(source, R.id.item_match_rank_list_champion, "field 'champion'");
        target.champion = finder.castView(view, R.id.item_match_rank_list_champion, "field 'champion'");
        view = finder.findRequiredView(source, R.id.item_match_rank_list_score, "field 'score'");
        target.score = finder.castView(view, R.id.item_match_rank_list_score, "field 'score'");
        // The holder view gets no field, only a debounced listener that ignores further taps until
        // the current one is handled.
        view = finder.findRequiredView(source, R.id.item_match_rank_list_holder, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /** {@inheritDoc} */
    @Override public void unbind(T target) {
        // The click listener on the holder view is left in place; only the field references are
        // cleared.
        target.rank = null;
        target.nickname = null;
        target.avatarView = null;
        target.win = null;
        target.champion = null;
        target.score = null;
    }
}
