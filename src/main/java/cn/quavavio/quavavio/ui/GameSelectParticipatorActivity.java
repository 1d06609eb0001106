/*
 * Shows the users fetched for one activity id, lets the user narrow them by nickname or phone
 * through a search view, and on a tap writes the picked user into one slot of a battle bean, then
 * opens the next screen. onCreate reads the intent extras, initView sets up the toolbar, search
 * and refresh views, and load starts the request whose reply feeds initData, which builds the
 * list. The search listener and initData share mApplicants, mAdapter and mQuery, so a reload keeps
 * an open search applied. Pulling down repeats load.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.GameParticipatorAdapter;
import cn.quavavio.quavavio.adapter.RecyclerViewHeaderAdapter;
import cn.quavavio.quavavio.bean.GameApplicantListBean;
import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.bean.UserInfoBean;
import cn.quavavio.quavavio.event.FinishOldGamePlayersStatusEvent;
import cn.quavavio.quavavio.interfaces.RecyclerOnItemClickListener;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameSelectParticipatorActivity extends BaseActivity
        implements RecyclerOnItemClickListener.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.activity_game_select_participator_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.activity_game_select_participator_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.activity_game_select_participator_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_game_select_participator_search_view)
    MaterialSearchView mSearchView;

    /**
     * Read from the starting intent, changed in onItemClick and handed on to the next screen's
     * intent.
     */
    private GameBattleBean battleBean;
    private String gameType;
    /**
     * Sent as the content_id query parameter; -1 when the extra is absent.
     */
    private int mId;//活动id
    private String mPosition;//位置
    /**
     * Full list from the latest reply; the search filters this, not the adapter's current rows.
     */
    private List<UserInfoBean> mApplicants;
    /**
     * Null until the first reply with a non-empty list; the search listener does nothing to the
     * list before then.
     */
    private GameParticipatorAdapter mAdapter;
    private boolean mIsAdd;
    /**
     * Last text typed into the search, kept so initData can reapply it after a reload.
     */
    private String mQuery;
    /**
     * CHANNEL_BATTLE leads to GameAddBattleActivity on a tap; any other value leads to
     * GameGoldSilverSettingActivity.
     */
    private String mChannel;//从哪个通道进来
    public static String CHANNEL_GOLD_SILVER = "for_gold_silver";
    public static String CHANNEL_BATTLE = "for_battle";
    public static String CHANNEL = "channel";


    /**
     * The extra keys written here are the ones onCreate reads, so a renamed key must change in
     * both places.
     */
    public static Intent getStartIntent(int id, String position, GameBattleBean
            battleBean, String gameType, String channel, boolean isAdd) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("battleBean", battleBean);
        intent.putExtra("gameType", gameType);
        intent.putExtra("isAdd",isAdd);
        intent.putExtra(CHANNEL,channel);
        intent.setClass(BaseApplication.getApplication(),GameSelectParticipatorActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_select_participator);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mId = intent.getIntExtra("id",-1);
        mPosition = intent.getStringExtra("position");
        gameType = intent.getStringExtra("gameType");
        battleBean = intent.getParcelableExtra("battleBean");
        // isAdd defaults to true when the caller leaves it out.
        mIsAdd = intent.getBooleanExtra("isAdd",true);
        mChannel = intent.getStringExtra(CHANNEL);
        // initView turns the spinner on, so it has to run before load, whose reply turns it off.
        initView();
        load();
    }

    /**
     * With a null or empty list, mApplicants still takes that value but the recycler keeps
     * whatever adapter it had before.
     */
    private void initData(GameApplicantListBean bean) {
        mSwipeRefreshLayout.setRefreshing(false);
        mApplicants = bean.getItems();
        if(mApplicants!=null&&mApplicants.size()>0) {
            // the click listener is registered only once, on the first filled load
            boolean firstLoad = mAdapter == null;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // Each filled load builds a fresh adapter over the new list, wrapped in a header
            // adapter.
            mAdapter = new GameParticipatorAdapter(mApplicants, this);
            RecyclerViewHeaderAdapter headerAdapter = new RecyclerViewHeaderAdapter(mAdapter);
            mRecyclerView.setAdapter(headerAdapter);
            // Example: with the search open on "ann", a pull-to-refresh rebuilds the list and then
            // narrows it again to the rows matching "ann".
            if (mSearchView.isSearchOpen() && !TextUtils.isEmpty(mQuery)) {
                mAdapter.setFilter(filter(mApplicants, mQuery));
            }
            if (firstLoad) {
                // A second touch listener would also call onItemClick for the same tap, starting
                // the next screen twice.
                mRecyclerView.addOnItemTouchListener(new RecyclerOnItemClickListener(this, mRecyclerView, this));
            }
        }
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mSearchView.setVoiceSearch(false);
        mSearchView.setCursorDrawable(R.drawable.cursor_custom_white);
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the search view's own handling; filtering
                // happens on each change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is stored before the null-adapter check, so text typed before the
                // first load is still applied once the list arrives.
                mQuery = newText;
                List<UserInfoBean> filteredModelList = filter(mApplicants,newText);
                if (mAdapter == null) {
                    return true;
                }
                mAdapter.setFilter(filteredModelList);
                mAdapter.animateTo(filteredModelList);
                mRecyclerView.scrollToPosition(0);
                return true;
            }
        });

        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });


        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mSwipeRefreshLayout.setColorSchemeColors(colors);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,getResources().getDisplayMetrics()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // This call sets the same kind of offset as the one above, and the later call is the one
        // that stays in effect.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, UIUtils.dip2px(24));
        // The spinner starts here because onCreate calls load right after. Its reply stops it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The query is lowercased once, and a user matches when the nickname or phone contains it,
     * either as stored or lowercased. Example: "Ann" becomes "ann", which matches the nickname
     * "Anna" through its lowercase "anna". An empty query matches every user, and a null or empty
     * list gives an empty result.
     */
    private List<UserInfoBean> filter(List<UserInfoBean> peoples, String query) {
        query = query.toLowerCase();

        final List<UserInfoBean> filteredModelList = new ArrayList<>();
        if(peoples!=null&&peoples.size()>0) {
            for (UserInfoBean people : peoples) {
                final String nameEn = people.getNickname().toLowerCase();
                final String desEn = people.getPhone().toLowerCase();
                final String name = people.getNickname();
                final String des = people.getPhone();
                if (name.contains(query) || des.contains(query)|| nameEn.contains(query)|| desEn.contains(query)) {
                    filteredModelList.add(people);
                }
            }
        }
        return filteredModelList;
    }

    //下为RecyclerViewa监听器方法
    @Override
    public void onItemClick(View view, int position) {
        // mPosition is one of "a1", "a2", "b1" or "b2" and picks the slot that gets the uid and
        // nickname. Any other value changes nothing, but the event and navigation below still
        // happen. The row is taken from the adapter, which holds the filtered list after a search.
        UserInfoBean picked = mAdapter.getItem(position);
        if("a1".equals(mPosition)){
            battleBean.setUid_a1(picked.getUid());
            battleBean.getUser_a1().setNickname(picked.getNickname());
        }else if("a2".equals(mPosition)){
            battleBean.setUid_a2(picked.getUid());
            battleBean.getUser_a2().setNickname(picked.getNickname());
        }else if("b1".equals(mPosition)){
            battleBean.setUid_b1(picked.getUid());
            battleBean.getUser_b1().setNickname(picked.getNickname());
        }else if("b2".equals(mPosition)){
            battleBean.setUid_b2(picked.getUid());
            battleBean.getUser_b2().setNickname(picked.getNickname());
        }
        // The event goes to the default bus before the next screen starts, for any listener
        // registered there.
        EventBus.getDefault().post(new FinishOldGamePlayersStatusEvent());
        //区分哪个通道的
        if (mChannel.equals(CHANNEL_BATTLE)){
            startActivity(GameAddBattleActivity.getStartIntent(gameType, battleBean,
                    mIsAdd));
        }else {
            startActivity(GameGoldSilverSettingActivity.getStartIntent(gameType, battleBean,
                    mIsAdd));
        }
        // Finishing here keeps this screen off the back stack, so Back from the next screen skips
        // it.
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    //下为具体的方法
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Linking the menu item lets the toolbar's search action open this search view.
        mSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and only leaves the screen when none is open.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 9999 with RESULT_OK, the first non-empty speech-recognizer match
        // becomes the search text without submitting it. Other results go to the superclass.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    mSearchView.setQuery(searchWrd, false);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on for the reload as well; both reply paths of load turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        load();
    }


    private void load() {
        // Example: with mId 12 the request goes to GAME_PLAYERS with content_id=12 added to the
        // query.
        String url = Uri.parse(AppContent.GAME_PLAYERS).buildUpon().appendQueryParameter("content_id",mId+"").build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mSwipeRefreshLayout.setRefreshing(false);
                GameApplicantListBean bean = JSON.parseObject(response,GameApplicantListBean.class);
                // Only a parsed response with status code 200 reaches initData. Anything else only
                // stops the spinner.
                if(bean!=null&&200==bean.getStatusCode()){
                    initData(bean);
                }
            }

            @Override
            public void error(VolleyError error) {
                // A failed request stops the spinner and shows a connection error, leaving any
                // list already shown in place.
                mSwipeRefreshLayout.setRefreshing(false);
                MyToast.showConnectError();
            }
        });
    }
}
