/*
 * Shows one of two match screens, chosen by the intent's type: an END screen built from a match id
 * and a RANK screen built from a uid and an ft value. Static factories build the intents. init
 * reads the extras, sets the toolbar title and attaches the matching fragment unless one is
 * already present. showEidtButton reveals or hides an edit button, and a tap on it opens
 * GameEditActivity with the stored id and single-game flag.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.MatchFinishDetailFragment;
import cn.quavavio.quavavio.fragment.MatchRankFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.SomeUtils;

public class MatchDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_match_end_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_match_end_title)
    TextView mTitle;
    @Bind(R.id.activity_match_end_edit)
    View mButtonEdit;

    /**
     * Intent types that select the screen; any type other than END, including a missing one, is
     * treated as RANK.
     */
    private static final String TYPE_END = "END";

    private static final String TYPE_RANK = "RANK";

    private String mUid;

    private int mId;

    private boolean mIsSingleGame;

    /**
     * Each factory sets the type and the uid; callers then add either id for END or ft for RANK.
     */
    private static Intent getBaseIntent(String type, String uid) {
        Intent intent = SomeUtils.getIntent(MatchDetailActivity.class);
        intent.setType(type);
        intent.putExtra("uid", uid);
        return intent;
    }

    public static Intent getFinishIntent(int id) {
        // END always uses the signed-in user's uid.
        Intent intent = getBaseIntent(TYPE_END, BaseApplication.getApplication().getUid());
        intent.putExtra("id", id);
        return intent;
    }

    public static Intent getRankIntent(String uid, int ft) {
        Intent intent = getBaseIntent(TYPE_RANK, uid);
        intent.putExtra("ft", ft);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_end);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mUid = getIntent().getStringExtra("uid");
        // RANK intents carry no id, so mId is -1 for them.
        mId = getIntent().getIntExtra("id", -1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (TYPE_END.equals(getIntent().getType())) {
            mTitle.setText(R.string.match_detail);
        } else {
            // ft defaults to 27 when absent; 27 picks the rank-detail title and any other value
            // picks my_match, for example 26 from MainActivity's drawer.
            mTitle.setText(getIntent().getIntExtra("ft", 27) == 27 ? R.string.match_rank_detail
                    : R.string.my_match);
        }
        Fragment fragment;
        if (TYPE_END.equals(getIntent().getType())) {
            // When a fragment tagged with its class name already exists, nothing is replaced, so
            // only the first creation adds one.
            fragment = getSupportFragmentManager().findFragmentByTag(MatchFinishDetailFragment.class.getName());
            if (fragment == null) {
                fragment = MatchFinishDetailFragment.newInstance(mId);
                FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
            }
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag(MatchRankFragment.class.getName());
            if (fragment == null) {
                fragment = MatchRankFragment.newInstance(mUid, getIntent().getIntExtra("ft", 27));
                FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
            }
        }
    }

    /**
     * Visibility and click listener change together, so a hidden button never keeps this activity
     * as its listener; the single-game flag is stored for the next edit launch.
     */
    public void showEidtButton(boolean visible, boolean isSingleGame) {
        mButtonEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        mButtonEdit.setOnClickListener(visible ? this : null);
        mIsSingleGame = isSingleGame;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_match_end_edit:
                // Opens the editor with the id from the intent and the flag last passed to
                // showEidtButton.
                startActivity(GameEditActivity.getStartIntent(mId, mIsSingleGame));
                break;
        }
    }
}
