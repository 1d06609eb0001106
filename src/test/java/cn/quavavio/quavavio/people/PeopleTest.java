/*
 * Exercises the people screens under Robolectric against an in-process stub server. Each test
 * seeds the server's Store tables directly (users, follows, dynamics, courses and others), drives
 * a screen, then checks both the views and the rows the server wrote. user() derives a phone for
 * every new row, so signIn() can log in through TestServer by phone alone. Server answers arrive
 * asynchronously, so assertions first wait with TestServer.waitUntil or settle. The list helpers
 * reach the ListView inside a PullToRefreshListView and shift indexes past its header and footer
 * rows.
 */
package cn.quavavio.quavavio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnezo.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.AddFriendActivity;
import cn.quavavio.quavavio.ui.AddFriendMoreActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.ui.MyFollowActivity;
import cn.quavavio.quavavio.ui.SearchUsersActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import stubserver.Store;

/** People: profiles and their tabs, following, follow and fan lists, discovering and searching users, chat permission. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    static {
        // Called once at class load for its effect, ahead of any test; the returned root is
        // discarded here.
        TestServer.root();
    }

    /** A new user in the store (AccountArea's table), with a phone to sign in by: its uid. */
    static String user(String nickname, String fields) {
        Store store = TestServer.store();
        // Defaults come first and putAll lets the caller's fields override any of them, so
        // {is_vip:'3'} replaces '0'. uid, nickname and phone are written afterwards, so the
        // caller's fields cannot override those three.
        JSONObject row = JSON.parseObject("{gender:'1', gravatar:'', vip_title:'', is_vip:'0', is_special_user:'0',"
                + " access_reveal:'0', approve:'0', star_num:0, signature:'', tennis_grade:'', ease_mob_token:'em'}");
        row.putAll(JSON.parseObject(fields));
        String uid = store.nextId("users", "uid");
        row.put("uid", uid);
        row.put("nickname", nickname);
        // The phone is 137 followed by the uid zero-padded to eight digits: uid 1005 gives
        // 13700001005. Long.parseLong requires the id from nextId to be numeric, and a uid longer
        // than eight digits would lengthen the phone instead of being padded.
        row.put("phone", "137" + String.format("%08d", Long.parseLong(uid)));
        store.insert("users", row);
        return uid;
    }

    /**
     * Reads back the phone that user() stored, so this only works for rows that carry a phone
     * column.
     */
    static void signIn(String uid) {
        TestServer.signIn(TestServer.store().find("users", "uid", uid).getString("phone"));
    }

    static void follow(String uid, String fuid) {
        // Means uid follows fuid, stamped with the current store time; it goes straight into the
        // table, bypassing any screen or server route.
        TestServer.store().insert("follows", JSON.parseObject("{uid:'" + uid + "', fuid:'" + fuid + "', created_at:" + Store.now() + "}"));
    }

    static boolean follows(String uid, String fuid) {
        // Scans uid's rows in follows for one that points at fuid, reading the server's state
        // rather than anything a screen shows.
        for (JSONObject row : TestServer.store().where("follows", "uid", uid)) {
            if (row.getString("fuid").equals(fuid)) {
                return true;
            }
        }
        return false;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist before the caller looks them up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The profile as the program opens it, once the user's header has arrived. */
    static MyDynamicsActivityTemp profile(String uid, String isVip) {
        MyDynamicsActivityTemp a = start(MyDynamicsActivityTemp.class, MyDynamicsActivityTemp.getStartIntent(uid, isVip));
        // The username view stays empty until the server's header answer is bound, so a non-empty
        // name marks when header assertions can run.
        TestServer.waitUntil(() -> text(a, R.id.item_activity_my_dynamics_text_username).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every shown text under the view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An invisible view returns nothing for itself and stops the recursion, so texts inside
        // hidden containers never appear either.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof check is part of the loop condition, so a plain view skips the loop;
        // children are walked depth-first in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static ListView list(Activity a, int id) {
        // PullToRefreshListView keeps its real ListView in the private field mRefreshableView,
        // read by reflection; the name must match the library's field.
        return ReflectionHelpers.getField((PullToRefreshListView) a.findViewById(id), "mRefreshableView");
    }

    /** How many rows the list shows (its header and footer rows not counted). */
    static int rows(ListView list) {
        // The adapter counts one header and one footer row around the data, so subtracting 2 gives
        // the data rows; an empty list gives 0.
        return list.getAdapter().getCount() - 2;
    }

    /** A row's view (the list's header row not counted). */
    static View row(ListView list, int position) {
        // Adds one to skip the header: data row 0 is adapter position 1. No convertView is passed,
        // so a fresh view is built on every call.
        return list.getAdapter().getView(position + 1, null, list);
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) {
        // Robolectric hands out each started intent once, so a second call returns the next start,
        // not this one again.
        return shadowOf(a).getNextStartedActivity();
    }

    /** What the main screen's drawer row (1 add friends, 2 my follows, 3 my dynamics) starts. */
    static Intent drawer(int position) {
        // A new main screen per call, so the drawer reflects whoever is signed in at that moment.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ListView) main.findViewById(R.id.activity_main_drawer_list)).performItemClick(null, position, 0);
        // Advances the main looper by 300 ms so work the click posts with a delay has run before
        // the started intent is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return next(main);
    }

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.activity_my_dynamics_temp_view_pager);
    }

    @Test
    public void coachProfileShowsHeaderCountsAndEveryTab() {
        // is_vip '3' with access_reveal '1', a title and star_num 4.5 is the profile the
        // assertions below expect to show a rating bar and four tabs.
        String coach = user("周教练", "{is_vip:'3', access_reveal:'1', vip_title:'国家二级教练', star_num:4.5}");
        // 1001 following the coach gives one fan; the coach following 1002 and 1003 gives the
        // follow count of 2 asserted below.
        follow("1001", coach);
        follow(coach, "1002");
        follow(coach, "1003");
        Store store = TestServer.store();
        store.insert("dynamics", JSON.parseObject("{document_id:'" + store.nextId("dynamics", "document_id") + "', uid:'" + coach
                + "', content:'反手切削练习', images:[], tags:[], created_at:'" + Store.now() + "'}"));
        store.insert("private_teachers", JSON.parseObject("{uid:'" + coach + "', desc:'擅长青少年启蒙'}"));
        store.insert("activities", JSON.parseObject("{document_id:" + store.nextId("activities", "document_id") + ", uid:'" + coach
                + "', title:'周末双打', max_people:4, price:80, price_type:2, start_unixstamp:1900000000, location_name:'国家网球中心',"
                + " image:'', activity_status:0, created_at:" + Store.now() + "}"));
        store.insert("courses", JSON.parseObject("{id:" + store.nextId("courses", "id") + ", uid:'" + coach + "', title:'少儿启蒙班',"
                + " max_student:6, total_course:8, start_time:1900000000, class_schedule:[['13','09:00']], price:1200, created_at:" + Store.now() + "}"));
        // Signs in as the viewer recorded as uid 1001, whose follow of the coach was seeded above,
        // so the toolbar toggle is expected to come back checked.
        TestServer.signIn("13800000001");

        MyDynamicsActivityTemp a = profile(coach, "3");
        assertEquals("周教练", text(a, R.id.item_activity_my_dynamics_text_username));
        assertEquals("国家二级教练", text(a, R.id.item_activity_my_dynamics_text_desc));
        RatingBar rating = a.findViewById(R.id.item_activity_my_dynamics_rating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.5f, rating.getRating(), 0.01f);
        assertEquals("关注 2", text(a, R.id.item_activity_my_dynamics_text_follow));
        assertEquals(" | 粉丝 1", text(a, R.id.item_activity_my_dynamics_text_fans));
        CheckBox follow = a.findViewById(R.id.toolbar_my_dynamics_right);
        // The follow state comes in its own answer after the header, so the toggle is waited on
        // separately from the name.
        TestServer.waitUntil(follow::isChecked);
        assertEquals("已关注", follow.getText().toString());
        // Four pages for this coach against three for a plain user in the next test; page 0 is the
        // coach info tab and page 2 the training tab.
        assertEquals(4, pager(a).getAdapter().getCount());
        assertEquals("教练信息", pager(a).getAdapter().getPageTitle(0));
        assertEquals("TA的培训", pager(a).getAdapter().getPageTitle(2));
        TestServer.waitUntil(() -> texts(pager(a)).contains("反手切削练习") && texts(pager(a)).contains("擅长青少年启蒙")
                && texts(pager(a)).contains("周末双打"));
        // Page 2 is made current before waiting for the course title, so its rows are only looked
        // for once that page is shown.
        pager(a).setCurrentItem(2);
        TestServer.waitUntil(() -> texts(pager(a)).contains("少儿启蒙班"));
        // The course row renders total_course 8 as its lesson count.
        assertTrue(texts(pager(a)).contains("8课时"));
    }

    @Test
    public void drawerOpensMyOwnProfileWithoutFollowOrChat() {
        String me = user("自己", "{}");
        Store store = TestServer.store();
        store.insert("dynamics", JSON.parseObject("{document_id:'" + store.nextId("dynamics", "document_id") + "', uid:'" + me
                + "', content:'我的第一条动态', images:[], tags:[], created_at:'" + Store.now() + "'}"));
        signIn(me);
        // Drawer row 3 opens the signed-in user's own profile, with that uid under KEY_UID.
        Intent intent = drawer(3);
        assertEquals(MyDynamicsActivityTemp.class.getName(), intent.getComponent().getClassName());
        assertEquals(me, intent.getStringExtra(MyDynamicsActivityTemp.KEY_UID));

        MyDynamicsActivityTemp a = start(MyDynamicsActivityTemp.class, intent);
        TestServer.waitUntil(() -> "自己".equals(text(a, R.id.item_activity_my_dynamics_text_username)));
        // On one's own profile the follow toggle, the chat bar and the rating bar are all gone.
        assertEquals(View.GONE, a.findViewById(R.id.toolbar_my_dynamics_right).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.activity_my_dynamics_temp_holder_chat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.item_activity_my_dynamics_rating).getVisibility());
        // Three tabs here; the first two are the published and the play-arrangement tabs.
        assertEquals(3, pager(a).getAdapter().getCount());
        assertEquals("发布的", pager(a).getAdapter().getPageTitle(0));
        assertEquals("发畅打", pager(a).getAdapter().getPageTitle(1));
        TestServer.waitUntil(() -> texts(pager(a)).contains("我的第一条动态"));
    }

    @Test
    public void aProfileDynamicWithTwoPhotosSpacesOnlyTheSecond() {
        String other = user("林球友", "{}");
        Store store = TestServer.store();
        // Both image URLs are built from the stub server's root, so the files are served by it.
        store.insert("dynamics", JSON.parseObject("{document_id:'" + store.nextId("dynamics", "document_id") + "', uid:'" + other
                + "', content:'两张球场照片', images:[{url:'" + TestServer.root() + "/files/dynamic-court.png'},{url:'"
                + TestServer.root() + "/files/dynamic-ball.png'}], tags:[], created_at:'" + Store.now() + "'}"));
        TestServer.signIn("13800000001");
        MyDynamicsActivityTemp a = profile(other, "0");
        TestServer.waitUntil(() -> texts(pager(a)).contains("两张球场照片"));
        ViewGroup photos = pager(a).findViewById(R.id.fragment_timeline_new_linear_layout);
        // One child per image, in the order of the images array.
        assertEquals(2, photos.getChildCount());
        // Only the second photo gets a left margin (16), so the first sits flush with the row's
        // edge.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) photos.getChildAt(0).getLayoutParams()).leftMargin);
        assertEquals(16, ((ViewGroup.MarginLayoutParams) photos.getChildAt(1).getLayoutParams()).leftMargin);
    }

    @Test
    public void toolbarFollowFollowsAndUnfollows() {
        String other = user("陈球友", "{}");
        TestServer.signIn("13800000001");
        MyDynamicsActivityTemp a = profile(other, "0");
        CheckBox button = a.findViewById(R.id.toolbar_my_dynamics_right);
        // A fresh viewer starts unchecked, with the plain follow label.
        assertFalse(button.isChecked());
        assertEquals("关注", button.getText().toString());
        // the follow state the screen asked for on opening would set the button back if it came after the tap
        TestServer.settle();

        // The first tap follows; the store row under uid 1001 shows it was recorded for the
        // signed-in viewer.
        button.performClick();
        TestServer.waitUntil(button::isChecked);
        assertEquals("已关注", button.getText().toString());
        assertTrue(follows("1001", other));
        // A freshly opened profile reflects the new fan count, 1, read from the server.
        assertEquals(" | 粉丝 1", text(profile(other, "0"), R.id.item_activity_my_dynamics_text_fans));

        // The second tap unfollows, removing the row and bringing the count back to 0.
        button.performClick();
        TestServer.waitUntil(() -> !button.isChecked());
        assertFalse(follows("1001", other));
        assertEquals(" | 粉丝 0", text(profile(other, "0"), R.id.item_activity_my_dynamics_text_fans));
    }

    @Test
    public void aSecondTapBeforeTheAnswerFollowsOnce() {
        String other = user("孙球友", "{}");
        TestServer.signIn("13800000001");
        MyDynamicsActivityTemp a = profile(other, "0");
        CheckBox button = a.findViewById(R.id.toolbar_my_dynamics_right);
        // Settles first so the follow state requested on opening cannot land after the taps.
        TestServer.settle();

        // Two taps before any answer is processed; afterwards the button must be checked and a
        // follow row present.
        button.performClick();
        button.performClick();
        TestServer.settle();
        assertTrue(button.isChecked());
        assertEquals("已关注", button.getText().toString());
        assertTrue(follows("1001", other));
    }

    @Test
    public void signedOutFollowGoesToSignIn() {
        String other = user("赵球友", "{}");
        // No signIn here, so the viewer is signed out.
        MyDynamicsActivityTemp a = profile(other, "0");
        a.findViewById(R.id.toolbar_my_dynamics_right).performClick();
        // The tap is routed to the sign-in screen, and the empty where() confirms no follow row
        // was written for this user.
        assertEquals(SignInActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(TestServer.store().where("follows", "fuid", other).isEmpty());
        // signed out, the chat bar shows but the server allows no chat
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_my_dynamics_temp_holder_chat).getVisibility());
        View chat = a.findViewById(R.id.activity_my_dynamics_temp_button_chat);
        // The chat button only turns disabled once the server's answer arrives, so it is waited
        // on.
        TestServer.waitUntil(() -> !chat.isEnabled());
    }

    @Test
    public void myFollowsListTheLatestFirstAndOpenProfiles() {
        String me = user("关注者", "{}");
        String first = user("先关注的", "{}");
        String second = user("后关注的", "{is_vip:'3'}");
        // The first follow gets a fixed older created_at while follow() stamps the second with
        // now, so newest-first ordering puts second at the top.
        TestServer.store().insert("follows", JSON.parseObject("{uid:'" + me + "', fuid:'" + first + "', created_at:1700000000}"));
        follow(me, second);
        signIn(me);
        // Drawer row 2 starts the my-follows screen, which is then built from that very intent.
        MyFollowActivity a = start(MyFollowActivity.class, drawer(2));

        ListView list = list(a, R.id.activity_dynamics_like_list_list_view);
        TestServer.waitUntil(() -> rows(list) == 2);
        assertEquals("后关注的", rowText(list, 0, R.id.item_add_friend_more_username));
        assertEquals("先关注的", rowText(list, 1, R.id.item_add_friend_more_username));
        // Rows for people already followed show their button checked.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.item_add_friend_more_button)).isChecked());
        // ListView position 1 is data row 0 after the header, the newest follow, which is why the
        // intent carries second's uid and its is_vip of 3.
        list.performItemClick(null, 1, 0);
        Intent intent = next(a);
        assertEquals(second, intent.getStringExtra(MyDynamicsActivityTemp.KEY_UID));
        assertEquals("3", intent.getStringExtra(MyDynamicsActivityTemp.KEY_ISVIP));
    }

    @Test
    public void newFollowersListShowsWhoFollowedAndClearsTheNotice() {
        String me = user("被关注者", "{}");
        String fan = user("新粉丝", "{}");
        signIn(fan);
        // The fan follows through the toolbar as a client would, so the server itself writes the
        // notification checked next.
        CheckBox button = profile(me, "0").findViewById(R.id.toolbar_my_dynamics_right);
        TestServer.settle();
        button.performClick();
        TestServer.waitUntil(button::isChecked);
        // Takes the first notification for me, the one this follow produced, and checks its kind,
        // sender and unread flag.
        JSONObject notice = TestServer.store().where("notifications", "uid", me).get(0);
        assertEquals("follow", notice.getString("kind"));
        assertEquals(fan, notice.getString("from_uid"));
        assertEquals("0", notice.getString("read"));

        signIn(me);
        // TYPE_FOLLOW_ME in the intent's type selects the list of who follows the signed-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class).setType(MyFollowActivity.TYPE_FOLLOW_ME);
        MyFollowActivity a = start(MyFollowActivity.class, intent);
        ListView list = list(a, R.id.activity_dynamics_like_list_list_view);
        // Waits for both the single row and the notice's read flag turning to 1, which opening
        // this list triggers.
        TestServer.waitUntil(() -> rows(list) == 1 && "1".equals(notice.getString("read")));
        assertEquals("新粉丝", rowText(list, 0, R.id.item_add_friend_more_username));
        // On one's own fans list the row's follow button is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_add_friend_more_button).getVisibility());
    }

    @Test
    public void profileCountsOpenWhomTheUserFollowsAndTheirFans() {
        String person = user("老李", "{}");
        String idol = user("偶像", "{}");
        follow(person, idol);
        TestServer.signIn("13800000001");
        MyDynamicsActivityTemp p = profile(person, "0");
        // Tapping the follow count starts the list of whom person follows.
        p.findViewById(R.id.item_activity_my_dynamics_text_follow).performClick();
        MyFollowActivity follows = start(MyFollowActivity.class, next(p));
        ListView list = list(follows, R.id.activity_dynamics_like_list_list_view);
        TestServer.waitUntil(() -> rows(list) == 1);
        assertEquals("偶像", rowText(list, 0, R.id.item_add_friend_more_username));
        // Each row's second text shows the followed user's fan count: 1 here, from person's own
        // follow.
        assertEquals("粉丝 1", rowText(list, 0, R.id.item_add_friend_more_text2));

        p.findViewById(R.id.item_activity_my_dynamics_text_fans).performClick();
        MyFollowActivity fans = start(MyFollowActivity.class, next(p));
        // Tapping the fan count starts the same activity with TYPE_PERSON_FANS as the intent type.
        assertEquals(MyFollowActivity.TYPE_PERSON_FANS, fans.getIntent().getType());
        // The empty-state holder is looked up inside the pull-to-refresh view rather than from the
        // activity root.
        View empty = ((PullToRefreshListView) fans.findViewById(R.id.activity_dynamics_like_list_list_view)).findViewById(R.id.include_reload_holder);
        // Person has no followers, so the empty holder is what eventually shows.
        TestServer.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(empty).contains("TA还没有粉丝"));
    }

    @Test
    public void discoverShowsStarsCoachesAndPeopleToFollow() {
        String star = user("新星选手", "{is_special_user:'1', is_vip:'1', vip_title:'青年冠军'}");
        // Four followers for the star: 1002, 1003 and two users created inline.
        for (String fan : new String[]{"1002", "1003", user("路人甲", "{}"), user("路人乙", "{}")}) {
            follow(fan, star);
        }
        TestServer.signIn("13800000001");
        AddFriendActivity a = start(AddFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class));
        View stars = a.findViewById(R.id.activity_add_friend_stars);
        // The stars card stays hidden until the server's answer fills it.
        TestServer.waitUntil(() -> stars.getVisibility() == View.VISIBLE);
        assertEquals("新星选手", ((TextView) stars.findViewById(R.id.item_add_friend_list1_username)).getText().toString());
        assertEquals("青年冠军", ((TextView) stars.findViewById(R.id.item_add_friend_list1_text1)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_add_friend_coach).getVisibility());
        // the viewer is among no card
        assertTrue(texts(a.findViewById(R.id.activity_add_friend_people)).contains("推荐球友"));
        assertFalse(texts(a.findViewById(R.id.activity_add_friend_people)).contains("小王爱网球"));

        // The star's card carries its own follow toggle, unchecked for this viewer.
        CheckBox follow = stars.findViewById(R.id.item_add_friend_list1_button);
        assertFalse(follow.isChecked());
        follow.performClick();
        TestServer.waitUntil(follow::isChecked);
        // The card's toggle writes the same follows row as the profile toolbar.
        assertTrue(follows("1001", star));

        // Tapping the card body, rather than its toggle, opens the star's profile.
        stars.findViewById(R.id.item_add_friend_list1_holder).performClick();
        assertEquals(star, next(a).getStringExtra(MyDynamicsActivityTemp.KEY_UID));

        // The coach card's "more" link starts the full coach list, checked to hold a seeded coach
        // but not the star.
        a.findViewById(R.id.activity_add_friend_coach).findViewById(R.id.item_add_friend_card_more).performClick();
        AddFriendMoreActivity coaches = start(AddFriendMoreActivity.class, next(a));
        ListView list = list(coaches, R.id.activity_dynamics_like_list_list_view);
        TestServer.waitUntil(() -> rows(list) > 0);
        List<String> names = new ArrayList<>();
        // Collects every shown row's name, since the seeded coach's position is not fixed.
        for (int i = 0; i < rows(list); i++) {
            names.add(rowText(list, i, R.id.item_add_friend_more_username));
        }
        assertTrue(names.contains("李教练"));
        assertFalse(names.contains("新星选手"));
    }

    @Test
    public void searchFindsUsersByNameAndAnEmptyQueryFindsNone() {
        user("搜索用的昵称", "{}");
        TestServer.signIn("13800000001");
        AddFriendActivity friends = start(AddFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class));
        friends.findViewById(R.id.activity_add_friend_search).performClick();
        SearchUsersActivity a = start(SearchUsersActivity.class, next(friends));
        TextView tips = a.findViewById(R.id.activity_search_users_text_view);
        // Before any input the tip shows the nickname-search hint.
        assertEquals("搜索昵称", tips.getText().toString());
        EditText input = a.findViewById(R.id.toolbar_search_users_title);
        ListView list = list(a, R.id.activity_search_users_list_view);

        // A fragment from the middle of the nickname still matches, so the search is by substring.
        input.setText("用的昵");
        // Results come asynchronously after the text changes, hence the wait.
        TestServer.waitUntil(() -> rows(list) == 1);
        assertEquals("搜索用的昵称", rowText(list, 0, R.id.item_add_friend_more_username));
        assertEquals(View.GONE, tips.getVisibility());
        // Position 1 is data row 0 after the header.
        list.performItemClick(null, 1, 0);
        assertEquals(MyDynamicsActivityTemp.class.getName(), next(a).getComponent().getClassName());

        // An empty query empties the list and restores the hint rather than listing every user.
        input.setText("");
        TestServer.waitUntil(() -> rows(list) == 0);
        assertEquals("搜索昵称", tips.getText().toString());
        // A query with no match keeps the list empty and swaps the tip to the not-found message.
        input.setText("没有这个人");
        TestServer.waitUntil(() -> "没有找到相关用户".equals(tips.getText().toString()));
        assertEquals(0, rows(list));
    }

    @Test
    public void chatOpensWhenBothFollowEachOther() {
        String me = user("甲", "{}");
        String friend = user("乙", "{}");
        // Both directions are seeded, making the follow mutual.
        follow(me, friend);
        follow(friend, me);
        signIn(me);
        MyDynamicsActivityTemp a = profile(friend, "0");
        View chat = a.findViewById(R.id.activity_my_dynamics_temp_button_chat);
        // The chat button starts disabled and is enabled only once the server allows chat.
        TestServer.waitUntil(chat::isEnabled);
        chat.performClick();
        Intent intent = next(a);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The chat screen gets chatType 1 and the friend's uid as userId.
        assertEquals(1, intent.getIntExtra("chatType", 0));
        assertEquals(friend, intent.getStringExtra("userId"));
    }

    @Test
    public void chatIsRefusedUnlessTheFollowIsMutual() {
        String me = user("丙", "{}");
        String idol = user("丁", "{}");
        follow(me, idol);
        signIn(me);
        View chat = profile(idol, "0").findViewById(R.id.activity_my_dynamics_temp_button_chat);
        // A one-way follow leaves chat disabled from the follower's side.
        TestServer.waitUntil(() -> !chat.isEnabled());
        signIn(idol);
        View back = profile(me, "0").findViewById(R.id.activity_my_dynamics_temp_button_chat);
        // It stays disabled from the followed user's side too, so neither direction alone is
        // enough.
        TestServer.waitUntil(() -> !back.isEnabled());
    }
}
