/*
 * Hosts one of three detail fragments, chosen by the type string of the starting intent, and
 * exposes the intent's "id" extra to them through getId. getStartIntent packs the type and id that
 * init later reads back. Any type other than TR or Treturn gets the withdraw fragment.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.ViewStub;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.MDReportFragment;
import cn.quavavio.quavavio.fragment.MDReturnFragment;
import cn.quavavio.quavavio.fragment.MDWithdrawFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.FragmentUtils;

public class MessageDetailActivity extends BaseActivity {

    private FragmentManager mFM;

    private String mId;

    public static final String TYPE_REPORT = "TR";

    public static final String TYPE_RETURN = "Treturn";

    public static final String TYPE_WITHDRAW = "TW";

    private String mType;

    /**
     * Builds the intent with the application context, so callers need no Context of their own.
     * Init relies on the type and "id" set here.
     */
    public static Intent getStartIntent(@NonNull String type, @NonNull String id) {
        Intent intent = new Intent(BaseApplication.getApplication(), MessageDetailActivity.class);
        intent.setType(type);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_teacher_list);
        ViewStub stub = (ViewStub) findViewById(R.id.activity_private_teacher_list_stub);
        // The stub is inflated before init, so its layout is in place before any fragment
        // transaction runs.
        stub.inflate();
        init();
    }

    private void init() {
        mFM = getSupportFragmentManager();
        // The intent's MIME type field carries the detail kind here, not a real content type.
        mType = getIntent().getType();
        mId = getIntent().getStringExtra("id");
        if (TYPE_REPORT.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_message_detail_title_report);
            // If a fragment is already registered under its class-name tag, for example after the
            // activity is recreated, it is kept and no second replace is done.
            MDReportFragment fragment = (MDReportFragment) mFM.findFragmentByTag(MDReportFragment.class.getName());
            if (fragment == null) {
                fragment = MDReportFragment.newInstance();
                FragmentUtils.replaceFragment(mFM, fragment, false);
            }


        } else if (TYPE_RETURN.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_message_detail_title_return);
            MDReturnFragment fragment = (MDReturnFragment) mFM.findFragmentByTag(MDReturnFragment.class.getName());
            if (fragment == null) {
                fragment = MDReturnFragment.newInstance();
                FragmentUtils.replaceFragment(mFM, fragment, false);

            }
        } else {
            // TW
            CustomToolBar.custom(this, R.string.activity_message_detail_title_withdraw);
            MDWithdrawFragment fragment = (MDWithdrawFragment) mFM.findFragmentByTag(MDWithdrawFragment.class.getName());
            if (fragment == null) {
                fragment = MDWithdrawFragment.newInstance();
                FragmentUtils.replaceFragment(mFM, fragment, false);
            }
        }
    }

    /**
     * Returns null when the activity was started without an "id" extra.
     */
    public String getId() {
        return mId;
    }
}
