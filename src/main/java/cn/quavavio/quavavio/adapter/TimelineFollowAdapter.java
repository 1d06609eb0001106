/*
 * Feeds a ListView of timeline items of mixed kinds, choosing one of seven row layouts from each
 * item's object type and binding it through a matching view holder. Dynamic rows show images or a
 * muted video, plus like, comment, share, delete and report actions. Likes update the item and row
 * at once and then post to the server, while delete and report go through dialogs, a loading popup
 * and server calls. Each bound dynamic row registers its holder in a map keyed by its video view,
 * and the host uses that map through setVideo, resetAllVideo and the change listener to start one
 * video and stop the rest. Taps on a dynamic open the detail screen for a result, and actions that
 * need an account send signed-out users to sign-in.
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
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.FileUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.NetworkStateUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.DynamicHotAppViewHolder;
import cn.quavavio.quavavio.viewholder.DynamicHotCourseViewHolder;
import cn.quavavio.quavavio.viewholder.DynamicHotPTViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineFollowViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineHotTopicsViewHolder;
import cn.quavavio.quavavio.viewholder.TimelineHotUsersViewHolder;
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
 * The item list is held by reference, so a delete here changes the caller's list, and the caller's
 * own changes show after notifyDataSetChanged.
 */
public class TimelineFollowAdapter extends BaseAdapter {

    private AppCompatActivity mActivity;
    private List<DynamicsHotBean.ItemsEntity> mItems;
    /**
     * Holders of bound dynamic rows, keyed by the string form of each row's video view; no entry
     * is removed anywhere in this class.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;
    /**
     * Holds the last position whose source was loaded into each video view, under the same key as
     * mVideoMap, so setVideo can skip reloading a source that is already set.
     */
    private SimpleArrayMap<String,Integer> mVideoPosition;
    /**
     * Upper limit on the height of one image in the image strip, fixed in the constructor.
     */
    private int mImageHeight;
    private int mType;
    private UMSocialService mController;
    private LoadingPopupUtils mPopupUtil;
    private OnGetViewChangeListener mChangeListener;
    private String mStrHasCommented;
    /**
     * Request code used whenever a dynamic row opens the detail screen.
     */
    public static final int TNRC = 111;
    /**
     * Start offset passed with every video source that setVideo loads.
     */
    public static final int DEFAULT_VIDEO_START = 0;

    public TimelineFollowAdapter(AppCompatActivity activity, List<DynamicsHotBean.ItemsEntity> items, UMSocialService controller) {
        mActivity = activity;
        mItems = items;
        // Screen height less six toolbar heights; for example, a 1920 px screen with a 168 px
        // toolbar gives 1920 - 1008 = 912 px as the image height limit.
        mImageHeight = mActivity.getResources().getDisplayMetrics().heightPixels
                - mActivity.getResources().getDimensionPixelSize(R.dimen.my_toolbar_size) * 6;
        mController = controller;
        mVideoMap = new SimpleArrayMap<>();
        mVideoPosition = new SimpleArrayMap<>();
        mStrHasCommented = mActivity.getString(R.string.tag_has_commented);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getViewTypeCount() {
        // Seven matches the codes 0 to 6 returned by getItemViewType, and ListView needs every
        // code to be below this count to recycle views by type.
        return 7;
    }


    @Override
    public int getItemViewType(int position) {
        try {
            String ot = mItems.get(position).getObjectType();
            // Object types map to row codes as follows: dynamic 0, ad 1, userRecommendationList 2,
            // activity 3, course 4, privateTeach 5, and any other type, including null, 6.
            return "dynamic".equals(ot) ? 0
                    : "activity".equals(ot) ? 3
                    : "ad".equals(ot) ? 1
                    : "course".equals(ot) ? 4
                    : "userRecommendationList".equals(ot) ? 2
                    : "privateTeach".equals(ot) ? 5
                    : 6;
        }catch (Exception e){
            // Any exception, such as a position outside the list, a null list or a null item,
            // falls back to the dynamic row code.
            return 0;
        }
    }

    @Override
    public int getCount() {
        // A null list reads as empty rather than failing.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its item across inserts or deletes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed once here, and the other branches call getItemViewType again, which
        // gives the same code for the same position.
        int type = getItemViewType(position);
        if (type == 0) {
            final TimelineNewRecyclerViewHolder viewHolder;
            // Video listeners are attached only when the row is inflated, because they close over
            // this holder, and the holder stays tied to the same view through recycling.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_fragment_timeline_new_rv, parent, false);
                viewHolder = TimelineNewRecyclerViewHolder.newInstance(convertView);
                convertView.setTag(viewHolder);
                final TimelineNewRecyclerViewHolder finalViewHolder2 = viewHolder;
                viewHolder.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Feed videos always play muted.
                        mp.setVolume(0, 0);
                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                // The progress bar is hidden on any buffering update, and this
                                // listener is only installed once the player is prepared.
                                finalViewHolder2.showProgressBar(false);
                            }
                        });
                    }
                });
                viewHolder.getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends, the cover and play button come back.
                        finalViewHolder2.showVideoImageAndButton(true);
                    }
                });
                viewHolder.getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog of its own. The cover and play button come back so the user can
                        // retry.
                        finalViewHolder2.showVideoImageAndButton(true);
                        return true;
                    }
                });
            } else {
                viewHolder = (TimelineNewRecyclerViewHolder) convertView.getTag();
            }
            // Stopping here keeps a recycled row from going on with the previous item's video
            // while it shows a new item.
            viewHolder.getVideoView().stopPlayback();
            viewHolder.getVideoClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });

            viewHolder.setTextUsername(mItems.get(position).getUser().getNickname());
            // The creation time is turned into a string before DateStringUtils formats it.
            viewHolder.setTextTime(DateStringUtils.getTime("" + mItems.get(position).getCreated_at()));
            viewHolder.setTextContent(mItems.get(position).getContent());
            viewHolder.setTextComments(mItems.get(position).getComments_num());
            viewHolder.setTextLike(mItems.get(position).getDig_num());
            viewHolder.setIconLike(mItems.get(position).getIf_dig() == 1);
            viewHolder.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(),
                    mItems.get(position).getUser().getIs_special_user(),
                    mItems.get(position).getUser().getIs_vip(),
                    mItems.get(position).getUser().getUid());
            
            // getTags() must not be null, since addAll throws on null; the holder gets a fresh
            // list, not the item's own.
            List<TagBean> tag = new ArrayList<>();
            tag.addAll(mItems.get(position).getTags());
            viewHolder.setFollowTagsHolder(tag);
            
            // Images win over video: a dynamic with at least one image shows only the image strip,
            // one with no images but a video URL shows the player, and one with neither shows text
            // only. getImages() must not be null.
            if (mItems.get(position).getImages().size() > 0){
                viewHolder.setVideoContentShow(false);
                viewHolder.setScrollViewVisible(View.VISIBLE);
                setImageContent(viewHolder, mItems.get(position).getImages(), mItems.get(position).getImages().size() == 1, position); //设置了点击事件
            }else if(!TextUtils.isEmpty(mItems.get(position).getVideo_url())){
                viewHolder.setVideoContentShow(true);
                // A play_local of "1" plays the downloaded file from its local path instead of the
                // remote URL.
                if("1".equals(mItems.get(position).getPlay_local())){
                    viewHolder.setVideoUrl(FileUtils.videoPath(mItems.get(position).getLocal_video()));
                }else{
                    viewHolder.setVideoUrl(mItems.get(position).getVideo_url());
                }
                viewHolder.setScrollViewVisible(View.GONE);
                // The cover frame always comes from the remote video URL with a suffix appended,
                // even when playback is local.
                viewHolder.setVideoImage(mItems.get(position).getVideo_url() + "?vframe/jpg/offset/1");
            }else {
                viewHolder.setVideoContentShow(false);
                viewHolder.setScrollViewVisible(View.GONE);
            }

            // Liking needs a signed-in user, and anyone else is sent to sign-in instead.
            viewHolder.getButtonLike().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.getApplication().isLogged()) {
                        pressLikeButton(viewHolder, position);
                    } else {
                        goToSignIn();
                    }
                }
            });

            viewHolder.getButtonComments().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });

            viewHolder.getButtonCard().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            
            
            // The more button opens the share dialog, whose callback handles delete and report,
            // each again gated on sign-in.
            viewHolder.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share image is the item's image for posts without video and the video
                    // preview image for video posts.
                    String s = TextUtils.isEmpty(mItems.get(position).getVideo_url()) ? mItems.get(position).getImage() : mItems.get(position).getVideo_preview_image();
                    DynamicsSharePlatformDialog tempDialog = DynamicsSharePlatformDialog.newInstance(
                            mController, "" + mItems.get(position).getUid(),
                            mItems.get(position).getContent(),
                            mItems.get(position).getContent(),
                            "http://share.example/dynamic/dy-detail?id=" + mItems.get(position).getDocument_id(),
                            s);
                    tempDialog.setShareCallback(new DynamicsShareCallback() {
                        @Override
                        public void onClick(int type) {
                            if (BaseApplication.getApplication().isLogged()) {
                                // 101: delete action
                                if (type == DynamicsSharePlatformDialog.TYPE_DELETE) {
                                    // Deletion asks for confirmation first; only the positive
                                    // choice calls deleteDynamic, and the negative choice does
                                    // nothing.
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
                                    ShowDialogUtil.showDialog(dialog, mActivity.getSupportFragmentManager(), "TFADDAD");
                                } else {
                                    // Any share-dialog action other than delete is treated as a
                                    // report of this document.
                                    reportDynamic(mItems.get(position).getDocument_id());
                                }
                            } else {
                                goToSignIn();
                            }
                        }
                    });
                    MobclickAgent.onEvent(mActivity, "DynamicListShare");
                    ShowDialogUtil.showDialog(tempDialog, mActivity.getSupportFragmentManager(), "TFASP");
                }
            });



            // setVideo reads this position tag to match the holder against the position to play,
            // so it must be set before the holder is registered below.
            viewHolder.getVideoView().setTag(position);
            // Because entries are keyed by the video view's string form, rebinding the same view
            // replaces its earlier entry as long as that string does not change.
            mVideoMap.put(viewHolder.getVideoView().toString(), viewHolder);
            if (mChangeListener != null) {
                // The listener receives the whole live map on every dynamic bind, not just the new
                // entry.
                mChangeListener.onGet(mVideoMap);
            }
            viewHolder.getVideoClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            
            // These flags arrive as strings, and only "1" turns each indicator on.
            viewHolder.setShowOrHideIconBeg("1".equals(mItems.get(position).getIf_beg_reveal()));
            viewHolder.setIconGender("1".equals(mItems.get(position).getUser().getGender()));
            viewHolder.setTagVisible("1".equals(mItems.get(position).getLabel()));
        } else if (getItemViewType(position) == 1) {
            TimelineHotTopicsViewHolder vh;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_hot_special_topic, parent, false);
                vh = TimelineHotTopicsViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            }else {
                vh = (TimelineHotTopicsViewHolder) convertView.getTag();
            }
            // Ad rows show a title and an image and also hand the whole item to the holder.
            vh.setTitle(mItems.get(position).getTitle());
            vh.setImage(mItems.get(position).getImage());
            vh.setItem(mItems.get(position));
        } else if (getItemViewType(position) == 2) {
            TimelineHotUsersViewHolder vh;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_hot_special_users, parent, false);
                vh = TimelineHotUsersViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            }else {
                vh = (TimelineHotUsersViewHolder) convertView.getTag();
            }
            // Recommended-user rows pass the item's user list to the holder as it is.
            vh.setUsersEntity(mItems.get(position).getUsers());
        }else if (getItemViewType(position)==5){
            // This holder's factory inflates or reuses the view itself, so convertView is replaced
            // by whatever view the holder returns.
            DynamicHotPTViewHolder vh = DynamicHotPTViewHolder.getInstance(convertView,parent, R.layout.item_list_private_teacher);
            convertView = vh.getConvertView();
            vh.setData(mItems.get(position));
        }else if (getItemViewType(position)==4){
            DynamicHotCourseViewHolder vh;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_course, parent, false);
                vh = new DynamicHotCourseViewHolder(convertView);
                convertView.setTag(vh);
            }else {
                vh = (DynamicHotCourseViewHolder) convertView.getTag();
            }
            vh.setItem(mItems.get(position));
        }else if (type==3){
            DynamicHotAppViewHolder vh;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_appointment, parent, false);
                vh = new DynamicHotAppViewHolder(convertView);
                convertView.setTag(vh);
            }else {
                vh = (DynamicHotAppViewHolder) convertView.getTag();
            }
            vh.setItem(mItems.get(position));
        }else if(6 == type){
            TimelineFollowViewHolder vh;
            if (convertView == null){
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_fragment_timeline_follow, parent, false);
                vh = TimelineFollowViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            }else {
                vh = (TimelineFollowViewHolder) convertView.getTag();
            }
            // These rows read the user fields from the item itself, not from a nested user object
            // as dynamic rows do.
            vh.getAvatar().setAvatar(mItems.get(position).getGravatar(), mItems.get(position).getIs_special_user(), mItems.get(position).getIs_vip(), mItems.get(position).getUid() + "");
            vh.setUsername(mItems.get(position).getNickname());
            // Thumbnails are set only when there are exactly three dynamics; otherwise a recycled
            // row drops the images and links of the user it showed before.
            if (mItems.get(position).getDynamics() != null && mItems.get(position).getDynamics().size() == 3) {
                vh.setImage1(mItems.get(position).getDynamics().get(0).getDynamic_image(), mItems.get(position).getDynamics().get(0).getDocument_id());
                vh.setImage2(mItems.get(position).getDynamics().get(1).getDynamic_image(), mItems.get(position).getDynamics().get(1).getDocument_id());
                vh.setImage3(mItems.get(position).getDynamics().get(2).getDynamic_image(), mItems.get(position).getDynamics().get(2).getDocument_id());
            } else {
                vh.setImage1(null, null);
                vh.setImage2(null, null);
                vh.setImage3(null, null);
            }
            // The more button shows only on the last row of the list.
            vh.showOrHideButtonMore(position==mItems.size()-1);
            vh.getButtonFollow().setUid("" + mItems.get(position).getUid());
            // The follow button gets the user's uid and starts checked when if_follow is "1".
            vh.getButtonFollow().setChecked("1".equals(mItems.get(position).getIf_follow()));

            vh.setUid("" + mItems.get(position).getUid(), mItems.get(position).getIs_vip());
            vh.setDesc(mItems.get(position).getVip_title());
        }

        // The loading popup is created once and anchored to the first row view this adapter
        // returns; until a row has been bound, showPopup and dismissPopup do nothing.
        if (mPopupUtil == null) {
            mPopupUtil = LoadingPopupUtils.newInstance(convertView, true);
            mPopupUtil.setText(R.string.dialog_submit);
        }
        return convertView;
    }


    /**
     * Rebuilds the horizontal image strip of a dynamic row, clearing it first because a recycled
     * holder still holds the previous item's image views. Content width is screen width minus the
     * dimen_basic4 margin. With 1080 px and a 48 px margin that is 1032 px, so several images each
     * get 688 × 688 px. A single image spans 1032 px with wrap-content height, limited by
     * mImageHeight.
     */
    public void setImageContent(TimelineNewRecyclerViewHolder viewHolder, List<DynamicsHotBean.ItemsEntity.ImagesEntity> images, boolean onlyOneImage, final int position) {
        LinearLayout linearLayout = viewHolder.getLinearLayout();
        linearLayout.removeAllViews();
        Context context = viewHolder.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        int displayHeight = onlyOneImage ? LinearLayout.LayoutParams.WRAP_CONTENT : width * 2 / 3;
        int displayWidth = onlyOneImage ? width : width * 2 / 3;
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setClickable(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    displayWidth,
                    displayHeight);
            // Every image after the first gets a 16 px left gap.
            if (i > 0) {
                lp.setMargins(16, 0, 0, 0);
            }
            imageView.setLayoutParams(lp);
            // Bounds adjustment together with the max height keeps a lone wrap-content image from
            // growing taller than mImageHeight.
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);
            // Image taps open the same detail screen as the rest of the card.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            if (imageView != null) {
                // Each image URL gets a fixed query suffix before it is loaded.
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(images.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
            }
        }
    }


    /**
     * Toggles the like through like() based on the current if_dig, then posts separately to
     * TIMELINE_HAVE_LIKED with the params built here. That second response only records an
     * analytics event when it parses, and its errors are ignored.
     */
    private void pressLikeButton(TimelineNewRecyclerViewHolder holder, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        if (mItems.get(position).getIf_dig()==1) {  //有赞
            like(holder, true, position);
        } else {  //无赞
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

    /**
     * Sends an unlike when haveLiked is true and a like when it is false, updating the item and
     * holder before the request goes out.
     */
    private void like(TimelineNewRecyclerViewHolder holder, final boolean haveLiked, int position) {
        // The item object is captured so a failed request reverts that same item, even if the list
        // has shifted in the meantime.
        final DynamicsHotBean.ItemsEntity item = mItems.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        String url;
        if (haveLiked) {
            url = AppContent.TIMELINE_UN_LIKE;
        } else {
            url = AppContent.TIMELINE_LIKE;
        }
        // The UI is updated before the request is sent, and only a failed request reverts
        // it. getDig_num() must be numeric, or Integer.valueOf throws. For example, "12" while
        // liked becomes "11" and the icon turns off.
        mItems.get(position).setIf_dig(haveLiked ? 0 : 1);
        int num = Integer.valueOf(mItems.get(position).getDig_num());
        if (haveLiked) {
            num--;
        } else {
            num++;
        }
        mItems.get(position).setDig_num(String.valueOf(num));
        holder.setIconLike(haveLiked ? false : true);
        holder.setTextLike(mItems.get(position).getDig_num());
        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean basicBean = JSON.parseObject(response, BaseBean.class);
                if (basicBean != null && basicBean.getStatusCode().equals("200")) {

                }
            }
            @Override
            public void error(VolleyError error) {
                // On failure, the flag goes back and the count moves one step back; for example,
                // an unlike that took "12" to "11" restores "12". The whole list is then redrawn
                // rather than only this holder.
                item.setIf_dig(haveLiked ? 1 : 0);
                item.setDig_num(String.valueOf(Integer.valueOf(item.getDig_num()) + (haveLiked ? 1 : -1)));
                TimelineFollowAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void goToSignIn() {
        Intent intent = new Intent(mActivity, SignInActivity.class);
        // The sign-in screen is opened with NeedStay set to true.
        intent.putExtra("NeedStay", true);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the detail screen for a result under TNRC, passing the document id, the list position
     * and the author uid.
     */
    private void goToDetail(int position) {
        Intent intent = new Intent(mActivity, DynamicsDetailActivity.class);
        intent.putExtra("id", mItems.get(position).getDocument_id());
        intent.putExtra("position", position);
        intent.putExtra("uid", mItems.get(position).getUid());
        mActivity.startActivityForResult(intent, TNRC);
    }

    /**
     * The position is the one captured at bind time. On a "200" status the item that was at that
     * index when the request was sent is removed and the list is refreshed. Any other status, or
     * a network error, shows the failure toast.
     */
    private void deleteDynamic(final int position) {
        // The loading popup stays up until the delete request returns, whether it succeeds or
        // fails.
        showPopup();
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        final DynamicsHotBean.ItemsEntity item = mItems.get(position);
        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean basicBean = JSON.parseObject(response, BaseBean.class);
                if (basicBean != null && basicBean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(mActivity, "DynamicDelete");
                    mItems.remove(item);
                    TimelineFollowAdapter.this.notifyDataSetChanged();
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

    /**
     * Asks the server whether the post has already been reported, then shows the report dialog set
     * to that state; the dialog's own listener later shows a success or failure alert.
     */
    private void reportDynamic(String id) {
        // The popup is shown before the check and dismissed on either response.
        showPopup();
        final DynamicsReportDialog dialog = DynamicsReportDialog.newInstance(
                id);
        dialog.setListener(new DynamicsReportDialog.ReportListener() {
            @Override
            public void success() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(mActivity.getString(R.string.dialog_dynamics_report_success)), mActivity.getSupportFragmentManager(), "DDARS");
            }

            @Override
            public void fail() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(mActivity.getString(R.string.dialog_dynamics_report_fail)), mActivity.getSupportFragmentManager(), "DDARF");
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
                BaseBean basicBean = JSON.parseObject(response, BaseBean.class);
                // A "-1" status marks the post as already reported. After a network error the
                // report dialog is shown as not yet reported.
                if (basicBean != null && basicBean.getStatusCode().equals("-1")) {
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
    
    
    
    private void showPopup() {
        if (mPopupUtil != null) {
            mPopupUtil.show();
        }
    }

    private void dismissPopup() {
        if (mPopupUtil != null) {
            mPopupUtil.dismiss();
        }
    }

    /**
     * Plays the video of the dynamic at itemPosition and stops other idle video rows. Only holders
     * whose tagged position lies inside the list and has a video URL are touched, and a holder
     * that is already playing is skipped in this pass. For example, if holders tagged 2, 3 and 5
     * are all idle and itemPosition is 3, holder 3 gets its source and starts on Wi-Fi, while 2
     * and 5 are stopped with their covers shown.
     */
    public void setVideo(int itemPosition) {
        // Nothing happens when no dynamic row has been bound yet or when itemPosition is past the
        // end of the list.
        if (mVideoMap != null && !mVideoMap.isEmpty() && itemPosition < mItems.size()) {
            TimelineNewRecyclerViewHolder vh;
            for (int i = 0; i < mVideoMap.size(); i++) {
                vh = mVideoMap.get(mVideoMap.keyAt(i));
                // The tag holds the position bound in getView; it is always set before the holder
                // enters the map.
                int p = (int) vh.getVideoView().getTag();
                if (p < mItems.size() && !TextUtils.isEmpty(mItems.get(p).getVideo_url())) {
                    // Positions that the adapter reports as disabled only get their cover and play
                    // button back.
                    if (isEnabled(p)) {
                        if (!vh.getVideoView().isPlaying()) {
                            // Integer.valueOf is unboxed for this comparison, so plain int values
                            // are compared.
                            if (Integer.valueOf(itemPosition) == (int) vh.getVideoView().getTag()) {
                                // A source is loaded when this view has never recorded a position,
                                // or when the recorded position differs from itemPosition; the
                                // position is then stored under the view's key.
                                if(mVideoPosition.get(mVideoMap.keyAt(i))==null || (itemPosition != mVideoPosition.get(mVideoMap.keyAt(i)))){ //没有值得情况下或者有值得情况下都需要走一下
                                    if("1".equals(mItems.get(p).getPlay_local())){
                                        vh.getVideoView().setVideo(FileUtils.videoPath(mItems.get(p).getLocal_video()), DEFAULT_VIDEO_START);
                                    }else{
                                        vh.getVideoView().setVideo(mItems.get(p).getVideo_url(), DEFAULT_VIDEO_START);
                                    }
                                    // Recording the position means a later call for the same
                                    // position on the same view resumes with start() and does not
                                    // reset the source.
                                    mVideoPosition.put(mVideoMap.keyAt(i),(Integer)vh.getVideoView().getTag());
                                }
                                // Playback starts and the cover hides only on Wi-Fi; on other
                                // networks the source may be set, but the cover stays in place.
                                if (NetworkStateUtils.isWifi()) {
                                    vh.getVideoView().start();
                                    vh.showVideoImageAndButton(false);
                                    if("1".equals(mItems.get(p).getPlay_local())){
                                        // A local file hides the progress bar at once, while a
                                        // remote one waits for its first buffering update.
                                        vh.showProgressBar(false);
                                    }
                                }
                            } else {
                                // Every other eligible holder that is not playing is stopped and
                                // shows its cover.
                                vh.getVideoView().stopPlayback();
                                vh.showVideoImageAndButton(true);
                            }
                        }
                    } else {
                        vh.showVideoImageAndButton(true);
                    }
                }
            }
        }
    }

    /**
     * Stops every registered video view, whether or not its item has a video, and restores its
     * cover and play button.
     */
    public void resetAllVideo() {
        if (mVideoMap != null && !mVideoMap.isEmpty()) {
            TimelineNewRecyclerViewHolder vh;
            for (int i = 0; i < mVideoMap.size(); i++) {
                vh = mVideoMap.get(mVideoMap.keyAt(i));
                vh.getVideoView().stopPlayback();
                vh.showVideoImageAndButton(true);
            }
        }
    }

    /**
     * Receives the same live map instance on each dynamic bind, so a receiver that keeps it also
     * sees later entries.
     */
    public interface OnGetViewChangeListener {
        public void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> videoMap);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops the
     * notifications.
     */
    public void setChangeListener(OnGetViewChangeListener changeListener) {
        mChangeListener = changeListener;
    }



}
