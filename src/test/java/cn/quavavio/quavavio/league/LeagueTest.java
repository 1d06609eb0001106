/*
 * Drives the league screens under Robolectric against the stub server: a test signs in by phone
 * number, opens activities from their start intents, and then checks what they render, which
 * intents they start and what records the store holds. The views helper flattens a view tree.
 * texts, row and page build on it to read TextViews inside pager fragments and list rows. click
 * and the waiting helpers keep the main looper and the server's answers in step with the
 * assertions. A test that switches accounts partway through signs in again before opening the next
 * screen, so that screen loads as the new user.
 */
package cn.quavavio.quavavio.league;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.bean.UserInfoBean;
import cn.quavavio.quavavio.ui.GameAddBattleActivity;
import cn.quavavio.quavavio.ui.GameDetailActivity;
import cn.quavavio.quavavio.ui.GameEditActivity;
import cn.quavavio.quavavio.ui.GameGoldSilverSettingActivity;
import cn.quavavio.quavavio.ui.GameSelectParticipatorActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.MatchDetailActivity;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PlaceOrderActivity;
import cn.quavavio.quavavio.ui.TempActivity;
import stubserver.Store;
import stubserver.area.PayArea;

/**
 * The match home and rankings, a match's detail and registration, cancelling, a finished
 * match's results, a player's record, my matches, and the organiser's edits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LeagueTest {
    static {
        // Runs once when the class loads, before any test method, so every test starts from
        // whatever TestServer.root sets up.
        TestServer.root();
    }

    /**
     * Collects root and all its descendants depth-first, each parent before its children; a view
     * that is not a ViewGroup yields just itself. For example, a group holding two TextViews gives
     * [group, first, second].
     */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        // The instanceof test sits in the loop condition so the cast only runs on ViewGroups; for
        // a plain view the loop body never executes.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the shown TextViews with this id under root. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // A null root, such as a pager fragment whose view is not made yet, gives an empty list
        // instead of a NullPointerException, so a polling condition simply stays false until the
        // page exists.
        for (View v : root == null ? new ArrayList<View>() : views(root)) {
            // isShown is false if the view or any ancestor is hidden, so collapsed rows are
            // skipped. The cast assumes every view with this id is a TextView; any other view type
            // throws ClassCastException.
            if (v.getId() == id && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /**
     * Throws NullPointerException when the id is not in the activity's current layout, which fails
     * the test at that point.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view with this id that holds the text. */
    private static View row(View root, int id, String text) {
        // Because views lists parents first, the outermost view with the id whose subtree holds a
        // TextView with exactly this text wins. Unlike texts, this search ignores visibility.
        for (View v : views(root)) {
            if (v.getId() == id && views(v).stream().anyMatch(t -> t instanceof TextView
                    && text.equals(((TextView) t).getText().toString()))) {
                return v;
            }
        }
        // Fails the test with the missing text rather than returning null, so callers can click
        // the result directly.
        throw new AssertionError("no row " + text);
    }

    /** The page's view: the shown one and those beside it are made. */
    private static View page(Activity a, int pagerId, int index) {
        ViewPager pager = (ViewPager) a.findViewById(pagerId);
        // Returns the view of the fragment that the adapter's getItem yields for the index. A
        // fragment that has no view yet gives null, which texts treats as no rows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** A click, then what it posted (ButterKnife's listeners ignore a click until the last one's post has run). */
    private static void click(View v) {
        // performClick runs the listener synchronously on the test thread.
        v.performClick();
        // Runs everything queued on the main looper, so work the click posted has finished before
        // the next assertion or click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist and its first requests have been issued.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the screen starts next (once its request has been answered). */
    private static Intent next(Activity a) {
        // peek does not consume the intent, so the wait can poll repeatedly;
        // getNextStartedActivity then removes it, and a later call sees the activity started after
        // it.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void toast(String text) {
        // Only the latest toast counts: if another toast follows the expected one before the
        // check, this condition never holds.
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Store store() {
        return TestServer.store();
    }

    @Test
    public void matchHomeListsFiltersAndRanks() {
        // Each test signs in as a particular account; the organiser tests use a different phone
        // number.
        TestServer.signIn("13800000001");
        TempActivity a = open(TempActivity.class, TempActivity.getStartIntent());
        int pager = R.id.activity_match_view_pager;
        int title = R.id.item_list_recent_game_title;
        // Pages 0 and 1 are checked together; page 1 has a view only because it sits beside the
        // shown page.
        TestServer.waitUntil(() -> texts(page(a, pager, 0), title).containsAll(asList("周末业余单打赛", "春季双打公开赛"))
                && texts(page(a, pager, 1), title).containsAll(asList("冬季单打挑战赛", "秋季双打联赛")));
        // the filter: doubles only
        shadowOf(a).clickMenuItem(R.id.action_filter);
        // The popup content is fetched once and reused after the second menu click, so the later
        // clicks go to this same view.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(filter.findViewById(R.id.cmf_btn_doubles));
        click(filter.findViewById(R.id.cmf_btn_confirm));
        // equals rather than contains: after the doubles filter, exactly one title must remain.
        TestServer.waitUntil(() -> texts(page(a, pager, 0), title).equals(asList("春季双打公开赛")));
        // any kind, NTRP 3.0
        shadowOf(a).clickMenuItem(R.id.action_filter);
        click(filter.findViewById(R.id.cmf_btn_all));
        click(filter.findViewById(R.id.cmf_btn_30));
        click(filter.findViewById(R.id.cmf_btn_confirm));
        // Both options are clicked before one confirm, and the follow-up check requires the
        // singles match to show while two other matches are absent.
        TestServer.waitUntil(() -> texts(page(a, pager, 0), title).contains("周末业余单打赛"));
        assertTrue(!texts(page(a, pager, 0), title).contains("春季双打公开赛") && !texts(page(a, pager, 0), title).contains("教练杯单打赛"));
        // singles ranking: most points first
        ((ViewPager) a.findViewById(pager)).setCurrentItem(2);
        // Waiting for any nickname on page 2 means the ranking request has answered, so the
        // assertions below read filled rows.
        TestServer.waitUntil(() -> !texts(page(a, pager, 2), R.id.item_match_rank_list_nickname).isEmpty());
        View singles = page(a, pager, 2);
        assertEquals("网球之星张", texts(singles, R.id.item_match_rank_list_nickname).get(0));
        List<String> scores = texts(singles, R.id.item_match_rank_list_score);
        // Checks the scores are non-increasing, e.g. 40, 20, 20 passes; Integer.parseInt fails the
        // test if a score text is not a plain integer.
        for (int i = 1; i < scores.size(); i++) {
            assertTrue(Integer.parseInt(scores.get(i - 1)) >= Integer.parseInt(scores.get(i)));
        }
        // doubles ranking: equal points go by uid; the women only
        ((ViewPager) a.findViewById(pager)).setCurrentItem(3);
        // The exact four-name order is what pins down the tie-breaking between equal scores.
        TestServer.waitUntil(() -> texts(page(a, pager, 3), R.id.item_match_rank_list_nickname)
                .equals(asList("小王爱网球", "阿杰", "网球之星张", "小雨")));
        // The win texts line up index by index with the four names above.
        assertEquals(asList("1胜0负", "1胜0负", "0胜1负", "0胜1负"), texts(page(a, pager, 3), R.id.item_match_rank_list_win));
        shadowOf(a).clickMenuItem(R.id.action_filter);
        View gender = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(gender.findViewById(R.id.cmgf_btn_2));
        click(gender.findViewById(R.id.cmgf_btn_confirm));
        TestServer.waitUntil(() -> texts(page(a, pager, 3), R.id.item_match_rank_list_nickname).equals(asList("网球之星张", "小雨")));
        // No wait is needed after this click: it starts the record screen directly, and click has
        // already run what it posted.
        click(row(page(a, pager, 3), R.id.item_match_rank_list_holder, "小雨"));
        Intent record = shadowOf(a).getNextStartedActivity();
        // The tapped row passes the player's uid as a string together with the int extra ft; both
        // values are checked exactly.
        assertEquals("9002", record.getStringExtra("uid"));
        assertEquals(27, record.getIntExtra("ft", 0));
    }

    @Test
    public void registersForAMatchAndHandsTheOrderToTheCashier() {
        TestServer.signIn("13800000001");
        TempActivity home = open(TempActivity.class, TempActivity.getStartIntent());
        // The home list has to have loaded before row can find the match.
        TestServer.waitUntil(() -> texts(page(home, R.id.activity_match_view_pager, 0), R.id.item_list_recent_game_title).contains("春季双打公开赛"));
        click(row(page(home, R.id.activity_match_view_pager, 0), R.id.item_list_recent_game, "春季双打公开赛"));
        Intent detailIntent = shadowOf(home).getNextStartedActivity();
        GameDetailActivity detail = open(GameDetailActivity.class, detailIntent);
        // The button reaching this label shows the detail request has answered, so the plain
        // assertions below read filled views.
        TestServer.waitUntil(() -> "报名".equals(text(detail, R.id.activity_game_detail_bottombar_status_button1)));
        assertEquals("春季双打公开赛", text(detail, R.id.activity_game_detail_title));
        assertEquals("¥150.00", text(detail, R.id.activity_game_detail_total_money));
        assertEquals("网球之星张", text(detail, R.id.item_detail_appointment_publisher_name));
        // The first child of the image pager opens a viewer whose images extra is expected to hold
        // one item.
        click(((ViewGroup) detail.findViewById(R.id.activity_game_detail_viewpager)).getChildAt(0));
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getParcelableArrayListExtra("images").size());
        click(detail.findViewById(R.id.menu_detail_share_share));
        // Share shows a dialog fragment; looking it up by its tag and checking isAdded proves it
        // was committed.
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("CDFSPD").isAdded());
        click(detail.findViewById(R.id.activity_game_detail_address_link));
        assertEquals("工体网球场", shadowOf(detail).getNextStartedActivity().getStringExtra("address"));
        click(detail.findViewById(R.id.item_detail_appointment_publisher_message));
        // The message button leads to a chat activity in another package, so only the component's
        // class name is compared.
        assertEquals("com.calnezo.activity.ChatActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // two people: the other one's nickname, the price doubled
        click(detail.findViewById(R.id.activity_game_detail_bottombar_status_button1));
        PlaceOrderActivity place = open(PlaceOrderActivity.class, shadowOf(detail).getNextStartedActivity());
        ViewGroup picker = (ViewGroup) place.findViewById(R.id.game_my_number_pickerview);
        // The fourth child of the picker's first row is tapped; by the assertions below this
        // yields a quantity of 2.
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(3));
        ((EditText) picker.getChildAt(1)).setText("大刘");
        click(place.findViewById(R.id.activity_place_order_confirm));
        // next waits, because the cashier only starts once the order request has been answered.
        Intent cashier = next(place);
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("tm", cashier.getStringExtra(PayActivity.KEY_TYPE));
        // The order is looked up in the stub store by the number the cashier received, linking
        // screen and record.
        JSONObject order = store().find("orders", "order_no", cashier.getStringExtra(PayActivity.KEY_ORDER_NO));
        // 150.00 for each of 2 places gives 300.00, stored as a string with two decimals.
        assertEquals("300.00", order.getString("price"));
        assertEquals(2, order.getIntValue("quantity"));
        // partner_uid points at a league_partners record that holds the nickname typed above.
        assertEquals("大刘", store().find("league_partners", "uid", order.get("partner_uid")).getString("nickname"));
        // the match now waits for my payment, and a second order is refused
        GameDetailActivity again = open(GameDetailActivity.class, detailIntent);
        TestServer.waitUntil(() -> "待支付".equals(text(again, R.id.activity_game_detail_bottombar_status_button1)));
        click(again.findViewById(R.id.activity_game_detail_bottombar_status_button1));
        // The pay button reuses the existing order number instead of creating a new order.
        assertEquals(order.getString("order_no"), shadowOf(again).getNextStartedActivity().getStringExtra(PayActivity.KEY_ORDER_NO));
        // The order screen is opened directly from its own start intent; confirming there must be
        // refused with the unpaid-order toast.
        PlaceOrderActivity twice = open(PlaceOrderActivity.class, PlaceOrderActivity.getStartIntent(null, "春季双打公开赛",
                "150.00", GameDetailActivity.class.getSimpleName(), -1, 2, ""));
        click(twice.findViewById(R.id.activity_place_order_confirm));
        toast(twice.getString(R.string.common_string_you_have_order_unpay));
    }

    @Test
    public void cancelsMyRegistrationThenDeletesTheRecord() {
        // signIn returns the user's record. Its balance is read now and again at the end, where it
        // is expected to have grown by 300.
        JSONObject coach = TestServer.signIn("13800000002");
        String balance = coach.getString("balance");
        // Opens the detail by order id 1403 with type "tml" instead of by match id.
        GameDetailActivity a = open(GameDetailActivity.class, GameDetailActivity.getStartIntent("tml", -1, 1403, 0, -1, null));
        TestServer.waitUntil(() -> a.getString(R.string.common_string_cancel_apply).equals(text(a, R.id.activity_game_detail_bottombar_status_button1)));
        click(a.findViewById(R.id.activity_game_detail_bottombar_status_button1));
        // The cancel button needs no confirmation step here: the success toast follows a single
        // click.
        toast("取消成功");
        TestServer.waitUntil(() -> a.getString(R.string.common_string_delete_record).equals(text(a, R.id.activity_game_detail_bottombar_status_button1)));
        assertEquals(a.getString(R.string.common_string_you_backed_money), text(a, R.id.activity_game_detail_bottombar_status_hint));
        JSONObject order = store().find("orders", "id", "1403");
        // The order was fetched before the delete and is read again afterwards, when its status is
        // expected to be 208.
        assertEquals(209, order.getIntValue("status"));
        // compareTo rather than equals, so 300 and 300.00 count as equal despite their different
        // scales.
        assertEquals(0, new BigDecimal(balance).add(new BigDecimal(300)).compareTo(new BigDecimal(coach.getString("balance"))));
        click(a.findViewById(R.id.activity_game_detail_bottombar_status_button1));
        toast("删除成功");
        // Deleting the record finishes the screen.
        assertTrue(a.isFinishing());
        assertEquals(208, order.getIntValue("status"));
        // a paid place is kept within six hours of the start
        JSONObject soon = JSON.parseObject(store().find("leagues", "id", "1").toJSONString());
        soon.put("id", "14");
        soon.put("title", "临时单打赛");
        // Store.now() plus 3600 s puts the start one hour away, inside the six-hour window.
        soon.put("start_unixstamp", Store.now() + 3600);
        store().insert("leagues", soon);
        // The order is created and then marked paid directly in the store, without going through
        // the cashier.
        JSONObject paid = PayArea.newOrder(store(), "1002", "tm", "14", "临时单打赛", "99.00", 1);
        paid.put("status", 202);
        paid.put("pay_status", 1);
        GameDetailActivity late = open(GameDetailActivity.class, GameDetailActivity.getStartIntent("tml", -1, paid.getIntValue("id"), 0, -1, null));
        // Waits for the content to be shown, since the button's label is not checked for this
        // order.
        TestServer.waitUntil(() -> late.findViewById(R.id.activity_game_detail_nestedscrollview).isShown());
        click(late.findViewById(R.id.activity_game_detail_bottombar_status_button1));
        toast("报名时间已截止，不能取消");
        // The refused cancel leaves the paid status of 202 unchanged.
        assertEquals(202, paid.getIntValue("status"));
    }

    @Test
    public void finishedMatchShowsChampionsBattlesAndPhotos() {
        TestServer.signIn("13800000002");
        // League 3 is the finished singles match that the ranking pages also list.
        MatchDetailActivity a = open(MatchDetailActivity.class, MatchDetailActivity.getFinishIntent(3));
        TestServer.waitUntil(() -> "冬季单打挑战赛".equals(text(a, R.id.item_match_end_title)));
        View champion = a.findViewById(R.id.fragment_match_detail_champion);
        View runnerUp = a.findViewById(R.id.fragment_match_detail_runnerup);
        // Compares nickname, win and loss record, and points of the first champion row as one
        // list, so a failure shows all three.
        assertEquals(asList("网球之星张", "2胜0负", "40"), asList(texts(champion, R.id.item_match_rank_list_nickname).get(0),
                texts(champion, R.id.item_match_rank_list_win).get(0), texts(champion, R.id.item_match_rank_list_champion).get(0)));
        assertEquals(asList("小王爱网球", "1胜1负", "20"), asList(texts(runnerUp, R.id.item_match_rank_list_nickname).get(0),
                texts(runnerUp, R.id.item_match_rank_list_win).get(0), texts(runnerUp, R.id.item_match_rank_list_champion).get(0)));
        View battles = a.findViewById(R.id.fragment_match_detail_holder_list);
        // The scores and winners come in battle-list order, so each row pairs with the winner at
        // the same index.
        assertEquals(asList("6 : 3", "6 : 2", "6 : 4"), texts(battles, R.id.item_match_end_list_score));
        assertEquals(asList("小王爱网球", "网球之星张", "网球之星张"), texts(battles, R.id.item_match_end_list_winner_nickname1));
        // The album pager holds one photo.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.item_match_end_view_pager)).getAdapter().getCount());
        // the organiser may edit it
        click(a.findViewById(R.id.activity_match_end_edit));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(GameEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the league id under the key leagueId.
        assertEquals(3, edit.getIntExtra("leagueId", 0));
        click(a.findViewById(R.id.item_match_end_holder_title));
        // Tapping the holder title starts a screen with the same league id, under the key id.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        // a player sees no edit button
        TestServer.signIn("13800000001");
        MatchDetailActivity player = open(MatchDetailActivity.class, MatchDetailActivity.getFinishIntent(3));
        TestServer.waitUntil(() -> "冬季单打挑战赛".equals(text(player, R.id.item_match_end_title)));
        assertTrue(!player.findViewById(R.id.activity_match_end_edit).isShown());
    }

    @Test
    public void playersRecordShowsFiguresAndHistory() {
        TestServer.signIn("13800000003");
        // Opens the record screen with the same two values that the ranking row tap passes.
        MatchDetailActivity a = open(MatchDetailActivity.class, MatchDetailActivity.getRankIntent("1001", 27));
        TestServer.waitUntil(() -> "小王爱网球".equals(text(a, R.id.fragment_match_rank_username)));
        assertEquals(a.getString(R.string.match_rank_detail), text(a, R.id.activity_match_end_title));
        // The six doubles figures in screen order: entries, points, champion count, sessions, wins
        // and win rate.
        assertEquals(asList("1", "10", "1", "1", "1", "100%"), asList(text(a, R.id.fragment_match_rank_doubles),
                text(a, R.id.fragment_match_rank_doubles_score), text(a, R.id.fragment_match_rank_double_champion),
                text(a, R.id.fragment_match_rank_double_session), text(a, R.id.fragment_match_rank_double_win),
                text(a, R.id.fragment_match_rank_double_win_rate)));
        int pager = R.id.fragment_match_rank_view_pager;
        ((ViewPager) a.findViewById(pager)).setCurrentItem(2);
        TestServer.waitUntil(() -> texts(page(a, pager, 2), R.id.item_match_rank_detail_title).equals(asList("秋季双打联赛")));
        View doubles = page(a, pager, 2);
        assertTrue(doubles.findViewById(R.id.item_match_rank_detail_medal).isShown());
        // The first history row's left pair, both scores and right pair, read as one list.
        assertEquals(asList("小王爱网球", "阿杰", "6", "4", "网球之星张", "小雨"), asList(
                texts(doubles, R.id.cmrdi_left_name1).get(0), texts(doubles, R.id.cmrdi_left_name2).get(0),
                texts(doubles, R.id.cmrdi_left_score).get(0), texts(doubles, R.id.cmrdi_right_score).get(0),
                texts(doubles, R.id.cmrdi_right_name1).get(0), texts(doubles, R.id.cmrdi_right_name2).get(0)));
        click(doubles.findViewById(R.id.item_match_rank_detail_button));
        // The row's button opens the match with id 4.
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        TestServer.waitUntil(() -> texts(page(a, pager, 1), R.id.item_match_rank_detail_title).contains("冬季单打挑战赛"));
        // Page 1 holds only singles, so the doubles match must not appear there.
        assertTrue(!texts(page(a, pager, 1), R.id.item_match_rank_detail_title).contains("秋季双打联赛"));
    }

    @Test
    public void myMatchesFromTheDrawer() {
        TestServer.signIn("13800000001");
        MainActivity main = open(MainActivity.class, new Intent());
        ListView drawer = (ListView) main.findViewById(R.id.activity_main_drawer_list);
        // Clicks drawer position 11 with a null view; the listener receives only the position and
        // id.
        drawer.performItemClick(null, 11, 11);
        // Advances the main looper's clock by 300 ms, so runnables posted with a delay up to that
        // time run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MatchDetailActivity a = open(MatchDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(a.getString(R.string.my_match), text(a, R.id.activity_match_end_title));
        int pager = R.id.fragment_match_rank_view_pager;
        // Page 0 mixes two row layouts, recent-game rows and rank-detail rows, so both must have
        // loaded.
        TestServer.waitUntil(() -> texts(page(a, pager, 0), R.id.item_list_recent_game_title).contains("周末业余单打赛")
                && texts(page(a, pager, 0), R.id.item_match_rank_detail_title).containsAll(asList("秋季双打联赛", "冬季单打挑战赛")));
        View mine = row(page(a, pager, 0), R.id.item_list_recent_game, "周末业余单打赛");
        // Only the status bar inside this match's row is read, not those of other rows.
        assertEquals(asList("已付款"), texts(mine, R.id.item_match_recent_status_bar_text));
        click(mine);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The tapped row sends the intent type "tml" and order id 1401, the form the detail screen
        // uses for an order.
        assertEquals("tml", detail.getType());
        assertEquals(1401, detail.getIntExtra("orderId", 0));
        // the profile's match tab: the totals above the same list
        MyDynamicsActivityTemp profile = open(MyDynamicsActivityTemp.class, MyDynamicsActivityTemp.getStartIntent("1001", "0"));
        ((ViewPager) profile.findViewById(R.id.activity_my_dynamics_temp_view_pager)).setCurrentItem(2);
        // The header shows "-" until its totals load, so the wait also requires the rank to differ
        // from it.
        TestServer.waitUntil(() -> texts(page(profile, R.id.activity_my_dynamics_temp_view_pager, 2), R.id.item_match_rank_detail_title).contains("秋季双打联赛")
                && !texts(page(profile, R.id.activity_my_dynamics_temp_view_pager, 2), R.id.fragment_dynamics_match_header_doubles_rank).contains("-"));
        View tab = page(profile, R.id.activity_my_dynamics_temp_view_pager, 2);
        assertEquals(asList("1", "10"), asList(texts(tab, R.id.fragment_dynamics_match_header_doubles_rank).get(0),
                texts(tab, R.id.fragment_dynamics_match_header_doubles_score).get(0)));
    }

    /** In the players' list the screen opens: searches (when query is given) and taps the player; the screen it returns to. */
    private static Intent pick(Intent picker, String query, String nickname) {
        // The wait shows the list has loaded before any search.
        GameSelectParticipatorActivity a = open(GameSelectParticipatorActivity.class, picker);
        View list = a.findViewById(R.id.activity_game_select_participator_recycler);
        TestServer.waitUntil(() -> texts(list, R.id.item_list_game_participator_name).contains(nickname));
        if (query != null) {
            shadowOf(a).clickMenuItem(R.id.action_search);
            ((EditText) ((ViewGroup) a.findViewById(R.id.activity_game_select_participator_search_view)).getChildAt(0)).setText(query);
            // Idling lets the filtering posted by the text change run before the single-name
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(asList(nickname), texts(list, R.id.item_list_game_participator_name));
        }
        View row = row(list, R.id.item_list_game_participator_name, nickname);
        // Climbs from the name to the list's direct child, whose left and top are in the list's
        // own coordinates, as the touch point requires.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The centre of the row; for example, left 0 and width 400 give x = 200.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 20 ms apart go through the list's touch dispatch as a
        // tap, not through performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the intent the picker started with the choice, which the caller reopens as the
        // previous screen.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void organiserEntersBattlesMedalsAndCompletes() throws Exception {
        TestServer.signIn("13800000002");
        // Opens league 5 by match id with type "tnl"; the organiser sees the edit button.
        GameDetailActivity detail = open(GameDetailActivity.class, GameDetailActivity.getStartIntent("tnl", 5, -1, 0, -1, null));
        TestServer.waitUntil(() -> "编辑比赛".equals(text(detail, R.id.activity_game_detail_bottombar_status_button1)));
        click(detail.findViewById(R.id.activity_game_detail_bottombar_status_button1));
        // The edit helper waits until the list shows two rows before returning.
        GameEditActivity edit = edit(shadowOf(detail).getNextStartedActivity(), 2);
        ExpandableListView rounds = (ExpandableListView) edit.findViewById(R.id.activity_game_edit_list);
        // Clicks flat position 1, passing the list's second child as the view, which opens the
        // add-battle screen.
        rounds.performItemClick(rounds.getChildAt(1), 1, 0);
        // a battle: the players from the match's list (a search first), then the score
        GameAddBattleActivity battle = open(GameAddBattleActivity.class, shadowOf(edit).getNextStartedActivity());
        click(battle.findViewById(R.id.item_game_single_select_participators_click_a1));
        // Each pick returns a started intent that reopens the battle screen with the chosen player
        // filled in.
        battle = open(GameAddBattleActivity.class, pick(shadowOf(battle).getNextStartedActivity(), "之星", "网球之星张"));
        click(battle.findViewById(R.id.item_game_single_select_participators_click_b1));
        battle = open(GameAddBattleActivity.class, pick(shadowOf(battle).getNextStartedActivity(), null, "小王爱网球"));
        assertEquals("网球之星张", text(battle, R.id.item_game_single_select_participators_a1));
        ((EditText) battle.findViewById(R.id.activity_game_add_fighting_score_a)).setText("6");
        ((EditText) battle.findViewById(R.id.activity_game_add_fighting_score_b)).setText("1");
        click(battle.findViewById(R.id.activity_game_add_fighting_confirm));
        // After a confirm the edit list grows to three rows, now including the battle.
        edit = edit(next(battle), 3);
        // the battle row corrects the score
        rounds = (ExpandableListView) edit.findViewById(R.id.activity_game_edit_list);
        // The same position now holds the battle row, so the click opens it for editing with its
        // saved values.
        rounds.performItemClick(rounds.getChildAt(1), 1, 0);
        battle = open(GameAddBattleActivity.class, shadowOf(edit).getNextStartedActivity());
        assertEquals("小王爱网球", text(battle, R.id.item_game_single_select_participators_b1));
        ((EditText) battle.findViewById(R.id.activity_game_add_fighting_score_b)).setText("3");
        click(battle.findViewById(R.id.activity_game_add_fighting_confirm));
        edit = edit(next(battle), 3);
        // Exactly one stored battle after two confirms shows the correction updated the battle
        // instead of adding another.
        List<JSONObject> saved = store().where("league_battles", "league_id", "5");
        // Side A's uid_a1 is 1003 and side B's uid_b1 is 1001; the score is 6 to 3 after the
        // correction.
        assertEquals(asList(1, "1003", "1001", 6, 3), asList(saved.size(), saved.get(0).getString("uid_a1"),
                saved.get(0).getString("uid_b1"), saved.get(0).getIntValue("score_a"), saved.get(0).getIntValue("score_b")));
        // champion and runner-up
        click(edit.findViewById(R.id.activity_game_edit_gold_silver));
        GameGoldSilverSettingActivity medals = open(GameGoldSilverSettingActivity.class, shadowOf(edit).getNextStartedActivity());
        click(medals.findViewById(R.id.item_game_single_select_goldsilver_click_a1));
        medals = open(GameGoldSilverSettingActivity.class, pick(shadowOf(medals).getNextStartedActivity(), null, "网球之星张"));
        click(medals.findViewById(R.id.item_game_single_select_goldsilver_click_b1));
        medals = open(GameGoldSilverSettingActivity.class, pick(shadowOf(medals).getNextStartedActivity(), null, "小王爱网球"));
        click(medals.findViewById(R.id.activity_game_gold_silver_setting_confirm));
        // The screen is kept in a final local because the lambdas below need an effectively final
        // reference.
        GameEditActivity last = edit(next(medals), 3);
        assertTrue(text(last, R.id.activity_game_edit_gold_silver_names).contains("网球之星张"));
        // a photo for the album, then the match is complete
        click(last.findViewById(R.id.activity_game_edit_album));
        // The album click starts a picker for a result; its intent is kept so the result can be
        // delivered back to it.
        Intent photos = shadowOf(last).getNextStartedActivityForResult().intent;
        File photo = new File(last.getCacheDir(), "final.png");
        // Writes a real 8×8 PNG into the cache directory so the returned path points at an
        // existing image file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker's result as a one-element select_result list holding the file path.
        shadowOf(last).receiveResult(photos, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(asList(photo.getPath()))));
        // The count text formatted with 1 shows the upload has been recorded.
        TestServer.waitUntil(() -> last.getString(R.string.activity_game_edit_album_count, 1).equals(text(last, R.id.activity_game_edit_album_count)));
        click(last.findViewById(R.id.activity_game_edit_complete));
        TestServer.waitUntil(last::isFinishing);
        // Completing the match sets league_status to 2 and the order with id 1409 to status 205.
        assertEquals(2, store().find("leagues", "id", "5").getIntValue("league_status"));
        assertEquals(205, store().find("orders", "id", "1409").getIntValue("status"));
        // the results show on the finished match
        MatchDetailActivity result = open(MatchDetailActivity.class, MatchDetailActivity.getFinishIntent(5));
        TestServer.waitUntil(() -> "教练杯单打赛".equals(text(result, R.id.item_match_end_title)));
        View champion = result.findViewById(R.id.fragment_match_detail_champion);
        assertEquals(asList("网球之星张", "1胜0负", "10"), asList(texts(champion, R.id.item_match_rank_list_nickname).get(0),
                texts(champion, R.id.item_match_rank_list_win).get(0), texts(champion, R.id.item_match_rank_list_champion).get(0)));
        assertEquals(1, ((ViewPager) result.findViewById(R.id.item_match_end_view_pager)).getAdapter().getCount());
        assertEquals(asList("6 : 3"), texts(result.findViewById(R.id.fragment_match_detail_holder_list), R.id.item_match_end_list_score));
        // Uid 1003's record is expected to show a singles champion count of 2.
        MatchDetailActivity record = open(MatchDetailActivity.class, MatchDetailActivity.getRankIntent("1003", 27));
        TestServer.waitUntil(() -> "2".equals(text(record, R.id.fragment_match_rank_single_champion)));
    }

    /** The edit screen, once its list shows this many rows (rounds, battles, add rows). */
    private static GameEditActivity edit(Intent intent, int rows) {
        // Opens the edit screen and waits for its list to settle before returning it.
        GameEditActivity a = open(GameEditActivity.class, intent);
        // getChildCount counts the rows currently laid out, not the adapter's items, so rows must
        // fit on screen; the tall test configuration allows for that.
        TestServer.waitUntil(() -> ((ExpandableListView) a.findViewById(R.id.activity_game_edit_list)).getChildCount() == rows);
        return a;
    }

    /**
     * Builds a singles battle for the given league, round, players and score; the two empty user
     * beans give the screen non-null users.
     */
    private static GameBattleBean battle(int league, int round, int a1, int b1, int scoreA, int scoreB) {
        GameBattleBean bean = new GameBattleBean();
        bean.setLeague_id(league);
        bean.setRound_id(round);
        bean.setUid_a1(a1);
        bean.setUid_b1(b1);
        bean.setScore_a(scoreA);
        bean.setScore_b(scoreB);
        bean.setUser_a1(new UserInfoBean());
        bean.setUser_b1(new UserInfoBean());
        return bean;
    }

    /** Confirms a battle as the add screen sends it; the screen. */
    private static GameAddBattleActivity confirm(GameBattleBean bean) {
        // Opens the add screen as a singles battle and confirms it at once, without opening any
        // player picker.
        GameAddBattleActivity a = open(GameAddBattleActivity.class,
                GameAddBattleActivity.getStartIntent(GameAddBattleActivity.TYPE_SINGLE, bean, true));
        click(a.findViewById(R.id.activity_game_add_fighting_confirm));
        return a;
    }

    @Test
    public void battleAndMedalRules() {
        TestServer.signIn("13800000002");
        // The first toast is read without waiting, so this refusal is decided on the screen before
        // any request is sent.
        confirm(battle(3, 2, 1001, 1002, 6, 0));
        assertEquals("请完善对战信息", ShadowToast.getTextOfLatestToast());
        // The same uid on both sides is refused, also without waiting.
        confirm(battle(3, 2, 1001, 1001, 6, 2));
        assertEquals("对战信息有误", ShadowToast.getTextOfLatestToast());
        // round 1 of match 3 holds 1001 against 1002 already, whoever is side A
        confirm(battle(3, 2, 1002, 1001, 6, 2));
        toast("对战已存在~");
        // The battle count is taken before the non-editor's attempt so the test can show that
        // nothing was added.
        int before = store().list("league_battles").size();
        TestServer.signIn("13800000001");
        confirm(battle(3, 2, 1003, 1001, 6, 2));
        toast("您不是编辑人哦~");
        assertEquals(before, store().list("league_battles").size());
        // Sets only the champion; the runner-up uid of 0 leaves the pair incomplete, and the
        // refusal is again read without waiting.
        GameGoldSilverSettingActivity medals = open(GameGoldSilverSettingActivity.class, GameGoldSilverSettingActivity
                .getStartIntent(GameGoldSilverSettingActivity.TYPE_SINGLE, battle(3, 0, 1003, 0, 0, 0), false));
        click(medals.findViewById(R.id.activity_game_gold_silver_setting_confirm));
        assertEquals("请完善冠亚军信息", ShadowToast.getTextOfLatestToast());
    }
}
