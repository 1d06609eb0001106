/*
 * Covers private-coach orders under Robolectric against TestServer, from the student's side and
 * the coach's: the my-orders list, the order detail screen in its student and coach forms,
 * complaints, lesson completion, cancellation, rating and deletion. Each test first calls
 * coachAndStudent, which creates a coach with an offer and then a student, leaving the student
 * signed in; the coach's view needs an explicit signIn with his phone. Orders come from order(...)
 * and the tests assert both on the screens and on the same JSONObject, which the server updates as
 * requests arrive. studentScreen and coachScreen open PrivateTeacherDetailActivity and block until
 * its fields show data, since the screen fills in asynchronously.
 */
package cn.quavavio.quavavio.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.calnezo.activity.ChatActivity;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.EvaluateActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;

import org.junit.Test;


/** My coaching orders, my order as student, rating the coach, an order as the coach, from a message. */
public class CoachOrderTest extends CoachTestBase {

    /**
     * Status text view of a row in the my-orders list.
     */
    private static final int STATUS = R.id.item_my_private_teacher_pay_text_status;
    /**
     * Action button of a row; its label and visibility depend on the order's state and the viewer.
     */
    private static final int BUTTON = R.id.item_my_private_teacher_pay_button;

    /**
     * Set by coachAndStudent and read by the screen helpers, so every test must call it first.
     */
    private JSONObject mCoach;
    private JSONObject mOffer;
    private JSONObject mStudent;

    /** A coach of his own offer and a student, signed in. */
    private void coachAndStudent() {
        // The next free uid makes each coach's nickname unique, so nickname checks match this
        // coach and not one from another test.
        mCoach = signInNew("教练" + TestServer.store().nextId("users", "uid"));
        mOffer = offer(mCoach);
        // The student is signed in last, so the tests start as the student.
        mStudent = signInNew("学员" + TestServer.store().nextId("users", "uid"));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, so the row must
     * be on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a tap on the row starts. */
    private static Intent tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // The list's context is the activity that launched the screen.
        return started((Activity) list.getContext());
    }

    /** The student's order screen, once it shows the coach and the lessons left. */
    private PrivateTeacherDetailActivity studentScreen(Intent intent, boolean lessonsLeft) {
        PrivateTeacherDetailActivity d = open(PrivateTeacherDetailActivity.class, intent);
        // findViewById is checked first because the header is inflated only once data arrives.
        TestServer.waitUntil(() -> d.findViewById(R.id.fragment_private_teacher_header_username) != null
                && mCoach.getString("nickname").equals(text(root(d), R.id.fragment_private_teacher_header_username))
                && (!lessonsLeft || text(root(d), R.id.fragment_private_teacher_detail_bottom_text).startsWith("剩余")));
        return d;
    }

    /** The coach's order screen, once it shows the student and the lessons left. */
    private PrivateTeacherDetailActivity coachScreen(Intent intent) {
        PrivateTeacherDetailActivity d = open(PrivateTeacherDetailActivity.class, intent);
        // Surplus and username both empty mean the coach's fields have not loaded.
        TestServer.waitUntil(() -> d.findViewById(R.id.fragment_private_teacher_coach_surplus) != null
                && !text(root(d), R.id.fragment_private_teacher_coach_surplus).isEmpty()
                && !text(root(d), R.id.fragment_private_teacher_coach_username).isEmpty());
        return d;
    }

    @Test
    public void myOrdersAsStudentPayAndConfirmAndAsCoach() {
        coachAndStudent();
        // An order that is not paid, listed as 等待付款.
        JSONObject unpaid = order(mStudent, mOffer, 1, 0, 0, 0);
        // A paid order of 5 lessons, 2 done, with the coach's completion request pending.
        JSONObject asked = order(mStudent, mOffer, 5, 1, 2, 1);
        // Newest first: the order created second is row 0.
        RecyclerView list = myOrders(2);
        View first = row(list, 0);
        assertEquals(mCoach.getString("nickname"), text(first, R.id.item_my_private_teacher_text_username));
        assertEquals("200.00元/次 约1.5小时 含场地", text(first, R.id.item_my_private_teacher_text_class_desc));
        assertEquals("教练请求完成本次", text(first, STATUS));
        assertEquals("等待付款", text(row(list, 1), STATUS));

        // The unpaid row's button opens the pay screen with that order's number and tag 12mptl,
        // unlike the 19ptorder tag used when booking.
        row(list, 1).findViewById(BUTTON).performClick();
        Intent pay = started((Activity) list.getContext());
        assertEquals(unpaid.getString("order_no"), pay.getStringExtra(PayActivity.KEY_ORDER_NO));
        assertEquals("12mptl", pay.getStringExtra(PayActivity.KEY_TAG));

        // A pending request turns the row's button into 确认完成.
        assertEquals("确认完成", text(first, BUTTON));
        first.findViewById(BUTTON).performClick();
        // Confirming raises done from 2 to 3 and clears the request, so 5 − 3 leaves 剩余2次 and the
        // status drops back to 已付款.
        TestServer.waitUntil(() -> "剩余2次".equals(text(row(list, 0), R.id.item_my_private_teacher_pay_text_count)));
        assertEquals("已付款", text(row(list, 0), STATUS));
        assertEquals(3, asked.getIntValue("done"));
        assertEquals(0, asked.getIntValue("requested"));
        // A tapped row opens the detail in type "6" with the order's id.
        Intent detail = tap(list, 0);
        assertEquals("6", detail.getType());
        assertEquals(asked.getString("id"), detail.getStringExtra("orderId"));

        // the coach sees the paid order, with its student
        signIn(mCoach.getString("phone"));
        // The coach's list shows one order: the paid one, not the unpaid one.
        RecyclerView coachList = myOrders(1);
        assertEquals(mStudent.getString("nickname"), text(row(coachList, 0), R.id.item_my_private_teacher_text_username));
        assertEquals("向您预约了5次私教", text(row(coachList, 0), R.id.item_my_private_teacher_text_desc));
        assertEquals("我发布的私教", text(row(coachList, 0), STATUS));
        // For the coach a row opens the detail in type "7".
        assertEquals("7", tap(coachList, 0).getType());
    }

    @Test
    public void asStudentComplainOnceCompleteALessonChatAndDeleteARefusedOrder() {
        coachAndStudent();
        JSONObject order = order(mStudent, mOffer, 5, 1, 2, 1);
        PrivateTeacherDetailActivity d = studentScreen(tap(myOrders(1), 0), true);
        View v = root(d);
        // 5 lessons with 2 done leaves 剩余3次课.
        assertEquals("剩余3次课", text(v, R.id.fragment_private_teacher_detail_bottom_text));
        assertEquals("完成本次培训", text(v, R.id.fragment_private_teacher_detail_bottom_button2));

        View complain = d.findViewById(R.id.fragment_private_teacher_detail_bottom_button1);
        assertEquals("投诉", text(v, R.id.fragment_private_teacher_detail_bottom_button1));
        complain.performClick();
        // The reason given to the dialog is stored as the complaint's content.
        answerDialog("教练迟到半小时");
        waitToast("投诉已提交，我们会尽快处理");
        // After one complaint the button is disabled on this screen.
        assertFalse(complain.isEnabled());
        assertEquals("教练迟到半小时", TestServer.store().find("pt_complaints", "order_id", order.get("id")).getString("content"));

        d.findViewById(R.id.fragment_private_teacher_detail_bottom_button2).performClick();
        // Completing a lesson while a request is pending raises done to 3 and leaves the button
        // disabled, waiting for the coach.
        waitText(v, R.id.fragment_private_teacher_detail_bottom_button2, "等待教练确认");
        assertFalse(d.findViewById(R.id.fragment_private_teacher_detail_bottom_button2).isEnabled());
        assertEquals(3, order.getIntValue("done"));

        // lessons going on: the coach can be called and chatted with
        d.findViewById(R.id.fragment_private_teacher_content_chat).performClick();
        // While lessons remain, chat starts with the coach's uid.
        assertEquals(mCoach.getString("uid"), started(d).getStringExtra("userId"));

        // refused by the coach: no more chat; a second complaint is refused; the record can go
        order.put("cancelled", 1);
        // Reopened from the list, the screen reflects the cancelled flag; the bottom text no
        // longer starts with 剩余, hence false.
        PrivateTeacherDetailActivity refused = studentScreen(tap(myOrders(1), 0), false);
        View r = root(refused);
        assertEquals("培训失效", text(r, R.id.fragment_private_teacher_detail_bottom_text));
        refused.findViewById(R.id.fragment_private_teacher_content_chat).performClick();
        // Chat is refused once the order is void.
        waitToast("私教结束，不能聊天");
        refused.findViewById(R.id.fragment_private_teacher_detail_bottom_button1).performClick();
        answerDialog("再投诉");
        // A new screen still refuses a second complaint, so the server keeps track of the first.
        waitToast("您已经投诉过了");
        assertEquals("删除记录", text(r, R.id.fragment_private_teacher_detail_bottom_button2));
        refused.findViewById(R.id.fragment_private_teacher_detail_bottom_button2).performClick();
        // Deleting finishes the screen and marks only the student's side deleted.
        TestServer.waitUntil(refused::isFinishing);
        assertEquals(1, order.getIntValue("student_deleted"));
        // The student's list is now empty.
        myOrders(0);
    }

    @Test
    public void anUnpaidOrdersPayOpensTheCashier() {
        coachAndStudent();
        JSONObject unpaid = order(mStudent, mOffer, 1, 0, 0, 0);
        PrivateTeacherDetailActivity d = studentScreen(tap(myOrders(1), 0), false);
        // An unpaid order's main button is 付款.
        assertEquals("付款", text(root(d), R.id.fragment_private_teacher_detail_bottom_button2));
        d.findViewById(R.id.fragment_private_teacher_detail_bottom_button2).performClick();
        Intent pay = started(d);
        assertEquals(unpaid.getString("order_no"), pay.getStringExtra(PayActivity.KEY_ORDER_NO));
        // Paying from the detail uses the same 12mptl tag as the list's pay button.
        assertEquals("12mptl", pay.getStringExtra(PayActivity.KEY_TAG));
    }

    @Test
    public void theLastLessonConfirmedTheCoachIsRatedAndTheRatingShowsOnHisOffer() {
        coachAndStudent();
        // The last of 5 lessons is pending: 4 done with a request.
        JSONObject order = order(mStudent, mOffer, 5, 1, 4, 1);
        PrivateTeacherDetailActivity d = studentScreen(tap(myOrders(1), 0), true);
        assertEquals("确认并评价", text(root(d), R.id.fragment_private_teacher_detail_bottom_button2));
        d.findViewById(R.id.fragment_private_teacher_detail_bottom_button2).performClick();
        Intent rate = started(d);
        // Confirming the last lesson raises done to 5 and starts the rating screen.
        assertEquals(5, order.getIntValue("done"));
        assertEquals(EvaluateActivity.TYPE_PT, rate.getIntExtra("type", 0));
        assertEquals(mCoach.getString("uid"), rate.getStringExtra("uid"));
        // The rating screen gets the coach's uid and the order id as extras.
        assertEquals(order.getString("id"), rate.getStringExtra("orderId"));

        // The rating screen is opened with the exact intent the detail started.
        EvaluateActivity e = open(EvaluateActivity.class, rate);
        waitText(root(e), R.id.item_official_msg_report_coach_username, mCoach.getString("nickname"));
        assertEquals(mCoach.getString("nickname") + "私教", text(root(e), R.id.item_official_msg_report_coach_course_title));
        ((RatingBar) e.findViewById(R.id.item_official_msg_report_coach_evaluate_star)).setRating(3);
        ((EditText) e.findViewById(R.id.item_official_msg_report_coach_evaluate_input)).setText("耐心细致");
        e.findViewById(R.id.item_official_msg_report_coach_evaluate_submit).performClick();
        TestServer.waitUntil(e::isFinishing);
        // The evaluation is stored against the order id with the typed text.
        assertEquals("耐心细致", TestServer.store().where("evaluations", "order_id", order.get("id")).get(0).getString("content"));

        PrivateTeacherDetailActivity offer = studentScreen(PrivateTeacherDetailActivity.getStartIntent("6", mOffer.getString("id"), null, 0, 0, null), false);
        // The offer page opened as the student shows the 3 stars just given.
        assertEquals(3f, ((RatingBar) offer.findViewById(R.id.fragment_private_teacher_header_rating)).getRating(), 0.01);
        // A rated order's row reads 已完成.
        assertEquals("已完成", text(row(myOrders(1), 0), STATUS));
    }

    @Test
    public void asCoachAskToCompleteCallChatRefuseWithAReasonAndDelete() {
        coachAndStudent();
        // A paid order of 5 lessons, 2 done, with no request yet, so the coach can ask.
        JSONObject order = order(mStudent, mOffer, 5, 1, 2, 0);
        signIn(mCoach.getString("phone"));
        RecyclerView list = myOrders(1);
        PrivateTeacherDetailActivity d = coachScreen(tap(list, 0));
        View v = root(d);
        assertEquals(mStudent.getString("nickname"), text(v, R.id.fragment_private_teacher_coach_username));
        assertEquals("5次课", text(v, R.id.fragment_private_teacher_coach_total));
        // Surplus is 5 − 2 = 3 lessons.
        assertEquals("3次课", text(v, R.id.fragment_private_teacher_coach_surplus));
        d.findViewById(R.id.fragment_private_teacher_coach_call).performClick();
        // Calling uses a tel: URI with the student's phone.
        assertEquals("tel:" + mStudent.getString("phone"), started(d).getData().toString());
        d.findViewById(R.id.fragment_private_teacher_coach_chat).performClick();
        Intent chat = started(d);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(mStudent.getString("uid"), chat.getStringExtra("userId"));

        View complete = d.findViewById(R.id.fragment_private_teacher_coach_complete);
        // The complete button is enabled only after the order loads.
        TestServer.waitUntil(complete::isEnabled);
        complete.performClick();
        // A null answer confirms the dialog without text.
        answerDialog(null);
        TestServer.waitUntil(() -> !complete.isEnabled());
        // The request is stored and the button disabled, since a second request would wait on the
        // same confirmation.
        assertEquals(1, order.getIntValue("requested"));
        // asked once: the next screen can't ask again until the student confirms
        PrivateTeacherDetailActivity again = coachScreen(PrivateTeacherDetailActivity.getMessageIntent("tmc", order.getString("id")));
        assertFalse(again.findViewById(R.id.fragment_private_teacher_coach_complete).isEnabled());

        d.findViewById(R.id.fragment_private_teacher_coach_forbid).performClick();
        // Refusing needs a reason, stored as cancel_reason with the cancelled flag.
        answerDialog("场地维修");
        waitToast("本次培训已取消");
        assertEquals(1, order.getIntValue("cancelled"));
        assertEquals("场地维修", order.getString("cancel_reason"));
        // The open list refreshes itself to 已失效 without being reopened.
        TestServer.waitUntil(() -> "已失效".equals(text(row(list, 0), STATUS)));

        PrivateTeacherDetailActivity refused = coachScreen(tap(list, 0));
        View delete = refused.findViewById(R.id.fragment_private_teacher_coach_complete);
        // On a refused order the complete button becomes 删除记录 and refuse is hidden.
        assertEquals("删除记录", text(root(refused), R.id.fragment_private_teacher_coach_complete));
        assertEquals(View.GONE, refused.findViewById(R.id.fragment_private_teacher_coach_forbid).getVisibility());
        delete.performClick();
        answerDialog(null);
        // Deleting finishes the screen and marks only the coach's side deleted.
        TestServer.waitUntil(refused::isFinishing);
        assertEquals(1, order.getIntValue("coach_deleted"));
        // The open list updates after the deletion.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aMessageOpensTheOrderAsStudentOrAsCoach() {
        coachAndStudent();
        JSONObject paid = order(mStudent, mOffer, 5, 1, 2, 0);
        // The message intent with tmcustomer opens the order as its student.
        PrivateTeacherDetailActivity d = studentScreen(PrivateTeacherDetailActivity.getMessageIntent("tmcustomer", paid.getString("id")), true);
        assertEquals("剩余3次课", text(root(d), R.id.fragment_private_teacher_detail_bottom_text));
        assertEquals("等待教练确认", text(root(d), R.id.fragment_private_teacher_detail_bottom_button2));
        // The screen exposes the loaded order's number.
        assertEquals(paid.getString("order_no"), d.getOrderNo());

        // A one-lesson order with its lesson done, opened by the coach through a message.
        JSONObject done = order(mStudent, mOffer, 1, 1, 1, 0);
        signIn(mCoach.getString("phone"));
        PrivateTeacherDetailActivity c = coachScreen(PrivateTeacherDetailActivity.getMessageIntent("tmc", done.getString("id")));
        // For this order the coach screen's status code is 103 and its one action is 删除记录.
        assertEquals(103, c.getStatusCode());
        assertEquals("删除记录", text(root(c), R.id.fragment_private_teacher_coach_complete));
    }

    @Test
    public void theOrdersStateChoosesTheRowsWordsAndButtonForStudentAndCoach() {
        coachAndStudent();
        // Orders are made oldest first and listed newest first, so the arrays below run from the
        // last created to the first.
        order(mStudent, mOffer, 1, 1, 1, 0);
        order(mStudent, mOffer, 5, 1, 4, 1);
        order(mStudent, mOffer, 5, 1, 1, 0).put("cancelled", 1);
        order(mStudent, mOffer, 3, 1, 0, 1);
        // Expected status and button label per student row; null means the button is hidden.
        String[][] student = {{"教练请求完成本次", "确认完成"}, {"已失效", null}, {"等待用户确认并评价", "确认并评价"}, {"等待用户评价", "评价"}};
        RecyclerView list = myOrders(4);
        for (int i = 0; i < student.length; i++) {
            assertEquals(student[i][0], text(row(list, i), STATUS));
            View button = row(list, i).findViewById(BUTTON);
            // The button shows exactly when a label is expected.
            assertEquals(student[i][1] != null, button.getVisibility() == View.VISIBLE);
            assertTrue(student[i][1] == null || student[i][1].equals(text(row(list, i), BUTTON)));
        }
        signIn(mCoach.getString("phone"));
        // The coach sees the same orders with his own wording, and no row button at all.
        String[] coach = {"等待用户确认", "已失效", "等待用户确认", "已完成"};
        RecyclerView coachList = myOrders(4);
        for (int i = 0; i < coach.length; i++) {
            assertEquals(coach[i], text(row(coachList, i), STATUS));
            assertEquals(View.GONE, row(coachList, i).findViewById(BUTTON).getVisibility());
        }
    }
}
