/*
 * Presents a list dialog for deleting or reporting one comment and sends the matching network
 * request. newInstance stores the target type, the operation code and the comment id in the
 * arguments. onCreate reads them back and picks the list items to show from the operation code. An
 * item press dispatches on the operation code, and for plain deletes also on the target type, to
 * one of four request methods. Each request reports its outcome only through the listener set with
 * setDeleteListener, so results are dropped when none is set.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论删除界面
 * 参数 id ---> 要删除评论的id
 * 参数 ct ---> 删除评论的类型
 * 参数 type ---> 动态，陪练或者新闻
 */
public class DeleteCommentDialog extends DialogFragment {
    /**
     * Operation codes are compared with String.equals, so callers must pass these exact constants.
     * Any unmatched value, including null, falls through to the report-coach branch both in
     * onCreate and in the click handler.
     */
    public static final String DELETE_COMMENT = "dc";       //用于删除评论
    public static final String REPORT_COMMENT = "RC";       //用于举报评论
    public static final String DELETE_COACH_COMMET = "DCC"; //用于删除陪练评论
    public static final String REPORT_COACH_COMMENT = "RCC";//用于举报陪练评论

    /**
     * Target types are consulted only for DELETE_COMMENT, where they choose the endpoint. An
     * unmatched type makes an item press send nothing.
     */
    public static final String TYPE_DYNAMICS = "td";        //用于动态
    public static final String TYPE_PRACTICE = "tp";        //用于陪练
    public static final String TYPE_NEWS = "tn";            //用于新闻

    private String commentId;                   //被删除评论的id
    private String mCommentType;                //评论操作的类型(删除或举报)
    private String mType;                       //标记是动态还是陪练还是新闻
    /**
     * Filled in onCreate before onCreateDialog reads it, which relies on the fragment lifecycle
     * calling onCreate first.
     */
    private String[] mDialogMessage;            //dialog显示的内容

    /**
     * Optional and set by the caller. It is not kept in the arguments, so a recreated fragment
     * starts with it null.
     */
    private DeleteListener mListener;

    /**
     * The argument keys "type", "ct" and "id" must match the ones read in onCreate.
     */
    public static DeleteCommentDialog newInstance(String type, String commentType, String id) {
        DeleteCommentDialog fragment = new DeleteCommentDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("ct", commentType);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDeleteListener(DeleteListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);

        Bundle args = getArguments();

        commentId = args.getString("id");
        mCommentType = args.getString("ct");
        mType = args.getString("type");

        // For example, ct "RC" loads the report-comment array. ct "RCC", or any other string
        // including null, reaches the else and loads the report-coach array.
        if (DELETE_COMMENT.equals(mCommentType)) {
            mDialogMessage = getResources().getStringArray(R.array.activity_dynamic_dialog_delete_comment);
        } else if (DELETE_COACH_COMMET.equals(mCommentType)) {
            mDialogMessage = getResources().getStringArray(R.array.activity_dynamic_dialog_delete_coach_comment);
        } else if (REPORT_COMMENT.equals(mCommentType)) {
            mDialogMessage = getResources().getStringArray(R.array.activity_dynamic_dialog_report_comment);
        } else {
            mDialogMessage = getResources().getStringArray(R.array.activity_dynamic_dialog_report_coach_comment);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The handler ignores which, so every list item starts the same request.
        builder.setItems(mDialogMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The branch order mirrors onCreate so that the shown items and the request agree;
                // for example, ct "dc" with type "tp" posts to DELETE_PRACTICE_COMMENT.
                if (DELETE_COMMENT.equals(mCommentType)) {
                    if (TYPE_DYNAMICS.equals(mType)) {
                        deleteComment(AppContent.DELETE_DYNAMICS_COMMENT);
                    } else if (TYPE_PRACTICE.equals(mType)) {
                        deleteComment(AppContent.DELETE_PRACTICE_COMMENT);
                    } else if (TYPE_NEWS.equals(mType)) {
                        deleteComment(AppContent.DELETE_NEWS_COMMENT);
                    }
                } else if (DELETE_COACH_COMMET.equals(mCommentType)) {
                    deleteCoachComment();
                } else if (REPORT_COMMENT.equals(mCommentType)) {
                    reportComment();
                } else {
                    reportCoachComment();
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    //删除评论
    private void deleteComment(String url) {
        // The uid and token are read from the application object on each call, so they reflect the
        // login at the moment of the press.
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("cid", commentId);
        // Any response the helper delivers to success counts as a deletion success; the body is
        // not inspected, unlike in the two report methods.
        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (mListener != null) {
                    mListener.success();
                }
            }

            @Override
            public void error(VolleyError error) {
                if (mListener != null) {
                    mListener.fail(R.string.activity_dynamic_toast_delete_comment_fail);
                }
            }
        });
    }

    //删除陪练评论
    private void deleteCoachComment() {
        // The comment id is appended directly to the endpoint path rather than sent as a
        // parameter, for example endpoint + "42".
        VolleyHelper.delete(AppContent.DELETE_DYNAMICS_COACH_COMMENT + commentId, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (mListener != null) {
                    mListener.success();
                }
            }

            @Override
            public void error(VolleyError error) {
                if (mListener != null) {
                    mListener.fail(R.string.activity_dynamic_toast_delete_coach_comment_fail);
                }
            }
        });
    }

    //举报评论
    private void reportComment() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("cid", commentId);
        VolleyHelper.post(AppContent.REPORT_COMMENT, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (mListener != null) {
                    // The body is parsed only when a listener exists. statusCode "200" calls
                    // success and "-4" selects the repeat string resource. Any other code, or a
                    // null bean, gives the generic report failure.
                    BaseBean bean = JSON.parseObject(response, BaseBean.class);
                    if (bean != null) {
                        if ("200".equals(bean.getStatusCode())) {
                            mListener.success();
                        } else if ("-4".equals(bean.getStatusCode())) {
                            mListener.fail(R.string.activity_dynamic_toast_report_coach_comment_repeat);
                        } else {
                            mListener.fail(R.string.activity_dynamic_toast_report_comment_fail);
                        }
                    } else {
                        mListener.fail(R.string.activity_dynamic_toast_report_comment_fail);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                if (mListener != null) {
                    mListener.fail(R.string.activity_dynamic_toast_report_comment_fail);
                }
            }
        });
    }

    //举报陪练评论
    private void reportCoachComment() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        // Here the id goes under "rid", not under "cid" as in reportComment.
        params.put("rid", commentId);
        VolleyHelper.post(AppContent.REPORT_COACH_COMMENT, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (mListener != null) {
                    // This uses the same status mapping as reportComment, but non-200 codes other
                    // than "-4" use the coach-specific failure string.
                    BaseBean bean = JSON.parseObject(response, BaseBean.class);
                    if (bean != null) {
                        if ("200".equals(bean.getStatusCode())) {
                            mListener.success();
                        } else if ("-4".equals(bean.getStatusCode())) {
                            mListener.fail(R.string.activity_dynamic_toast_report_coach_comment_repeat);
                        } else {
                            mListener.fail(R.string.activity_dynamic_toast_report_coach_comment_fail);
                        }
                    } else {
                        mListener.fail(R.string.activity_dynamic_toast_report_coach_comment_fail);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                if (mListener != null) {
                    mListener.fail(R.string.activity_dynamic_toast_report_coach_comment_fail);
                }
            }
        });
    }


    /**
     * Callback for request outcomes; fail receives a string resource id for the caller to display.
     */
    public interface DeleteListener {
        void success();

        void fail(int resource);
    }
}
