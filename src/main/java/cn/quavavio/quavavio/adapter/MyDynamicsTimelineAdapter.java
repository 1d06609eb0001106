/*
 * Binds a list of feed items into a RecyclerView through LoadMoreAdapter, and each item's
 * getItemType picks the row: type 0 is a post row and type 1 is an info row about the user mUid. A
 * post row shows the author, the text and the tags, then one of three things: a strip of images
 * built at bind time, a muted video player with a cover image, or neither. Its buttons open
 * DynamicsDetailActivity, toggle a like (the item is updated locally before the request), or open
 * a share dialog whose delete option asks for confirmation and removes the item once the server
 * answers "200". Each bound post holder is recorded in mVideoMap so resetAllVideo can stop every
 * player together. All requests go through VolleyHelper with the uid and token taken from
 * BaseApplication.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.PrivateTeacherInfoBean;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.bean.TimelineHotBean;
import cn.quavavio.quavavio.bean.TimelineNewBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.dialog.DynamicsDeleteAlertDialog;
import cn.quavavio.quavavio.dialog.DynamicsSharePlatformDialog;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.interfaces.DynamicsDeleteCallback;
import cn.quavavio.quavavio.interfaces.DynamicsShareCallback;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.DynamicsTagActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.FileUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.velvodor.fenster.view.FensterVideoView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicsTimelineAdapter extends LoadMoreAdapter<TimelineNewBean.ListEntity> {

    /**
     * Upper limit for any image's height in the strip: the screen height minus six toolbar
     * heights. For example, a 1920 px screen with a 112 px toolbar gives 1920 - 672 = 1248 px.
     */
    private int mImageMaxHeight;

    /**
     * Usable width for a row's images: the screen width minus the dimen_basic4 padding. Both the
     * single-image width and the multi-image tile size are derived from it.
     */
    private int mContentWidth;

    /**
     * Social service handed unchanged to every DynamicsSharePlatformDialog this adapter creates.
     */
    private UMSocialService mController;

    /**
     * Fragment manager used to show both the share dialog and the delete confirmation dialog.
     */
    private FragmentManager mManager;

    /**
     * Post holders keyed by their video view's toString(). Each holder owns one video view, so
     * binding the same holder again overwrites its entry instead of adding a second one.
     */
    private SimpleArrayMap<String, MyDynamicsViewHolder> mVideoMap;

    /**
     * User whose info row is fetched; it is passed into each MyPTInfoViewHolder at creation.
     */
    private String mUid;

    public MyDynamicsTimelineAdapter(ArrayList<TimelineNewBean.ListEntity> list, UMSocialService controller, FragmentManager manager, String uid) {
        super(list);
        mController = controller;
        mManager = manager;
        // Measured once at construction, so later screen-size changes do not update the limit.
        mImageMaxHeight = SomeUtils.getScreenHeight() - SomeUtils.getDimensionPixelSize(R.dimen.my_toolbar_size) * 6;
        mContentWidth = SomeUtils.getScreenWidth() - SomeUtils.getDimensionPixelSize(R.dimen.dimen_basic4);
        mVideoMap = new SimpleArrayMap<>();
        mUid = uid;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 yields null, so every item must report one of those two
        // types.
        return viewType == 0 ? MyDynamicsViewHolder.newInstance(parent) : viewType == 1 ? MyPTInfoViewHolder.newInstance(parent, mUid) : null;
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type comes from the item itself, so the cast below matches the holder that
        // myOnCreateViewHolder built for that same type.
        if (myGetItemViewType(position) == 0) {
            final MyDynamicsViewHolder vh = (MyDynamicsViewHolder) holder;
            vh.mAvatar.setAvatar(mItems.get(position).getUser().getGravatar(),
                    mItems.get(position).getUser().getIs_special_user(),
                    mItems.get(position).getUser().getIs_vip(),
                    mItems.get(position).getUid());
            vh.mUserName.setText(mItems.get(position).getUser().getNickname());
            // Only the string "1" counts as male; any other value, including null, is shown as not
            // male.
            vh.mGender.setIsMale("1".equals(mItems.get(position).getUser().getGender()));
            vh.mTime.setText(DateStringUtils.getTime(mItems.get(position).getCreated_at()));
            vh.setContent(mItems.get(position).getContent());
            // Scroll visibility is set here and set again in the branch below; the branch's value
            // is the one that takes effect.
            vh.setScrollViewVisible(mItems.get(position).getImages().size() != 0);
            vh.setComments(mItems.get(position).getComments_num());
            vh.setTextLike(mItems.get(position).getDig_num());
            vh.setHotTagsHolder(mItems.get(position).getTags());


            // Images take precedence over video: a post with both shows only its images. Every
            // branch calls setVideoContentShow, which stops any playback left on a recycled
            // holder.
            if (mItems.get(position).getImages().size() > 0) {
                vh.setVideoContentShow(false);
                vh.setScrollViewVisible(true); //有图片显示ScrollView
                setContentImages(vh, position);
            } else if (!TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
                vh.setVideoContentShow(true);
                // When play_local is "1", the player gets a local file path built by FileUtils
                // from local_video instead of the remote URL. That choice also decides whether the
                // play button shows a progress bar.
                if ("1".equals(mItems.get(position).getPlay_local())) {
                    vh.setVideoUrl(FileUtils.videoPath(mItems.get(position).getLocal_video()));
                } else {
                    vh.setVideoUrl(mItems.get(position).getVideo_url());
                }
                vh.setScrollViewVisible(false); //视频不显示ScrollView
                // The cover is always loaded from the remote video URL with a fixed query suffix
                // appended, even when playback uses the local file.
                vh.setVideoImage(mItems.get(position).getVideo_url() + "?vframe/jpg/offset/1");
            } else {
                vh.setVideoContentShow(false);
                vh.setScrollViewVisible(false);
            }

            // Listeners are replaced on every bind, so each one captures the position of the
            // current binding. After a delete, notifyDataSetChanged rebinds the rows and refreshes
            // these positions.
            vh.mButtonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(v, position);
                }
            });

            vh.getButtonComments().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(v, position);
                }
            });

            vh.getButtonLike().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressLikeButton(vh, position);
                }
            });

            // Registered on every bind, so mVideoMap holds one entry for each post holder that has
            // ever been bound.
            mVideoMap.put(vh.getVideoView().toString(), vh);

            vh.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share image is the video preview for video posts and getImage() for all
                    // other posts.
                    String imageUrl = TextUtils.isEmpty(mItems.get(position).getVideo_url()) ? mItems.get(position).getImage() : mItems.get(position).getVideo_preview_image();
                    // The content is passed as both the title and the text. The link is a fixed
                    // share page with the item's document id appended as the query value.
                    DynamicsSharePlatformDialog tempDialog = DynamicsSharePlatformDialog.newInstance(mController, mItems.get(position).getUid(), mItems.get(position).getContent(), mItems.get(position).getContent(), "http://share.sample.example/dynamic/dy-detail?id=" + mItems.get(position).getDocument_id(), imageUrl);
                    tempDialog.setShareCallback(new DynamicsShareCallback() {
                        @Override
                        public void onClick(int type) {
                            // Deletion needs both a logged-in session and the delete type; the
                            // dialog's other types take no action in this callback.
                            if (BaseApplication.getApplication().isLogged() && type == DynamicsSharePlatformDialog.TYPE_DELETE) {
                                DynamicsDeleteAlertDialog dialog = DynamicsDeleteAlertDialog.newInstance();
                                dialog.setDynamicsDeleteCallback(new DynamicsDeleteCallback() {
                                    @Override
                                    public void positive() {
                                        // Uses the position captured when the row was bound;
                                        // deleteDynamic reads the item at that index before
                                        // sending its request.
                                        deleteDynamic(position);
                                    }

                                    @Override
                                    public void negative() {

                                    }
                                });
                                // The fixed tags identify each dialog within mManager.
                                ShowDialogUtil.showDialog(dialog, mManager, "TNADDAD");
                            }
                        }
                    });
                    // Logs the share tap to analytics before the dialog opens.
                    MobclickAgent.onEvent(v.getContext(), "DynamicListShare");
                    ShowDialogUtil.showDialog(tempDialog, mManager, "TNASP");
                }
            });
        } else if (myGetItemViewType(position) == 1) {
            // The info holder fills itself in its constructor, so binding it needs no data from
            // mItems.
            MyPTInfoViewHolder ptHolder = (MyPTInfoViewHolder) holder;
        }
    }

    /**
     * Rebuilds the image strip from scratch on each bind. Several images appear as square tiles
     * two thirds of mContentWidth wide; a single image spans the full width with its height
     * wrapped. For example, a width of 1000 gives 666 x 666 tiles through integer division.
     */
    private void setContentImages(MyDynamicsViewHolder vh, final int position) {
        LinearLayout ll = vh.getLinearLayout();
        List<TimelineNewBean.ListEntity.ImagesEntity> images = mItems.get(position).getImages();
        boolean onlyOneImage = images.size() == 1;
        // Recycled holders still contain the previous item's images, so they are removed before
        // new ones are added.
        ll.removeAllViews();

        int imageWidth = onlyOneImage ? mContentWidth : mContentWidth * 2 / 3;
        int imageHeight = onlyOneImage ? LinearLayout.LayoutParams.WRAP_CONTENT : mContentWidth * 2 / 3;
        for (int i = 0; i < images.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            ImageView imageView = new ImageView(vh.getLinearLayout().getContext());
            if (i > 0) {
                // Every image after the first gets a 16 px left margin as a gap.
                lp.setMargins(16, 0, 0, 0);
            }
            imageView.setLayoutParams(lp);
            if (onlyOneImage) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
            } else {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Caps wrapped-height single images; with adjustViewBounds set, the view keeps the
            // image's aspect ratio up to this height.
            imageView.setMaxHeight(mImageMaxHeight);
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(images.get(i).getUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any image opens the same detail screen as tapping the card.
                    goToDetail(v, position);

                }
            });
            ll.addView(imageView);
        }
    }

    private void deleteDynamic(final int position) {
        final Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        // Holds a reference to the item object instead of its index, so the remove below finds the
        // right entry even if the list shifts while the request is in flight.
        final TimelineNewBean.ListEntity item = mItems.get(position);
        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                final BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // The status code is compared as the string "200". Any other code, or a reply that
                // parses to null, shows the failure toast.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    // remove returns false when the item is already gone, and then no refresh is
                    // done.
                    if (mItems.remove(item)) {
                        notifyDataSetChanged();
                    }
                } else {
                    MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
            }
        });
    }

    /**
     * Starts the like toggle through like(), then also posts the same uid, token and did to
     * TIMELINE_HAVE_LIKED. Neither callback of that second request changes the item or the views.
     */
    private void pressLikeButton(final MyDynamicsViewHolder holder, final int position) {

        final Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        // An if_dig of 1 means the post is already liked, so true is passed and like() sends the
        // unlike request.
        if (mItems.get(position).getIf_dig() == 1) {
            like(holder, true, position);
        } else {
            like(holder, false, position);
        }

        VolleyHelper.post(AppContent.TIMELINE_HAVE_LIKED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                final BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    /**
     * The item and the holder are updated before the request is sent. The server's reply does not
     * change them, so the count shown is the local one; a network error changes them back.
     */
    private void like(final MyDynamicsViewHolder holder, final boolean haveLiked, final int position) {
        final TimelineNewBean.ListEntity item = mItems.get(position);

        final Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        // For example, with dig_num "12" and haveLiked false, the LIKE URL is chosen, if_dig
        // becomes 1, the count becomes "13" and the liked icon is shown.
        String url = haveLiked ? AppContent.TIMELINE_UN_LIKE : AppContent.TIMELINE_LIKE;
        mItems.get(position).setIf_dig(haveLiked ? 0 : 1);
        // The count is parsed from a string; a value that is not numeric throws
        // NumberFormatException here, before the request is sent.
        int num = Integer.valueOf(mItems.get(position).getDig_num());
        num = haveLiked ? num - 1 : num + 1;
        mItems.get(position).setDig_num(String.valueOf(num));
        // The icon shows the new state, which is the opposite of haveLiked.
        holder.setIconLike(!haveLiked);
        holder.setTextLike(mItems.get(position).getDig_num());

        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                final BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {

                }
            }

            @Override
            public void error(VolleyError error) {
                // The inverse of the earlier update: if_dig goes back to its old value and the
                // count moves one step the other way. The item was captured beforehand, so the
                // index is not looked up again.
                item.setIf_dig(haveLiked ? 1 : 0);
                item.setDig_num(String.valueOf(Integer.valueOf(item.getDig_num()) + (haveLiked ? 1 : -1)));
                // Rebinding the rows redraws the like count from the restored item.
                notifyDataSetChanged();
            }
        });

    }


    private void goToDetail(View v, int position) {

        // The intent is built with the application context but started from the view's context, an
        // Activity, so no new-task flag is needed.
        Intent intent = new Intent(BaseApplication.getContext(), DynamicsDetailActivity.class);

        intent.putExtra("id", mItems.get(position).getDocument_id());
        // The list index goes along with the document id and author uid, so the detail screen
        // receives where the item sits in this list.
        intent.putExtra("position", position);
        intent.putExtra("uid", mItems.get(position).getUid());
        v.getContext().startActivity(intent);

    }

    public void setVideo(int itemPosition) {

        // Does nothing when no holders are recorded or the position lies beyond the end of the
        // list.
        if (mVideoMap != null && !mVideoMap.isEmpty() && itemPosition < mItems.size()) {

            for (int i = 0; i < mVideoMap.size(); i++) {
                MyDynamicsViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
                // Reads each recorded video view's tag as an int position.
                int videoPosition = ((int) vh.getVideoView().getTag());
            }
        }
    }

    /**
     * 停止所有Video播放
     */
    public void resetAllVideo() {
        if (mVideoMap != null && !mVideoMap.isEmpty()) {
            for (int i = 0; i < mVideoMap.size(); i++) {
                MyDynamicsViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
                // Runs over every holder ever recorded, including ones whose rows are offscreen,
                // and puts each back to its cover and play button.
                vh.getVideoView().stopPlayback();
                vh.showVideoImageAndButton(true);

            }

        }

    }

    //Item类型
    @Override
    public int myGetItemViewType(int position) {
        // The item reports its own row type (0 for a post, 1 for an info row);
        // myOnCreateViewHolder and myOnBindViewHolder both switch on it.
        return mItems.get(position).getItemType();
    }

    /**
     * Post row holder. It finds its views once, wires the play button and the player listeners,
     * and exposes setters that the adapter calls on each bind.
     */
    public static class MyDynamicsViewHolder extends RecyclerView.ViewHolder {

        Context mContext;

        AvatarView mAvatar;

        TextView mUserName;

        GenderView mGender;

        GenderView mIconGender;

        TextView mTime;

        TextView mContent;

        View mScrollView;

        LinearLayout mLinearLayout;

        View mButtonComments;

        View mButtonLike;

        TextView mTextComments;

        TextView mTextLike;

        ImageView mIconLike;

        View mButtonCard;

        View mButtonMore;

        View mTag;

        View mVideoContent;

        ImageView mVideoImage;

        View mButtonPlay;

        FensterVideoView mVideoView;

        ProgressBar mProgressBar;

        View mVideoClick;

        View mTagsScroll;
        LinearLayout mTagsHolder;
        View mTextHolder;

        LayoutInflater mLayoutInflater;

        /**
         * Format string from R.string.tag_format; each tag's name is formatted through it to make
         * a chip's text.
         */
        String tagFormat;

        /**
         * Colour resolved once from orange_600 and applied to chips whose tag id is "-1" or "-2".
         */
        int mTextColor;

        String mStrHasCommented;

        /**
         * Source the play button loads: either a local file path or a remote URL, set on each bind
         * through setVideoUrl.
         */
        String mVideoUrl;

        View mIconBeg;

        /**
         * These two flags together decide whether mTextHolder is shown; each setter updates its
         * own flag and then recomputes the visibility.
         */
        boolean mHasTag;
        boolean mHasText;

        public static MyDynamicsViewHolder newInstance(ViewGroup parent) {
            return new MyDynamicsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_timeline_new_rv, parent, false));
        }

        private MyDynamicsViewHolder(View itemView) {
            super(itemView);

            mContext = itemView.getContext();
            mAvatar = (AvatarView) itemView.findViewById(R.id.fragment_timeline_new_image_avatar);
            mUserName = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_username);
            mGender = (GenderView) itemView.findViewById(R.id.fragment_timeline_new_icon_gender);
            mTime = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_time);
            mContent = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_content);
            mScrollView = itemView.findViewById(R.id.fragment_timeline_new_scroll_view);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.fragment_timeline_new_linear_layout);
            mButtonComments = itemView.findViewById(R.id.fragment_timeline_new_button_comments);
            mButtonLike = itemView.findViewById(R.id.fragment_timeline_new_button_like);
            mTextComments = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_comments);
            mTextLike = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_like);
            mIconLike = (ImageView) itemView.findViewById(R.id.fragment_timeline_new_icon_like);
            mButtonCard = itemView.findViewById(R.id.fragment_timeline_new_button_card);
            mButtonMore = itemView.findViewById(R.id.fragment_timeline_new_button_more);
            mTag = itemView.findViewById(R.id.fragment_timeline_new_icon_hot);
            mVideoContent = itemView.findViewById(R.id.item_fragment_timeline_new_video_content);
            mVideoImage = (ImageView) itemView.findViewById(R.id.item_fragment_timeline_new_image_video);
            mButtonPlay = itemView.findViewById(R.id.item_fragment_timeline_new_play);
            mVideoView = (FensterVideoView) itemView.findViewById(R.id.item_fragment_timeline_new_video_view);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.item_fragment_timeline_new_progress_bar);
            mVideoClick = itemView.findViewById(R.id.item_fragment_timeline_new_video_click);
            mTagsScroll = itemView.findViewById(R.id.item_fragment_timeline_new_tags_scroll);
            mTagsHolder = (LinearLayout) itemView.findViewById(R.id.item_fragment_timeline_new_tags_holder);
            mTextHolder = itemView.findViewById(R.id.fragment_timeline_new_text_holder);
            mLayoutInflater = LayoutInflater.from(itemView.getContext());
            tagFormat = mContext.getString(R.string.tag_format);
            mTextColor = mContext.getResources().getColor(R.color.orange_600);
            mStrHasCommented = mContext.getString(R.string.tag_has_commented);
            mIconBeg = itemView.findViewById(R.id.fragment_timeline_new_icon_beg);

            // Renders the video view on a hardware layer.
            mVideoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            mButtonPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the video is already playing does nothing. Otherwise any earlier
                    // playback is stopped and mVideoUrl is loaded from offset 0.
                    if (mVideoView != null && !mVideoView.isPlaying()) {
                        mVideoView.stopPlayback();
                        mVideoView.setVideo(mVideoUrl, 0);
                        mVideoView.start();
                        mButtonPlay.setVisibility(View.GONE);
                        // URLs beginning with "http" keep the progress bar and cover visible until
                        // buffering reports progress. Any other path hides both at once, because
                        // the video can play straight away.
                        if (mVideoUrl != null && !("http".equals(mVideoUrl.substring(0, 4)))) {
                            showProgressBar(false);
                        } else {
                            showProgressBar(true);
                        }

                    }
                }
            });
            // Must run after mVideoView is assigned above; prepareVideo attaches its listeners to
            // that view.
            prepareVideo();
        }

        private void prepareVideo() {
            if (mVideoView != null) {
                getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Video plays muted; both channel volumes are set to 0.
                        mp.setVolume(0, 0);
                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                // The first buffering update hides the progress bar and the cover,
                                // letting the playing frames show through.
                                showProgressBar(false);
                            }
                        });
                    }
                });
                getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends, the cover and the play button return so the video
                        // can be started again.
                        showVideoImageAndButton(true);
                    }
                });
                getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener. The cover and play button are therefore
                        // restored here.
                        showVideoImageAndButton(true);
                        return true;
                    }
                });
            }
        }

        public void setComments(String comments) {
            mTextComments.setText(comments);
        }

        public void setTextLike(String num) {
            mTextLike.setText(num);
        }

        public void setContent(String content) {
            if (mContent != null) {
                // Null or empty text hides the view, and mHasText records the result for
                // setShowOrHideTextHolder.
                if (content == null || content.length() == 0) {
                    mContent.setVisibility(View.GONE);
                    mHasText = false;
                } else {
                    mContent.setVisibility(View.VISIBLE);
                    mContent.setText(content);
                    mHasText = true;
                }
            }
            setShowOrHideTextHolder();
        }

        public void setScrollViewVisible(boolean viewVisible) {
            if (mScrollView != null) {
                mScrollView.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
            }
        }

        public View getButtonLike() {
            return mButtonLike;
        }

        public View getButtonMore() {
            return mButtonMore;
        }

        /**
         * Chooses the liked or the unliked drawable; with a null icon view this call does nothing.
         */
        public void setIconLike(boolean isLiked) {
            if (mIconLike != null) {
                if (isLiked) {
                    mIconLike.setImageResource(R.drawable.ic_timeline_hot_like);
                } else {
                    mIconLike.setImageResource(R.drawable.ic_timeline_hot_unlike);
                }
            }
        }

        public LinearLayout getLinearLayout() {
            return mLinearLayout != null ? mLinearLayout : null;
        }

        public void setTagVisible(boolean show) {
            if (mTag != null) {
                if (show) {
                    mTag.setVisibility(View.VISIBLE);
                } else {
                    mTag.setVisibility(View.GONE);
                }
            }
        }

        public View getButtonComments() {
            return mButtonComments;
        }

        /**
         * Stops playback on every call, visible or hidden, so a recycled holder never keeps
         * playing the previous item's video.
         */
        public void setVideoContentShow(boolean show) {
            if (mVideoContent != null) {
                mVideoView.stopPlayback();
                if (show) {
                    mVideoContent.setVisibility(View.VISIBLE);
                } else {
                    mVideoContent.setVisibility(View.GONE);
                }
                // When shown, the row starts at its cover and play button. When hidden, the
                // container is gone, so the inner views' states are not visible.
                showVideoImageAndButton(show);
            }
        }

        public void setVideoImage(String path) {
            if (mVideoImage != null) {
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(path, mVideoImage, new SimpleImageLoadingListener());
            }
        }

        public FensterVideoView getVideoView() {
            return mVideoView;
        }

        /**
         * The cover stays visible in both branches. true shows the play button and hides the
         * progress bar; false does the opposite.
         */
        public void showVideoImageAndButton(boolean show) {

            if (mVideoImage != null && mButtonPlay != null) {
                if (show) {
                    mVideoImage.setVisibility(View.VISIBLE);
                    mButtonPlay.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mVideoImage.setVisibility(View.VISIBLE);
                    mButtonPlay.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);

                }
            }

        }

        /**
         * The cover's visibility follows the progress bar's, so hiding the progress bar also
         * uncovers the video frames.
         */
        public void showProgressBar(boolean show) {
            if (mProgressBar != null) {
                if (show) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVideoImage.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mVideoImage.setVisibility(View.GONE);
                }
            }
        }

        public View getVideoClick() {
            return mVideoClick;
        }

        /**
         * Same chip building as setHotTagsHolder but for TimelineHotBean tag entities. Holders are
         * recycled, so old chips are cleared first.
         */
        public void setTagsHolder(List<TimelineHotBean.ListEntity.TagsEntity> tagList) {
            mTagsHolder.removeAllViews();
            if (tagList != null && !tagList.isEmpty()) {
                mTagsScroll.setVisibility(View.VISIBLE);
                mHasTag = true;
                for (final TimelineHotBean.ListEntity.TagsEntity tag : tagList) {
                    // Inflated without a parent, so the tag_text root's layout parameters are
                    // dropped and addView gives the chip LinearLayout's default parameters.
                    TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                    t.setText(String.format(tagFormat, tag.getTag()));
                    // Tags with id "-1" or "-2" are drawn in the orange colour; all other tags
                    // keep the layout's colour.
                    if ("-1".equals(tag.getId()) || "-2".equals(tag.getId())) {
                        t.setTextColor(mTextColor);
                    }
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs the tag tap to analytics, then opens DynamicsTagActivity with
                            // the tag's id and name.
                            MobclickAgent.onEvent(mContext,"TheLabel");

                            Intent intent = new Intent(mContext, DynamicsTagActivity.class);
                            intent.putExtra("id", tag.getId());
                            intent.putExtra("tag", tag.getTag());
                            mContext.startActivity(intent);
                        }
                    });
                    mTagsHolder.addView(t);
                }
            } else {
                mTagsScroll.setVisibility(View.GONE);
                mHasTag = false;
            }
            setShowOrHideTextHolder();
        }

        public void setVideoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
        }

        public void setShowOrHideIconBeg(boolean show) {
            mIconBeg.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Used by the adapter's bind. A null or empty list hides the tag strip and clears mHasTag,
         * which can hide the whole text holder.
         */
        public void setHotTagsHolder(List<TagBean> tagList) {
            mTagsHolder.removeAllViews();
            if (tagList != null && !tagList.isEmpty()) {
                mTagsScroll.setVisibility(View.VISIBLE);
                mHasTag = true;
                for (final TagBean tag : tagList) {
                    TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                    t.setText(String.format(tagFormat, tag.getTag()));
                    if ("-1".equals(tag.getId()) || "-2".equals(tag.getId())) {
                        t.setTextColor(mTextColor);
                    }
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext,"TheLabel");

                            Intent intent = new Intent(mContext, DynamicsTagActivity.class);
                            intent.putExtra("id", tag.getId());
                            intent.putExtra("tag", tag.getTag());
                            mContext.startActivity(intent);
                        }
                    });
                    mTagsHolder.addView(t);
                }
            } else {
                mTagsScroll.setVisibility(View.GONE);
                mHasTag = false;
            }
            setShowOrHideTextHolder();

        }

        /**
         * The text holder shows when there is text, tags or both, and is hidden only when both are
         * absent.
         */
        private void setShowOrHideTextHolder() {
            mTextHolder.setVisibility(mHasTag || mHasText ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Info row holder for uid mUid. It starts its own request when created rather than when bound,
     * then shows or hides the whole row according to the reply.
     */
    public static class MyPTInfoViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;

        private TextView mText;

        /**
         * Description text from the last successful reply; a non-empty value is shown without
         * starting a new request.
         */
        private String mPrivateTeacherInfo;

        private String mUid;

        private MyPTInfoViewHolder(View itemView, String uid) {
            super(itemView);
            mItemView = itemView;
            mText = (TextView) itemView.findViewById(R.id.item_my_dynamics_pt_info_text);
            mUid = uid;

            getPrivateTeacherInfo();
        }

        public static MyPTInfoViewHolder newInstance(ViewGroup parent, String uid) {
            return new MyPTInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_dynamics_pt_info, parent, false), uid);
        }

        private void getPrivateTeacherInfo() {
            final String url = AppContent.MY_DYNAMICS_GET_PT_INFO + "?uid=" + mUid;
            if (!TextUtils.isEmpty(mPrivateTeacherInfo)) {
                mText.setText(mPrivateTeacherInfo);
            } else {
                VolleyHelper.get(url, new VolleyHelper.Callback() {
                    @Override
                    public void success(String response) {
                        final PrivateTeacherInfoBean bean = JSON.parseObject(response, PrivateTeacherInfoBean.class);
                        // Status 0 and 200 both count as success here; here the code is an int,
                        // unlike the string code checked for BaseBean.
                        if (bean.getStatusCode() == 0 || bean.getStatusCode() == 200) {
                            mPrivateTeacherInfo = bean.getData().getDesc();
                            mText.setText(mPrivateTeacherInfo);
                            // An empty description hides the row.
                            if (TextUtils.isEmpty(mPrivateTeacherInfo)) {
                                show(false);
                            } else {
                                show(true);
                                // A non-empty description shows the row and posts a sticky
                                // "20complete" event, so EventBus subscribers that register later
                                // still receive it.
                                EventBus.getDefault().postSticky(BaseTagEvent.newInstance("20complete"));
                            }
                        } else {
                            show(false);
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On a network error the whole row is hidden.
                        show(false);
                    }
                });
            }
        }

        private void show(boolean show) {
            // GONE collapses the row to zero size instead of leaving blank space in the list.
            mItemView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
