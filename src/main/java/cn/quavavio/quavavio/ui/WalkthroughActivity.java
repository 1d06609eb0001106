/*
 * Pages through a string array of texts in a ViewPager, above sign-in and sign-up buttons. The
 * static sInstance gives other screens a way to finish this activity.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.BaseActivity;

/**
 * First run of a new version while signed out: a few pages about the app above the sign-in and
 * sign-up buttons. It stays below those screens; the one that ends signed in finishes it through
 * sInstance, which points at the live instance from onCreate until finish().
 */
public class WalkthroughActivity extends BaseActivity implements View.OnClickListener {

    public static WalkthroughActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that screens started from here can reach this activity and finish it.
        sInstance = this;
        setContentView(R.layout.activity_walkthrough);
        // Final so the anonymous adapter can read it; its length is the page count.
        final String[] pages = getResources().getStringArray(R.array.activity_walkthrough_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.activity_walkthrough_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so a view matches its
                // key only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain centred TextView built in code. The pager creates pages as
                // they come near and drops them as they move away.
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(18);
                page.setLineSpacing(0, 1.5f);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added in instantiateItem; without this, dropped pages would
                // stay in the container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.activity_walkthrough_button_sign_in).setOnClickListener(this);
        findViewById(R.id.activity_walkthrough_button_sign_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_walkthrough_button_sign_in:
                // Both buttons open a new screen on top and leave this one in the stack, so the
                // screen that ends signed in can finish it.
                startActivity(SignInActivity.getStartIntent(false));
                break;
            case R.id.activity_walkthrough_button_sign_up:
                startActivity(SignUpActivity.getStartIntent(SignUpActivity.TYPE_SIGN_UP));
                break;
        }
    }

    @Override
    public void finish() {
        // Cleared before finishing so the static field does not keep a finished activity.
        sInstance = null;
        super.finish();
    }
}
