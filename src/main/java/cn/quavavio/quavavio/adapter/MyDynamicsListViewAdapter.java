/*
 * Binds a list of timeline posts into ListView rows. Each row shows author, time, text, tags, like
 * and comment counts, and then a strip of images, a video cover, or neither. Tapping the card, an
 * image or the video area opens the detail screen for a result. The like button updates the row at
 * once and posts to the server. The more button opens a share dialog whose delete and report
 * choices run their own requests behind one shared loading popup. Every bound holder is also
 * cached in a map that is handed to the change listener after each bind and that resetAllVideo
 * walks to stop playback.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.bean.TimelineNewBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.DynamicsReportDialog;
import cn.quavavio.quavavio.dialog.DynamicsSharePlatformDialog;
import cn.quavavio.quavavio.interfaces.DynamicsShareCallback;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.MyDynamicsViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicsListViewAdapter extends BaseAdapter {

    /**
     * Request code for opening the detail screen with startActivityForResult, so the host activity
     * can match the result in onActivityResult.
     */
    public static final int MDLVA_REQUEST_CODE = 90;

    private UMSocialService mUMSocialService;

    /**
     * The caller's own list, kept without a copy; delete removes from it and like edits its
     * entries in place, so the caller sees these changes.
     */
    private ArrayList<TimelineNewBean.ListEntity> mItems;

    private AppCompatActivity mActivity;

    private String mStrHasCommented;

    private DisplayImageOptions mAvatarOptions;

    /**
     * Holders bound so far, keyed by the string form of each holder's video view; getView fills
     * it, and setVideo and resetAllVideo read it.
     */
    private SimpleArrayMap<String, MyDynamicsViewHolder> mVideoMap;
    private SimpleArrayMap<String, Integer> mVideoPosition;

    private OnGetViewChangeListener mChangeListener;

    /**
     * Maximum height in pixels for any image in a row, computed once in the constructor.
     */
    private int mImageHeight;

    private static final int DEFAULT_VIDEO_START = 0;

    /**
     * Loading popup shared by delete and report. It is created lazily from the first row view
     * bound, so showPopup and dismissPopup do nothing until a row has been shown.
     */
    private LoadingPopupUtils mPopup;

    private MyDynamicsListViewAdapter(AppCompatActivity activity, ArrayList<TimelineNewBean.ListEntity> list, UMSocialService umSocialService) {
        mActivity = activity;
        mItems = list;
        mAvatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .showImageOnLoading(R.drawable.image_default)
                .build();
        mUMSocialService = umSocialService;
        // 图片最大高度为屏幕高度减去6倍toolbar高度
        mImageHeight = mActivity.getResources().getDisplayMetrics().heightPixels - activity.getResources().getDimensionPixelSize(R.dimen.my_toolbar_size) * 6;
        mStrHasCommented = mActivity.getString(R.string.tag_has_commented);

        mVideoMap = new SimpleArrayMap<>();
        mVideoPosition = new SimpleArrayMap<>();
    }

    public static MyDynamicsListViewAdapter newInstance(AppCompatActivity activity, ArrayList<TimelineNewBean.ListEntity> list, UMSocialService umSocialService) {
        return new MyDynamicsListViewAdapter(activity, list, umSocialService);
    }

    public void setChangeListener(OnGetViewChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    @Override
    public int getCount() {
        // Returns 0 when no list was given; getView does no null check of its own, so it is only
        // reached through a non-zero count.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyDynamicsViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_timeline_new_rv, parent, false);
            vh = MyDynamicsViewHolder.newInstance(convertView);
            convertView.setTag(vh);
        } else {
            vh = (MyDynamicsViewHolder) convertView.getTag();
        }
        final MyDynamicsViewHolder finalVh = vh;
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(convertView, false);
            mPopup.setText(R.string.activity_dynamic_popup_delete);
        }
        vh.setTextUsername(mItems.get(position).getUser().getNickname());
        vh.setTextTime(mItems.get(position).getCreated_at());
        vh.setIconLike("1".equals(mItems.get(position).getIf_dig()));
        vh.setTextContent(mItems.get(position).getContent());
        // 头像设置
        vh.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(), mItems.get(position).getUser().getIs_special_user(), mItems.get(position).getUser().getIs_vip(), null);

        // 有图片时显示图片，否则有视频时显示视频封面
        if (mItems.get(position).getImages().size() > 0) {
            vh.setVideoContentShow(false);
            vh.setScrollViewVisible(View.VISIBLE);
            // A single image is laid out at full width with its own aspect ratio; two or more are
            // cropped to fixed-size tiles.
            setImageContent(vh, mItems.get(position).getImages(), mItems.get(position).getImages().size() == 1, position);
        } else if (!TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
            vh.setVideoContentShow(true);
            vh.setVideoUrl(mItems.get(position).getVideo_url());
            vh.setScrollViewVisible(View.GONE);
            // The cover is the video URL with a fixed query suffix appended, loaded as an image.
            vh.setVideoImage(mItems.get(position).getVideo_url() + "?vframe/jpg/offset/1");
        } else {
            vh.setVideoContentShow(false);
            vh.setScrollViewVisible(View.GONE);
        }
        // The video area opens the detail screen on tap instead of playing in the row.
        vh.getVideoClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetail(position);
            }
        });

        vh.setTextComments(mItems.get(position).getComments_num());
        vh.setTextLike(mItems.get(position).getDig_num());

        // if_dig为1时代表该篇动态已经被赞
        vh.setIconLike(mItems.get(position).getIf_dig() == 1);

        vh.getButtonMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared image is the post image for posts without a video, otherwise the
                // video preview image.
                String url = TextUtils.isEmpty(mItems.get(position).getVideo_url()) ? mItems.get(position).getImage() : mItems.get(position).getVideo_preview_image();
                // The post content is passed twice, and the share link is built from the post's
                // document id.
                DynamicsSharePlatformDialog dialog = DynamicsSharePlatformDialog.newInstance(mUMSocialService,
                        mItems.get(position).getUid(),
                        mItems.get(position).getContent(),
                        mItems.get(position).getContent(),
                        "http://share.example/dynamic/dy-detail?id=" + mItems.get(position).getDocument_id(),
                        url);
                dialog.setShareCallback(new DynamicsShareCallback() {
                    @Override
                    public void onClick(int type) {
                        // 如果按钮点击时传入的是101，说明这是删除动态事件
                        if (type == DynamicsSharePlatformDialog.TYPE_DELETE) {
                            deleteDynamic(position);
                        } else {
                            reportDynamic(mItems.get(position).getDocument_id());
                        }
                    }
                });
                ShowDialogUtil.showDialog(dialog, mActivity.getSupportFragmentManager(), "DSPD");
            }
        });

        vh.getButtonLike().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressLikeButton(finalVh, position);
            }
        });

        // 设置点击动态卡片跳到详情页面
        vh.getButtonCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetail(position);
            }
        });

        // Tags are copied into a new list, so the holder gets a copy rather than the item's own
        // list.
        List<TagBean> tag = new ArrayList<>();
        tag.addAll(mItems.get(position).getTags());
        vh.setTagsHolder(tag);
        // 将本次生成的view holder加入缓存map
        mVideoMap.put(vh.getVideoView().toString(), vh);
        // 通知更新缓存
        if (mChangeListener != null) {
            // The listener receives the whole map, not just this holder, every time a row is
            // bound.
            mChangeListener.onGet(mVideoMap);
        }
        vh.setShowOrHideIconBeg("1".equals(mItems.get(position).getIf_beg_reveal()));
        return convertView;
    }

    /**
     * Handles a like tap. like() flips the local state and sends the like or unlike request chosen
     * by the current if_dig. A second request then goes to the have-liked endpoint with the same
     * uid, token and did. That second request only logs an analytics event when its response
     * parses to a non-null bean, and its errors are ignored.
     */
    private void pressLikeButton(final MyDynamicsViewHolder holder, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        // if_dig 1 means the post is already liked, so the tap is an unlike and like() receives
        // haveLiked true.
        if (mItems.get(position).getIf_dig() == 1) {
            // 说明这是取消赞的操作
            like(holder, true, position);
        } else {
            like(holder, false, position);
        }

        VolleyHelper.post(AppContent.TIMELINE_HAVE_LIKED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean != null) {
                    MobclickAgent.onEvent(mActivity, "DynamicListClickPraise");
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    // 点赞 取消赞网络请求
    private void like(final MyDynamicsViewHolder holder, final boolean haveLiked, int position) {
        // The model and the row update before the request is sent. A network error rolls the
        // model back and rebinds the list.
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        // 判断haveLiked为true说明是取消赞操作否则是点赞操作
        String url;
        // Example: if_dig 1 and dig_num "5" give haveLiked true, the unlike URL, if_dig 0 and
        // dig_num "4"; a network error then restores if_dig 1 and "5".
        if (haveLiked) {
            url = AppContent.TIMELINE_UN_LIKE;
        } else {
            url = AppContent.TIMELINE_LIKE;
        }
        // if_dig 0未点赞 1已点赞
        final TimelineNewBean.ListEntity item = mItems.get(position);
        mItems.get(position).setIf_dig(haveLiked ? 0 : 1);
        // dig_num must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException here and in the rollback.
        int num = Integer.valueOf(mItems.get(position).getDig_num());
        // 判断haveLiked为true说明是取消赞操作否则是点赞操作，取消赞 点赞数减一 点赞 点赞数加一
        num = haveLiked ? num - 1 : num + 1;
        mItems.get(position).setDig_num(String.valueOf(num));
        holder.setIconLike(haveLiked ? false : true);
        holder.setTextLike(mItems.get(position).getDig_num());
        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
            }

            @Override
            public void error(VolleyError error) {
                item.setIf_dig(haveLiked ? 1 : 0);
                int current = Integer.valueOf(item.getDig_num());
                item.setDig_num(String.valueOf(haveLiked ? current + 1 : current - 1));
                // Rebinding the whole list redraws the restored count and icon; the holder itself
                // is not touched here.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * @param viewHolder   当前viewHolder
     * @param images       要显示的所有图片url
     * @param isOneImage   是否只显示一张图片，是则只按图片实际宽高展示，否则截取展示
     * @param itemPosition 当前条目的位置
     */
    public void setImageContent(final MyDynamicsViewHolder viewHolder, final List<TimelineNewBean.ListEntity.ImagesEntity> images, boolean isOneImage, final int itemPosition) {
        LinearLayout linearLayout = viewHolder.getLinearLayout();
        linearLayout.removeAllViews();

        Context context = linearLayout.getContext();

        // ImageView的布局参数
        int imageHeight, imageWidth;
        int makeImageHeight;

        // 设置每张图片的宽和高
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        makeImageHeight = screenWidth * 2 / 3;

        // 单图时高度用WRAP_CONTENT，多图时用固定值
        imageHeight = isOneImage ? ViewGroup.LayoutParams.WRAP_CONTENT : makeImageHeight;
        imageWidth = isOneImage ? screenWidth : screenWidth * 2 / 3;

        for (int i = 0; i < images.size(); i++) {
            // 先建立ImageView
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    imageWidth,
                    imageHeight);
            // 两张图之间添加间隔
            if (i > 0) {
                // The margin is 16 raw pixels, not scaled by screen density.
                layoutParams.setMargins(16, 0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            // adjustViewBounds lets a single WRAP_CONTENT image keep its own aspect ratio, while
            // setMaxHeight caps it at mImageHeight.
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);

            // 点击图片进入详情页
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(itemPosition);
                }
            });

            // 开始加载图片
            if (imageView != null) {
                // A fixed resize query is appended to every image URL before loading.
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(images.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
            }
        }
    }

    /**
     * Opens the detail screen with the post's document id, its list position and its author uid,
     * and starts it for a result under MDLVA_REQUEST_CODE.
     */
    private void goToDetail(int position) {
        Intent intent = new Intent(mActivity, DynamicsDetailActivity.class);
        intent.putExtra("id", mItems.get(position).getDocument_id());
        // 将当前条目的position传过去
        intent.putExtra("position", position);
        intent.putExtra("uid", mItems.get(position).getUid());
        mActivity.startActivityForResult(intent, MDLVA_REQUEST_CODE);
    }

    // 处理举报动态
    private void reportDynamic(final String id) {
        // The report dialog appears once the status request returns. If the request fails, the
        // dialog is shown as not yet reported.
        showPopup();
        final DynamicsReportDialog dialog = DynamicsReportDialog.newInstance(id);
        dialog.setListener(new DynamicsReportDialog.ReportListener() {
            @Override
            public void success() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(mActivity.getString(R.string.dialog_dynamics_report_success)),
                        mActivity.getSupportFragmentManager(), "DDARS");
            }

            @Override
            public void fail() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(mActivity.getString(R.string.dialog_dynamics_report_fail)),
                        mActivity.getSupportFragmentManager(), "DDARF");
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", id);

        VolleyHelper.post(AppContent.DYNAMICS_HAVE_REPORTED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // A status code of -1 marks the post as already reported; any other code, or a
                // response that parses to null, shows it as not reported.
                if (baseBean != null && baseBean.getStatusCode().equals("-1")) {
                    dialog.setHaveReported(true);
                } else {
                    dialog.setHaveReported(false);
                }
                ShowDialogUtil.showDialog(dialog, mActivity.getSupportFragmentManager(), "TNAAD");
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
                dialog.setHaveReported(false);
                ShowDialogUtil.showDialog(dialog, mActivity.getSupportFragmentManager(), "TNAAD");
            }
        });
    }

    // 删除动态
    private void deleteDynamic(final int position) {
        showPopup();
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(final String response) {
                dismissPopup();
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {
                    // 移除这条信息
                    mItems.remove(position);
                    notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
                MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
            }
        });
    }

    private void showPopup() {
        if (mPopup != null) {
            mPopup.show();
        }
    }

    private void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * 遍历缓存的视频条目，检查指定位置
     *
     * @param itemPosition 指定位置
     */
    public void setVideo(final int itemPosition) {
        // 先检查是否有缓存
        if (mVideoMap == null || mVideoMap.isEmpty() || itemPosition >= mItems.size()) {
            return;
        }
        // 遍历缓存集合，检查每个条目是否带有视频
        for (int i = 0; i < mVideoMap.size(); i++) {
            final MyDynamicsViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
            // Each cached video view's tag must hold an Integer item position, since it is unboxed
            // to int here.
            int videoPosition = (int) vh.getVideoView().getTag();
            if (videoPosition < mItems.size() && !TextUtils.isEmpty(mItems.get(videoPosition).getVideo_url())) {
            }
        }
    }

    /**
     * 重置所有视频界面，并停止播放
     */
    public void resetAllVideo() {
        if (mVideoMap == null || mVideoMap.isEmpty()) {
            return;
        }
        // Stops every cached video view and shows its cover and play button again, whichever row
        // it is bound to.
        for (int i = 0; i < mVideoMap.size(); i++) {
            MyDynamicsViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
            vh.getVideoView().stopPlayback();
            vh.showVideoImageAndButton(true);
        }
    }

    /**
     * Receives the holder cache after each getView, so the host can reach the video views
     * currently bound.
     */
    public interface OnGetViewChangeListener {
        void onGet(SimpleArrayMap<String, MyDynamicsViewHolder> viewHolders);
    }
}
