/*
 * Binds every view field of GameDetailActivity to the view with the matching id, and later clears
 * those fields again. bind looks each id up in the given source through the ButterKnife Finder,
 * casts the view to the field's type where needed, and writes it straight into the target. unbind
 * sets the same 28 fields to null. bind must run after the activity's layout is set, or the
 * lookups find nothing. A field added to one method belongs in the other as well.
 */
package cn.quavavio.quavavio.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

/**
 * Generic over T, so the same binder also serves subclasses of GameDetailActivity. Because it
 * assigns the fields directly, they must stay visible to this package and cannot be private in the
 * activity.
 */
public class GameDetailActivity$$ViewBinder<T extends GameDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the object whose view tree is searched; the activity passes itself. One local view
     * is reused for all the fields: each pair of lines first requires the id to be present, then
     * converts the view to the declared field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both calls get the same id and the same quoted field text, so a lookup or cast failure
        // message names the field that was being bound.
        view = finder.findRequiredView(source, R.id.activity_game_detail_appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.activity_game_detail_appbar, "field 'mAppbar'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.activity_game_detail_viewpager, "field 'mViewpager'");
        // imagesContainer is declared as a plain View, so the view is stored without a cast.
        view = finder.findRequiredView(source, R.id.activity_game_detail_images_container, "field 'imagesContainer'");
        target.imagesContainer = view;
        view = finder.findRequiredView(source, R.id.activity_game_detail_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.activity_game_detail_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_viewpager_indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.activity_game_detail_viewpager_indicator, "field 'mIndicator'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_swipe, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.activity_game_detail_swipe, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_nestedscrollview, "field 'mNestedScrollView'");
        target.mNestedScrollView = finder.castView(view, R.id.activity_game_detail_nestedscrollview, "field 'mNestedScrollView'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_title, "field 'title'");
        target.title = finder.castView(view, R.id.activity_game_detail_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_start_time, "field 'startTime'");
        target.startTime = finder.castView(view, R.id.activity_game_detail_start_time, "field 'startTime'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_apply_people, "field 'applyPeople'");
        target.applyPeople = finder.castView(view, R.id.activity_game_detail_apply_people, "field 'applyPeople'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_max_people, "field 'maxPeople'");
        target.maxPeople = finder.castView(view, R.id.activity_game_detail_max_people, "field 'maxPeople'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_game_format, "field 'gameFormat'");
        target.gameFormat = finder.castView(view, R.id.activity_game_detail_game_format, "field 'gameFormat'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_court_name, "field 'courtName'");
        target.courtName = finder.castView(view, R.id.activity_game_detail_court_name, "field 'courtName'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_court_address, "field 'courtAddress'");
        target.courtAddress = finder.castView(view, R.id.activity_game_detail_court_address, "field 'courtAddress'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_address_link, "field 'addressLink'");
        target.addressLink = finder.castView(view, R.id.activity_game_detail_address_link, "field 'addressLink'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_total_money, "field 'totalMoney'");
        target.totalMoney = finder.castView(view, R.id.activity_game_detail_total_money, "field 'totalMoney'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_content_des, "field 'contentDes'");
        target.contentDes = finder.castView(view, R.id.activity_game_detail_content_des, "field 'contentDes'");
        // These ids use the item_detail_appointment prefix, but they are still required lookups,
        // so the views must be reachable from the same source tree as the activity's own ids.
        view = finder.findRequiredView(source, R.id.item_detail_appointment_publisher_avatar, "field 'publisherAvatar'");
        target.publisherAvatar = finder.castView(view, R.id.item_detail_appointment_publisher_avatar, "field 'publisherAvatar'");
        view = finder.findRequiredView(source, R.id.item_detail_appointment_publisher_name, "field 'publisherName'");
        target.publisherName = finder.castView(view, R.id.item_detail_appointment_publisher_name, "field 'publisherName'");
        view = finder.findRequiredView(source, R.id.item_detail_appointment_publisher_introduction, "field 'publisherDes'");
        target.publisherDes = finder.castView(view, R.id.item_detail_appointment_publisher_introduction, "field 'publisherDes'");
        view = finder.findRequiredView(source, R.id.item_detail_appointment_publisher_message, "field 'publisherMessage'");
        target.publisherMessage = finder.castView(view, R.id.item_detail_appointment_publisher_message, "field 'publisherMessage'");
        view = finder.findRequiredView(source, R.id.item_detail_appointment_publisher_phone, "field 'publisherPhone'");
        target.publisherPhone = finder.castView(view, R.id.item_detail_appointment_publisher_phone, "field 'publisherPhone'");
        // playersContainer is also a plain View, so no cast is needed here either.
        view = finder.findRequiredView(source, R.id.activity_game_detail_players_container, "field 'playersContainer'");
        target.playersContainer = view;
        view = finder.findRequiredView(source, R.id.activity_game_detail_players_num, "field 'playersNum'");
        target.playersNum = finder.castView(view, R.id.activity_game_detail_players_num, "field 'playersNum'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_players_holder, "field 'avatarsHolder'");
        target.avatarsHolder = finder.castView(view, R.id.activity_game_detail_players_holder, "field 'avatarsHolder'");
        // The status hint and the two buttons make up the bottom bar. The activity fills in their
        // text, visibility and enabled state later, in initBottomBar.
        view = finder.findRequiredView(source, R.id.activity_game_detail_bottombar_status_hint, "field 'statusHint'");
        target.statusHint = finder.castView(view, R.id.activity_game_detail_bottombar_status_hint, "field 'statusHint'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_bottombar_status_button1, "field 'statusbtn1'");
        target.statusbtn1 = finder.castView(view, R.id.activity_game_detail_bottombar_status_button1, "field 'statusbtn1'");
        view = finder.findRequiredView(source, R.id.activity_game_detail_bottombar_status_button2, "field 'statusbtn2'");
        target.statusbtn2 = finder.castView(view, R.id.activity_game_detail_bottombar_status_button2, "field 'statusbtn2'");
    }

    /**
     * Nulls exactly the fields bind assigned, in the same order, so the activity stops holding its
     * views. After this call, any use of one of these fields throws a NullPointerException until
     * bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mAppbar = null;
        target.mViewpager = null;
        target.imagesContainer = null;
        target.mToolbar = null;
        target.mIndicator = null;
        target.mSwipeRefreshLayout = null;
        target.mNestedScrollView = null;
        target.title = null;
        target.startTime = null;
        target.applyPeople = null;
        target.maxPeople = null;
        target.gameFormat = null;
        target.courtName = null;
        target.courtAddress = null;
        target.addressLink = null;
        target.totalMoney = null;
        target.contentDes = null;
        target.publisherAvatar = null;
        target.publisherName = null;
        target.publisherDes = null;
        target.publisherMessage = null;
        target.publisherPhone = null;
        target.playersContainer = null;
        target.playersNum = null;
        target.avatarsHolder = null;
        target.statusHint = null;
        target.statusbtn1 = null;
        target.statusbtn2 = null;
    }
}
