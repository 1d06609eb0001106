/*
 * Lets the user pick the winner and runner-up players for a battle and submit them. Callers build
 * the intent with getStartIntent, and onCreate reads the battle, the single-or-double type and the
 * add flag from it, then inflates one of two ViewStubs and shows the players' nicknames. Each seat
 * tap opens GameSelectParticipatorActivity with the battle, and confirm runs intergrityCheck
 * before posting the battle as JSON. A 200 reply posts FinishOldGameEditStatusEvent and moves on
 * to GameEditActivity, while a FinishOldGamePlayersStatusEvent on the default EventBus closes this
 * screen.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.bean.UserInfoBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.FinishOldGameEditStatusEvent;
import cn.quavavio.quavavio.event.FinishOldGamePlayersStatusEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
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
 * @description: 冠亚军先关设置
 */
public class GameGoldSilverSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that holds the game type. Only TYPE_SINGLE selects the single layout; any
     * other value, null included, gets the doubles layout.
     */
    public static final String TYPE_GAME = "type_game";
    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_DOUBLE = "double";
    /**
     * Seat codes handed to the participant picker, one per seat; single games use only a1 and b1.
     */
    public static final String POSITION_A1 = "a1";
    public static final String POSITION_A2 = "a2";
    public static final String POSITION_B1 = "b1";
    public static final String POSITION_B2 = "b2";
    /**
     * Uses the application context as the intent's package context. The extra keys set here must
     * match what onCreate reads, and battle must not be null, because onCreate dereferences it at
     * once.
     */
    public static Intent getStartIntent(String type,GameBattleBean battle,boolean isAdd){
        Intent intent = new Intent();
        intent.putExtra("gameBattleBean",battle);
        intent.putExtra("isAddGoldSilver", isAdd);
        intent.setClass(BaseApplication.getApplication(),GameGoldSilverSettingActivity.class);
        intent.putExtra(TYPE_GAME, type);
        return intent;
    }
    @Bind(R.id.activity_game_gold_silver_setting_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_game_gold_silver_setting_date)
    TextView date;
    @Bind(R.id.activity_game_gold_silver_setting_single_stub)
    ViewStub singleStub;
    @Bind(R.id.activity_game_gold_silver_setting_double_stub)
    ViewStub doubleStub;
    @Bind(R.id.activity_game_gold_silver_setting_confirm)
    Button confirm;

    /**
     * Read once in onCreate and then reused for the layout choice, validation, the picker call and
     * the follow-up screen.
     */
    private String gameType;
    /**
     * Defaults to true when the extra is missing; this screen only forwards it to the picker.
     */
    private boolean isAddGoldSilver;

    private GameBattleBean mGameBattleBean;
    /**
     * Taken from the battle once in onCreate; the nickname labels are filled from these values and
     * are not refreshed later.
     */
    private UserInfoBean playerA1, playerA2, playerB1, playerB2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_gold_silver_setting);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without that pairing the bus would keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        gameType = intent.getStringExtra(TYPE_GAME);
        isAddGoldSilver = intent.getBooleanExtra("isAddGoldSilver", true);
        // The battle is the screen's shared state: validation reads its uids, and submit
        // serialises the whole object.
        mGameBattleBean = intent.getParcelableExtra("gameBattleBean");

        playerA1 = mGameBattleBean.getUser_a1();
        playerA2 = mGameBattleBean.getUser_a2();
        playerB1 = mGameBattleBean.getUser_b1();
        playerB2 = mGameBattleBean.getUser_b2();


        initView();
    }

    private void initView(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // start_unixstamp holds seconds, so it is multiplied by 1000 for Date; for example
        // 1,500,000,000 becomes 1,500,000,000,000 ms. A zero or negative stamp leaves the label
        // with its layout text.
        if(mGameBattleBean != null && mGameBattleBean.getStart_unixstamp() > 0){

            date.setText(dateFormat.format(new Date(mGameBattleBean.getStart_unixstamp() * 1000l)));
        }
        // Only one stub is inflated, so only that layout's click areas get listeners, and ids from
        // the other layout never reach onClick.
        if(TYPE_SINGLE.equals(gameType)){
            View view = singleStub.inflate();
            initSingleView(view);
        }else {


            View view = doubleStub.inflate();
            initDoubleView(view);
        }
        confirm.setOnClickListener(this);
    }

    /**
     * Looks up the four seat click areas and name labels in the inflated doubles layout. A label
     * keeps its layout text when its player is null or has an empty nickname.
     */
    private void initDoubleView(View view){
        View a1 = view.findViewById(R.id.item_game_double_select_goldsilver_click_a1);
        View a2 = view.findViewById(R.id.item_game_double_select_goldsilver_click_a2);
        View b1 = view.findViewById(R.id.item_game_double_select_goldsilver_click_b1);
        View b2 = view.findViewById(R.id.item_game_double_select_goldsilver_click_b2);
        TextView dA1 = (TextView) view.findViewById(R.id.item_game_double_select_goldsilver_a1);
        TextView dA2 = (TextView) view.findViewById(R.id.item_game_double_select_goldsilver_a2);
        TextView dB1 = (TextView) view.findViewById(R.id.item_game_double_select_goldsilver_b1);
        TextView dB2 = (TextView) view.findViewById(R.id.item_game_double_select_goldsilver_b2);
        if(playerA1 != null && !StringCheckUtil.isEmpty(playerA1.getNickname())){
            dA1.setText(playerA1.getNickname());
        }
        if(playerA2 != null && !StringCheckUtil.isEmpty(playerA2.getNickname())){
            dA2.setText(playerA2.getNickname());
        }
        if(playerB1 != null && !StringCheckUtil.isEmpty(playerB1.getNickname())){
            dB1.setText(playerB1.getNickname());
        }
        if(playerB2 != null && !StringCheckUtil.isEmpty(playerB2.getNickname())){
            dB2.setText(playerB2.getNickname());
        }
        a1.setOnClickListener(this);
        a2.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
    }

    /**
     * Follows the same steps as the doubles setup, but for seats a1 and b1 only.
     */
    private void initSingleView(View view){
        View a1 = view.findViewById(R.id.item_game_single_select_goldsilver_click_a1);
        View b1 = view.findViewById(R.id.item_game_single_select_goldsilver_click_b1);
        TextView sA1 = (TextView) view.findViewById(R.id.item_game_single_select_goldsilver_a1);
        TextView sB1 = (TextView) view.findViewById(R.id.item_game_single_select_goldsilver_b1);
        if(playerA1 != null && !StringCheckUtil.isEmpty(playerA1.getNickname())){
            sA1.setText(playerA1.getNickname());
        }
        if(playerB1 != null && !StringCheckUtil.isEmpty(playerB1.getNickname())){
            sB1.setText(playerB1.getNickname());
        }
        a1.setOnClickListener(this);
        b1.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Single and double click ids map to the same seat codes, so the picker learns which
        // layout is in use only from gameType.
        switch (v.getId()){
            case R.id.activity_game_gold_silver_setting_confirm:
                submit();
                break;
            case R.id.item_game_double_select_goldsilver_click_a1:
                selectParticipator(POSITION_A1);
                break;
            case R.id.item_game_double_select_goldsilver_click_b1:
                selectParticipator(POSITION_B1);
                break;
            case R.id.item_game_double_select_goldsilver_click_a2:
                selectParticipator(POSITION_A2);
                break;
            case R.id.item_game_double_select_goldsilver_click_b2:
                selectParticipator(POSITION_B2);
                break;
            case R.id.item_game_single_select_goldsilver_click_a1:
                selectParticipator(POSITION_A1);
                break;
            case R.id.item_game_single_select_goldsilver_click_b1:
                selectParticipator(POSITION_B1);
                break;
            default:
                break;

        }
    }

    /**
     * Validates the seats, shows a progress dialog tagged "PO", serialises mGameBattleBean with
     * fastjson into an org.json object and posts it to GAME_CREATE_GOLD_SILVER. Both callbacks
     * dismiss the dialog before doing anything else.
     */
    private void submit(){
        if(!intergrityCheck()) return;
        try {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.submitting_gold_silver_info_please_wait);
            ShowDialogUtil.showDialog(dialog,getSupportFragmentManager(),"PO");
            // If this conversion throws, the outer catch only prints the trace and no request is
            // sent.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(mGameBattleBean));
            VolleyHelper.postJson(AppContent.GAME_CREATE_GOLD_SILVER, jsonObject, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        int sC = response.getInt("statusCode");
                        // Only 200 counts as success. -1, -2 and any unlisted code show the
                        // connection error, while -3 and -4 each show their own message.
                        if(200 == sC){
                            // The event is posted first. The edit screen then opens for the same
                            // league with a flag that is true only for single games, and this
                            // screen finishes.
                            EventBus.getDefault().post(new FinishOldGameEditStatusEvent());
                            startActivity(GameEditActivity.getStartIntent(mGameBattleBean.getLeague_id(),
                                    TYPE_SINGLE.equals(gameType)));
                            finish();
                        }else if(-1 == sC){
                            MyToast.showConnectError();
                        }else if(-2 == sC){
                            MyToast.showConnectError();
                        }else if(-3 == sC){
                            MyToast.showShortToast("冠亚军信息有误~");
                        }else if(-4 == sC){
                            MyToast.showShortToast("您不是编辑人哦~");
                        }else {
                            MyToast.showConnectError();
                        }
                    }catch (JSONException e){
                        // The dialog is already dismissed here, so a response without statusCode
                        // shows the connection error.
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
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when every seat the type needs holds a uid above zero and no two of those
     * seats share a uid. It shows one toast for a missing seat and another for a repeated uid. For
     * example, doubles with a1=7, a2=9, b1=9, b2=4 passes the check that all uids are positive,
     * but fails because b1 equals a2.
     */
    private boolean intergrityCheck(){
        boolean result = false;
        if(TYPE_SINGLE.equals(gameType)){
            if(mGameBattleBean.getUid_a1() > 0 && mGameBattleBean.getUid_b1() > 0){
                if(mGameBattleBean.getUid_a1() == mGameBattleBean.getUid_b1()){
                    MyToast.showShortToast("冠亚军信息有误");
                }else {
                    result = true;
                }
            }else {
                MyToast.showShortToast("请完善冠亚军信息");
            }
        }else {
            if(mGameBattleBean.getUid_a1() > 0 && mGameBattleBean.getUid_a2() > 0 &&
                    mGameBattleBean.getUid_b1() > 0 && mGameBattleBean.getUid_b2() > 0){
                // These six comparisons cover every pair among the four seats, so a duplicate
                // within a team or across the two teams is rejected.
                if(mGameBattleBean.getUid_a1() == mGameBattleBean.getUid_b1()
                        || mGameBattleBean.getUid_a1() == mGameBattleBean.getUid_b2()
                        || mGameBattleBean.getUid_a1() == mGameBattleBean.getUid_a2()
                        || mGameBattleBean.getUid_b1() == mGameBattleBean.getUid_a2()
                        || mGameBattleBean.getUid_b1() == mGameBattleBean.getUid_b2()
                        || mGameBattleBean.getUid_a2() == mGameBattleBean.getUid_b2()){
                    MyToast.showShortToast("冠亚军信息有误");
                }else {
                    result = true;
                }
            }else {
                MyToast.showShortToast("请完善冠亚军信息");
            }
        }
        return result;
    }

    /**
     * Opens the picker for one seat, passing the league id, the whole battle, the type, the
     * gold-silver channel and the add flag. This screen stays open underneath.
     */
    private void selectParticipator(String position) {
        startActivity(GameSelectParticipatorActivity.getStartIntent(mGameBattleBean.getLeague_id(), position,mGameBattleBean, gameType, GameSelectParticipatorActivity.CHANNEL_GOLD_SILVER, isAddGoldSilver));
    }

    /**
     * EventBus calls this method, by its onEvent name, on the posting thread whenever a
     * FinishOldGamePlayersStatusEvent is posted; it closes this screen.
     */
    public void onEvent(FinishOldGamePlayersStatusEvent event){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, so no further events reach the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
