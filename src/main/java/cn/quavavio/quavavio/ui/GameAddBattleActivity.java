/*
 * Lets the user enter or edit one battle of a league, with the players on each side and the two
 * scores, as a one-versus-one or two-versus-two form. The launch intent carries the battle bean,
 * the game type and whether this is a new battle; onCreate reads them and initView fills the
 * screen from the bean. Tapping a player slot opens the participator picker with the same bean.
 * Confirm runs intergrityCheck, which writes the typed scores into the bean, and then submit posts
 * the bean as JSON. A successful reply posts FinishOldGameEditStatusEvent and opens the game edit
 * screen, and a FinishOldGamePlayersStatusEvent closes this one.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.FinishOldGameEditStatusEvent;
import cn.quavavio.quavavio.event.FinishOldGamePlayersStatusEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.NumberFormatUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game Add Battle Activity
 */
public class GameAddBattleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated ViewBinder; these stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.activity_game_add_fighting_toolbar)                  Toolbar toolbar;
    @Bind(R.id.activity_game_edit_toolbar_title)                    TextView toolbarTitle;
    @Bind(R.id.activity_game_add_fighting_date)                     TextView date;
    @Bind(R.id.activity_game_add_fighting_round)                    TextView round;
    @Bind(R.id.activity_game_add_fighting_confirm)                  Button confirm;

    /**
     * Only one of the two stubs is inflated, chosen by gameType in initView.
     */
    @Bind(R.id.activity_game_add_fighting_single_stub)              ViewStub singleStub;
    @Bind(R.id.activity_game_add_fighting_double_stub)              ViewStub doubleStub;

    /**
     * The score fields belong to the main layout rather than the stubs, so they exist for both
     * game types.
     */
    @Bind(R.id.activity_game_add_fighting_score_a)                  EditText scoreA;
    @Bind(R.id.activity_game_add_fighting_score_b)                  EditText scoreB;

    /**
     * gameType equal to TYPE_SINGLE selects the one-per-side form; any other value, null included,
     * falls to the two-per-side form.
     */
    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_DOUBLE = "double";
    /**
     * TYPE_GAME is the intent extra key under which the game type travels, not a type value
     * itself.
     */
    public static final String TYPE_GAME = "type_game";

    /**
     * Slot codes handed to the participator picker to say which side and seat is being chosen.
     */
    public static final String BATTLE_POSITION_A1 = "a1";
    public static final String BATTLE_POSITION_A2 = "a2";
    public static final String BATTLE_POSITION_B1 = "b1";
    public static final String BATTLE_POSITION_B2 = "b2";

    private String gameType;
    /**
     * True makes confirm post to the add endpoint, false to the update endpoint.
     */
    private boolean isAddBattle;

    private GameBattleBean battleBean;

    /**
     * Builds the launch intent under the keys onCreate reads back: battleBean, isAddBattle and
     * TYPE_GAME.
     */
    public static Intent getStartIntent(String type,GameBattleBean battleBean,boolean isAddBattle) {
        Intent intent = new Intent();
        intent.putExtra("battleBean",battleBean);
        intent.putExtra("isAddBattle",isAddBattle);
        intent.setClass(BaseApplication.getApplication(), GameAddBattleActivity.class);
        intent.putExtra(TYPE_GAME, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_add_fighting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        gameType = intent.getStringExtra(TYPE_GAME);
        // A missing isAddBattle extra defaults to true, so the screen then adds rather than
        // updates.
        isAddBattle = intent.getBooleanExtra("isAddBattle",true);
        // battleBean is null if the extra is absent; initView and the two form initialisers check
        // for that before reading it.
        battleBean = intent.getParcelableExtra("battleBean");

        initView();
    }

    private void initView() {
        toolbarTitle.setText(R.string.add_fighting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // start_unixstamp is in seconds while Date wants milliseconds, hence the multiplication:
        // 86400 becomes 86400000. The L suffix keeps the product in long even if the getter
        // returns int. A zero or negative stamp leaves the date text as laid out.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if(battleBean != null && battleBean.getStart_unixstamp() > 0)
            date.setText(format.format(new Date(battleBean.getStart_unixstamp() * 1000L)));

        // A round number of zero or less leaves the round text untouched.
        if(battleBean != null && battleBean.getRound_number() > 0)
            round.setText(String.format("第%s轮次",NumberFormatUtils.formatInteger(battleBean.getRound_number())));

        // A ViewStub can be inflated only once, and the stub is replaced in the hierarchy by what
        // it inflates, so the returned view is what the form initialiser searches.
        if(TYPE_SINGLE.equals(gameType)) {
            View singleView = singleStub.inflate();
            initSingleView(singleView);
        } else {
            View doubleView = doubleStub.inflate();
            initDoubleView(doubleView);
        }

        confirm.setOnClickListener(this);
    }

    /**
     * Wires the four seat tap areas to onClick and shows each chosen player's nickname; a seat
     * whose user is null or has an empty nickname keeps the layout's default text.
     */
    private void initDoubleView(View doubleView) {
        doubleView.findViewById(R.id.item_game_double_select_participators_click_a1)   .setOnClickListener(this);
        doubleView.findViewById(R.id.item_game_double_select_participators_click_a2)   .setOnClickListener(this);
        doubleView.findViewById(R.id.item_game_double_select_participators_click_b1)   .setOnClickListener(this);
        doubleView.findViewById(R.id.item_game_double_select_participators_click_b2)   .setOnClickListener(this);

        TextView a1 = (TextView) doubleView.findViewById(R.id.item_game_double_select_participators_a1);
        TextView a2 = (TextView) doubleView.findViewById(R.id.item_game_double_select_participators_a2);
        TextView b1 = (TextView) doubleView.findViewById(R.id.item_game_double_select_participators_b1);
        TextView b2 = (TextView) doubleView.findViewById(R.id.item_game_double_select_participators_b2);

        if(battleBean != null) {
            if(battleBean.getUser_a1() != null && !StringCheckUtil.isEmpty(battleBean.getUser_a1().getNickname()))
                a1.setText(battleBean.getUser_a1().getNickname());
            if(battleBean.getUser_a2() != null && !StringCheckUtil.isEmpty(battleBean.getUser_a2().getNickname()))
                a2.setText(battleBean.getUser_a2().getNickname());
            if(battleBean.getUser_b1() != null && !StringCheckUtil.isEmpty(battleBean.getUser_b1().getNickname()))
                b1.setText(battleBean.getUser_b1().getNickname());
            if(battleBean.getUser_b2() != null && !StringCheckUtil.isEmpty(battleBean.getUser_b2().getNickname()))
                b2.setText(battleBean.getUser_b2().getNickname());

            // Scores of zero or less are not shown, so an unscored battle opens with empty score
            // fields.
            if(battleBean.getScore_a() > 0)
                scoreA.setText(battleBean.getScore_a() + "");
            if(battleBean.getScore_b() > 0)
                scoreB.setText(battleBean.getScore_b() + "");
        }
    }

    /**
     * Same as the double form but with one seat per side, a1 and b1.
     */
    private void initSingleView(View singleView) {
        singleView.findViewById(R.id.item_game_single_select_participators_click_a1)    .setOnClickListener(this);
        singleView.findViewById(R.id.item_game_single_select_participators_click_b1)    .setOnClickListener(this);

        TextView a1 = (TextView) singleView.findViewById(R.id.item_game_single_select_participators_a1);
        TextView b1 = (TextView) singleView.findViewById(R.id.item_game_single_select_participators_b1);

        if(battleBean != null) {
            if(battleBean.getUser_a1() != null && !StringCheckUtil.isEmpty(battleBean.getUser_a1().getNickname()))
                a1.setText(battleBean.getUser_a1().getNickname());
            if(battleBean.getUser_b1() != null && !StringCheckUtil.isEmpty(battleBean.getUser_b1().getNickname()))
                b1.setText(battleBean.getUser_b1().getNickname());

            if(battleBean.getScore_a() > 0)
                scoreA.setText(battleBean.getScore_a() + "");
            if(battleBean.getScore_b() > 0)
                scoreB.setText(battleBean.getScore_b() + "");
        }
    }

    @Override
    public void onClick(View v) {
        // The single and double forms have their own tap ids, but the a1 and b1 seats of both map
        // to the same position codes.
        switch (v.getId()) {
            case R.id.activity_game_add_fighting_confirm:
                submit();
                break;

            case R.id.item_game_double_select_participators_click_a1:
                selectParticipator(BATTLE_POSITION_A1);
                break;
            case R.id.item_game_double_select_participators_click_a2:
                selectParticipator(BATTLE_POSITION_A2);
                break;
            case R.id.item_game_double_select_participators_click_b1:
                selectParticipator(BATTLE_POSITION_B1);
                break;
            case R.id.item_game_double_select_participators_click_b2:
                selectParticipator(BATTLE_POSITION_B2);
                break;
            case R.id.item_game_single_select_participators_click_a1:
                selectParticipator(BATTLE_POSITION_A1);
                break;
            case R.id.item_game_single_select_participators_click_b1:
                selectParticipator(BATTLE_POSITION_B1);
                break;
        }
    }

    private void submit() {
        // Nothing is sent and no dialog appears unless intergrityCheck passes, and that check has
        // already copied the typed scores into battleBean.
        if(intergrityCheck()) {
            try {
                final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.submitting_battle_info_please_wait);
                // Each of the success and error callbacks below dismisses this dialog before doing
                // anything else.
                ShowDialogUtil.showDialog(dialog,getSupportFragmentManager(),"PO");

                if(isAddBattle){
                    // fastjson serialises the bean to a string, which org.json parses back into
                    // the JSONObject that VolleyHelper posts; a parse failure lands in the outer
                    // catch.
                    JSONObject jsonObject = new JSONObject(JSON.toJSONString(battleBean));
                    VolleyHelper.postJson(AppContent.GAME_ADD_BATTLE, jsonObject, new VolleyHelper.JsonCallback() {
                        @Override
                        public void success(JSONObject response) {
                            // The dialog is dismissed before the response is parsed, so it closes
                            // even when statusCode is missing; that shows the connection error.
                            dialog.dismiss();
                            try {
                                // statusCode decides the outcome: 200 succeeds, -3 and -4 get
                                // their own toasts, and -1, -2 and any other code show the generic
                                // connection error. A reply without statusCode throws here and
                                // also ends in the connection error.
                                int statusCode = response.getInt("statusCode");
                                if(200 == statusCode) {
                                    // Posted before GameEditActivity starts; the new screen gets
                                    // the league id and a flag that is true only when gameType is
                                    // exactly "single".
                                    EventBus.getDefault().post(new FinishOldGameEditStatusEvent());

                                    startActivity(GameEditActivity.getStartIntent(battleBean.getLeague_id(),"single".equals(gameType)));
                                    finish();
                                }
                                else if(-1 == statusCode)
                                    MyToast.showConnectError();
                                else if(-2 == statusCode)
                                    MyToast.showConnectError();
                                else if(-3 == statusCode)
                                    MyToast.showShortToast("对战已存在~");
                                else if(-4 == statusCode)
                                    MyToast.showShortToast("您不是编辑人哦~");
                                else
                                    MyToast.showConnectError();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToast.showConnectError();
                            }
                        }
                        @Override
                        public void error(VolleyError error) {
                            dialog.dismiss();
                            MyToast.showConnectError();
                        }
                    });
                } else {
                    // Same as the add branch except the endpoint is GAME_UPDATE_BATTLE; both reply
                    // handlers treat status codes identically.
                    JSONObject jsonObject = new JSONObject(JSON.toJSONString(battleBean));
                    VolleyHelper.postJson(AppContent.GAME_UPDATE_BATTLE, jsonObject, new VolleyHelper.JsonCallback() {
                        @Override
                        public void success(JSONObject response) {
                            dialog.dismiss();
                            try {
                                int statusCode = response.getInt("statusCode");
                                if(200 == statusCode) {
                                    EventBus.getDefault().post(new FinishOldGameEditStatusEvent());

                                    startActivity(GameEditActivity.getStartIntent(battleBean.getLeague_id(),"single".equals(gameType)));
                                    finish();
                                }
                                else if(-1 == statusCode)
                                    MyToast.showConnectError();
                                else if(-2 == statusCode)
                                    MyToast.showConnectError();
                                else if(-3 == statusCode)
                                    MyToast.showShortToast("对战已存在~");
                                else if(-4 == statusCode)
                                    MyToast.showShortToast("您不是编辑人哦~");
                                else
                                    MyToast.showConnectError();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToast.showConnectError();
                            }
                        }
                        @Override
                        public void error(VolleyError error) {
                            dialog.dismiss();
                            MyToast.showConnectError();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the whole bean, gameType and isAddBattle to the picker; battleBean must be non-null
     * here since its league id is read directly.
     */
    private void selectParticipator(String position) {
        startActivity(GameSelectParticipatorActivity.getStartIntent(battleBean.getLeague_id(),position,battleBean,gameType,GameSelectParticipatorActivity.CHANNEL_BATTLE,isAddBattle));
    }

    /**
     * Copies the typed scores into battleBean, then checks that every seat has a positive uid,
     * both scores are positive and no player sits twice. It shows a toast and returns false at the
     * first rule that fails.
     */
    private boolean intergrityCheck() {

        int scoreA,scoreB;

        String score_a = this.scoreA.getText().toString();
        // Empty text or a value of zero or less leaves the bean's existing score as it was: with a
        // stored score_a of 5 and a cleared field, score_a stays 5 and the check can still pass.
        // Text that is not a whole number in int range, such as 99999999999, makes parseInt throw
        // NumberFormatException.
        if(!score_a.isEmpty()) {
            scoreA = Integer.parseInt(score_a);
            if(scoreA > 0)
                battleBean.setScore_a(scoreA);
        }

        String score_b = this.scoreB.getText().toString();
        if(!score_b.isEmpty()) {
            scoreB = Integer.parseInt(score_b);
            if(scoreB > 0)
                battleBean.setScore_b(scoreB);
        }

        if(TYPE_SINGLE.equals(gameType)) {
            if (!(battleBean.getUid_a1() > 0 && battleBean.getUid_b1() > 0 && battleBean.getScore_a() > 0 && battleBean.getScore_b() > 0)) {
                MyToast.showShortToast("请完善对战信息");
                return false;
            }
            // Both uids are already known to be positive, so equal values mean the same player is
            // on both sides.
            if(battleBean.getUid_a1() == battleBean.getUid_b1()) {
                MyToast.showShortToast("对战信息有误");
                return false;
            }
        } else {
            if (!(battleBean.getUid_a1() > 0 && battleBean.getUid_a2() > 0 && battleBean.getUid_b1() > 0 && battleBean.getUid_b2() > 0 && battleBean.getScore_a() > 0 && battleBean.getScore_b() > 0)) {
                MyToast.showShortToast("请完善对战信息");
                return false;
            }

            // These six comparisons cover every pair of the four seats, so any repeated player is
            // caught: with uid_a1 = 7 and uid_b2 = 7 the second test is true and the battle is
            // rejected.
            if(battleBean.getUid_a1() == battleBean.getUid_b1() || battleBean.getUid_a1() == battleBean.getUid_b2() ||
               battleBean.getUid_a1() == battleBean.getUid_a2() || battleBean.getUid_b1() == battleBean.getUid_a2() ||
               battleBean.getUid_b1() == battleBean.getUid_b2() || battleBean.getUid_a2() == battleBean.getUid_b2()) {
                MyToast.showShortToast("对战信息有误");
                return false;
            }
        }
        return true;
    }

    /**
     * EventBus delivers FinishOldGamePlayersStatusEvent here because of the onEvent method name,
     * once onCreate has registered this activity.
     */
    public void onEvent(FinishOldGamePlayersStatusEvent event){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate; without it EventBus would keep a
        // reference to the destroyed activity and go on calling onEvent on it.
        EventBus.getDefault().unregister(this);
    }
}
