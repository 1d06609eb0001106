/*
 * Shows the settings screen, with rows for notifications, password, account, feedback, store
 * rating, cache and about, plus a sign-out button. The rows sit in a ViewStub that is inflated
 * shortly after onCreate; their click listeners and the cache size text are set up at that point.
 * onClick sends most rows to SettingDetailActivity, carrying the section as the intent's type. A
 * password click without a bound phone, store rating and cache clearing are handled here and
 * return before that.
 */
package cn.quavavio.quavavio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.FileUtils;

import java.io.File;

/*
 * 个人设置模块
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
  private ViewStub mViewStub;
  private TextView mTextCache;
  /**
   * Cache folder set by the latest cache-row click. The dialog's positive button deletes its files
   * and measures it again.
   */
  private File mFile;
  private Button mButtonSignOut;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    CustomToolBar.custom(this, R.string.activity_setting_title);

    mViewStub = (ViewStub) findViewById(R.id.activity_setting_view_stub);
    /*项目模块初始化*/
    Handler handler = new Handler();
    // Inflation runs through a Handler after 15 ms. Until it runs, mTextCache and mButtonSignOut
    // are null and none of the rows respond to clicks.
    handler.postDelayed(new Runnable() {
      public void run() {
        View v = mViewStub.inflate();
        mTextCache = (TextView) v.findViewById(R.id.activity_setting_text_cache);
        /*点击监听事件初始化*/
        v.findViewById(R.id.activity_setting_noti).setOnClickListener(SettingActivity.this);
        v.findViewById(R.id.activity_setting_password).setOnClickListener(SettingActivity.this);
        v.findViewById(R.id.activity_setting_account).setOnClickListener(SettingActivity.this);
        v.findViewById(R.id.activity_setting_feedback).setOnClickListener(SettingActivity.this);
        v.findViewById(R.id.activity_setting_mark).setOnClickListener(SettingActivity.this);
        // Found through the activity's window, which includes the inflated stub content, rather
        // than through v.
        findViewById(R.id.activity_setting_cache).setOnClickListener(SettingActivity.this);
        v.findViewById(R.id.activity_setting_about).setOnClickListener(SettingActivity.this);
        mButtonSignOut = (Button) findViewById(R.id.activity_setting_button_sign_out);

        //初始化缓存大小
        mTextCache.setText(getFolderSize(new File(AppContent.CACHE_ROOT)));

        mButtonSignOut.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {//跳转到重新登录页面
            // Opens the re-login screen and finishes this one so it does not stay on the back
            // stack.
            startActivity(ReloginActivity.getStartIntent(true));
            finish();
          }
        });
      }
    }, 15);
  }

  @Override public void onClick(View v) {
    // Built for every click but started only by the cases that break out of the switch; cases that
    // return never use it.
    Intent intent = new Intent(this, SettingDetailActivity.class);
    switch (v.getId()) {
      /*当前应用通知信息*/
      case R.id.activity_setting_noti:
        intent.setType(SettingDetailActivity.SETTING_TYPE_NOTI);
        break;

      /*密码管理*/
      case R.id.activity_setting_password:
        //根据当前账号的手机绑定情况跳转
        if (BaseApplication.getApplication().hasBoundPhone()) {
          intent.setType(SettingDetailActivity.SETTING_TYPE_PASSWORD);
        } else {
          // Without a bound phone, the password row opens the phone screen with the type "nb" and
          // returns, so the detail intent is not started.
          Intent intenBound = new Intent(this, ChangePhoneActivity.class);
          intenBound.setType("nb");
          startActivity(intenBound);
          return;
        }
        break;

      /*账号管理*/
      case R.id.activity_setting_account:
        intent.setType(SettingDetailActivity.SETTING_TYPE_ACCOUNT);
        break;

      /*用户反馈*/
      case R.id.activity_setting_feedback:
        intent.setType(SettingDetailActivity.SETTING_TYPE_FEEDBACK);
        break;

      /*去应用商店评分*/
      case R.id.activity_setting_mark:
        // Asks for this package's store listing. If starting it throws, for example when no app
        // handles market links, the failure is only logged.
        try {
          Uri uri = Uri.parse("market://details?id=" + getPackageName());
          Intent markIntent = new Intent(Intent.ACTION_VIEW, uri);
          markIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(markIntent);
        } catch (Exception e) {
          Log.e("quavavio", "has no market");
        }
        return;

      /*清空应用缓存*/
      case R.id.activity_setting_cache:
        mFile = new File(AppContent.CACHE_ROOT);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message shows the current size. Confirming deletes the folder's files and refreshes
        // the row with the new size; cancelling does nothing.
        builder.setMessage(
            String.format(getString(R.string.activity_setting_cache_dialog), getFolderSize(mFile)))
            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                FileUtils.getInstance().deleteFiles(mFile);
                mTextCache.setText(getFolderSize(mFile));
              }
            })
            .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
              }
            })
            .create()
            .show();
        return;

      /*关于我们*/
      case R.id.activity_setting_about:
        intent.setType(SettingDetailActivity.SETTING_TYPE_ABOUT);
        break;
    }

    startActivity(intent);
  }

  /*获取文件大小*/
  private String getFolderSize(File f) {
    // Folder size from FileUtils, turned into display text by getFormatSize.
    return FileUtils.getInstance().getFormatSize(FileUtils.getInstance().getFolderSize(f));
  }
}
