/*
 * Hosts an evaluation form inside an EvaluateFragment. getStartIntent packs the evaluated user's
 * uid, a type code, a content id, an order id and a list position into intent extras. onCreate
 * inflates the layout, and init copies those extras into fields before adding the fragment. The
 * getters give read access to those values afterwards.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.EvaluateFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.FragmentUtils;

public class EvaluateActivity extends BaseActivity {
    /**
     * These are the values meant for the type extra. When the extra is absent, init falls back to
     * 0, which matches none of them.
     */
    public static final int TYPE_ACTIVITIES = 1;
    public static final int TYPE_COACH = 2;
    public static final int TYPE_PT = 3;

    private String mUid;//被评价者的uid
    private int mType;
    private String mContentId;
    private String mOrderId;
    private int mPosition;

    /**
     * Builds the intent on the application context, so any caller can create it without holding an
     * Activity.
     */
    public static Intent getStartIntent(String uid, int type, String contentId, String orderId, int position) {
        Intent intent = new Intent(BaseApplication.getApplication(), EvaluateActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        intent.putExtra("contentId", contentId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_teacher_list);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        mUid = intent.getStringExtra("uid");
        mType = intent.getIntExtra("type", 0);
        mContentId = intent.getStringExtra("contentId");
        mOrderId = intent.getStringExtra("orderId");
        mPosition = intent.getIntExtra("position", 0);

        // Inflating the stub puts its content into the view hierarchy before the toolbar is set up
        // and the fragment is attached.
        ViewStub viewStub = (ViewStub) findViewById(R.id.activity_private_teacher_list_stub);
        viewStub.inflate();

        CustomToolBar.custom(this, R.string.activity_evaluate_title);

        // Looks up a fragment by its class name so that one restored by the fragment manager is
        // reused. A new instance is created and added only when none is found.
        EvaluateFragment fragment = (EvaluateFragment) getSupportFragmentManager().findFragmentByTag(EvaluateFragment.class.getName());
        if (fragment == null) {
            fragment = EvaluateFragment.newInstance();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
        }
    }

    public String getUid() {
        return mUid;
    }

    public int getType() {
        return mType;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getPosition() {
        return mPosition;
    }
}
