/*
 * Turns a shared list of feed items into ListView rows, picking one of seven row layouts from each
 * item's object type string. Ordinary posts (type 0) show their text, like state, images or a
 * muted video, plus share, delete and report actions. Pending local publishes show a preview whose
 * delete and republish buttons are handed to outside callbacks, and every other type passes the
 * item to its own view holder. Each bound post holder is recorded in mVideoMap, and the host calls
 * setVideo or resetAllVideo to start one row's video and stop the others. Like, delete and report
 * actions post to the server through VolleyHelper, then update mItems and the list.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.DynamicsDeleteAlertDialog;
import cn.quavavio.quavavio.dialog.DynamicsReportDialog;
import cn.quavavio.quavavio.dialog.DynamicsSharePlatformDialog;
import cn.quavavio.quavavio.interfaces.DynamicsDeleteCallback;
import cn.quavavio.quavavio.interfaces.DynamicsShareCallback;
import cn.quavavio.quavavio.interfaces.PublishDeleteLocalCallback;
import cn.quavavio.quavavio.interfaces.RepublishCallback;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.FileUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.NetworkStateUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.DynamicHotAppViewHolder;
import cn.quavavio.quavavio.viewholder.DynamicHotCourseViewHolder;
import cn.quavavio.quavavio.viewholder.DynamicHotPTViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineHotTopicsViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineHotUsersViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineNewPublishRecyclerViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineNewRecyclerViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter keeps the caller's list object itself, so the like and delete code here changes the
 * same list the caller holds, and changes the caller makes show up after notifyDataSetChanged.
 */
public class TimelineNewAdapter extends BaseAdapter {

    /**
     * Must stay above the largest value getItemViewType returns, which is 6, because ListView
     * keeps one recycle pool per type index below this count.
     */
    private static final int VIEW_TYPE_COUNT = 7;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_PUBLISH = 1;
    /**
     * Read by every bind and click handler through the position captured at bind time, so the
     * list's order must match what the rows last showed.
     */
    private ArrayList<DynamicsHotBean.ItemsEntity> mItems;

    private String mStrHasCommented;
    private UMSocialService mController;
    private PublishDeleteLocalCallback mPublishDeleteCallback;//删除回调

    private static final int WHAT_SET_VIDEO_URL = 101;

    /**
     * Keyed by the video view's toString, so each inflated post view has one entry. A rebind
     * overwrites that view's entry and nothing removes it, so the map grows to the number of post
     * views ever created.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;

    // 用来保存item中的视频在mItems中的position
    private SimpleArrayMap<String, Integer> mVideoPosition;

    /**
     * Optional; when set, it receives the whole mVideoMap after each post row is bound.
     */
    private OnGetViewChangeListener mChangeListener;

    private AppCompatActivity mContext;

    /**
     * Maximum height of a feed image: screen height minus six toolbar heights. For example, a 1920
     * px screen with a 168 px toolbar gives 1920 - 1008 = 912 px.
     */
    private int mImageHeight;
    private RepublishCallback mRepublishInterface;
    /**
     * Created lazily by the first getView call. Until then showPopup and dismissPopup do nothing.
     */
    private LoadingPopupUtils mPopupUtil;

    /**
     * Request code for the detail screen, so the host activity's onActivityResult can tell that
     * result apart.
     */
    public static final int TNRC = 111;

    public TimelineNewAdapter(AppCompatActivity context, ArrayList<DynamicsHotBean.ItemsEntity> items, UMSocialService controller) {
        this.mItems = items;
        this.mContext = context;
        this.mImageHeight = mContext.getResources().getDisplayMetrics().heightPixels - mContext.getResources().getDimensionPixelSize(R.dimen.my_toolbar_size) * 6;
        this.mController = controller;
        mVideoMap = new SimpleArrayMap<>();
        mVideoPosition = new SimpleArrayMap<>();
        mStrHasCommented = context.getString(R.string.tag_has_commented);
    }

    public void setChangeListener(OnGetViewChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so ListView never calls getView for it.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            String objectType = mItems.get(position).getObjectType();

            // Mapping: "dynamic" 0, "ad" 1, "userRecommendationList" 2, "activity" 3, "course" 4,
            // "privateTeach" 5. Any other string, including null, gives 6, which getView draws as
            // a pending publish.
            return "dynamic".equals(objectType) ? 0 : "activity".equals(objectType) ? 3 :"ad".equals(objectType) ? 1 :"course".equals(objectType) ? 4 : "userRecommendationList".equals(objectType) ? 2 : "privateTeach".equals(objectType) ? 5 : 6;
        } catch(Exception e) {
        }
        // Reached only when the lookup throws, for example on a null list or an out-of-range
        // position. Such rows are then treated as ordinary posts.
        return TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Computed once. The later branches call getItemViewType again with the same position and
        // get the same answer.
        final int type = getItemViewType(position);
        if (type == TYPE_NORMAL) {
            TimelineNewRecyclerViewHolder holder;
            if (convertView == null) {
                // Inflating with attachToRoot false lets the ListView attach the row and supply
                // its layout params.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_timeline_new_rv, parent, false);
                holder = TimelineNewRecyclerViewHolder.newInstance(convertView);
                final TimelineNewRecyclerViewHolder videoHolder = holder;
                // The media listeners are set only when the view is created. They capture
                // videoHolder, which stays tied to this view for its whole life, so recycling does
                // not make them stale.
                holder.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Feed videos play muted. The first buffering update hides the loading
                        // indicator for remote playback.
                        mp.setVolume(0, 0);
                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                videoHolder.showProgressBar(false);
                            }
                        });
                    }
                });
                holder.getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoHolder.showVideoImageAndButton(true);
                    }
                });
                holder.getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true reports the error as handled, as the MediaPlayer listener
                        // contract defines. The cover and play button come back so the user can
                        // retry.
                        videoHolder.showVideoImageAndButton(true);
                        return true;
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (TimelineNewRecyclerViewHolder) convertView.getTag();
            }
            // Stops any video left over from the row this recycled view showed before. setVideo
            // decides later whether the new row should play.
            holder.getVideoView().stopPlayback();
            // Click listeners are reset on every bind because they capture position, and a
            // recycled view would otherwise open the wrong item.
            holder.getVideoClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            holder.setTextUsername(mItems.get(position).getUser().getNickname());
            // created_at is turned into a string first because DateStringUtils.getTime takes text.
            holder.setTextTime(DateStringUtils.getTime("" + mItems.get(position).getCreated_at()));
            holder.setTextContent(mItems.get(position).getContent());
            holder.setTextComments(mItems.get(position).getComments_num());
            holder.setTextLike(mItems.get(position).getDig_num());
            holder.setIconLike(mItems.get(position).getIf_dig() == 1);
            holder.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(), mItems.get(position).getUser().getIs_special_user(), mItems.get(position).getUser().getIs_vip(), mItems.get(position).getUser().getUid());
            holder.setTagsHolder(mItems.get(position).getTags());
            // Images take priority: a post with both images and a video shows only the image
            // strip.
            if (mItems.get(position).getImages().size() > 0) {
                holder.setVideoContentShow(false);
                // 0 is the value of View.VISIBLE.
                holder.setScrollViewVisible(0);
                setImageContent(holder, mItems.get(position).getImages(), mItems.get(position).getImages().size() == 1, position);
            } else if (!android.text.TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
                holder.setVideoContentShow(true);
                // Play_local "1" means the video is played from the local file named by
                // local_video. Otherwise the remote URL is used.
                if("1".equals(mItems.get(position).getPlay_local())){
                    holder.setVideoUrl(FileUtils.videoPath(mItems.get(position).getLocal_video()));
                }else{
                    holder.setVideoUrl(mItems.get(position).getVideo_url());
                }
                holder.setScrollViewVisible(View.GONE);
                // The cover frame always comes from the remote video_url with a fixed query
                // suffix, even when playback is local.
                holder.setVideoImage(mItems.get(position).getVideo_url() + "?vframe/jpg/offset/1");
            } else {
                holder.setVideoContentShow(false);
                holder.setScrollViewVisible(View.GONE);
            }
            // A final copy is needed so the anonymous click listener can capture the holder.
            final TimelineNewRecyclerViewHolder likeHolder = holder;
            holder.getButtonLike().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking needs a login. Guests are sent to the sign-in screen instead.
                    if (BaseApplication.getApplication().isLogged()) {
                        pressLikeButton(likeHolder, position);
                    } else {
                        goToSignIn();
                    }
                }
            });

            holder.getButtonComments().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });

            holder.getButtonCard().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            holder.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts without a video share their main image. Video posts share the preview
                    // image.
                    String shareImage = TextUtils.isEmpty(mItems.get(position).getVideo_url()) ?
                            mItems.get(position).getImage() : mItems.get(position).getVideo_preview_image();
                    // The post's content is passed as both title and text, and the share link is
                    // built from the document id.
                    DynamicsSharePlatformDialog tempDialog = DynamicsSharePlatformDialog.newInstance(mController, ""+mItems.get(position).getUid(), mItems.get(position).getContent(), mItems.get(position).getContent(), "http://share.example/dynamic/dy-detail?id=" + mItems.get(position).getDocument_id(), shareImage);
                    tempDialog.setShareCallback(new DynamicsShareCallback() {
                        @Override
                        public void onClick(int type) {
                            if (BaseApplication.getApplication().isLogged()) {
                                // Type 101 from the share dialog means delete. Any other type opens
                                // the report flow. Both require a logged-in user.
                                if (type == DynamicsSharePlatformDialog.TYPE_DELETE) {
                                    DynamicsDeleteAlertDialog dialog = DynamicsDeleteAlertDialog.newInstance();
                                    dialog.setDynamicsDeleteCallback(new DynamicsDeleteCallback() {
                                        @Override
                                        public void positive() {
                                            deleteDynamic(position);
                                        }

                                        @Override
                                        public void negative() {
                                        }
                                    });
                                    ShowDialogUtil.showDialog(dialog, mContext.getSupportFragmentManager(), "TNADDAD");
                                } else {
                                    reportDynamic(mItems.get(position).getDocument_id());
                                }
                            } else {
                                goToSignIn();
                            }
                        }
                    });
                    // The analytics event is sent each time the share sheet opens, before the user
                    // picks anything.
                    MobclickAgent.onEvent(mContext,"DynamicListShare");
                    ShowDialogUtil.showDialog(tempDialog, mContext.getSupportFragmentManager(), "TNASP");
                }
            });
            // The view's tag stores the row it now shows. setVideo reads it back to match views to
            // positions.
            holder.getVideoView().setTag(position);
            // The same view gives the same key on every bind, so this replaces the stale holder
            // entry instead of adding another.
            mVideoMap.put(holder.getVideoView().toString(), holder);
            if (mChangeListener != null) {
                mChangeListener.onGet(mVideoMap);
            }
            // Each of these flags is stored as the string "1" for true. Any other value, null
            // included, means false.
            holder.setShowOrHideIconBeg("1".equals(mItems.get(position).getIf_beg_reveal()));
            holder.setIconGender("1".equals(mItems.get(position).getUser().getGender()));
            holder.setTagVisible("1".equals(mItems.get(position).getLabel()));
        }else if(getItemViewType(position) == 1){
            TimelineHotTopicsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_hot_special_topic, parent, false);
                holder = TimelineHotTopicsViewHolder.newInstance(convertView);
                convertView.setTag(holder);
            }else{
                holder = (TimelineHotTopicsViewHolder) convertView.getTag();
            }
            holder.setTitle(mItems.get(position).getTitle());
            holder.setImage(mItems.get(position).getImage());
            holder.setItem(mItems.get(position));
        }else if(getItemViewType(position) == 2){
            TimelineHotUsersViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_hot_special_users, parent, false);
                holder = TimelineHotUsersViewHolder.newInstance(convertView);
                convertView.setTag(holder);
            }else{
                holder = (TimelineHotUsersViewHolder) convertView.getTag();
            }
            holder.setUsersEntity(mItems.get(position).getUsers());
        }else if(getItemViewType(position) == 5){
            // This holder inflates or reuses the view itself, so convertView is replaced with the
            // view the holder returns.
            DynamicHotPTViewHolder holder = DynamicHotPTViewHolder.getInstance(convertView,parent,R.layout.item_list_private_teacher);
            convertView = holder.getConvertView();
            holder.setData(mItems.get(position));
        }else if(getItemViewType(position) == 4){
            DynamicHotCourseViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_course, parent, false);
                holder = new DynamicHotCourseViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (DynamicHotCourseViewHolder) convertView.getTag();
            }
            holder.setItem(mItems.get(position));
        }else if(getItemViewType(position) == 3){
            DynamicHotAppViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_appointment, parent, false);
                holder = new DynamicHotAppViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (DynamicHotAppViewHolder) convertView.getTag();
            }
            holder.setItem(mItems.get(position));
        }else {
            // Every unrecognised object type falls here. These items are treated as local
            // publishes whose image paths are files on the device.
            TimelineNewPublishRecyclerViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish, parent, false);
                holder = TimelineNewPublishRecyclerViewHolder.newInstance(convertView);
                convertView.setTag(holder);
            }else{
                holder = (TimelineNewPublishRecyclerViewHolder)convertView.getTag();
            }
            holder.setTextUsername(mItems.get(position).getUser().getNickname());
            // Pending publishes pass only the avatar image. The special-user, VIP and uid
            // arguments are null.
            holder.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(), null, null,null);
            holder.setTextContent(mItems.get(position).getContent());
            if (mItems.get(position).getImages() != null && mItems.get(position).getImages().size() > 0) {
                holder.setScrollViewVisible(0);
                holder.setVideoContentShow(false);
                // The local variant loads from file paths and adds no click listener, since the
                // post has no detail page yet.
                setImageContent2(holder, mItems.get(position).getImages(), mItems.get(position).getImages().size() == 1, position);
            } else if (!android.text.TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
                holder.setScrollViewVisible(View.GONE);
                holder.setVideoContentShow(true);
                // The preview loops muted as soon as it is prepared. The listener is set on each
                // bind because this branch sets the video source on each bind too.
                holder.getVideoView().setVideo(mItems.get(position).getVideo_url(), 0);
                holder.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                        mp.setVolume(0, 0);
                    }
                });
            } else {
                holder.setScrollViewVisible(View.GONE);
                holder.setVideoContentShow(false);
            }
            List<TagBean> tag = new ArrayList<>();
            // Tags are copied into a fresh list before they go to the holder, so the holder does
            // not hold the item's own list.
            tag.addAll(mItems.get(position).getTags());
            holder.setTagsHolder(tag);
            // The spinner shows while the upload is pending and is hidden once the item is marked
            // failed.
            holder.setProgressBarVisiable(!mItems.get(position).isFailed());
            holder.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicsDeleteAlertDialog dialog = DynamicsDeleteAlertDialog.newInstance();
                    dialog.setDynamicsDeleteCallback(new DynamicsDeleteCallback() {
                        @Override
                        public void positive() {
                            if(mPublishDeleteCallback != null){
                                // The adapter does not remove the item itself. The callback owner
                                // is expected to change mItems and refresh, and nothing happens if
                                // no callback is set.
                                mPublishDeleteCallback.delete(position);
                            }
                        }

                        @Override
                        public void negative() {
                        }
                    });
                    ShowDialogUtil.showDialog(dialog, mContext.getSupportFragmentManager(), "TNADDADD");
                }
            });
            holder.getButtonRepublish().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mRepublishInterface != null){
                        // Republishing is handed to the callback owner with the bound position. If
                        // no callback is set, the button does nothing.
                        mRepublishInterface.onRepublish(position);
                    }
                }
            });
        }
        // The popup is anchored to whichever row view is returned first and is kept for the
        // adapter's lifetime.
        if (mPopupUtil == null) {
            mPopupUtil = LoadingPopupUtils.newInstance(convertView, true);
            mPopupUtil.setText(R.string.dialog_submit);
        }
        return convertView;
    }

    /**
     * Rebuilds the post's image strip from scratch on each bind: one ImageView per image, so the
     * old views from a recycled row are discarded first. Usable width is screen width minus
     * dimen_basic4. One image gets full width and wrap height up to mImageHeight. Several images
     * each get a square two thirds of that width: 1000 px gives 1000 * 2 / 3 = 666 px.
     */
    public void setImageContent(TimelineNewRecyclerViewHolder holder, List<DynamicsHotBean.ItemsEntity.ImagesEntity> images, boolean onlyOneImage, int p) {
        LinearLayout linearLayout = holder.getLinearLayout();
        linearLayout.removeAllViews();
        Context context = holder.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        int displayHeight = onlyOneImage ? FrameLayout.LayoutParams.WRAP_CONTENT : (width * 2 / 3);
        int displayWidth = onlyOneImage ? width : (width * 2/3);

        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setClickable(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayWidth, displayHeight);
            // Every image after the first gets a 16 px left gap. The value is raw pixels, not
            // density-scaled.
            if (i > 0) {
                lp.setMargins(16, 0 ,0, 0);
            }
            imageView.setLayoutParams(lp);
            // Together with the max height, this keeps a single wrap-height image from growing
            // taller than mImageHeight.
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking any image opens the detail screen for the row captured when the
                    // strip was built.
                    goToDetail(p);
                }
            });
            if (imageView != null)
                GlideUtils.loadImage(images.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
        }
    }

    public void setImageContent2(TimelineNewPublishRecyclerViewHolder holder, List<DynamicsHotBean.ItemsEntity.ImagesEntity> images, boolean onlyOneImage, int p) {
        LinearLayout linearLayout = holder.getLinearLayout();
        linearLayout.removeAllViews();
        Context context = holder.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        int displayHeight = onlyOneImage ? FrameLayout.LayoutParams.WRAP_CONTENT : (width * 2 / 3);
        int displayWidth = onlyOneImage ? width : (width * 2/3);

        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setClickable(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayWidth, displayHeight);
            if (i > 0) {
                lp.setMargins(16, 0 ,0, 0);
            }
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);
            if (imageView != null)
                GlideUtils.loadImage("file://" + images.get(i).getUrl(), imageView);
        }
    }

    private void setVideoContent(LinearLayout linearLayout, String video_url, int position) {
        linearLayout.removeAllViews();
        int width = mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_basic2);
    }

    /**
     * Sends the toggle through like, chosen by the current if_dig, then posts a second request to
     * TIMELINE_HAVE_LIKED with the same uid, token and did. That second reply is only used to log
     * an analytics event.
     */
    private void pressLikeButton(final TimelineNewRecyclerViewHolder holder, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        // if_dig 1 means the user has already liked the post, so like is told to unlike it.
        if (mItems.get(position).getIf_dig() == 1) {
            like(holder, true, position);
        } else {
            like(holder, false, position);
        }
        VolleyHelper.post(AppContent.TIMELINE_HAVE_LIKED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean != null) {
                    MobclickAgent.onEvent(mContext,"DynamicListClickPraise");
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    /**
     * Applies the like or unlike to the item and the visible holder before the request returns,
     * then posts to the matching endpoint. Only a network error undoes the change.
     */
    private void like(final TimelineNewRecyclerViewHolder holder, final boolean hasLiked, final int position) {
        final DynamicsHotBean.ItemsEntity item = mItems.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        // hasLiked chooses the endpoint: true sends to the unlike URL, false to the like URL.
        String url = hasLiked ? AppContent.TIMELINE_UN_LIKE : AppContent.TIMELINE_LIKE;
        // The item is changed before the request is sent, so a rebind shows the new state at once.
        // A network error changes it back.
        mItems.get(position).setIf_dig(hasLiked ? 0 : 1);
        // dig_num is stored as text and parsed here. Example: "12" becomes 11 on unlike or 13 on
        // like.
        int num = Integer.valueOf(mItems.get(position).getDig_num());
        if (hasLiked) {
            num--;
        } else {
            num++;
        }
        mItems.get(position).setDig_num("" + num);
        // The holder is updated directly, so only the tapped row changes and no full refresh is
        // needed.
        holder.setIconLike(hasLiked ? false : true);
        holder.setTextLike(mItems.get(position).getDig_num());

        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // A successful reply leaves the item as it is, whatever the status code.
                if (bean != null && bean.getStatusCode().equals("200")) {
                }
            }

            @Override
            public void error(VolleyError error) {
                // Reverts through the captured item, not the position, so the revert reaches the
                // right object even if the list has shifted. Example: a like that moved 12 to 13
                // sets if_dig back to 0 and the count to 13 - 1 = 12.
                item.setIf_dig(hasLiked ? 1 : 0);
                item.setDig_num(String.valueOf(Integer.valueOf(item.getDig_num()) + (hasLiked ? 1 : -1)));
                notifyDataSetChanged();
            }
        });
    }

    private void goToSignIn() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        // NeedStay true is passed so the sign-in screen knows to keep the user where they are.
        intent.putExtra("NeedStay", true);
        mContext.startActivity(intent);
    }

    private void goToDetail(int position) {
        Intent intent = new Intent(mContext, DynamicsDetailActivity.class);
        // The detail screen gets the document id, this row's position and the author's uid, and is
        // started for a result under TNRC.
        intent.putExtra("id", mItems.get(position).getDocument_id());
        intent.putExtra("position", position);
        intent.putExtra("uid", mItems.get(position).getUid());
        mContext.startActivityForResult(intent, TNRC);
    }

    public void setRepublishInterface(RepublishCallback republishInterface) {
        this.mRepublishInterface = republishInterface;
    }

    /**
     * Start offset passed to setVideo when a feed video's source is loaded.
     */
    public static final int DEFAULT_VIDEO_START = 0;//视频默认播放位置

    private void deleteDynamic(final int position) {
        // The popup covers the request. Both the success and error paths dismiss it.
        showPopup();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        // The item is captured now so the success path removes this object by reference, even if
        // positions have moved while the request was out.
        final DynamicsHotBean.ItemsEntity item = mItems.get(position);
        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean bean = JSON.parseObject(response, BaseBean.class);

                if (bean != null && bean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(mContext, "DynamicDelete");
                    // Removes the item that was at the position captured at bind time.
                    // notifyDataSetChanged then rebinds every row, so the captured positions match
                    // the list again.
                    mItems.remove(item);
                    notifyDataSetChanged();
                } else {
                    // Shown both when the reply cannot be parsed and when the status is anything
                    // other than "200".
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

    private void reportDynamic(String did) {
        // The popup covers the check that runs before the report dialog appears. On a network
        // error the popup is dismissed and the dialog is shown as not yet reported.
        showPopup();
        // The dialog is built and its result listener attached before the already-reported check.
        // It is shown only after that check returns, either way.
        final DynamicsReportDialog dialog = DynamicsReportDialog.newInstance(did);
        dialog.setListener(new DynamicsReportDialog.ReportListener() {
            @Override
            public void success() {
                // After the report request, a plain alert tells the user whether it succeeded.
                BasicAlertDialog alert = BasicAlertDialog.newInstance(mContext.getString(R.string.dialog_dynamics_report_success));
                ShowDialogUtil.showDialog(alert, mContext.getSupportFragmentManager(), "DDARS");
            }

            @Override
            public void fail() {
                BasicAlertDialog alert = BasicAlertDialog.newInstance(mContext.getString(R.string.dialog_dynamics_report_fail));
                ShowDialogUtil.showDialog(alert, mContext.getSupportFragmentManager(), "DDARF");
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", did);
        VolleyHelper.post(AppContent.DYNAMICS_HAVE_REPORTED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // 已举报
                if (baseBean != null && baseBean.getStatusCode().equals("-1")) {
                    dialog.setHaveReported(true);
                } else {
                    dialog.setHaveReported(false);
                }
                // The same tag is used on both paths, since only one report dialog is shown per
                // request.
                ShowDialogUtil.showDialog(dialog, mContext.getSupportFragmentManager(), "TNAAD");
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
                dialog.setHaveReported(false);
                ShowDialogUtil.showDialog(dialog, mContext.getSupportFragmentManager(), "TNAAD");
            }
        });
    }

    public void setPublishDeleteCallback(PublishDeleteLocalCallback publishDeleteCallback) {
        mPublishDeleteCallback = publishDeleteCallback;
    }

    private void showPopup(){
        // The null check is needed because the popup exists only after getView has run once.
        if(mPopupUtil != null){
            mPopupUtil.show();
        }
    }

    private void dismissPopup(){
        if(mPopupUtil != null){
            mPopupUtil.dismiss();
        }
    }

    /**
     * Plays the video of the row at itemPosition and stops the others. It walks every recorded
     * post view, skipping views whose tagged row is out of range or has no video. Example: views
     * tagged 2, 3 and 4, all with video, and itemPosition 3. Views 2 and 4 are stopped and show
     * their cover. View 3 is started if it is not already playing.
     */
    public void setVideo(int itemPosition) {
        if (mVideoMap == null || mVideoMap.isEmpty()) return;
        // A target past the end of the list does nothing, so every video keeps its current state.
        if (itemPosition >= mItems.size()) return;
        TimelineNewRecyclerViewHolder holder;
        for (int i = 0; i < mVideoMap.size(); i++) {
            holder = mVideoMap.get(mVideoMap.keyAt(i));
            // The tag set in getView gives the row this view shows now, which may differ from the
            // row it showed when first recorded.
            int p = (int) holder.getVideoView().getTag();
            if (p >= mItems.size()) continue;
            if (TextUtils.isEmpty(mItems.get(p).getVideo_url())) continue;
            // Rows for which isEnabled is false are not started. They just get their cover and
            // play button back.
            if (isEnabled(p)) {
                // A view already playing the target row is left alone. Views showing other rows
                // are stopped and reset, and an idle target view is started.
                if (itemPosition != p || !holder.getVideoView().isPlaying()) {
                    // Same test as comparing with p, which was read from this tag just above.
                    if (itemPosition == (int) holder.getVideoView().getTag()) {
                        // load the source only if this view has no recorded position or a different one
                        if (mVideoPosition.get(mVideoMap.keyAt(i)) == null || itemPosition != mVideoPosition.get(mVideoMap.keyAt(i))) {
                            // Local playback, marked by Play_local "1", loads the file path.
                            // Otherwise the remote URL is used, matching what getView chose.
                            if("1".equals(mItems.get(p).getPlay_local())){//是否播放本地视频
                                holder.getVideoView().setVideo(FileUtils.videoPath(mItems.get(p).getLocal_video()), DEFAULT_VIDEO_START);
                            }else{
                                holder.getVideoView().setVideo(mItems.get(p).getVideo_url(), DEFAULT_VIDEO_START);
                            }
                            // Records the loaded row under this view's key, so a later call for
                            // the same row reuses the loaded source.
                            mVideoPosition.put(mVideoMap.keyAt(i), (int) holder.getVideoView().getTag());
                        }
                        // Playback starts only on Wi-Fi. Otherwise the source is loaded but the
                        // cover stays until the user taps.
                        if(NetworkStateUtils.isWifi()) {
                            holder.getVideoView().start();
                            holder.showVideoImageAndButton(false);
                            // Local playback hides the progress bar here. Remote playback waits
                            // for the first buffering update set up in getView.
                            if("1".equals(mItems.get(p).getPlay_local())){
                                holder.showProgressBar(false);
                            }
                        }
                    } else {
                        // A view showing any other row is stopped and falls back to its
                        // cover, so at most the target row is started by this call.
                        holder.getVideoView().stopPlayback();
                        holder.showVideoImageAndButton(true);
                    }
                }
            } else {
                holder.showVideoImageAndButton(true);
            }
        }
    }

    /**
     * Stops every recorded post video and restores its cover. mVideoPosition is left as it is, so
     * a later setVideo for the same view and row starts the loaded source without loading it
     * again.
     */
    public void resetAllVideo() {
        if (mVideoMap == null || mVideoMap.isEmpty()) return;
        TimelineNewRecyclerViewHolder holder;
        for (int i = 0; i < mVideoMap.size(); i++) {
            holder = mVideoMap.get(mVideoMap.keyAt(i));
            holder.getVideoView().stopPlayback();
            holder.showVideoImageAndButton(true);
        }
    }

    /**
     * Lets the host keep a reference to the live holder map, which it receives after each post row
     * is bound.
     */
    public interface OnGetViewChangeListener {
        void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> videoMap);
    }
}
