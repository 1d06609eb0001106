/*
 * Drives the course screen as student and as coach against an in-process test server. Each test
 * seeds courses and enrolments with course() and order(), signs a user in by phone, and opens
 * CourseActivity in my-courses mode or from an official message. It then checks what the list rows
 * and the detail bottom bars show and what each button changes. The server updates the seeded
 * JSONObjects in place, so a field such as confirmed_once or balance can be asserted right after a
 * click. Button intents are only recorded, so tests read them with started() and build any target
 * activity themselves.
 */
package cn.quavavio.quavavio.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.EvaluateCoachActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PublishActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** My courses, my enrolment as student, rating the coach, a course I teach. */
public class MyCourseTest extends CourseTestBase {

    /**
     * Tags passed to in() to find a view inside a fragment: DETAIL is the student's view of an
     * enrolment, COACH the view of a course the signed-in user published.
     */
    private static final String DETAIL = "courseDetailFragment";
    private static final String COACH = "myCoursePublisherFragment";

    @Test
    public void myCoursesListWhatIEnrolledInAndActFromTheRow() {
        // An enrolment starting in 48 hours and not yet paid (third argument 0); its row offers
        // the pay button checked below.
        JSONObject unpaid = order("1001", course("1002", 4, 48 * HOUR), 0, 0);
        // Two lessons that began an hour ago, with the coach having asked for both (teacher_once
        // 2); the order, paid with one lesson confirmed, needs only the last confirmation.
        JSONObject last = course("1002", 2, -HOUR);
        last.put("teacher_once", 2);
        JSONObject lastLesson = order("1001", last, 1, 1);
        // Signs in as the student holding uid 1001; the coach test later dials this same number
        // for that uid.
        TestServer.signIn("13800000001");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        ListView list = list(a);
        // seeded: course 1 paid, course 3 where the coach asks to complete lesson 2
        assertEquals("已支付", text(rowView(list, 1).findViewById(R.id.item_list_course_mycourse_pay_hint)));
        View asked = rowView(list, 3);
        assertEquals("教练请求完成本次课程", text(asked.findViewById(R.id.item_list_course_mycourse_pay_hint)));
        assertEquals("剩余3次", text(asked.findViewById(R.id.item_list_course_mycourse_pay_remain)));

        // Rows are found by the course's document_id rather than by position, which keeps the
        // seeded rows and the test's own rows apart.
        View pay = rowView(list, unpaid.getIntValue("document_id")).findViewById(R.id.item_list_course_mycourse_unpay_btn);
        assertEquals("支付", text(pay));
        pay.performClick();
        // The recorded pay intent carries the enrolment's order number, not anything of the
        // course.
        assertEquals(unpaid.getString("order_no"), started(a).getStringExtra(PayActivity.KEY_ORDER_NO));

        View confirm = rowView(list, last.getIntValue("document_id")).findViewById(R.id.item_list_course_mycourse_unpay_btn);
        assertEquals("确认并评价", text(confirm));
        // Confirming the last lesson both stores the confirmation, taking confirmed_once from 1 to
        // 2 of 2 lessons, and opens the coach evaluation screen.
        confirm.performClick();
        Intent evaluate = started(a);
        assertEquals(EvaluateCoachActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(2, lastLesson.getIntValue("confirmed_once"));
        // the rows leave the bus with the screen
        Object holder = list.getChildAt(0).getTag();
        assertTrue(EventBus.getDefault().isRegistered(holder));
        close();
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    @Test
    public void anUnpaidEnrolmentIsPaidOrQuitAndThenItsRecordDeleted() {
        JSONObject enrolment = order("1003", course("1002", 4, 48 * HOUR), 0, 0);
        // id is the course's document_id, the key that list rows are matched by.
        int id = enrolment.getIntValue("document_id");
        TestServer.signIn("13800000003");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(a), id);
        View first = in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button1);
        // Waiting on the first button's label lets the detail finish loading; an unpaid enrolment
        // offers quit first and pay second.
        waitText(first, "退出课程");
        View second = in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button2);
        assertEquals("支付", text(second));
        second.performClick();
        // The pay intent is only recorded, so the detail stays open and the same two buttons are
        // used next.
        assertEquals(enrolment.getString("order_no"), started(a).getStringExtra(PayActivity.KEY_ORDER_NO));
        // Quitting voids the enrolment: the hint reads course void, cancelled becomes 1, and the
        // second button switches from pay to delete record.
        first.performClick();
        waitText(in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint), "课程已作废");
        assertEquals(1, enrolment.getIntValue("cancelled"));
        waitText(second, "删除记录");
        second.performClick();
        // row() gives a negative index once no row carries that document_id, so this waits until
        // the deleted record has left the list.
        TestServer.waitUntil(() -> row(list(a), id) < 0);
        assertEquals(1, enrolment.getIntValue("deleted"));
    }

    @Test
    public void aPaidEnrolmentIsRefundedUntilSixHoursBeforeTheStartAndThenOnlyComplainedOf() {
        JSONObject student = TestServer.store().find("users", "uid", "1003");
        // Zeroing the balance first lets the refund's credit be read off exactly: after the refund
        // it reads 300.00.
        student.put("balance", "0.00");
        JSONObject enrolment = order("1003", course("1002", 4, 48 * HOUR), 1, 0);
        TestServer.signIn("13800000003");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(a), enrolment.getIntValue("document_id"));
        View first = in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button1);
        // Paid and 48 hours before the start, the first button offers a refund, and the hint
        // counts all 4 lessons as left.
        waitText(first, "申请退款");
        assertEquals("剩余4次", text(in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint)));
        first.performClick();
        waitToast("退款申请成功");
        waitText(in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint), "课程已作废");
        assertEquals("300.00", student.getString("balance"));
        assertEquals(1, enrolment.getIntValue("cancelled"));

        // less than six hours before the start: a complaint instead, and only once the course started
        JSONObject soon = order("1003", course("1002", 4, 3 * HOUR), 1, 0);
        // A fresh activity for the same student; the first button now offers a complaint, which
        // fails while the start is still 3 hours away.
        CourseActivity b = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(b), soon.getIntValue("document_id"));
        complain(b, "教练迟到");
        waitToast("课程尚未开始，不能投诉");
    }

    /** Complains with the detail's first button. */
    private static void complain(CourseActivity a, String content) {
        View button = in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button1);
        // Waiting for the complaint label makes sure the detail has loaded and the button is not
        // the refund or quit one.
        waitText(button, "投诉");
        button.performClick();
        // The complaint dialog, found by its tag, uses the input and confirm views of the coach's
        // cancel-course dialog layout.
        View dialog = dialog(a, "complain");
        ((EditText) dialog.findViewById(R.id.dialog_teacher_cancel_course_input)).setText(content);
        dialog.findViewById(R.id.dialog_teacher_cancel_course_confirm).performClick();
    }

    @Test
    public void theStudentConfirmsTheLessonsTheCoachAsksAndComplainsPostsPhotos() {
        JSONObject started = course("1002", 2, -HOUR);
        started.put("teacher_once", 1);
        // The coach has asked for lesson 1 and the paid order has none confirmed, so the second
        // button asks to complete lesson 1.
        JSONObject enrolment = order("1003", started, 1, 0);
        TestServer.signIn("13800000003");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(a), started.getIntValue("document_id"));
        View second = in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button2);
        waitText(second, "完成第1次课");
        second.performClick();
        waitToast("本次课程已完成");
        assertEquals(1, enrolment.getIntValue("confirmed_once"));
        // the lesson is done: one left until the coach asks the last one
        waitText(in(a, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint), "剩余1次");
        // Complaining is accepted now that the course has started; the complaint is stored under
        // content_id, which holds the course's document_id, not the order's.
        complain(a, "场地太远");
        waitToast("投诉已提交，我们会尽快处理");
        assertEquals("场地太远", TestServer.store().find("course_complaints", "content_id", started.get("document_id")).getString("content"));

        // the last lesson asked: confirm and evaluate; photos go to the main screen's publishing
        started.put("teacher_once", 2);
        // A main screen is set up before the detail opens and is torn down at the end of the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CourseActivity again = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(again), started.getIntValue("document_id"));
        View third = in(again, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button3);
        waitText(third, "确认并评价");
        // what the main screen started of its own is no part of this
        while (Shadows.shadowOf(again).getNextStartedActivity() != null) {
            // dropped
        }
        in(again, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button2).performClick();
        assertEquals(PublishActivity.class.getName(), started(again).getComponent().getClassName());
        third.performClick();
        // Confirming the last asked lesson opens evaluation and brings confirmed_once to 2;
        // afterwards the same button reads only evaluate.
        assertEquals(EvaluateCoachActivity.class.getName(), started(again).getComponent().getClassName());
        assertEquals(2, enrolment.getIntValue("confirmed_once"));
        waitText(third, "评价");
        main.pause().stop().destroy();
    }

    @Test
    public void theStudentRatesTheCoachOnce() {
        JSONObject done = course("1002", 2, -HOUR);
        done.put("teacher_once", 2);
        // Both lessons asked and both confirmed (fourth argument 2): only the evaluation is left,
        // and the row offers it.
        JSONObject enrolment = order("1001", done, 1, 2);
        TestServer.signIn("13800000001");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        ListView list = list(a);
        View row = rowView(list, done.getIntValue("document_id"));
        View evaluate = row.findViewById(R.id.item_list_course_mycourse_unpay_btn);
        assertEquals("评价", text(evaluate));
        evaluate.performClick();
        Intent intent = started(a);
        // The evaluate intent is only recorded, so the test builds EvaluateCoachActivity from it;
        // the same intent is reused below for a second attempt.
        EvaluateCoachActivity rate = Robolectric.buildActivity(EvaluateCoachActivity.class, intent).setup().get();
        assertEquals("李教练", text(rate.findViewById(R.id.activity_evaluate_coach_username)));
        View submit = rate.findViewById(R.id.activity_evaluate_coach_evaluate_submit);
        submit.performClick();
        // Submitting without a star rating is refused with a prompt to rate the coach.
        waitToast("请给教练评分哦");
        ((RatingBar) rate.findViewById(R.id.activity_evaluate_coach_evaluate_star)).setRating(3);
        ((EditText) rate.findViewById(R.id.activity_evaluate_coach_evaluate_input)).setText("讲解细致");
        submit.performClick();
        waitToast("评价教练成功");
        TestServer.waitUntil(rate::isFinishing);
        // The evaluation is keyed by the order's id, not the course's document_id, and is stored
        // with type 2 and be_uid set to the coach's uid 1002.
        JSONObject stored = TestServer.store().find("evaluations", "order_id", enrolment.get("id"));
        assertEquals(2, stored.getIntValue("type"));
        assertEquals("1002", stored.getString("be_uid"));
        assertEquals(3f, stored.getFloatValue("star_num"), 0);
        assertEquals("讲解细致", stored.getString("content"));
        // the row shows it done
        TestServer.waitUntil(() -> View.GONE == row.findViewById(R.id.item_list_course_mycourse_unpay).getVisibility());
        // once only
        EvaluateCoachActivity twice = Robolectric.buildActivity(EvaluateCoachActivity.class, intent).setup().get();
        ((RatingBar) twice.findViewById(R.id.activity_evaluate_coach_evaluate_star)).setRating(5);
        twice.findViewById(R.id.activity_evaluate_coach_evaluate_submit).performClick();
        waitToast("已评价过");
    }

    @Test
    public void theCoachCallsChatsWithTheStudentsCompletesALessonAndCancels() {
        JSONObject mine = course("1002", 4, -HOUR);
        JSONObject enrolment = order("1001", mine, 1, 0);
        JSONObject student = TestServer.store().find("users", "uid", "1001");
        // The student's balance is zeroed so that the refund from the coach's cancellation can be
        // read exactly.
        student.put("balance", "0.00");
        TestServer.signIn("13800000002");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        ListView list = list(a);
        assertEquals("我发布的课程", text(rowView(list, mine.getIntValue("document_id")).findViewById(R.id.item_list_course_mycourse_pay_hint)));
        clickRow(list, mine.getIntValue("document_id"));
        // Counts one enrolment against a limit of 6; the course has 4 lessons in total, none
        // completed yet.
        waitText(in(a, COACH, R.id.fragment_mycourse_publisher_applynum), "已报名 1/6人");
        assertEquals("4次", text(in(a, COACH, R.id.fragment_mycourse_publisher_total_times)));
        assertEquals("0次", text(in(a, COACH, R.id.fragment_mycourse_publisher_complete_times)));
        ListView students = (ListView) in(a, COACH, R.id.fragment_mycourse_publisher_participation_group);
        assertEquals(1, students.getAdapter().getCount());
        View player = students.getAdapter().getView(0, null, students);
        player.findViewById(R.id.item_list_chat_view_user_call).performClick();
        // The call button dials the student's phone through a tel: URI; the chat button passes the
        // student's uid as userId.
        assertEquals("tel:13800000001", started(a).getData().toString());
        player.findViewById(R.id.item_list_chat_view_user_chat).performClick();
        assertEquals("1001", started(a).getStringExtra("userId"));
        in(a, COACH, R.id.fragment_mycourse_publisher_group_message).performClick();
        Intent group = started(a);
        // The group message passes chatType 2, with the course's group id as userId.
        assertEquals(2, group.getIntExtra("chatType", 0));
        assertEquals(mine.getString("ease_mob_groupid"), group.getStringExtra("userId"));
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_mycourse_publisher_share_platform_container));

        View complete = in(a, COACH, R.id.fragment_mycourse_publisher_complete_btn);
        assertEquals("完成第1次课", text(complete));
        complete.performClick();
        // Completing a lesson only asks the students: teacher_once becomes 1, and the button waits
        // for their confirmation.
        waitText(complete, "等待学员确认");
        assertEquals(1, mine.getIntValue("teacher_once"));

        in(a, COACH, R.id.fragment_mycourse_publisher_cancel_btn).performClick();
        // Cancelling goes through the dialog tagged cancelcourse, which sets course_status to 3
        // and stores the typed reason.
        View dialog = dialog(a, "cancelcourse");
        ((EditText) dialog.findViewById(R.id.dialog_teacher_cancel_course_input)).setText("场地维修");
        dialog.findViewById(R.id.dialog_teacher_cancel_course_confirm).performClick();
        waitToast("课程取消成功");
        assertEquals(3, mine.getIntValue("course_status"));
        assertEquals("场地维修", mine.getString("cancel_reason"));
        // the student gets the money back and sees the course dissolved
        assertEquals("300.00", student.getString("balance"));
        TestServer.signIn("13800000001");
        // The student, now signed in, reaches the enrolment by its order id as a message would,
        // and sees the course dissolved.
        CourseActivity studentView = openEnrolment(enrolment);
        waitText(in(studentView, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint), "课程已解散");
    }

    @Test
    public void aCoursePageWhoseServerFailsOffersToLoadAgain() {
        JSONObject mine = course("1002", 4, -HOUR);
        TestServer.signIn("13800000002");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        ListView list = list(a);
        // a value the server can't read: it fails on the course's state
        mine.put("teacher_once", "?");
        clickRow(list, mine.getIntValue("document_id"));
        // Once the failing load shows the error layout, the value is set back to 0 and a click on
        // the error loads again; with no enrolments the count reads 0/6.
        View error = in(a, COACH, R.id.base_loading_layout_error);
        TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        mine.put("teacher_once", 0);
        error.performClick();
        waitText(in(a, COACH, R.id.fragment_mycourse_publisher_applynum), "已报名 0/6人");
    }

    @Test
    public void theEnrolmentsStateChoosesTheBottomBar() {
        // One student is signed in for every case; each case opens a fresh activity through
        // openEnrolment and waits on its bottom bar.
        TestServer.signIn("13800000003");
        // paid, the coach has asked nothing: the lessons left
        JSONObject begun = course("1002", 3, -HOUR);
        waitText(in(openEnrolment(order("1003", begun, 1, 0)), DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint), "剩余3次");
        // every lesson confirmed: evaluate
        JSONObject done = course("1002", 2, -HOUR);
        done.put("teacher_once", 2);
        JSONObject confirmed = order("1003", done, 1, 2);
        waitText(in(openEnrolment(confirmed), DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button3), "评价");
        // evaluated: completed
        JSONObject e = new JSONObject();
        e.put("order_id", confirmed.get("id"));
        // A stored evaluation carrying only the order_id is enough for the enrolment to count as
        // evaluated.
        TestServer.store().insert("evaluations", e);
        waitText(in(openEnrolment(confirmed), DETAIL, R.id.fragment_course_detail_mycourse_bottombar_hint), "课程已完成");
        // deleted
        confirmed.put("deleted", 1);
        CourseActivity deleted = openEnrolment(confirmed);
        // A deleted record shows deleted on the first button and hides the second.
        waitText(in(deleted, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button1), "已删除");
        assertEquals(View.GONE, in(deleted, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button2).getVisibility());
    }

    /** The enrolment opened as an official message (or a push) to its student names it: by the order. */
    private static CourseActivity openEnrolment(JSONObject enrolment) {
        GetCourseBean.ItemsEntity message = new GetCourseBean.ItemsEntity();
        message.setPlace_order(new GetCourseBean.ItemsEntity.PlaceOrderEntity());
        // Only the place order's id is set, taken from the enrolment's id field, not from the
        // course's document_id.
        message.getPlace_order().setId(enrolment.getIntValue("id"));
        return open(CourseActivity.TYPE_FROM_OFFICIAL_MESSAGE_DETAIL, message);
    }
}
