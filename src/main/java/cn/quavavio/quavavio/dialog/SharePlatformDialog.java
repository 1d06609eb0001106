/*
 * Lets the user pick a social platform, copy a link or report, all from a bottom sheet, and hands
 * the chosen share to the Umeng social service. getInstance stores the title, text, link, image
 * URL and report flag in the fragment arguments, while the service object goes into a static field
 * shared by every instance. onCreate reads the arguments back, builds the share image and fills an
 * empty text or title with a fixed fallback. onViewCreated wires the buttons. onClick builds
 * platform-specific content, sets it on the service and calls postShare, which closes the dialog
 * before posting.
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

import cn.quavavio.quavavio.R;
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

/**
 * 分享平台选择Dialog
 */
public class SharePlatformDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * Argument bundle keys. getInstance writes under these keys and onCreate reads under them, so
     * renaming only one side loses the value.
     */
    private static final String SHARE_CONTENT = "sc";
    private static final String SHARE_URL = "su";
    private static final String SHARE_IMAGE_URL = "siu";
    private static final String SHARE_TITLE = "st";
    private static final String HAVE_REPORT = "haveReport";

    /**
     * Set only through setReportListener and not kept in the arguments, so a recreated dialog has
     * no listener until the caller sets it again.
     */
    private ReportListener mReportListener;

    private String mShareContent;    //分享的文本
    private String mShareUrl;        //要分享的url
    private String mShareImageUrl;   //分享的图像的URL
    private String mShareTitle;      //分享的标题
    private Activity mActivity;
    /**
     * Static rather than in the bundle, so it belongs to the class rather than to one dialog. Each
     * getInstance call replaces it for all instances, and it stays null if the fragment is
     * recreated from its arguments alone.
     */
    private static UMSocialService mController;
    /**
     * Built once in onCreate and reused by every platform branch in onClick.
     */
    private UMImage mUMImage;
    private boolean mHaveReport;

    public static SharePlatformDialog getInstance(boolean haveReport,
                                                  UMSocialService controller,
                                                  String title,
                                                  String content,
                                                  String url,
                                                  String imageUrl) {
        SharePlatformDialog dialog = new SharePlatformDialog();
        Bundle bundle = new Bundle();
        // The service object cannot go in a Bundle, so it is stored on the class instead. Every
        // other value goes through setArguments so that it survives fragment recreation.
        mController = controller;
        bundle.putString(SHARE_CONTENT, content);
        bundle.putString(SHARE_URL, url);
        bundle.putString(SHARE_IMAGE_URL, imageUrl);
        bundle.putString(SHARE_TITLE, title);
        bundle.putBoolean(HAVE_REPORT, haveReport);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume because the dialog window is available once the dialog is shown. The
        // window is full width, content height and pinned to the bottom edge, with a custom
        // animation style.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setWindowAnimations(R.style.DialogShareAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullSizeDialogStyle);
        mActivity = getActivity();
        Bundle bundle = getArguments();
        mShareContent = bundle.getString(SHARE_CONTENT);
        mShareUrl = bundle.getString(SHARE_URL);
        mShareImageUrl = bundle.getString(SHARE_IMAGE_URL);
        mShareTitle = bundle.getString(SHARE_TITLE);
        mHaveReport = bundle.getBoolean(HAVE_REPORT);

        // A non-empty URL makes the SDK image point at that address. A null or "" value falls back
        // to the bundled default drawable, so every platform branch always has an image.
        if (mShareImageUrl != null && !TextUtils.isEmpty(mShareImageUrl)) {
            mUMImage = new UMImage(mActivity, mShareImageUrl);
        } else {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_share_default);
            mUMImage = new UMImage(mActivity, bm);
        }


        // A missing or empty text and title are replaced with the same fixed string, so the
        // content objects built in onClick never get blank text or title fields.
        if (mShareContent == null || mShareContent.equals("")) {
            mShareContent = "网球家";
        }
        if (mShareTitle == null || mShareTitle.equals("")) {
            mShareTitle = "网球家";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share_platform, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View wxCircle = view.findViewById(R.id.dialog_share_wxcircle);
        View wechat = view.findViewById(R.id.dialog_share_wechat);
        View weibo = view.findViewById(R.id.dialog_share_weibo);
        View qq = view.findViewById(R.id.dialog_share_qq);
        View copy = view.findViewById(R.id.dialog_share_copy);
        View qzone = view.findViewById(R.id.dialog_share_qzone);

        View cancel = view.findViewById(R.id.dialog_share_button_cancel);
        View iconReport = view.findViewById(R.id.dialog_share_report_icon);
        View textReport = view.findViewById(R.id.dialog_share_report_text);

        // The report listener is attached only when reporting is enabled. With haveReport false,
        // the report case in onClick cannot be reached from this view.
        if (mHaveReport) {
            iconReport.setVisibility(View.VISIBLE);
            textReport.setVisibility(View.VISIBLE);
            iconReport.setOnClickListener(this);
        } else {
            iconReport.setVisibility(View.GONE);
            textReport.setVisibility(View.GONE);
        }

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
        int id = v.getId();
        // Copy and report do not use the share service, so they still work when the static
        // controller is null. Any other button only closes the dialog in that case.
        if (mController == null && id != R.id.dialog_share_copy
                && id != R.id.dialog_share_report_icon) {
            // Restored without getInstance, so no controller is available to share through.
            dismiss();
            return;
        }
        switch (id) {
            // Each sharing branch fills one SDK content object from the same fields, registers it
            // on the shared controller with setShareMedia, then calls postShare with the matching
            // SHARE_MEDIA target. The content must be set before postShare, because postShare only
            // names the platform.
            case R.id.dialog_share_wxcircle: {
                CircleShareContent circleContent = new CircleShareContent();
                circleContent.setShareContent(mShareContent);
                circleContent.setShareImage(mUMImage);
                circleContent.setTitle(mShareTitle);
                circleContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(circleContent);
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            break;
            case R.id.dialog_share_wechat: {
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setTitle(mShareTitle);
                weiXinShareContent.setShareContent(mShareContent);
                weiXinShareContent.setShareImage(mUMImage);
                weiXinShareContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(weiXinShareContent);
                postShare(SHARE_MEDIA.WEIXIN);
            }
            break;
            case R.id.dialog_share_weibo: {
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setTargetUrl(mShareUrl);
                sinaShareContent.setShareImage(mUMImage);
                // Weibo gets no title, so the link is appended to the text after one space: text
                // "abc" and URL "u" give "abc u".
                sinaShareContent.setShareContent(mShareContent+" "+mShareUrl);
                mController.setShareMedia(sinaShareContent);
                postShare(SHARE_MEDIA.SINA);
            }
            break;
            case R.id.dialog_share_qq: {
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTargetUrl(mShareUrl);
                qqShareContent.setShareImage(mUMImage);
                qqShareContent.setTitle(mShareTitle);
                qqShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qqShareContent);
                postShare(SHARE_MEDIA.QQ);
            }
            break;
            case R.id.dialog_share_qzone: {
                QZoneShareContent qZoneShareContent = new QZoneShareContent();
                qZoneShareContent.setTargetUrl(mShareUrl);
                qZoneShareContent.setShareImage(mUMImage);
                qZoneShareContent.setTitle(mShareTitle);
                qZoneShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qZoneShareContent);
                postShare(SHARE_MEDIA.QZONE);
            }
            break;
            case R.id.dialog_share_copy: {
                // Uses the activity captured in onCreate. Only the share URL goes to the
                // clipboard, not the title or text.
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mShareUrl);
                MyToast.showShortToast(R.string.dialog_share_toast_copy_complete);
                dismiss();
            }
            break;
            case R.id.dialog_share_report_icon:
                // The listener runs before dismiss, so the caller acts while the dialog is still
                // attached.
                if (mReportListener != null) {
                    mReportListener.callback();
                }
                dismiss();
                break;
            case R.id.dialog_share_button_cancel:
                dismiss();
                break;
        }
    }

    private void postShare(SHARE_MEDIA shareMedia) {
        // Dismissing first closes the sheet before the SDK share starts. mActivity is still held
        // in the field, so the post keeps the activity after the fragment is dismissed. Both
        // listener methods are empty, so neither success nor failure is shown to the user.
        dismiss();
        mController.postShare(mActivity, shareMedia, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

            }
        });
    }

    /**
     * 设置举报监听器
     *
     * @param reportListener 要实现的监听器
     */
    public void setReportListener(ReportListener reportListener) {
        mReportListener = reportListener;
    }

    /**
     * Implemented by the caller to handle the report button. callback takes no arguments, so the
     * caller must already hold whatever it needs to report.
     */
    public interface ReportListener {
        void callback();
    }

}
