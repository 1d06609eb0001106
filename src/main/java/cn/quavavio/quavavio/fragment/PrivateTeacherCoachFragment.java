/*
 * Coach-side screen for one private-teaching order, identified by the order id, list position and
 * status code passed in its arguments. The status code chooses how the action buttons start: 209
 * shows a disabled button, codes accepted by canDelete turn the complete button into a delete
 * button, and 206 hides both buttons. load sends two independent GET requests. The first fills the
 * student's profile and the ids later actions need, then enables call, chat and detail. The second
 * fills the remaining-lesson count and the current step, then wires the complete and forbid
 * buttons. Completing, cancelling with a reason and deleting are POST calls behind dialogs, and
 * cancel and delete announce the change on EventBus tagged with the list position. The host
 * activity must be a PrivateTeacherDetailActivity.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.PrivateTeacherBeforeConfirmBean;
import cn.quavavio.quavavio.bean.PrivateTeacherCoachBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.dialog.ReportInputDialog;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Built on the plain support Fragment, so it binds its views itself in onActivityCreated instead
 * of using a base-class template.
 */
public class PrivateTeacherCoachFragment extends Fragment implements View.OnClickListener {

    private View mButtonBack;
    private TextView mTitle;
    private AvatarView mAvatar;
    private TextView mUserName;
    private TextView mDesc;
    private View mCall;
    private View mChat;
    private View mDetail;
    private TextView mTotal;
    private TextView mSurplus;
    private Button mButtonComplete;
    private View mButtonForbid;
    /**
     * Order id from the "order" argument; it is sent as "oid" in both GET requests and as
     * "order_id" in the complete and cancel posts.
     */
    private String mOrderId;
    /**
     * Status code from the "sc" argument, 0 when missing; it drives the button mode here and is
     * passed on to the detail fragment.
     */
    private int mStatusCode;
    /**
     * Host activity, set in onAttach and cleared in onDetach; it serves as the dialog context and
     * as the guard that the fragment is still attached.
     */
    private PrivateTeacherDetailActivity mListener;
    private String mUid;
    private String mPhoneNumber;
    private AlertDialog mCompleteDialog;
    /**
     * Set from the first GET response and sent as content_id when completing a lesson.
     */
    private int mContentId;
    /**
     * Set from the first GET response and needed by delete, which refuses to run while it is still
     * null.
     */
    private String mOrderNo;
    /**
     * List position from the "p" argument, sent back in EventBus events so the list screen can
     * find the matching row.
     */
    private int mPosition;
    private AlertDialog mDeleteDailog;
    /**
     * The private-teach id turned into a string, used to open the detail fragment.
     */
    private String mTeacherId;
    /**
     * Lesson step reported as "now" by the second GET response; complete sends this value plus
     * one.
     */
    private int mThisOnce;
    //禁用原因输入框
    private ReportInputDialog mForbidDialog;

    /**
     * Argument keys are "order", "p" and "sc", and onCreate reads them back with those same keys.
     */
    public static PrivateTeacherCoachFragment newInstance(String order,int statusCode,int position) {
        PrivateTeacherCoachFragment fragment = new PrivateTeacherCoachFragment();
        Bundle b = new Bundle();
        b.putString("order",order);
        b.putInt("p",position);
        b.putInt("sc",statusCode);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (PrivateTeacherDetailActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getArguments().getString("order");
        mStatusCode = getArguments().getInt("sc",0);
        mPosition = getArguments().getInt("p",0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_teacher_coach,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here because onCreateView only inflates the layout.
        View view = getView();
        mButtonBack= view.findViewById(R.id.toolbar_basic_back);
        mTitle = (TextView) view.findViewById(R.id.toolbar_basic_title);
        mAvatar = (AvatarView) view.findViewById(R.id.fragment_private_teacher_coach_avatar);
        mUserName = (TextView) view.findViewById(R.id.fragment_private_teacher_coach_username);
        mDesc = (TextView) view.findViewById(R.id.fragment_private_teacher_coach_desc);
        mCall = view.findViewById(R.id.fragment_private_teacher_coach_call);
        mChat = view.findViewById(R.id.fragment_private_teacher_coach_chat);
        mDetail = view.findViewById(R.id.fragment_private_teacher_coach_detail);
        mTotal= (TextView) view.findViewById(R.id.fragment_private_teacher_coach_total);
        mSurplus = (TextView) view.findViewById(R.id.fragment_private_teacher_coach_surplus);
        mButtonForbid = view.findViewById(R.id.fragment_private_teacher_coach_forbid);
        mButtonComplete = (Button) view.findViewById(R.id.fragment_private_teacher_coach_complete);
        mTitle.setText(R.string.fragment_private_teacher_coach_title);
        mButtonBack.setOnClickListener(this);
        // Checked in order: 209 disables the button, otherwise a deletable code turns it into an
        // enabled delete button. Any other code leaves both buttons as the layout declares them
        // until the second request answers. Example: 104 passes canDelete, so the complete button
        // becomes the delete button and the forbid button is hidden.
        if(mStatusCode == 209){
            mButtonForbid.setVisibility(View.GONE);
            mButtonComplete.setText("已删除");
            mButtonComplete.setEnabled(false);
        }else if(canDelete()){
            mButtonForbid.setVisibility(View.GONE);
            mButtonComplete.setText("删除记录");
            mButtonComplete.setOnClickListener(this);
            mButtonComplete.setEnabled(true);
        }
        // Applied after the checks above; 206 is neither 209 nor deletable, so here both buttons
        // are simply hidden.
        if(mStatusCode == 206){
            mButtonComplete.setVisibility(View.GONE);
            mButtonForbid.setVisibility(View.GONE);
        }
        // Runs after the mode is set, because the second request's callback reads canDelete and
        // mStatusCode to decide whether to wire the buttons.
        load();
    }

    private void load() {
        String url = Uri.parse(AppContent.PRIVATE_TEACHER_COACH).buildUpon().appendQueryParameter("oid", mOrderId).build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                PrivateTeacherCoachBean bean = JSON.parseObject(response, PrivateTeacherCoachBean.class);
                // A null parse or a non-zero status code returns early, so call, chat and detail
                // never get a click listener and stay inert.
                if(bean == null || bean.getStatusCode() != 0){
                    return;
                }
                PrivateTeacherCoachBean.PrivateTeachEntity.ReservationUserEntity user = bean.getPrivateTeach().getReservation_user();
                mAvatar.setAvatar(user.getGravatar(),user.getIs_special_user(),user.getIs_vip(),user.getUid());
                mUid= user.getUid();
                mContentId = bean.getPrivateTeach().getDocument_id();
                mUserName.setText(user.getNickname());
                mPhoneNumber = user.getPhone();
                // %d needs an integer value, e.g. 5 gives 5次课.
                mTotal.setText(String.format("%d次课",bean.getPrivateTeach().getPlace_order().getTimes()));
                mOrderNo = bean.getPrivateTeach().getOrder().getOrder_no();
                mTeacherId = bean.getPrivateTeach().getId()+"";
                // The listeners are attached only now, so taps before the data arrives cannot use
                // a null phone number, user id or teacher id.
                mCall.setOnClickListener(PrivateTeacherCoachFragment.this);
                mChat.setOnClickListener(PrivateTeacherCoachFragment.this);
                mDetail.setOnClickListener(PrivateTeacherCoachFragment.this);
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
        String url2 = Uri.parse(AppContent.PT_COACH_GET_INFO).buildUpon().appendQueryParameter("oid", mOrderId).build().toString();
        VolleyHelper.get(url2, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                PrivateTeacherBeforeConfirmBean bean = JSON.parseObject(response, PrivateTeacherBeforeConfirmBean.class);
                if(bean == null || bean.getStatusCode() != 0){
                    return;
                }
                // Both requests run in parallel, so this callback may land before or after the
                // first one.
                mThisOnce = bean.getStepButton().getNow();
                mSurplus.setText(String.format("%d次课",bean.getStepButton().getLeft()));
                // Buttons are wired only in the normal mode; in delete mode the button already has
                // its listener, and 209 stays disabled. For 206 the listeners are attached but
                // both buttons are hidden.
                if(!canDelete() && mStatusCode != 209) {
                    mButtonComplete.setOnClickListener(PrivateTeacherCoachFragment.this);
                    mButtonForbid.setOnClickListener(PrivateTeacherCoachFragment.this);
                    // A canActionNext value of 1 enables completion; any other value disables it.
                    mButtonComplete.setEnabled(bean.getStepButton().getCanActionNext() == 1 ? true : false);
                    //此时禁用按钮是一直可以点击的
                    mButtonForbid.setEnabled(true);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_private_teacher_coach_call:
                //打电话
                startActivity(SomeUtils.getCallIntent(mPhoneNumber));
                break;
            case R.id.fragment_private_teacher_coach_chat:
                //聊天
                startActivity(ChatActivity.getStartIntent(1,mUid));
                break;
            case R.id.fragment_private_teacher_coach_detail:
                //此处进行页面跳转，使用fragment
                FragmentUtils.replaceFragment(getFragmentManager(), PrivateTeacherDetailFragment.newInstance(mTeacherId,mStatusCode),true);
                break;
            case R.id.fragment_private_teacher_coach_forbid:
                //禁用
                showForbidDialog();
                break;
            case R.id.fragment_private_teacher_coach_complete:
                // The same button acts as delete in delete mode and as complete otherwise,
                // matching the label set in onActivityCreated.
                if(canDelete()){
                    //删除
                    showDeleteDialog();
                }else {
                    //完成
                    showCompleteDialog();
                }
                break;
            case R.id.toolbar_basic_back:
                if (mListener != null) {
                    mListener.finish();
                }
                break;
        }
    }

    /**
     * The dialog is built only once and reused on later taps; nothing is shown while detached. Its
     * submit callback sends the entered reason to forbid.
     */
    private void showForbidDialog() {
        if(mListener != null){
            if(mForbidDialog == null){
                mForbidDialog = ReportInputDialog.newInstance("取消原因");
                mForbidDialog.setListener(new ReportInputDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(String content) {
                        //对禁用进行提交操作
                        forbid(content);
                    }
                });
            }
            ShowDialogUtil.showDialog(mForbidDialog,getFragmentManager(),"PTCFFD");
        }
    }

    /**
     * dismiss forbid dialog
     */
    private void dismissForbidDialog(){
        if(mForbidDialog != null && mListener != null){
            mForbidDialog.dismiss();
        }
    }


    /**
     * Built lazily with the host activity as context and reused; the positive button triggers
     * complete, and the negative button only closes the dialog.
     */
    private void showCompleteDialog() {
        if(mListener != null){
            if(mCompleteDialog == null){
                mCompleteDialog = new AlertDialog.Builder(mListener)
                        .setMessage("确定要完成本次培训")
                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                complete();
                            }
                        })
                        .setNegativeButton(R.string.negative_button,null)
                        .create();
            }
            mCompleteDialog.show();
        }
    }

    /**
     * Same lazy, reused pattern as the complete dialog; the positive button triggers delete.
     */
    private void showDeleteDialog() {
        if(mListener != null){
            if(mDeleteDailog == null){
                mDeleteDailog = new AlertDialog.Builder(mListener)
                        .setMessage("确定要删除本次记录吗?")
                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete();
                            }
                        })
                        .setNegativeButton(R.string.negative_button,null)
                        .create();
            }
            mDeleteDailog.show();
        }
    }

    private void complete() {
        Map<String,String> params = new HashMap<>();
        params.put("content_id",mContentId+"");
        // Reports the next step, e.g. a "now" of 2 sends this_once=3.
        params.put("this_once",(mThisOnce+1)+"");
        params.put("order_id",mOrderId);
        VolleyHelper.post(AppContent.PT_COACH_CONFIRM, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response,BaseBean.class);
                // A status string of "200" or "0" counts as success; anything else shows the error
                // toast.
                if(!"200".equals(bean.getStatusCode()) && !"0".equals(bean.getStatusCode())){
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_error);
                    return;
                }
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_class);
                // Disabling after success stops the same step from being confirmed twice.
                mButtonComplete.setEnabled(false);
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_error);
            }
        });
    }



    private void forbid(String content) {
        Map<String,String> params = new HashMap<>();
        params.put("order_id",mOrderId);
        params.put("reason",content);
        VolleyHelper.post(AppContent.PT_COACH_CANCLE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response,BaseBean.class);
                // Only "200" counts as success here, unlike complete, which also accepts "0".
                if(bean == null || !"200".equals(bean.getStatusCode())){
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_forbid_error);
                    return;
                }
                //接下来执行禁用操作
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_forbid_class);
                mButtonForbid.setEnabled(false);
                Bundle b = new Bundle();
                b.putInt("16position", mPosition);
                // The event tagged "14mptl" carries the list position and status 104, one of the
                // codes canDelete accepts, so the list row can take that status.
                b.putInt("17statuscode",104);
                EventBus.getDefault().post(BaseTagEvent.newInstance("14mptl",b));
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_forbid_error);
            }
        });
    }

    private void delete() {
        Map<String,String> params = new HashMap<>();
        // Without the order number from the first response there is nothing to delete, so it shows
        // the failure toast and sends no request.
        if(mOrderNo == null){
            MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_fail);
            return;
        }
        params.put("order_no",mOrderNo);
        VolleyHelper.post(AppContent.PT_COACH_DELETE_ORDER, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response,BaseBean.class);
                if("200".equals(bean.getStatusCode())){
                    //删除成功  然后使用event
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_success);
                    Bundle b = new Bundle();
                    b.putInt("16position",mPosition);
                    // After success, an event tagged "13mptl" with the list position is posted and
                    // then the host closes. Any status other than "200" only shows the failure
                    // toast.
                    BaseTagEvent event =BaseTagEvent.newInstance("13mptl",b);
                    EventBus.getDefault().post(event);
                    if(mListener != null){
                        mListener.finish();
                    }
                }else{
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_fail);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_fail);
            }
        });
    }

    /**
     * Dismisses only when the dialog exists and the fragment is still attached.
     */
    private void dismissCompleteDialog(){
        if(mCompleteDialog != null && mListener != null){
            mCompleteDialog.dismiss();
        }
    }

    private boolean canDelete(){
        // Status codes 207, 104 and 103 put the screen into delete mode.
        return mStatusCode == 207 || mStatusCode == 104 || mStatusCode == 103 ;
    }
}
