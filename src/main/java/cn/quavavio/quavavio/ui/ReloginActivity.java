/*
 * Acts as a screen with no layout. When the "iso" extra is true it first signs out. It then
 * recreates the existing main screen or, if there is none, starts a new one, and finishes at once.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;

public class ReloginActivity extends BaseActivity {

    /**
     * Built from the application context, so it can be created without an activity; passing true
     * makes onCreate clear the stored account.
     */
    public static Intent getStartIntent(boolean signOut) {
        Intent intent = new Intent(BaseApplication.getApplication(), ReloginActivity.class);
        intent.putExtra("iso", signOut);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //清空账号
        if (getIntent().getBooleanExtra("iso", false)) {
            BaseApplication.getApplication().signOut();
        }
        //重绘个人中心
        if (MainActivity.sInstance != null) {
            MainActivity.sInstance.recreate();
        } else {
            // signed in from the first-run walkthrough: no main screen lies beneath
            startActivity(new Intent(this, MainActivity.class));
        }
        //关闭Activity
        finish();
    }
}
