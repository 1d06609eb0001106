/*
 * Shows the screen after a course is published, and uses the publish_dismiss_audit flag read in
 * onLoad to choose between a share panel and a plain confirmation. onLoad reads that flag, plus
 * the share text, title, link and image from the arguments. onCreateSuccessView then builds the
 * view through initView, which depends on the flag already being set, and fetches the share
 * controller. Each share button packs the stored fields into that platform's content type, sets it
 * on the controller and posts through postShare. The republish and back buttons both hand the host
 * container to another fragment through FragmentUtils.
 */
package cn.quavavio.quavavio.fragment;

import android.content.ClipboardManager;
import android.content.Context;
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
import cn.quavavio.quavavio.event.PublishCourseEvent;
import cn.quavavio.quavavio.util.CreateBeanUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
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
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

public class PublishCourseSuccessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Share fields stay null unless onLoad received arguments and a flag of 1; only in that case
     * are the share buttons inflated, so onClick reads these fields only after they are filled.
     */
    private String mShareContent;
    private String mShareImageUrl;
    private String mShareTitle;
    private String mShareUrl;
    private FragmentActivity mActivity;
    private Button rePublishCoiurse;
    /**
     * Static, so every instance shares one controller, and it is reassigned each time
     * onCreateSuccessView runs.
     */
    private static UMSocialService mController;
    private UMImage mUMImage;
    /**
     * Argument keys the caller must use in the Bundle for the share text, image URL, title and
     * link.
     */
    private static final String SHARE_CONTENT = "sc";
    private static final String SHARE_IMAGE_URL = "siu";
    private static final String SHARE_TITLE = "st";
    private static final String SHARE_URL = "su";
    /**
     * Copied from publish_dismiss_audit: 1 shows the share panel and 0 the plain confirmation,
     * while any other value inflates neither view stub and leaves the toolbar title unchanged.
     */
    private int isNeedAudit;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar lives in the host activity, so its visibility, back handler and title are
        // reapplied each time this fragment becomes visible again; the title follows the same 1/0
        // rule as initView.
        if (false == hidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            if (1 == isNeedAudit) {
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("发布成功");
            } else if (isNeedAudit == 0) {
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("提交成功");
            }
        }
    }

    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_publish_course_success, null);
        initView(view);
        mController = ShareUtils.newInstance(getActivity()).getController();
        return view;
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        // 分享的内容需要传过来
        Bundle bundle = getArguments();
        mActivity = getActivity();

        // Must be set before onCreateSuccessView runs, because initView picks the layout from this
        // value.
        isNeedAudit = SPUtils.getUserInfoEntity().getPublish_dismiss_audit();
        LogUtils.e("发布者的权限是              ：         " + isNeedAudit);
        // With no arguments or a flag other than 1, every share field stays null; no share button
        // is inflated in that case, so nothing reads them.
        if (null != bundle && 1 == isNeedAudit) {
            mShareContent = bundle.getString(SHARE_CONTENT);
            mShareUrl = bundle.getString(SHARE_URL);
            mShareImageUrl = bundle.getString(SHARE_IMAGE_URL);
            mShareTitle = bundle.getString(SHARE_TITLE);

            // 如果传过来的分享图片为空, 调用默认的图片
            if (mShareImageUrl == null || TextUtils.isEmpty(mShareImageUrl)) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.image_share_default);
                mUMImage = new UMImage(mActivity, bm);
            } else {
                mUMImage = new UMImage(mActivity, mShareImageUrl);
            }
            // Missing or empty text and title both fall back to the same fixed string, so the
            // shared text and title are never blank.
            if (mShareContent == null || mShareContent.equals("")) {
                mShareContent = "网球家";
            }
            if (mShareTitle == null || mShareTitle.equals("")) {
                mShareTitle = "网球家";
            }
        }

        return LoadingPage.ResultState.STATE_SUCESS;
    }

    private void initView(View view) {
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        // A ViewStub can be inflated only once; only the stub matching the flag is inflated, and
        // only the share panel's buttons get this fragment as their click listener.
        if (1 == isNeedAudit) {
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("发布成功");

            // 初始化发布成功页面
            View power = ((ViewStub) view.findViewById(R.id.fragment_publish_course_success_power_viewstub)).inflate();


            power.findViewById(R.id.fragment_publish_course_success_share_wxcircle).setOnClickListener(this);
            power.findViewById(R.id.fragment_publish_course_success_share_wechat).setOnClickListener(this);
            power.findViewById(R.id.fragment_publish_course_success_share_weibo).setOnClickListener(this);
            power.findViewById(R.id.fragment_publish_course_success_share_qq).setOnClickListener(this);
            power.findViewById(R.id.fragment_publish_course_success_share_qzone).setOnClickListener(this);
            power.findViewById(R.id.fragment_publish_course_success_share_copy).setOnClickListener(this);
            Button btn = ((Button) power.findViewById(R.id.fragment_publish_course_success_republish_btn));
            btn.setText("再发一个培训");
            btn.setOnClickListener(this);
        } else if (isNeedAudit == 0) {
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("提交成功");

            // 加载不需要分享的页面
            ((ViewStub) view.findViewById(R.id.fragment_publish_course_success_nonpower_viewstub)).inflate();
        }

    }


    @Override
    public void onClick(View v) {
        // Each share case builds a fresh content object from the fields filled in onLoad and sets
        // it on the shared controller before posting, because postShare passes only the platform
        // and sends whatever content was set last.
        switch (v.getId()) {
            case R.id.fragment_publish_course_success_share_wxcircle:
                CircleShareContent circleContent = new CircleShareContent();
                circleContent.setShareContent(mShareContent);
                circleContent.setShareImage(mUMImage);
                circleContent.setTitle(mShareTitle);
                circleContent.setTargetUrl(mShareUrl);
                //设置朋友圈分享的内容
                mController.setShareMedia(circleContent);
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.fragment_publish_course_success_share_wechat:
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setTitle(mShareTitle);
                weiXinShareContent.setShareContent(mShareContent);
                weiXinShareContent.setShareImage(mUMImage);
                weiXinShareContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(weiXinShareContent);
                postShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.fragment_publish_course_success_share_weibo:
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setTargetUrl(mShareUrl);
                sinaShareContent.setShareImage(mUMImage);
                // Weibo content has no title and carries the link inside the text: content "Tennis
                // class" with link L becomes "Tennis class L".
                sinaShareContent.setShareContent(mShareContent + " " + mShareUrl);
                mController.setShareMedia(sinaShareContent);
                postShare(SHARE_MEDIA.SINA);
                break;
            case R.id.fragment_publish_course_success_share_qq:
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
                ClipboardManager cm = (ClipboardManager)
                        mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the link goes to the clipboard, not the title or text, and a toast then
                // confirms the copy.
                cm.setText(mShareUrl);
                MyToast.showShortToast(R.string.dialog_share_toast_copy_complete);
                break;

            /**
             * 再发一个: 带着新建的培训数据回到发布页面
             */
            case R.id.fragment_publish_course_success_republish_btn:
                // Posted sticky so the publish fragment can still receive the fresh bean if it
                // registers after this post.
                EventBus.getDefault().postSticky(new PublishCourseEvent(CreateBeanUtils.createPublishCourseBean()));
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "publishCourseFragment", null);
                break;
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Posts whatever content was last set on the controller to the given platform; both listener
     * callbacks are empty, so the outcome of the share is not acted on here.
     */
    private void postShare(SHARE_MEDIA shareMedia) {
        mController.postShare(getActivity(), shareMedia,
                new SocializeListeners.SnsPostListener() {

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
        // Back always switches to the fragment tagged filterCourseFragment and then returns true.
        FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "filterCourseFragment", null);
        return true;
    }
}
