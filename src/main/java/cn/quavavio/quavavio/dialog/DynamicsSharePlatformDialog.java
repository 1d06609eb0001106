/*
 * Shows a bottom-anchored sheet of share targets for one item and turns each tap into an outgoing
 * share, a clipboard copy, or a report/delete callback. The factory packs the item's owner id,
 * title, text, link and image link into fragment arguments and keeps the share service in a static
 * field. onCreate unpacks the arguments and fills in defaults, and onViewCreated wires every
 * target to the single onClick handler. Each share branch builds a platform-specific content
 * object, installs it on the service and hands off to postShare, which starts the share and
 * dismisses the sheet. setReportVisible only affects the sheet if called before its view is
 * created, while setShareCallback only needs to be set before the tap.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.interfaces.DynamicsShareCallback;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class DynamicsSharePlatformDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Short argument-bundle keys: newInstance writes and onCreate reads the same keys, so a change
     * to one must be made to both.
     */
    private static final String SHARE_CONTENT = "sc";
    private static final String SHARE_IMAGE_URL = "siu";
    private static final String SHARE_TITLE = "st";
    private static final String SHARE_URL = "su";
    private static final String SHARE_UID = "uid";

    private View mReport;
    private DynamicsShareCallback mShareCallback;
    /**
     * Defaults to showing the report/delete slot, and is read once in onViewCreated, so a later
     * change does not update a sheet that is already showing.
     */
    private boolean mReportVisible = true;

    private Activity mActivity;
    /**
     * Static, so it is shared by every instance and replaced by each newInstance call; it is not
     * put in the arguments bundle, so onClick uses whichever service the latest factory call
     * supplied.
     */
    private static UMSocialService mController;

    private String mShareContent;
    private String mShareUrl;
    private String mShareImageUrl;
    private String mShareTitle;
    private UMImage mUMImage;
    private String mUid;

    /**
     * Codes passed to the callback from the report/delete slot: TYPE_DELETE when the item's owner
     * id equals the signed-in user's id, TYPE_REPORT otherwise.
     */
    public static final int TYPE_REPORT = 102;
    public static final int TYPE_DELETE = 101;


    /**
     * The string values go into the arguments bundle so they are restored with the fragment, while
     * the controller goes into the static field.
     */
    public static DynamicsSharePlatformDialog newInstance(UMSocialService controller, String uid, String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        DynamicsSharePlatformDialog frag = new DynamicsSharePlatformDialog();
        mController = controller;
        Bundle args = new Bundle();
        args.putString(SHARE_UID, uid);
        args.putString(SHARE_CONTENT, shareContent);
        args.putString(SHARE_URL, shareUrl);
        args.putString(SHARE_IMAGE_URL, shareImageUrl);
        args.putString(SHARE_TITLE, shareTitle);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.FullSizeDialogStyle);
        mActivity = getActivity();
        Bundle args = getArguments();
        mShareContent = args.getString(SHARE_CONTENT);
        mShareUrl = args.getString(SHARE_URL);
        mShareImageUrl = args.getString(SHARE_IMAGE_URL);
        mShareTitle = args.getString(SHARE_TITLE);
        mUid = args.getString(SHARE_UID);


        // A null or empty image link falls back to a bundled drawable decoded to a bitmap, so
        // every share carries an image; otherwise the image is loaded from the link.
        if (mShareImageUrl == null || TextUtils.isEmpty(mShareImageUrl)) {
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.image_share_default);
            mUMImage = new UMImage(mActivity, bm);
        } else {
            mUMImage = new UMImage(mActivity, mShareImageUrl);
        }

        // Missing or empty text and title both fall back to the same fixed string; the link gets
        // no default and can stay null.
        if (mShareContent == null || mShareContent.equals("")) {
            mShareContent = "网球家";
        }
        if (mShareTitle == null || mShareTitle.equals("")) {
            mShareTitle = "网球家";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window layout is applied in onResume, once the dialog window exists, to make the sheet
        // full width and content height, pinned to the bottom, with its own animation.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setWindowAnimations(R.style.DialogShareAnimation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dynamics_share_platform, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View wxCircle = view.findViewById(R.id.dialog_dynamics_share_wxcircle);
        View wechat = view.findViewById(R.id.dialog_dynamics_share_wechat);
        View weibo = view.findViewById(R.id.dialog_dynamics_share_weibo);
        View qq = view.findViewById(R.id.dialog_dynamics_share_qq);
        View copy = view.findViewById(R.id.dialog_dynamics_share_copy);
        View qzone = view.findViewById(R.id.dialog_dynamics_share_qzone);
        View cancel = view.findViewById(R.id.dialog_dynamics_share_button_cancel);
        View report = view.findViewById(R.id.dialog_dynamics_share_report);
        // INVISIBLE rather than GONE keeps the slot's space in the row, so the other targets do
        // not shift.
        report.setVisibility(mReportVisible ? View.VISIBLE : View.INVISIBLE);
        ImageView iconReport = (ImageView) view.findViewById(R.id.dialog_dynamics_share_report_icon);
        TextView textReport = (TextView) view.findViewById(R.id.dialog_dynamics_share_report_text);
        // With no owner id the icon and text keep the layout's defaults; this comparison matches
        // the one in onClick, so the label shown agrees with the code sent.
        if (mUid != null) {
            if (mUid.equals(BaseApplication.getApplication().getUid())) {
                iconReport.setImageResource(R.drawable.dialog_share_platform_delete);
                textReport.setText(R.string.dialog_share_text_delete);
            } else {
                iconReport.setImageResource(R.drawable.dialog_share_platform_report);
                textReport.setText(R.string.dialog_share_text_report);
            }
        }
        // The listener is set on the report icon, not the whole report view, because the icon's id
        // is the one onClick matches.
        iconReport.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        wechat.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        copy.setOnClickListener(this);
        qzone.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_dynamics_share_wxcircle: {

                // Each share branch follows the same order: build the platform's content type, set
                // it on the shared service, then post to the matching platform, so the post uses
                // the content just set.
                CircleShareContent circleContent = new CircleShareContent();
                circleContent.setShareContent(mShareContent);
                circleContent.setShareImage(mUMImage);
                circleContent.setTitle(mShareTitle);
                circleContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(circleContent);


                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            break;
            case R.id.dialog_dynamics_share_wechat: {

                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setTitle(mShareTitle);
                weiXinShareContent.setShareContent(mShareContent);
                weiXinShareContent.setShareImage(mUMImage);
                weiXinShareContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(weiXinShareContent);

                postShare(SHARE_MEDIA.WEIXIN);
            }
            break;
            case R.id.dialog_dynamics_share_weibo: {
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setTargetUrl(mShareUrl);
                sinaShareContent.setShareImage(mUMImage);
                // The Weibo content gets no title; instead the link is appended to the text after
                // a space, so text "Nice match" with link L becomes "Nice match L".
                sinaShareContent.setShareContent(mShareContent + " " + mShareUrl);
                mController.setShareMedia(sinaShareContent);
                postShare(SHARE_MEDIA.SINA);
            }
            break;
            case R.id.dialog_dynamics_share_qq: {
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTargetUrl(mShareUrl);
                qqShareContent.setShareImage(mUMImage);
                qqShareContent.setTitle(mShareTitle);
                qqShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qqShareContent);

                postShare(SHARE_MEDIA.QQ);
            }
            break;
            case R.id.dialog_dynamics_share_qzone: {
                QZoneShareContent qZoneShareContent = new QZoneShareContent();
                qZoneShareContent.setTargetUrl(mShareUrl);
                qZoneShareContent.setShareImage(mUMImage);
                qZoneShareContent.setTitle(mShareTitle);
                qZoneShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qZoneShareContent);
                postShare(SHARE_MEDIA.QZONE);
            }
            break;
            case R.id.dialog_dynamics_share_copy: {
                // Copies only the link, not the title or text, then confirms with a toast and
                // closes the sheet.
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(mShareUrl);
                MyToast.showShortToast(R.string.dialog_share_toast_copy_complete);
                dismiss();
            }
            break;
            case R.id.dialog_dynamics_share_report_icon: {
                // Without a callback or an owner id the tap only closes the sheet.
                if (mShareCallback != null && mUid != null) {
                    if (mUid.equals(BaseApplication.getApplication().getUid())) {
                        mShareCallback.onClick(TYPE_DELETE);
                    } else {
                        mShareCallback.onClick(TYPE_REPORT);
                    }
                }
                dismiss();
            }
            break;
            case R.id.dialog_dynamics_share_button_cancel:
                dismiss();
                break;
        }
    }

    //分享
    private void postShare(SHARE_MEDIA shareMedia) {
        // The start and complete listeners are empty, so the outcome of the share is not reported
        // back, and the sheet closes as soon as the share has been started rather than when it
        // finishes.
        mController.postShare(mActivity, shareMedia,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                    }
                });
        dismiss();
    }

    /**
     * Read only when the report/delete slot is tapped, and may be left null.
     */
    public void setShareCallback(DynamicsShareCallback callback) {
        mShareCallback = callback;
    }

    public void setReportVisible(boolean visible) {
        mReportVisible = visible;
    }
}
