/*
 * Shows a cached splash advertisement and then moves on to the main screen. onCreate reads the ad
 * JSON stored under "adDetail" in the "setting" preferences and displays the image_v2 of the first
 * list entry. The skip button goes straight to MainActivity. Tapping the image launches
 * MainActivity with a detail screen stacked on top, chosen by the entry's url_type and
 * inner_url_type. A background task sleeps three seconds and then sends WHAT_JUMP to the handler,
 * which jumps to MainActivity unless the activity is already finishing.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.ThreadUtils;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.TimeUnit;

public class SplashADActivity extends BaseActivity {

    /**
     * First entry of the cached ad list; stays null when no ad JSON is stored or the list is
     * empty, and then the image tap does nothing.
     */
    private TimelineHotADsBean.ListEntity mItem;
    private static final int WHAT_JUMP = 90;
    public static final String INTENT_URL = "url";
    private DisplayImageOptions mOptions;
    private ImageView mImageView;
    private SharedPreferences mSettingPreference;
    private View mButton;
    private String mUrl;
    private TimelineHotADsBean mBean;

    /**
     * The isFinishing check stops a second MainActivity launch when the user has already left
     * through the button or the image before the three-second timer fires.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_JUMP && !isFinishing()) {
                jumpToMainActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_splash_ad);
        this.overridePendingTransition(R.anim.activity_main_open_enter, R.anim.activity_main_open_exit);

        mSettingPreference = getSharedPreferences("setting", Context.MODE_PRIVATE);

        mBean = JSON.parseObject(mSettingPreference.getString("adDetail",null), TimelineHotADsBean.class);
        // Only a parsed bean with a non-empty list sets mUrl and mItem; otherwise both stay null.
        if (mBean != null && !mBean.getList().isEmpty()) {
            mUrl = mBean.getList().get(0).getImage_v2();
            mItem = mBean.getList().get(0);
        }

        mOptions = ImageLoaderHelper.getOptionsBuilder().build();

        mImageView = (ImageView) findViewById(R.id.activity_splash_ad_image);
        mButton = findViewById(R.id.activity_splash_ad_button);

        ImageLoaderHelper.getInstance().getImageLoader().displayImage(mUrl, mImageView, mOptions);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMainActivity();
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-element stack with MainActivity at index 0 and the detail screen on top, so
                // backing out of the detail screen lands on the main screen rather than closing
                // the app.
                Intent index[] = new Intent[2];
                index[0] = new Intent(SplashADActivity.this, MainActivity.class);
                // When no item is cached or url_type is "0", the tap is ignored and only the
                // button or the timer leave this screen.
                if (mItem != null && !"0".equals(mItem.getUrl_type())) {
                    // url_type "1" opens ADDetailActivity with the ad's title, image, URL and
                    // share flag; any other non-"0" value routes by inner_url_type to an in-app
                    // screen keyed by inner_id.
                    if (mItem.getUrl_type().equals("1")) {
                        Intent intent = new Intent(mImageView.getContext(), ADDetailActivity.class);
                        intent.putExtra("title", mItem.getTitle());
                        intent.putExtra("image", mItem.getImage());
                        intent.putExtra("URL", mItem.getUrl());
                        intent.putExtra("share", mItem.getIf_share());
                        intent.putExtra("content", "");
                        index[1] = intent;
                        startActivities(index);
                        finish();
                    } else {
                        if (mItem.getInner_url_type().equals("1")) {
                            Intent intent = new Intent(mImageView.getContext(), DynamicsDetailActivity.class);
                            intent.putExtra("id", mItem.getInner_id());
                            index[1] = intent;
                            startActivities(index);
                            finish();
                        } else if (mItem.getInner_url_type().equals("2")) {
                            Intent intent = new Intent(mImageView.getContext(), PracticeDetailActivity.class);
                            intent.putExtra("id", mItem.getInner_id());
                            index[1] = intent;
                            startActivities(index);
                            finish();
                        } else {
                            Intent intent = new Intent(mImageView.getContext(), NewsDetailActivity.class);
                            intent.putExtra("id", mItem.getInner_id());
                            intent.putExtra("content", "");
                            intent.putExtra("title", mItem.getTitle());
                            intent.putExtra("image", mItem.getImage());
                            index[1] = intent;
                            startActivities(index);
                            finish();
                        }
                    }
                }
            }
        });

        // The sleep runs on a pool thread so the UI is not blocked; only the handler message leads
        // back to the activity.
        ThreadUtils.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(3);
                    Message msg = mHandler.obtainMessage(WHAT_JUMP);
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shared by the skip button and the timer message; finish removes the ad screen from the back
     * stack.
     */
    private void jumpToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
