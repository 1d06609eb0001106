/*
 * Wires MatchRankDetailAdapter.ViewHolder to its row layout: five single views, a click handler on
 * the button, and an ordered list of six MatchRankDetailItem rows. setItem depends on this list's
 * order, since it fills battle i into detailItems.get(i), and click depends on the button listener
 * set here. unbind drops the view references afterwards.
 */
package cn.quavavio.quavavio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.MatchRankDetailItem;

public class MatchRankDetailAdapter$ViewHolder$$ViewBinder<T extends cn.quavavio.quavavio.adapter.MatchRankDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /** {@inheritDoc} */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_match_rank_detail_title, "field 'title'");
        target.title = finder.castView(view, R.id.item_match_rank_detail_title, "field 'title'");
        // The button is stored as a plain View, needing no cast, and the same view also receives
        // the click listener below.
        view = finder.findRequiredView(source, R.id.item_match_rank_detail_button, "field 'button' and method 'click'");
        target.button = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so rapid taps call click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.item_match_rank_detail_holder, "field 'holder'");
        target.holder = finder.castView(view, R.id.item_match_rank_detail_holder, "field 'holder'");
        view = finder.findRequiredView(source, R.id.item_match_rank_detail_medal, "field 'medal'");
        target.medal = finder.castView(view, R.id.item_match_rank_detail_medal, "field 'medal'");
        view = finder.findRequiredView(source, R.id.item_match_rank_detail_text_grade, "field 'grade'");
        target.grade = finder.castView(view, R.id.item_match_rank_detail_text_grade, "field 'grade'");
        // listOf keeps item1 through item6 in this order, so index 0 is the first battle row; all
        // six ids are required, and a missing one throws here.
        target.detailItems = ButterKnife.Finder.listOf(
            finder.<MatchRankDetailItem>findRequiredView(source, R.id.item_match_rank_detail_item1, "field 'detailItems'"),
            finder.<MatchRankDetailItem>findRequiredView(source, R.id.item_match_rank_detail_item2, "field 'detailItems'"),
            finder.<MatchRankDetailItem>findRequiredView(source, R.id.item_match_rank_detail_item3, "field 'detailItems'"),
            finder.<MatchRankDetailItem>findRequiredView(source, R.id.item_match_rank_detail_item4, "field 'detailItems'"),
            finder.<MatchRankDetailItem>findRequiredView(source, R.id.item_match_rank_detail_item5, "field 'detailItems'"),
            finder.<MatchRankDetailItem>findRequiredView(source, R.id.item_match_rank_detail_item6, "field 'detailItems'"));
    }

    /** {@inheritDoc} */
    @Override public void unbind(T target) {
        // The click listener stays on the button view; only the holder's references are dropped.
        target.title = null;
        target.button = null;
        target.holder = null;
        target.medal = null;
        target.grade = null;
        target.detailItems = null;
    }
}
