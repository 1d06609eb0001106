/*
 * Shows a row of share targets and, when one is tapped, builds the matching share content from
 * values set beforehand and posts it through the supplied social service controller. setData must
 * run before any target is tapped, because onClick reads the controller, image, title, content and
 * link that it stores. It touches no views, so it may be called before the view exists. Five
 * targets post through postShare, while the copy target only puts the link on the clipboard and
 * shows a toast.
 */
package cn.quavavio.quavavio.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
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

public class SharePlatformFragment extends Fragment implements View.OnClickListener {

    /**
     * Held between onAttach and onDetach, and set to null on detach.
     */
    private Context mContext;

    private UMImage mUMImage;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    /**
     * Set only by setData; every platform case and postShare call it, so it is still null if a
     * platform is tapped before setData runs.
     */
    private UMSocialService mController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_platform, container, false);
        initView(view);
        return view;
    }

    /**
     * A non-empty image URL is passed to the image as is; otherwise the bundled default drawable
     * is decoded into a bitmap. A null or empty title or content falls back to the same fixed
     * default string, while the link and controller are stored unchanged, even when null.
     */
    public void setData(UMSocialService controller, String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        if (shareImageUrl != null && !TextUtils.isEmpty(shareImageUrl)) {
            mUMImage = new UMImage(BaseApplication.getApplication(), shareImageUrl);//直接传入图片URL
        } else {
            Bitmap bm = BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(),R.drawable.image_share_default);
            mUMImage = new UMImage(BaseApplication.getApplication(), bm);
        }

        if (shareContent != null && !shareContent.equals("")) {
            mShareContent = shareContent;
        } else {
            mShareContent = "网球家";
        }

        if (shareTitle != null && !shareTitle.equals("")) {
            mShareTitle = shareTitle;
        } else {
            mShareTitle = "网球家";
        }

        mShareUrl = shareUrl;

        mController = controller;
    }

    private void initView(View view) {
        view.findViewById(R.id.fragment_share_platform_wechat).setOnClickListener(this);
        view.findViewById(R.id.fragment_share_platform_wxcircle).setOnClickListener(this);
        view.findViewById(R.id.fragment_share_platform_qq).setOnClickListener(this);
        view.findViewById(R.id.fragment_share_platform_weibo).setOnClickListener(this);
        view.findViewById(R.id.fragment_share_platform_qzone).setOnClickListener(this);
        view.findViewById(R.id.fragment_share_platform_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each platform case builds its own content type, fills in the text, image and link, makes
        // it the controller's current share media, then posts to the matching platform.
        switch (v.getId()) {
            case R.id.fragment_share_platform_wechat: {
                // 微信分享
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setTitle(mShareTitle);
                weiXinShareContent.setShareContent(mShareContent);
                weiXinShareContent.setShareImage(mUMImage);
                weiXinShareContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(weiXinShareContent);
                postShare(SHARE_MEDIA.WEIXIN);
                break;
            }

            case R.id.fragment_share_platform_wxcircle: {
                // 微信朋友圈分享
                CircleShareContent circleContent = new CircleShareContent();
                circleContent.setShareContent(mShareContent);
                circleContent.setShareImage(mUMImage);
                circleContent.setTitle(mShareTitle);
                circleContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(circleContent);
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            }

            case R.id.fragment_share_platform_qq: {
                // QQ分享
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTargetUrl(mShareUrl);
                qqShareContent.setShareImage(mUMImage);
                qqShareContent.setTitle(mShareTitle);
                qqShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qqShareContent);
                postShare(SHARE_MEDIA.QQ);
                break;
            }

            case R.id.fragment_share_platform_weibo: {
                // 新浪微博分享
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setTargetUrl(mShareUrl);
                sinaShareContent.setShareImage(mUMImage);
                sinaShareContent.setShareContent(mShareContent + " " + mShareUrl);
                mController.setShareMedia(sinaShareContent);
                postShare(SHARE_MEDIA.SINA);
                break;
            }

            case R.id.fragment_share_platform_qzone: {
                // QQ空间分享
                QZoneShareContent qZoneShareContent = new QZoneShareContent();
                qZoneShareContent.setTargetUrl(mShareUrl);
                qZoneShareContent.setShareImage(mUMImage);
                qZoneShareContent.setTitle(mShareTitle);
                qZoneShareContent.setShareContent(mShareContent);
                mController.setShareMedia(qZoneShareContent);
                postShare(SHARE_MEDIA.QZONE);
                break;
            }

            case R.id.fragment_share_platform_copy: {
                // 复制链接
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mShareUrl);
                MyToast.showShortToast(R.string.dialog_share_toast_copy_complete);
                break;
            }
        }
    }

    /**
     * Posts whatever media was last set on the controller to the given platform; both listener
     * callbacks are empty, so the start and the outcome of a share produce no feedback here.
     */
    private void postShare(SHARE_MEDIA shareMedia) {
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
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
