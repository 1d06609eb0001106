/*
 * Runs the payment screen for one order. The start intents put the order number, tag, list
 * position, content type, id and image URL in extras, and use the intent's MIME type slot to mark
 * a free order. onCreate reads these back; a free order goes straight to the status fragment
 * marked as success, and any other order gets the payment fragment. Fragments can read the same
 * values through the public getters and record the outcome with setPayStatus. Going back posts a
 * PayStatusEvent with the tag, the last recorded status and the position, both as a normal event
 * and as a sticky one.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.fragment.PayFragment;
import cn.quavavio.quavavio.fragment.PayStatusFragment;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;

import de.greenrobot.event.EventBus;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_ORDER_NO = "orderNo";
    public static final String KEY_TAG = "tag";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String TYPE_FREE = "free";
    public static final String TYPE_MATCH = "tm";
    public static final String TYPE_COURSE = "tc";
    public static final String TYPE_APPOINTMENT = "ta";
    public static final String TYPE_PRIVATE_TEACHER = "tpt";

    private TextView mTitle;
    /**
     * Starts as a failure, so leaving before any setPayStatus call reports the payment as failed.
     */
    private int mPayStatus = Constant.PAY_STATUS_FAIL;

    private String mTag;
    private int mPosition;
    private FragmentManager mFragmentManager;
    private PayFragment mPayFragment;
    private PayStatusFragment mPayStatusFragment;
    private String mType = "";
    private String mContentType;
    private String mId;
    private String mImage_url;

    /**
     * Base builder used by both overloads. It targets the application context, so no activity is
     * needed to build it, and it leaves the intent type unset, which onCreate treats as a paid
     * order.
     */
    public static Intent getStartIntent(String orderNo, String tag, int position, String type, String id, String image_url) {
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getApplication(), PayActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_TAG, tag);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_IMAGE_URL, image_url);
        return intent;
    }

    /**
     * Passes an empty image URL to the base builder and then tags the intent as free or not.
     */
    public static Intent getStartIntent(String orderNo, String tag, int position, boolean isFree, String type, String id) {
        Intent intent = getStartIntent(orderNo, tag, position, type, id, "");
        // The free flag travels as the intent type, "free" or an empty string, and onCreate
        // compares getType() against TYPE_FREE.
        intent.setType(isFree ? TYPE_FREE : "");
        return intent;
    }

    public static Intent getStartIntent(String orderNo, String tag, int position, boolean isFree, String type, String id, String image_url) {
        Intent intent = getStartIntent(orderNo, tag, position, type, id, image_url);
        intent.setType(isFree ? TYPE_FREE : "");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_teacher_list);
        ViewStub stub = (ViewStub) findViewById(R.id.activity_private_teacher_list_stub);
        stub.inflate();
        mTitle = (TextView) findViewById(R.id.toolbar_basic_title);
        findViewById(R.id.toolbar_basic_back).setOnClickListener(this);
        mTitle.setText(R.string.activity_pay_title);
        Intent intent = getIntent();
        String orderNo = intent.getStringExtra(KEY_ORDER_NO);
        mTag = intent.getStringExtra(KEY_TAG);
        // Falls back to -1 when the caller supplied no position.
        mPosition = intent.getIntExtra(KEY_POSITION, -1);
        mContentType = intent.getStringExtra(KEY_TYPE);
        mId = intent.getStringExtra(KEY_ID);
        mImage_url = intent.getStringExtra(KEY_IMAGE_URL);
        mType = intent.getType();
        mFragmentManager = getSupportFragmentManager();
        // Each branch first looks for a fragment the manager already holds under the class name,
        // and creates and shows a new one only when none is found.
        if(TYPE_FREE.equals(mType)) {
            mPayStatusFragment = (PayStatusFragment) mFragmentManager.findFragmentByTag(PayStatusFragment.class.getName());
            if(mPayStatusFragment == null) {
                mPayStatusFragment = PayStatusFragment.newInstance(Constant.PAY_STATUS_SUCCESS, 0, orderNo);
                FragmentUtils.replaceFragment(mFragmentManager, mPayStatusFragment, false);
                // Recorded here so that leaving a free order's screen reports success.
                setPayStatus(Constant.PAY_STATUS_SUCCESS);
            }
        } else {
            mPayFragment = (PayFragment) mFragmentManager.findFragmentByTag(PayFragment.class.getName());
            if(mPayFragment == null) {
                mPayFragment = PayFragment.newInstance(orderNo);
                FragmentUtils.replaceFragment(mFragmentManager, mPayFragment, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a success status fragment is showing, back posts the event and closes the whole
        // activity without popping fragments. Otherwise the event is posted only while the title
        // still reads as the payment title, then the back stack is popped.
        PayStatusFragment statusFragment = (PayStatusFragment) mFragmentManager.findFragmentByTag(PayStatusFragment.class.getName());
        if(statusFragment != null && statusFragment.getPayStatus() == Constant.PAY_STATUS_SUCCESS) {
            postStatusEvent();
            finish();
        } else {
            if(mTitle.getText().equals(getString(R.string.activity_pay_title))) {
                postStatusEvent();
            }
            super.onBackPressed();
            // Pages shown inside can change the title through getTitleView, so it is reset after
            // each pop.
            mTitle.setText(R.string.activity_pay_title);
        }
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public String getTag() {
        return mTag;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getId() {
        return mId;
    }

    public String getImage_url() {
        return mImage_url;
    }

    /**
     * Last write wins; the value is read only when postStatusEvent builds its events.
     */
    public void setPayStatus(int payStatus) {
        mPayStatus = payStatus;
    }

    private void postStatusEvent() {
        // The sticky copy stays on the bus, so a subscriber that registers after this screen
        // closes still receives the latest status.
        EventBus.getDefault().post(PayStatusEvent.newInstance(getTag(), mPayStatus, getPosition()));
        EventBus.getDefault().postSticky(PayStatusEvent.newInstance(getTag(), mPayStatus, getPosition()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_basic_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to each fragment in the support manager; its fragment list can
        // hold null slots, hence the check.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
