/*
 * Hosts one settings section, chosen by the type string of the launching intent. onCreate maps the
 * type to a toolbar title. For five of the seven constants it also maps it to a fragment, which is
 * placed into the content container; mark and clean set only a title. Activity results are passed
 * on to that fragment.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.SettingAboutFragment;
import cn.quavavio.quavavio.fragment.SettingAccountFragment;
import cn.quavavio.quavavio.fragment.SettingFeedbackFragment;
import cn.quavavio.quavavio.fragment.SettingNotificationFragment;
import cn.quavavio.quavavio.fragment.SettingPasswordFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;

/*
 * 个人设置模块
 */
public class SettingDetailActivity extends BaseActivity {
	/*多种个人设置描述符*/
	public static final String SETTING_TYPE_NOTI = "noti";
	public static final String SETTING_TYPE_PASSWORD = "pwd";
	public static final String SETTING_TYPE_ACCOUNT = "account";
	public static final String SETTING_TYPE_FEEDBACK = "feedback";
	/**
	 * Mark and clean have titles here but no fragment; SettingActivity handles both of these
	 * itself.
	 */
	public static final String SETTING_TYPE_MARK = "mark";
	public static final String SETTING_TYPE_CACHE = "clean";
	public static final String SETTING_TYPE_ABOUT = "about";
	
	private FragmentTransaction mFT;
	private Fragment mFragment;
	/**
	 * Starts as the general settings title and keeps it when the type matches none of the
	 * constants.
	 */
	private int titleRes;
	private String type;

	/**
	 * 获取启动Intent
	 * @param type
	 */
	public static Intent getStartIntent(@NonNull String type) {
		// The section travels in the intent's type field, which is where onCreate reads it.
		Intent intent =
				new Intent(BaseApplication.getApplication(), SettingDetailActivity.class);
		intent.setType(type);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_detail);
		
		// Must not be null, because equals is called on it directly; every launching intent has to
		// set a type.
		type = getIntent().getType();
		titleRes = R.string.activity_setting_title;
		if (type.equals(SETTING_TYPE_NOTI)) {
			titleRes = R.string.activity_setting_title_noti;
			mFragment = SettingNotificationFragment.newInstance();
		} else if (type.equals(SETTING_TYPE_PASSWORD)) {
			titleRes = R.string.activity_setting_title_password;
			mFragment = SettingPasswordFragment.newInstance();
		} else if (type.equals(SETTING_TYPE_ACCOUNT)) {
			titleRes = R.string.activity_setting_title_account;
			mFragment = SettingAccountFragment.newInstance();
		} else if (type.equals(SETTING_TYPE_FEEDBACK)) {
			titleRes = R.string.activity_setting_title_feedback;
			mFragment = SettingFeedbackFragment.newInstance();
		} else if (type.equals(SETTING_TYPE_MARK)) {
			titleRes = R.string.activity_setting_title_mark;
		} else if (type.equals(SETTING_TYPE_CACHE)) {
			titleRes = R.string.activity_setting_title_cache;
		} else if (type.equals(SETTING_TYPE_ABOUT)) {
			titleRes = R.string.activity_setting_title_about;
			mFragment = SettingAboutFragment.newInstance();
		}

		CustomToolBar.custom(this, titleRes);
		
		// With no fragment, the content area stays empty under the toolbar.
		if (mFragment != null) {
			mFT = getSupportFragmentManager().beginTransaction();
			mFT.replace(R.id.activity_setting_detail_content, mFragment);
			mFT.commit();
		}
	}

	/**
	 * Results delivered to the activity are forwarded to the hosted fragment, if there is one.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mFragment != null) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
