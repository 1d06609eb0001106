/*
 * Shows the result screen after an appointment is published, in one of two forms picked by the
 * user's publish_dismiss_audit flag. A flag of 1 sets the title "发布成功" and wires share buttons for
 * several networks, a copy-link button and a republish button; a flag of 0 sets "提交成功" and
 * inflates a plain view. initView reads the flag that onLoad stores, so onLoad must run before
 * onCreateSuccessView; otherwise isNeedAudit is still 0 and the plain view appears.
 * onCreateSuccessView also fetches the social controller that onClick, postShare and
 * onActivityResult use. The republish and back actions both call FragmentUtils.addFragment on the
 * activity's container, passing this fragment and a target tag.
 */
package cn.quavavio.quavavio.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.PublishAppointmentEvent;
import cn.quavavio.quavavio.util.CreateBeanUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.ShareUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

public class PublishAppointmentSuccessFragment extends BaseFragment implements View.OnClickListener {
    private FragmentActivity mActivity;
    /**
     * A value of 1 selects the share view and 0 the plain view; with any other value, initView
     * inflates no stub and sets no title.
     */
    private int isNeedAudit;
    /**
     * The field is static, so all instances share one controller. onActivityResult and the share
     * clicks need it to have been set by onCreateSuccessView first.
     */
    private static UMSocialService mController;

    private String mShareContent;
    private String mShareUrl;
    private String mShareImageUrl;
    private String mShareTitle;
    private UMImage mUMImage;

    /**
     * Argument keys that the sender of this fragment's bundle must also use.
     */
    private static final String SHARE_CONTENT = "sc";
    private static final String SHARE_URL = "su";
    private static final String SHARE_IMAGE_URL = "siu";
    private static final String SHARE_TITLE = "st";

    private Bundle bundle;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the activity's toolbar bar, title and back listener each time the fragment is
        // shown again, with the same titles initView uses.
        if (!hidden) {
            if (1 == isNeedAudit) {
                getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("发布成功");
                getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            } else if (isNeedAudit == 0) {
                getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("提交成功");
                getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes authorization results from the share SDK's login flow back to the handler for
        // that request code; codes without a handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_publish_course_success, null);
        initView(view);
        // The controller is fetched only after initView, so share clicks rely on this view having
        // been created.
        mController = ShareUtils.newInstance(getActivity()).getController();
        return view;
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        bundle = getArguments();
        mActivity = getActivity();
        // The flag is re-read on every load, so a changed user setting takes effect on the next
        // load.
        isNeedAudit = SPUtils.getUserInfoEntity().getPublish_dismiss_audit();
        // The share fields are filled only when the flag is 1, the only case whose layout has
        // share buttons.
        if (bundle != null && 1 == isNeedAudit) {
            mShareContent = bundle.getString(SHARE_CONTENT);
            mShareUrl = bundle.getString(SHARE_URL);
            mShareImageUrl = bundle.getString(SHARE_IMAGE_URL);
            mShareTitle = bundle.getString(SHARE_TITLE);

            // Uses the remote image when a URL is given, otherwise the bundled default drawable.
            if (null != mShareImageUrl && !TextUtils.isEmpty(mShareImageUrl)) {
                mUMImage = new UMImage(mActivity, mShareImageUrl);
            } else {
                Bitmap bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.image_share_default);
                mUMImage = new UMImage(mActivity, bm);
            }

            // A missing or empty text or title falls back to the same fixed text.
            if (null == mShareContent || mShareContent.equals("")) {
                mShareContent = "网球家";
            }

            if (null == mShareTitle || mShareTitle.equals("")) {
                mShareTitle = "网球家";
            }
        }
        // No remote loading happens here, so the page always reports success.
        return LoadingPage.ResultState.STATE_SUCESS;
    }


    private void initView(View view) {
        // These ids are looked up in the host activity, so its layout must contain them; the back
        // button is wired in both cases.
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        View inflate;
        if (1 == isNeedAudit) {
            //加载动力奖励view
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("发布成功");
            // Only the share variant's buttons get listeners, so the share cases in onClick are
            // reachable only when the flag is 1.
            inflate = ((ViewStub) view.findViewById(R.id.fragment_publish_course_success_power_viewstub)).inflate();
            inflate.findViewById(R.id.fragment_publish_course_success_share_wxcircle).setOnClickListener(this);
            inflate.findViewById(R.id.fragment_publish_course_success_share_wechat).setOnClickListener(this);
            inflate.findViewById(R.id.fragment_publish_course_success_share_weibo).setOnClickListener(this);
            inflate.findViewById(R.id.fragment_publish_course_success_share_qq).setOnClickListener(this);
            inflate.findViewById(R.id.fragment_publish_course_success_share_qzone).setOnClickListener(this);
            inflate.findViewById(R.id.fragment_publish_course_success_share_copy).setOnClickListener(this);
            Button btn = (Button) inflate.findViewById(R.id.fragment_publish_course_success_republish_btn);
            btn.setText("再发一个畅打");
            btn.setOnClickListener(this);

        } else if (isNeedAudit == 0) {
            //加载非动力奖励view
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("提交成功");
            inflate = ((ViewStub) view.findViewById(R.id.fragment_publish_course_success_nonpower_viewstub)).inflate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_publish_course_success_share_wxcircle:
                //朋友圈
                CircleShareContent circleContent = new CircleShareContent();
                circleContent.setShareContent(mShareContent);
                circleContent.setShareImage(mUMImage);
                circleContent.setTitle(mShareTitle);
                circleContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(circleContent);
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.fragment_publish_course_success_share_wechat:
                //微信
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setTitle(mShareTitle);
                weiXinShareContent.setShareContent(mShareContent);
                weiXinShareContent.setShareImage(mUMImage);
                weiXinShareContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(weiXinShareContent);
                postShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.fragment_publish_course_success_share_weibo:
                //微博
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setTargetUrl(mShareUrl);
                sinaShareContent.setShareImage(mUMImage);
                // Weibo gets no title and carries the URL in the text, joined by a space: text
                // "abc" and URL u give "abc u".
                sinaShareContent.setShareContent(mShareContent + " " + mShareUrl);
                mController.setShareMedia(sinaShareContent);
                postShare(SHARE_MEDIA.SINA);
                break;
            case R.id.fragment_publish_course_success_share_qq:
                //qq
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTargetUrl(mShareUrl);
                qqShareContent.setShareImage(mUMImage);
                qqShareContent.setTitle(mShareTitle);
                qqShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qqShareContent);
                postShare(SHARE_MEDIA.QQ);
                break;
            case R.id.fragment_publish_course_success_share_qzone:
                QZoneShareContent qZoneShareContent = new QZoneShareContent();
                qZoneShareContent.setTargetUrl(mShareUrl);
                qZoneShareContent.setShareImage(mUMImage);
                qZoneShareContent.setTitle(mShareTitle);
                qZoneShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qZoneShareContent);
                postShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.fragment_publish_course_success_share_copy:
                //剪切板
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the share URL is copied, not the text or the title.
                cm.setText(mShareUrl);// 将文本内容放到系统剪贴板里。
                MyToast.showShortToast(R.string.dialog_share_toast_copy_complete);
                break;
            case R.id.fragment_publish_course_success_republish_btn:
                // The event is posted sticky before switching, so the publish fragment can still
                // receive it after it is created.
                EventBus.getDefault().postSticky(new PublishAppointmentEvent(CreateBeanUtils.createPublishActivityBean()));
                // Switches to the fragment tagged "publishAppointmentFragment", using the fm
                // manager inherited from the base class.
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "publishAppointmentFragment", null);
                break;
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    private void postShare(SHARE_MEDIA shareMedia) {
        // Both listener callbacks are empty, so share success or failure is not reported to the
        // user.
        mController.postShare(getActivity(), shareMedia, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to the fragment tagged "filterAppointmentFragment" and returns true to
        // mark the press as handled.
        FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "filterAppointmentFragment", null);
        return true;
    }
}
