/*
 * Loads one league's rounds from the server and shows them in an ExpandableListView, with the
 * champion and runner-up names and a count of the photos held in mAlbum. Taps on battles and on
 * the medals line copy the league's data into a GameBattleBean and hand it to another screen.
 * Adding a round and completing the match post JSON and react to the status code. mInfo holds the
 * last loaded data and gates the taps that need it, while mAlbum grows across reloads and goes out
 * whole with the complete request.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyExpandableListAdapter;
import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.bean.GameCompleteBean;
import cn.quavavio.quavavio.bean.GameCreatRoundBean;
import cn.quavavio.quavavio.bean.GameGoldInfoBean;
import cn.quavavio.quavavio.bean.GameGoldSilverInfoBean;
import cn.quavavio.quavavio.bean.GameRoundBean;
import cn.quavavio.quavavio.bean.GameRoundsInfoBean;
import cn.quavavio.quavavio.bean.GameSilverInfoBean;
import cn.quavavio.quavavio.bean.ImageBean;
import cn.quavavio.quavavio.bean.UserInfoBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.FinishOldGameEditStatusEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑比赛: the organiser's view of one league. It lists the rounds with their battles (tap a
 * battle to correct it, the last row of a round to add one), adds rounds, sets the champion and
 * runner-up, uploads the match photos and completes the match with them.
 * The screens it opens start a fresh GameEditActivity after saving and post
 * FinishOldGameEditStatusEvent, which closes this one.
 */
public class GameEditActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {

    /**
     * Request code that onActivityResult matches to the photo picker's result.
     */
    private static final int REQUEST_PHOTOS = 1;

    private ExpandableListView mListView;
    private TextView mGoldSilver;
    private TextView mAlbumCount;

    /**
     * -1 when the starting intent carries no leagueId.
     */
    private int mLeagueId;
    /**
     * Defaults to true when the extra is missing; it picks the adapter's layout and the game type
     * passed on to the battle screens.
     */
    private boolean mIsSingleGame;
    private GameRoundsInfoBean mInfo;
    /**
     * Final and only appended to, so upload, showAlbum and complete all share this one list.
     */
    private final List<ImageBean> mAlbum = new ArrayList<>();

    public static Intent getStartIntent(int leagueId, boolean isSingleGame) {
        // The application context only names the target class; the caller starts the intent from
        // its own context.
        Intent intent = new Intent(BaseApplication.getApplication(), GameEditActivity.class);
        intent.putExtra("leagueId", leagueId);
        intent.putExtra("isSingleGame", isSingleGame);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_edit);
        CustomToolBar.custom(this, R.string.edit_game);
        // Registered for the whole life of the screen, so onEvent can close it even while another
        // screen is in front.
        EventBus.getDefault().register(this);
        mLeagueId = getIntent().getIntExtra("leagueId", -1);
        mIsSingleGame = getIntent().getBooleanExtra("isSingleGame", true);

        mListView = (ExpandableListView) findViewById(R.id.activity_game_edit_list);
        mGoldSilver = (TextView) findViewById(R.id.activity_game_edit_gold_silver_names);
        mAlbumCount = (TextView) findViewById(R.id.activity_game_edit_album_count);
        mListView.setOnChildClickListener(this);
        findViewById(R.id.activity_game_edit_gold_silver).setOnClickListener(this);
        findViewById(R.id.activity_game_edit_album).setOnClickListener(this);
        findViewById(R.id.activity_game_edit_add_round).setOnClickListener(this);
        findViewById(R.id.activity_game_edit_complete).setOnClickListener(this);
        // Shows the count, zero at first, before the load returns.
        showAlbum();
        load();
    }

    private void load() {
        // The league id is appended to the path, and a good response fills the screen through
        // initData.
        VolleyHelper.get(AppContent.GAME_ROUNDS + mLeagueId, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GameRoundsInfoBean info = JSON.parseObject(response, GameRoundsInfoBean.class);
                // A body that parses but carries any status other than 200 is treated like a
                // network failure.
                if (info != null && 200 == info.getStatusCode()) {
                    initData(info);
                } else {
                    MyToast.showConnectError();
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    private void initData(GameRoundsInfoBean info) {
        // The stored album is taken on the first load only, so a reload after adding a round
        // keeps the photos uploaded since.
        if (mInfo == null && info.getAlbum() != null) {
            mAlbum.addAll(info.getAlbum());
        }
        mInfo = info;
        // A league with no rounds gets an empty list, so the adapter and the expand loop run with
        // zero groups.
        List<GameRoundBean> rounds = info.getItems() == null ? new ArrayList<GameRoundBean>() : info.getItems();
        // The adapter shows no "add battle" row for a round whose battle list is null.
        List<List<GameBattleBean>> battles = new ArrayList<>();
        for (GameRoundBean round : rounds) {
            battles.add(round.getBattles() == null ? new ArrayList<GameBattleBean>() : round.getBattles());
        }
        // A new adapter on every load, so a reload after adding a round redraws every group.
        mListView.setAdapter(new MyExpandableListAdapter(this, mIsSingleGame, rounds, battles));
        // Every round opens expanded, so its battles and add row are visible without a tap.
        for (int i = 0; i < rounds.size(); i++) {
            mListView.expandGroup(i);
        }

        GameGoldSilverInfoBean goldSilver = info.getGoldsilver();
        // Names show only when both medals are set; with either one missing, the line reads as
        // unset.
        if (goldSilver != null && goldSilver.getGold_info() != null && goldSilver.getSilver_info() != null) {
            GameGoldInfoBean gold = goldSilver.getGold_info();
            GameSilverInfoBean silver = goldSilver.getSilver_info();
            mGoldSilver.setText(getString(R.string.activity_game_edit_gold_silver_names,
                    names(gold.getUser(), gold.getPartner_user()), names(silver.getUser(), silver.getPartner_user())));
        } else {
            mGoldSilver.setText(R.string.activity_game_edit_unset);
        }

        showAlbum();
    }

    /**
     * "A" in singles, "A/B" for a doubles pair.
     */
    private String names(UserInfoBean user, UserInfoBean partner) {
        // A missing player gives an empty name: a null user with partner B reads "/B".
        String name = user == null ? "" : user.getNickname();
        return partner == null ? name : name + "/" + partner.getNickname();
    }

    private void showAlbum() {
        mAlbumCount.setText(getString(R.string.activity_game_edit_album_count, mAlbum.size()));
    }

    private String getGameType() {
        return mIsSingleGame ? GameAddBattleActivity.TYPE_SINGLE : GameAddBattleActivity.TYPE_DOUBLE;
    }

    /**
     * The picker writes the chosen player's nickname into the seat's user, so every seat needs one.
     */
    private static UserInfoBean orNew(UserInfoBean user) {
        return user == null ? new UserInfoBean() : user;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Nothing is loaded yet, so the tap is left to the list.
        if (mInfo == null) {
            return false;
        }
        GameRoundBean round = mInfo.getItems().get(groupPosition);
        List<GameBattleBean> battles = round.getBattles();
        // A child position past the last battle is the round's extra row and makes a new battle;
        // with 3 battles, children 0 to 2 edit and child 3 adds.
        boolean isAdd = battles == null || childPosition >= battles.size();
        GameBattleBean battle = isAdd ? new GameBattleBean() : battles.get(childPosition);
        // League, round id and round number are set on edited battles too, so the battle screen
        // gets them either way.
        battle.setLeague_id(mLeagueId);
        battle.setRound_id(round.getDocument_id());
        battle.setRound_number(round.getRound_number());
        // A battle with no start time of its own takes the league's.
        if (battle.getStart_unixstamp() <= 0) {
            battle.setStart_unixstamp(mInfo.getStart_unixstamp());
        }
        // Seats a2 and b2 are filled even in singles.
        battle.setUser_a1(orNew(battle.getUser_a1()));
        battle.setUser_a2(orNew(battle.getUser_a2()));
        battle.setUser_b1(orNew(battle.getUser_b1()));
        battle.setUser_b2(orNew(battle.getUser_b2()));
        startActivity(GameAddBattleActivity.getStartIntent(getGameType(), battle, isAdd));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_game_edit_gold_silver:
                // The medals screen needs the league's start time and medals, so it waits for the
                // first load.
                if (mInfo != null) {
                    editGoldSilver();
                }
                break;
            case R.id.activity_game_edit_album:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                // At most 9 pictures per pick, without the camera entry.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_PHOTOS);
                break;
            case R.id.activity_game_edit_add_round:
                addRound();
                break;
            case R.id.activity_game_edit_complete:
                complete();
                break;
        }
    }

    /**
     * The gold/silver screen takes a battle: side A is the champion, side B the runner-up.
     */
    private void editGoldSilver() {
        GameBattleBean battle = new GameBattleBean();
        battle.setLeague_id(mLeagueId);
        battle.setStart_unixstamp(mInfo.getStart_unixstamp());
        GameGoldSilverInfoBean goldSilver = mInfo.getGoldsilver();
        GameGoldInfoBean gold = goldSilver == null ? null : goldSilver.getGold_info();
        GameSilverInfoBean silver = goldSilver == null ? null : goldSilver.getSilver_info();
        // Each side is filled only from its own medal, so an unset runner-up leaves side B with
        // empty users even when the champion is set.
        if (gold != null) {
            battle.setUid_a1(gold.getUid());
            battle.setUid_a2(gold.getPartner_uid());
            battle.setUser_a1(gold.getUser());
            battle.setUser_a2(gold.getPartner_user());
        }
        if (silver != null) {
            battle.setUid_b1(silver.getUid());
            battle.setUid_b2(silver.getPartner_uid());
            battle.setUser_b1(silver.getUser());
            battle.setUser_b2(silver.getPartner_user());
        }
        battle.setUser_a1(orNew(battle.getUser_a1()));
        battle.setUser_a2(orNew(battle.getUser_a2()));
        battle.setUser_b1(orNew(battle.getUser_b1()));
        battle.setUser_b2(orNew(battle.getUser_b2()));
        // The flag passed on is true only while no champion is stored.
        startActivity(GameGoldSilverSettingActivity.getStartIntent(getGameType(), battle, gold == null));
    }

    private void addRound() {
        // A new round carries only the league id.
        GameCreatRoundBean.LeagueRound leagueRound = new GameCreatRoundBean.LeagueRound();
        leagueRound.setLeague_id(mLeagueId);
        GameCreatRoundBean bean = new GameCreatRoundBean();
        bean.setLeagueRound(leagueRound);
        post(AppContent.GAME_CREATE_ROUND, JSON.toJSONString(bean), false);
    }

    private void complete() {
        GameCompleteBean bean = new GameCompleteBean();
        bean.setLeague_id(mLeagueId);
        // Sends every photo in mAlbum: the stored ones from the first load plus each one uploaded
        // since.
        bean.setAlbum(mAlbum);
        post(AppContent.GAME_COMPLETE, JSON.toJSONString(bean), true);
    }

    /**
     * Posts a change of the league; on success a new round reloads the list and completing closes
     * the screen.
     */
    private void post(String url, String json, final boolean isComplete) {
        // The dialog stays up until the response or the error arrives, and is closed in both cases
        // as well as when the body cannot be built.
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.dialog_submit);
        ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "PO");
        try {
            VolleyHelper.postJson(url, new JSONObject(json), new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismissAllowingStateLoss();
                    // A missing statusCode reads as 0 and falls through to the connection-error
                    // toast.
                    int statusCode = response.optInt("statusCode");
                    if (200 == statusCode) {
                        if (isComplete) {
                            MyToast.showShortToast(R.string.game_completed);
                            finish();
                        } else {
                            // A new round only reloads, and initData keeps mAlbum as it is on a
                            // reload.
                            load();
                        }
                    } else if (-4 == statusCode) {
                        MyToast.showShortToast("您不是编辑人哦~");
                    } else {
                        MyToast.showConnectError();
                    }
                }

                @Override
                public void error(VolleyError error) {
                    dialog.dismissAllowingStateLoss();
                    MyToast.showConnectError();
                }
            });
        } catch (JSONException e) {
            dialog.dismissAllowingStateLoss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, does nothing.
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && !paths.isEmpty()) {
                BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_publish_photo);
                ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "UP");
                // Starts at index 0; each finished picture moves upload on by one index.
                upload(paths, 0, dialog);
            }
        }
    }

    /**
     * Uploads the pictures one after the other; each uploaded one joins the album that completing
     * the match sends.
     */
    private void upload(final List<String> paths, final int index, final BasicProgressDialog dialog) {
        // Past the last path, every picture has been tried, so the dialog closes and the count
        // updates.
        if (index >= paths.size()) {
            dialog.dismissAllowingStateLoss();
            showAlbum();
            return;
        }
        final byte[] photo = QiNiuHelper.decodeBitmap(paths.get(index));
        // A picture that cannot be decoded is skipped without a toast, and the next one is tried.
        if (photo == null) {
            upload(paths, index + 1, dialog);
            return;
        }
        final String key = "league.jpg";
        // Each picture fetches its own token before its upload.
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String token) {
                QiNiuHelper.getInstance().put(photo, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject response) {
                        // Only a successful upload with a body is added to mAlbum. The next
                        // picture starts from this callback, so the pictures go up strictly one at
                        // a time.
                        if (info.isOK() && response != null) {
                            mAlbum.add(JSON.parseObject(response.toString(), ImageBean.class));
                            upload(paths, index + 1, dialog);
                        } else {
                            // One failure ends the run: the later pictures are not sent, while
                            // those already uploaded stay in mAlbum and in the count.
                            uploadFailed(dialog);
                        }
                    }
                }, null);
            }

            @Override
            public void error(VolleyError error) {
                uploadFailed(dialog);
            }
        });
    }

    private void uploadFailed(BasicProgressDialog dialog) {
        dialog.dismissAllowingStateLoss();
        showAlbum();
        MyToast.showShortToast(R.string.common_string_photo_upload_fail);
    }

    /**
     * A battle or the medals were saved and a fresh edit screen opens with the new state.
     */
    public void onEvent(FinishOldGameEditStatusEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no event reaches this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
