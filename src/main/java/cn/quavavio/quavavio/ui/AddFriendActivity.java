/*
 * Shows a screen of suggested accounts to follow, grouped into three cards (stars, coaches and
 * people), each with up to three rows. onCreate inflates the layout, init looks up every row view
 * inside its card and wires the click handlers, and loadData fetches one response, parses it into
 * mUsersBean and fills the rows. The cards start hidden, and each one appears only when its list
 * has at least one entry. Row clicks read mUsersBean to open a user's page, the "more" buttons
 * open AddFriendMoreActivity with a category string, and follow button clicks reach this
 * activity's onClick, which only records an analytics event.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.SpecialUsersBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.FollowButton;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements View.OnClickListener so that the nine follow buttons can share one handler, the
 * onClick at the end of the class.
 */
public class AddFriendActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Search entry at the top of the screen. It is looked up in onCreate before init runs, because
	 * init attaches its click listener.
	 */
	private View mButtonSearch;

	/**
	 * Parsed server response from loadData. It stays null until the success callback runs, and
	 * every row click listener reads its user lists by fixed index from this field.
	 */
	private SpecialUsersBean mUsersBean;

	/**
	 * Root views of the three cards. All three inflate the same item layout, so row ids repeat,
	 * and each lookup in init must go through the card's own root rather than through the
	 * activity.
	 */
	private View coachView;

	private View peopleView;

	private TextView mPeopleTitle;

	private TextView mCoachTitle;

	private TextView mStarTitle;

	private View starView;

	/**
	 * Per-row views of the star card. The digit suffix 1 to 3 matches index 0 to 2 of the star
	 * list.
	 */
	private AvatarView mStarAvatar1, mStarAvatar2, mStarAvatar3;

	private TextView mStarUsername1, mStarUsername2, mStarUsername3;

	private TextView mStarDesc1, mStarDesc2, mStarDesc3;

	/**
	 * The two-digit suffix is row then slot, so mStarText21 is the first text slot of the second
	 * row. loadData fills only the first slot of each star row, with the vip title.
	 */
	private TextView mStarText11, mStarText21, mStarText31;

	private TextView mStarText12, mStarText22, mStarText32;

	private FollowButton mStarFollow1, mStarFollow2, mStarFollow3;

	private View mStarHolder1, mStarHolder2, mStarHolder3;

	private View mStarButtonMore;

	/**
	 * loadData makes divider 2 visible together with the second row.
	 */
	private View mStarDivider1, mStarDivider2;

	private AvatarView mCoachAvatar1, mCoachAvatar2, mCoachAvatar3;

	private TextView mCoachUsername1, mCoachUsername2, mCoachUsername3;

	private TextView mCoachDesc1, mCoachDesc2, mCoachDesc3;

	/**
	 * Coach rows have a single text slot, which is filled with the formatted reveal count.
	 */
	private TextView mCoachText1, mCoachText2, mCoachText3;

	private FollowButton mCoachFollow1, mCoachFollow2, mCoachFollow3;

	private View mCoachHolder1, mCoachHolder2, mCoachHolder3;

	private View mCoachDivider1, mCoachDivider2;

	private View mCoachButtonMore;

	private AvatarView mPeopleAvatar1, mPeopleAvatar2, mPeopleAvatar3;

	private TextView mPeopleUsername1, mPeopleUsername2, mPeopleUsername3;

	private TextView mPeopleDesc1, mPeopleDesc2, mPeopleDesc3;

	/**
	 * People rows have two text slots: slot 1 shows the dynamic count and slot 2 the follower
	 * count, both formatted from string resources.
	 */
	private TextView mPeopleText11, mPeopleText21, mPeopleText31;

	private TextView mPeopleText12, mPeopleText22, mPeopleText32;

	private FollowButton mPeopleFollow1, mPeopleFollow2, mPeopleFollow3;

	private View mPeopleButtonMore;

	private View mPeopleHolder1, mPeopleHolder2, mPeopleHolder3;

	private View mPeopleDivider1, mPeopleDivider2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before any findViewById call. init must run before
		// loadData, because the response callback writes into the views that init looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		CustomToolBar.custom(this, R.string.activity_add_friend_title);

		mButtonSearch = findViewById(R.id.activity_add_friend_search);

		init();
		loadData();
	}

	/**
	 * Looks up every view of the three cards, sets their titles, hides the cards until data
	 * arrives, and registers all click handlers. It fills no row content; loadData does that.
	 */
	private void init() {

		// 初始化控件
		starView = findViewById(R.id.activity_add_friend_stars);
		mStarTitle = (TextView) starView
				.findViewById(R.id.item_add_friend_card_title);
		// Each card has its own "more" button, found under the card root like the row views.
		mStarButtonMore = starView.findViewById(R.id.item_add_friend_card_more);
		mStarHolder1 = starView.findViewById(R.id.item_add_friend_list1_holder);
		mStarAvatar1 = (AvatarView) starView
				.findViewById(R.id.item_add_friend_list1_avatar);
		mStarUsername1 = (TextView) starView
				.findViewById(R.id.item_add_friend_list1_username);
		mStarDesc1 = (TextView) starView
				.findViewById(R.id.item_add_friend_list1_description);
		mStarFollow1 = (FollowButton) starView
				.findViewById(R.id.item_add_friend_list1_button);
		mStarDivider1 = starView.findViewById(R.id.item_add_friend_list1_divider);
		mStarText11 = (TextView) starView
				.findViewById(R.id.item_add_friend_list1_text1);
		mStarText12 = (TextView) starView
				.findViewById(R.id.item_add_friend_list1_text2);
		mStarHolder2 = starView.findViewById(R.id.item_add_friend_list2_holder);
		mStarAvatar2 = (AvatarView) starView
				.findViewById(R.id.item_add_friend_list2_avatar);
		mStarUsername2 = (TextView) starView
				.findViewById(R.id.item_add_friend_list2_username);
		mStarDesc2 = (TextView) starView
				.findViewById(R.id.item_add_friend_list2_description);
		mStarFollow2 = (FollowButton) starView
				.findViewById(R.id.item_add_friend_list2_button);
		mStarDivider2 = starView.findViewById(R.id.item_add_friend_list2_divider);

		mStarText21 = (TextView) starView
				.findViewById(R.id.item_add_friend_list2_text1);
		mStarText22 = (TextView) starView
				.findViewById(R.id.item_add_friend_list2_text2);

		mStarHolder3 = starView.findViewById(R.id.item_add_friend_list3_holder);
		mStarAvatar3 = (AvatarView) starView
				.findViewById(R.id.item_add_friend_list3_avatar);
		mStarUsername3 = (TextView) starView
				.findViewById(R.id.item_add_friend_list3_username);
		mStarDesc3 = (TextView) starView
				.findViewById(R.id.item_add_friend_list3_description);
		mStarFollow3 = (FollowButton) starView
				.findViewById(R.id.item_add_friend_list3_button);
		mStarText31 = (TextView) starView
				.findViewById(R.id.item_add_friend_list3_text1);
		mStarText32 = (TextView) starView
				.findViewById(R.id.item_add_friend_list3_text2);


		// Coach card lookups follow the star card's pattern. Each coach row has a single text
		// slot, and, as with the star card, row 3 has no divider lookup.
		coachView = findViewById(R.id.activity_add_friend_coach);
		mCoachHolder1 = coachView
				.findViewById(R.id.item_add_friend_list1_holder);
		mCoachTitle = (TextView) coachView
				.findViewById(R.id.item_add_friend_card_title);
		mCoachButtonMore = coachView.findViewById(R.id.item_add_friend_card_more);
		mCoachAvatar1 = (AvatarView) coachView
				.findViewById(R.id.item_add_friend_list1_avatar);
		mCoachUsername1 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list1_username);
		mCoachDesc1 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list1_description);
		mCoachFollow1 = (FollowButton) coachView
				.findViewById(R.id.item_add_friend_list1_button);
		mCoachText1 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list1_text1);
		mCoachDivider1 = coachView.findViewById(R.id.item_add_friend_list1_divider);

		mCoachHolder2 = coachView
				.findViewById(R.id.item_add_friend_list2_holder);
		mCoachAvatar2 = (AvatarView) coachView
				.findViewById(R.id.item_add_friend_list2_avatar);
		mCoachUsername2 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list2_username);
		mCoachDesc2 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list2_description);
		mCoachFollow2 = (FollowButton) coachView
				.findViewById(R.id.item_add_friend_list2_button);
		mCoachText2 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list2_text1);
		mCoachDivider2 = coachView.findViewById(R.id.item_add_friend_list2_divider);

		mCoachHolder3 = coachView
				.findViewById(R.id.item_add_friend_list3_holder);
		mCoachAvatar3 = (AvatarView) coachView
				.findViewById(R.id.item_add_friend_list3_avatar);
		mCoachUsername3 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list3_username);
		mCoachDesc3 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list3_description);
		mCoachFollow3 = (FollowButton) coachView
				.findViewById(R.id.item_add_friend_list3_button);
		mCoachText3 = (TextView) coachView
				.findViewById(R.id.item_add_friend_list3_text1);

		// People card lookups follow the star card's pattern, with two text slots per row.
		peopleView = findViewById(R.id.activity_add_friend_people);
		mPeopleHolder1 = peopleView
				.findViewById(R.id.item_add_friend_list1_holder);
		mPeopleTitle = (TextView) peopleView
				.findViewById(R.id.item_add_friend_card_title);
		mPeopleButtonMore = peopleView.findViewById(R.id.item_add_friend_card_more);
		mPeopleAvatar1 = (AvatarView) peopleView
				.findViewById(R.id.item_add_friend_list1_avatar);
		mPeopleUsername1 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list1_username);
		mPeopleDesc1 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list1_description);
		mPeopleFollow1 = (FollowButton) peopleView
				.findViewById(R.id.item_add_friend_list1_button);
		mPeopleText11 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list1_text1);
		mPeopleText12 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list1_text2);
		mPeopleDivider1 = peopleView.findViewById(R.id.item_add_friend_list1_divider);

		mPeopleHolder2 = peopleView
				.findViewById(R.id.item_add_friend_list2_holder);
		mPeopleAvatar2 = (AvatarView) peopleView
				.findViewById(R.id.item_add_friend_list2_avatar);
		mPeopleUsername2 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list2_username);
		mPeopleDesc2 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list2_description);
		mPeopleFollow2 = (FollowButton) peopleView
				.findViewById(R.id.item_add_friend_list2_button);
		mPeopleText21 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list2_text1);
		mPeopleText22 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list2_text2);
		mPeopleDivider2 = peopleView.findViewById(R.id.item_add_friend_list2_divider);

		mPeopleHolder3 = peopleView
				.findViewById(R.id.item_add_friend_list3_holder);
		mPeopleAvatar3 = (AvatarView) peopleView
				.findViewById(R.id.item_add_friend_list3_avatar);
		mPeopleUsername3 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list3_username);
		mPeopleDesc3 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list3_description);
		mPeopleFollow3 = (FollowButton) peopleView
				.findViewById(R.id.item_add_friend_list3_button);
		mPeopleText31 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list3_text1);
		mPeopleText32 = (TextView) peopleView
				.findViewById(R.id.item_add_friend_list3_text2);


		// The three cards share one item layout, so only the title set here and the row content
		// set in loadData tell them apart.
		mStarTitle.setText(R.string.activity_add_friend_card_stars_title);
		mCoachTitle.setText(R.string.activity_add_friend_card_coach_title);
		mPeopleTitle.setText(R.string.activity_add_friend_card_users_title);

		// The cards stay hidden until loadData finds an entry for them. If the request fails, or
		// the status is not 200, all three remain GONE.
		starView.setVisibility(View.GONE);
		coachView.setVisibility(View.GONE);
		peopleView.setVisibility(View.GONE);


		// Each "more" button logs its own analytics event and opens AddFriendMoreActivity, passing
		// the category as the intent type. Intent.setType stores the string in the MIME type field
		// and clears any data URI.
		mStarButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AddFriendActivity.this, "StarMostList");
				Intent intent = new Intent(AddFriendActivity.this,
						AddFriendMoreActivity.class);
				intent.setType("star");
				startActivity(intent);
			}
		});

		mCoachButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AddFriendActivity.this, "CoachMostList");
				Intent intent = new Intent(AddFriendActivity.this,
						AddFriendMoreActivity.class);
				intent.setType("coach");
				startActivity(intent);
			}
		});

		mPeopleButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AddFriendActivity.this, "UserMostList");
				Intent intent = new Intent(AddFriendActivity.this,
						AddFriendMoreActivity.class);
				intent.setType("people");
				startActivity(intent);
			}
		});


		// Logs the Search event, then opens SearchUsersActivity with no extras.
		mButtonSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(AddFriendActivity.this, "Search");

				startActivity(new Intent(AddFriendActivity.this, SearchUsersActivity.class));

			}
		});


		// Each row click reads the user at that row's fixed index in mUsersBean and passes its uid
		// and vip flag to goToUserDetail. This relies on loadData having stored a response with an
		// entry at that index.
		mStarHolder1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getStar_users().get(0).getUid(), mUsersBean.getUser_data().getStar_users().get(0).getIs_vip());
			}
		});

		mStarHolder2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getStar_users().get(1).getUid(), mUsersBean.getUser_data().getStar_users().get(1).getIs_vip());
			}
		});

		mStarHolder3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getStar_users().get(2).getUid(), mUsersBean.getUser_data().getStar_users().get(2).getIs_vip());
			}
		});

		mCoachHolder1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getCoach_users().get(0).getUid(), mUsersBean.getUser_data().getCoach_users().get(0).getIs_vip());
			}
		});

		mCoachHolder2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getCoach_users().get(1).getUid(), mUsersBean.getUser_data().getCoach_users().get(1).getIs_vip());
			}
		});

		mCoachHolder3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getCoach_users().get(2).getUid(), mUsersBean.getUser_data().getCoach_users().get(2).getIs_vip());
			}
		});

		mPeopleHolder1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getPerson_users().get(0).getUid(), mUsersBean.getUser_data().getPerson_users().get(0).getIs_vip());
			}
		});

		mPeopleHolder2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getPerson_users().get(1).getUid(), mUsersBean.getUser_data().getPerson_users().get(1).getIs_vip());
			}
		});

		mPeopleHolder3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUserDetail(mUsersBean.getUser_data().getPerson_users().get(2).getUid(), mUsersBean.getUser_data().getPerson_users().get(2).getIs_vip());
			}
		});

		// All nine follow buttons share this activity's onClick, and that handler does not tell
		// them apart.
		mPeopleFollow1.setOnClickListener(this);
		mPeopleFollow2.setOnClickListener(this);
		mPeopleFollow3.setOnClickListener(this);
		mCoachFollow1.setOnClickListener(this);
		mCoachFollow2.setOnClickListener(this);
		mCoachFollow3.setOnClickListener(this);
		mStarFollow1.setOnClickListener(this);
		mStarFollow2.setOnClickListener(this);
		mStarFollow3.setOnClickListener(this);
	}

	/**
	 * Requests the special-users endpoint through VolleyHelper and fills the three cards from the
	 * response in the success callback. Nothing is drawn until that callback runs.
	 */
	private void loadData() {


		String url = AppContent.GET_SPECIAL_USERS;


		VolleyHelper.get(AppContent.GET_SPECIAL_USERS, new VolleyHelper.Callback() {

			@Override
			public void success(String response) {
				// fastjson maps the response body onto SpecialUsersBean. The result replaces any
				// earlier mUsersBean, which the row listeners read on every click.
				mUsersBean = JSON.parseObject(response, SpecialUsersBean.class);

				// Any status other than 200 leaves the screen unchanged, with every card still
				// hidden.
				if (mUsersBean.getStatusCode() == 200) {


					// The loop calls size() on this list, so a 200 response is expected to carry
					// the star list.
					List<SpecialUsersBean.UserDataEntity.StarUsersEntity> starBean = mUsersBean.getUser_data().getStar_users();
					// The loop and switch fill at most three rows; indexes above 2 match no case
					// and are skipped. For example, a list of two entries shows the card, fills
					// row 1, shows row 2 and divider 2, and leaves row 3 at its layout visibility.
					// An empty list skips the loop, so the card stays GONE.
					for (int i = 0; i < starBean.size(); i++) {
						switch (i) {
							case 0:
								// Only index 0 shows the whole card, so a card becomes visible
								// exactly when its list is non-empty.
								starView.setVisibility(View.VISIBLE);
								mStarAvatar1.setAvatar(starBean.get(0).getGravatar(),
										starBean.get(0).getIs_special_user(),
										starBean.get(0).getIs_vip(),
										starBean.get(0).getUid());
								mStarUsername1.setText(starBean.get(0).getNickname());
								mStarText11.setText(starBean.get(0).getVip_title());
								mStarFollow1.setUid(starBean.get(0).getUid());
								// Calling "1".equals on the flag keeps the check null-safe: a null
								// or any other value leaves the button unchecked.
								mStarFollow1.setChecked("1".equals(starBean.get(0).getIf_follow()));
								break;
							case 1:
								// Rows 2 and 3 are made visible only when their entry exists. Row
								// 1 needs no call here, because it shows with the card.
								mStarHolder2.setVisibility(View.VISIBLE);
								mStarAvatar2.setAvatar(starBean.get(1).getGravatar(),
										starBean.get(1).getIs_special_user(),
										starBean.get(1).getIs_vip(), starBean.get(1).getUid());
								mStarUsername2.setText(starBean.get(1).getNickname());
								mStarText21.setText(starBean.get(1).getVip_title());
								mStarFollow2.setUid(starBean.get(1).getUid());
								mStarDivider2.setVisibility(View.VISIBLE);
								mStarFollow2.setChecked("1".equals(starBean.get(1).getIf_follow()));
								break;
							case 2:
								mStarHolder3.setVisibility(View.VISIBLE);
								mStarAvatar3.setAvatar(starBean.get(2).getGravatar(),
										starBean.get(2).getIs_special_user(),
										starBean.get(2).getIs_vip(), starBean.get(2).getUid());
								mStarUsername3.setText(starBean.get(2).getNickname());
								mStarText31.setText(starBean.get(2).getVip_title());
								mStarFollow3.setUid(starBean.get(2).getUid());
								mStarFollow3.setChecked("1".equals(starBean.get(2).getIf_follow()));
								break;
						}
					}


					// Same pattern as the star card, except that coach rows put the vip title in
					// the description and the reveal count in the text slot.
					List<SpecialUsersBean.UserDataEntity.CoachUsersEntity> coachBean = mUsersBean.getUser_data().getCoach_users();
					for (int i = 0; i < coachBean.size(); i++) {
						switch (i) {
							case 0:
								coachView.setVisibility(View.VISIBLE);
								mCoachAvatar1.setAvatar(coachBean.get(0).getGravatar(),
										coachBean.get(0).getIs_special_user(),
										coachBean.get(0).getIs_vip(),
										coachBean.get(0).getUid());
								mCoachUsername1.setText(coachBean.get(0).getNickname());
								mCoachDesc1.setText(coachBean.get(0).getVip_title());
								// getString returns the format pattern from resources, and
								// String.format puts the reveal count into it.
								mCoachText1.setText(String.format(getString(R.string.activity_add_friend_comment_count), coachBean.get(0).getReveal_count()));
								mCoachFollow1.setUid(coachBean.get(0).getUid());
								mCoachFollow1.setChecked("1".equals(coachBean.get(0).getIf_follow()));
								break;
							case 1:
								mCoachHolder2.setVisibility(View.VISIBLE);
								mCoachAvatar2.setAvatar(coachBean.get(1).getGravatar(),
										coachBean.get(1).getIs_special_user(),
										coachBean.get(1).getIs_vip(),
										coachBean.get(1).getUid());
								mCoachUsername2.setText(coachBean.get(1).getNickname());
								mCoachDesc2.setText(coachBean.get(1).getVip_title());
								mCoachText2.setText(String.format(getString(R.string.activity_add_friend_comment_count), coachBean.get(1).getReveal_count()));
								mCoachFollow2.setUid(coachBean.get(1).getUid());
								mCoachFollow2.setChecked("1".equals(coachBean.get(1).getIf_follow()));
								// Unlike the star card, the coach card shows divider 2 after
								// setting the follow state; the order of these calls does not
								// change the result.
								mCoachDivider2.setVisibility(View.VISIBLE);
								break;
							case 2:
								mCoachHolder3.setVisibility(View.VISIBLE);
								mCoachAvatar3.setAvatar(coachBean.get(2).getGravatar(),
										coachBean.get(2).getIs_special_user(),
										coachBean.get(2).getIs_vip(),
										coachBean.get(2).getUid());
								mCoachUsername3.setText(coachBean.get(2).getNickname());
								mCoachDesc3.setText(coachBean.get(2).getVip_title());
								mCoachText3.setText(String.format(getString(R.string.activity_add_friend_comment_count), coachBean.get(2).getReveal_count()));
								mCoachFollow3.setUid(coachBean.get(2).getUid());
								mCoachFollow3.setChecked("1".equals(coachBean.get(2).getIf_follow()));
								break;
						}
					}


					// Same pattern again for the people list, with two formatted counts per row.
					List<SpecialUsersBean.UserDataEntity.PersonUsersEntity> peopleBean = mUsersBean.getUser_data().getPerson_users();
					for (int i = 0; i < peopleBean.size(); i++) {
						switch (i) {
							case 0:
								peopleView.setVisibility(View.VISIBLE);
								mPeopleAvatar1.setAvatar(
										peopleBean.get(0).getGravatar(),
										peopleBean.get(0).getIs_special_user(),
										peopleBean.get(0).getIs_vip(),
										peopleBean.get(0).getUid());
								mPeopleUsername1.setText(peopleBean.get(0).getNickname());
								mPeopleDesc1.setText(peopleBean.get(0).getVip_title());
								// The publish count and the follower count use separate format
								// resources, one per text slot.
								mPeopleText11.setText(String.format(getString(R.string.activity_add_friend_publish_count), peopleBean.get(0).getDynamic_count()));
								mPeopleText12.setText(String.format(getString(R.string.activity_add_friend_follower_count), peopleBean.get(0).getFollowed_nums()));
								mPeopleFollow1.setUid(peopleBean.get(0).getUid());
								mPeopleFollow1.setChecked("1".equals(peopleBean.get(0).getIf_follow()));
								break;
							case 1:
								mPeopleHolder2.setVisibility(View.VISIBLE);
								mPeopleAvatar2.setAvatar(
										peopleBean.get(1).getGravatar(),
										peopleBean.get(1).getIs_special_user(),
										peopleBean.get(1).getIs_vip(),
										peopleBean.get(1).getUid());
								mPeopleUsername2.setText(peopleBean.get(1).getNickname());
								mPeopleDesc2.setText(peopleBean.get(1).getVip_title());
								mPeopleText21.setText(String.format(getString(R.string.activity_add_friend_publish_count), peopleBean.get(1).getDynamic_count()));
								mPeopleText22.setText(String.format(getString(R.string.activity_add_friend_follower_count), peopleBean.get(1).getFollowed_nums()));
								mPeopleFollow2.setUid(peopleBean.get(1).getUid());
								mPeopleFollow2.setChecked("1".equals(peopleBean.get(1).getIf_follow()));
								mPeopleDivider2.setVisibility(View.VISIBLE);
								break;
							case 2:
								mPeopleHolder3.setVisibility(View.VISIBLE);
								mPeopleAvatar3.setAvatar(
										peopleBean.get(2).getGravatar(),
										peopleBean.get(2).getIs_special_user(),
										peopleBean.get(2).getIs_vip(),
										peopleBean.get(2).getUid());
								mPeopleUsername3.setText(peopleBean.get(2).getNickname());
								mPeopleDesc3.setText(peopleBean.get(2).getVip_title());
								mPeopleText31.setText(String.format(getString(R.string.activity_add_friend_publish_count), peopleBean.get(2).getDynamic_count()));
								mPeopleText32.setText(String.format(getString(R.string.activity_add_friend_follower_count), peopleBean.get(2).getFollowed_nums()));
								mPeopleFollow3.setUid(peopleBean.get(2).getUid());
								mPeopleFollow3.setChecked("1".equals(peopleBean.get(2).getIf_follow()));
								break;
						}
					}


				}
			}

			// A failed request is ignored: no message is shown, mUsersBean keeps its previous
			// value, and the cards stay as they were.
			@Override
			public void error(VolleyError error) {

			}

		});
	}

	/**
	 * Builds the profile screen's intent through MyDynamicsActivityTemp.getStartIntent, using the
	 * row's uid and vip flag, and starts it.
	 */
	private void goToUserDetail(String uid, String isVip) {
		startActivity(MyDynamicsActivityTemp.getStartIntent(uid, isVip));
	}

	/**
	 * Shared handler for the follow buttons registered in init. It only logs the Attention event;
	 * any change to the follow state is not made in this method.
	 */
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(this, "Attention");
	}
}
