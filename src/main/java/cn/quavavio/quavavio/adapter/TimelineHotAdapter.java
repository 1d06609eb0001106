/*
 * Adapter that feeds a timeline list of mixed items, choosing one of six row layouts from each
 * item's objectType string and binding it through a matching view holder. Dynamic rows show
 * images, a video or plain text, and carry like, comment, share, delete and report actions that
 * post to the server through VolleyHelper and may change the shared item list. Each bound dynamic
 * row is recorded in mVideoMap with its position stored as the video view's tag, and the map is
 * handed to the change listener. Outside callers then drive playback through setVideo and
 * resetAllVideo.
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
import cn.quavavio.quavavio.viewholder.TimelineNewRecyclerViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineHotAdapter extends BaseAdapter {

    /**
     * Start offset passed with every source that setVideo gives a row's video view.
     */
    public final int DEFAULT_VIDEO_START = 0;
    /**
     * The list given to the constructor, held as is: like() edits its items and deleteDynamic
     * removes from it, so the caller's list changes too.
     */
    private ArrayList<DynamicsHotBean.ItemsEntity> mItems;
    private AppCompatActivity mActivity;
    private UMSocialService mController;
    private String mStrHasCommented;
    private OnGetViewChangeListener mChangeListener;
    /**
     * Every dynamic row holder bound so far, keyed by the string form of its video view, so
     * rebinding a view that gives the same string replaces its entry. setVideo and resetAllVideo
     * walk this map, not the visible rows.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;
    /**
     * For each video view key, the item position setVideo last gave it a source for. getView drops
     * the entry on rebind.
     */
    private SimpleArrayMap<String, Integer> mVideoPosition;

    public TimelineHotAdapter(AppCompatActivity activity, ArrayList<DynamicsHotBean.ItemsEntity> items, UMSocialService controller) {

        mItems = items;
        mActivity = activity;
        // Maximum image height: screen height minus six toolbar heights. For example 1920 px minus
        // 6 × 168 px gives 912 px, used by setImageContent as the cap for a single image.
        mImageHeight = mActivity.getResources().getDisplayMetrics().heightPixels -
                mActivity.getResources().getDimensionPixelSize(R.dimen.my_toolbar_size) * 6;
        mController = controller;
        mVideoMap = new SimpleArrayMap<>();
        mVideoPosition = new SimpleArrayMap<>();
        mStrHasCommented = mActivity.getString(R.string.tag_has_commented);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return (mItems == null) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move when deleteDynamic removes an item.
        return position;
    }


    /**
     * Request code goToDetail passes to startActivityForResult.
     */
    public final int TNRC = 111;
    private int mImageHeight;

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 5, or the list's view
        // recycling would mix layouts.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        String objectType = mItems.get(position).getObjectType();
        // Mapping: dynamic 0, ad 1, userRecommendationList 2, activity 3, course 4, privateTeach
        // 5. Any other string, and null, falls back to 0, so unknown items are drawn as dynamics.
        // The string literal is the receiver of equals, so a null type does not throw.
        return "dynamic".equals(objectType) ? 0 :
                ("activity".equals(objectType)) ? 3 :
                        ("ad".equals(objectType)) ? 1 :
                                ("course".equals(objectType)) ? 4 :
                                        "userRecommendationList".equals(objectType) ? 2 :
                                                "privateTeach".equals(objectType) ? 5 : 0;
    }

    /**
     * getView tests each of these minus one: DYNAMICS gives type 0 (dynamic), TOPICS gives 1 (ad)
     * and USERS gives 2 (user recommendations).
     */
    private final int DYNAMICS = 1;
    private final int TOPICS = 2;
    private final int USERS = 3;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == DYNAMICS + -1) {
            TimelineNewRecyclerViewHolder viewHolder;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(
                        R.layout.item_fragment_timeline_new_rv, parent, false);
                viewHolder = TimelineNewRecyclerViewHolder.newInstance(convertView);
                convertView.setTag(viewHolder);
                final TimelineNewRecyclerViewHolder playerHolder = viewHolder;
                // These player listeners are attached only when the view is inflated. They capture
                // this holder, which stays tied to the same view through every rebind. Preparing
                // mutes the video, and the first buffering update hides the spinner.
                viewHolder.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0f, 0f);
                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                playerHolder.showProgressBar(false);
                            }
                        });
                    }
                });
                viewHolder.getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playerHolder.showVideoImageAndButton(true);
                    }
                });
                viewHolder.getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true tells MediaPlayer the error is handled. The row shows its
                        // cover and button again instead of a blank player.
                        playerHolder.showProgressBar(false);
                        playerHolder.showVideoImageAndButton(true);
                        return true;
                    }
                });
            } else {
                viewHolder = (TimelineNewRecyclerViewHolder) convertView.getTag();
            }
            // A recycled row may still be playing the video of the item it showed before, so
            // playback is stopped before the new item is bound.
            viewHolder.getVideoView().stopPlayback();
            viewHolder.setTextUsername(mItems.get(position).getUser().getNickname());
            viewHolder.setTextTime(DateStringUtils.getTime("" + mItems.get(position).getCreated_at()));
            viewHolder.setTextContent(mItems.get(position).getContent());
            viewHolder.setTextComments(mItems.get(position).getComments_num());
            viewHolder.setTextLike(mItems.get(position).getDig_num());
            viewHolder.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(),
                    mItems.get(position).getUser().getIs_special_user(),
                    mItems.get(position).getUser().getIs_vip(),
                    mItems.get(position).getUser().getUid());
            viewHolder.setIconLike(mItems.get(position).getIf_dig() == 1);
            ArrayList<String> hotTagsHolder = new ArrayList<>();
            viewHolder.setHotTagsHolder(mItems.get(position).getTags());

            // Images take precedence: an item with both images and a video URL shows only the
            // images, and the video area is hidden.
            if (mItems.get(position).getImages().size() > 0) {
                viewHolder.setVideoContentShow(false);
                viewHolder.setScrollViewVisible(View.VISIBLE);
                setImageContent(viewHolder, mItems.get(position).getImages(),
                        mItems.get(position).getImages().size() == 1, position);
            } else if (!TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
                viewHolder.setVideoContentShow(true);
                // A play_local value of "1" plays the item's local file. The cover frame is still
                // built from the remote video URL in both cases.
                if ("1".equals(mItems.get(position).getPlay_local())) {
                    viewHolder.setVideoUrl(FileUtils.videoPath(mItems.get(position).getLocal_video()));
                } else {
                    viewHolder.setVideoUrl(mItems.get(position).getVideo_url());
                }
                viewHolder.setScrollViewVisible(View.GONE);
                viewHolder.setVideoImage(mItems.get(position).getVideo_url() + "?vframe/jpg/offset/1");
            } else {
                viewHolder.setVideoContentShow(false);
                viewHolder.setScrollViewVisible(View.GONE);
            }

            // Every listener is set again on each bind so it captures the current position. A
            // recycled row would otherwise act on the item it showed before.
            viewHolder.getVideoClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            final TimelineNewRecyclerViewHolder itemHolder = viewHolder;
            // Liking needs a signed-in user, otherwise the sign-in screen opens. itemHolder is
            // passed on so the count and icon on this row update at once.
            viewHolder.getButtonLike().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.getApplication().isLogged()) {
                        pressLikeButton(itemHolder, position);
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
            viewHolder.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share preview image is the item's image when there is no video, and the
                    // video preview image when there is one.
                    String imageUrl =
                            TextUtils.isEmpty(mItems.get(position).getVideo_url()) ?
                                    mItems.get(position).getImage() :
                                    mItems.get(position).getVideo_preview_image();
                    DynamicsSharePlatformDialog tempDialog = DynamicsSharePlatformDialog.newInstance(
                            mController,
                            "" + mItems.get(position).getUid(),
                            mItems.get(position).getContent(),
                            mItems.get(position).getContent(),
                            "http://share.app.example/dynamic/dy-detail?id=" + mItems.get(position).getDocument_id(),
                            imageUrl);
                    tempDialog.setShareCallback(new DynamicsShareCallback() {
                        @Override
                        public void onClick(int type) {
                            if (BaseApplication.getApplication().isLogged()) {
                                // Type 101 asks to confirm a delete. Any other type starts a
                                // report. Both require sign-in.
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
                                    ShowDialogUtil.showDialog(dialog,
                                            mActivity.getSupportFragmentManager(),
                                            "TFADDAD");
                                } else {
                                    reportDynamic(mItems.get(position).getDocument_id());
                                }
                            } else {
                                goToSignIn();
                            }
                        }
                    });
                    // The analytics event is sent each time the share dialog is opened, whatever
                    // the user then picks.
                    MobclickAgent.onEvent(mActivity, "DynamicListShare");
                    ShowDialogUtil.showDialog(tempDialog,
                            mActivity.getSupportFragmentManager(),
                            "TFASP");
                }
            });
            // setVideo reads this tag to learn which item the row now shows.
            viewHolder.getVideoView().setTag(position);
            // The row was stopped above, so the position it was last given a source for no longer
            // applies.
            mVideoPosition.remove(viewHolder.getVideoView().toString());
            // The listener gets the whole map after each dynamic bind, not only the row that
            // changed.
            mVideoMap.put(viewHolder.getVideoView().toString(), viewHolder);
            if (mChangeListener != null) {
                mChangeListener.onGet(mVideoMap);
            }
            // The item's string flags count as true only when equal to "1".
            viewHolder.setShowOrHideIconBeg("1".equals(mItems.get(position).getIf_beg_reveal()));
            viewHolder.setIconGender("1".equals(mItems.get(position).getUser().getGender()));
            viewHolder.setTagVisible("1".equals(mItems.get(position).getLabel()));
            viewHolder.getVideoClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
        } else if ((getItemViewType(position) == TOPICS + -1)){
            TimelineHotTopicsViewHolder vh;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().
                        inflate(R.layout.item_timeline_hot_special_topic, parent, false);
                vh = TimelineHotTopicsViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            } else {
                vh = (TimelineHotTopicsViewHolder) convertView.getTag();
            }
            // Type 1 items, which are "ad" items, are drawn with the special-topic layout.
            vh.setTitle(mItems.get(position).getTitle());
            vh.setImage(mItems.get(position).getImage());
            vh.setItem(mItems.get(position));
        } else if ((getItemViewType(position) == USERS + -1)){
            TimelineHotUsersViewHolder vh;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().
                        inflate(R.layout.item_timeline_hot_special_users, parent, false);
                vh = TimelineHotUsersViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            } else {
                vh = (TimelineHotUsersViewHolder) convertView.getTag();
            }
            vh.setUsersEntity(mItems.get(position).getUsers());
        } else if ((getItemViewType(position) == 5)){
            // This holder handles inflating or reusing convertView itself, so the returned view is
            // taken from it.
            DynamicHotPTViewHolder vh = DynamicHotPTViewHolder.getInstance(convertView, parent, R.layout.item_list_private_teacher);
            convertView = vh.getConvertView();
            vh.setData(mItems.get(position));
        }else if ((getItemViewType(position) == 4)){
            DynamicHotCourseViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_course, parent, false);
                vh = new DynamicHotCourseViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (DynamicHotCourseViewHolder) convertView.getTag();
            }
            vh.setItem(mItems.get(position));
        }else {//appoint
            DynamicHotAppViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_appointment, parent, false);
                vh = new DynamicHotAppViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (DynamicHotAppViewHolder) convertView.getTag();
            }
            vh.setItem(mItems.get(position));
        }
        // The loading popup is built once, anchored to the first row view this method returns.
        // Until getView has run, showPopup and dismissPopup do nothing.
        if (mPopupUtil == null) {
            mPopupUtil = LoadingPopupUtils.newInstance(convertView, true);
            mPopupUtil.setText(R.string.dialog_submit);
        }
        return convertView;
    }

    public void setImageContent(TimelineNewRecyclerViewHolder viewHolder,
                                List<DynamicsHotBean.ItemsEntity.ImagesEntity> images,
                                boolean onlyOneImage, final int position) {
        LinearLayout linearLayout = viewHolder.getLinearLayout();
        // The container is cleared on every bind because recycled rows still hold the previous
        // item's image views.
        linearLayout.removeAllViews();
        Context context = viewHolder.getContext();
        // Example with a 1080 px wide screen and a 48 px dimen_basic4: one image gets 1032 px
        // width and wrap-content height, capped at mImageHeight. Several images each become 688 ×
        // 688 px squares in a horizontal strip.
        int width = context.getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        int height = onlyOneImage ? LinearLayout.LayoutParams.WRAP_CONTENT : width * 2 / 3;
        width = onlyOneImage ? width : width * 2 / 3;

        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setClickable(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            if (i > 0) {
                // Only images after the first get a 16 px left gap, so the strip starts flush with
                // the row.
                lp.setMargins(16, 0, 0, 0);
            }
            imageView.setLayoutParams(lp);
            imageView.setMaxHeight(mImageHeight);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);
            // Tapping any image opens the same detail screen as the rest of the card.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });
            if (imageView != null) {
                GlideUtils.loadImage(images.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
            }
        }
    }

    /**
     * The like or unlike request goes out first through like(), which chooses the action from the
     * item's if_dig before flipping it. A second request to TIMELINE_HAVE_LIKED then follows with
     * the same uid, token and did. Its reply is used only to log an analytics event, and its
     * errors are ignored.
     */
    private void pressLikeButton(TimelineNewRecyclerViewHolder holder, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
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
                    MobclickAgent.onEvent(mActivity, "DynamicListClickPraise");
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void like(TimelineNewRecyclerViewHolder holder, final boolean haveLiked, int position) {
        // The item is captured so the error callback reverts this exact object even if the list
        // changed after the tap.
        final DynamicsHotBean.ItemsEntity item = mItems.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        // Already liked (haveLiked true) sends an unlike, otherwise a like.
        String url = (haveLiked) ? AppContent.TIMELINE_UN_LIKE : AppContent.TIMELINE_LIKE;

        // The like state and count change locally before the server answers. A network error
        // flips them back. For example, dig_num "12" with if_dig 1 becomes "11" with if_dig 0.
        mItems.get(position).setIf_dig(haveLiked ? 0 : 1);
        int num = Integer.valueOf(mItems.get(position).getDig_num());
        if (haveLiked) {
            --num;
        } else {
            ++num;
        }
        mItems.get(position).setDig_num(String.valueOf(num));
        // The row shows the new state at once, without waiting for notifyDataSetChanged.
        holder.setIconLike(haveLiked ? false : true);
        holder.setTextLike(mItems.get(position).getDig_num());
        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {

            }

            @Override
            public void error(VolleyError error) {
                // Reverting undoes both changes on the captured item. For example, an unlike that
                // took "12" to "11" puts back "12" and if_dig 1. notifyDataSetChanged then redraws
                // whichever rows are showing.
                item.setIf_dig(haveLiked ? 1 : 0);
                item.setDig_num(String.valueOf(Integer.valueOf(item.getDig_num()) + (haveLiked ? 1 : -1)));
                notifyDataSetChanged();
            }
        });
    }

    private void goToSignIn() {
        Intent intent = new Intent(mActivity, SignInActivity.class);
        // The "NeedStay" extra is set to true on every sign-in request from this adapter.
        intent.putExtra("NeedStay", true);
        mActivity.startActivity(intent);
    }

    private void goToDetail(int position) {
        Intent intent = new Intent(mActivity, DynamicsDetailActivity.class);
        // The detail screen receives the document id, this list position and the author uid, and
        // its result comes back under request code TNRC.
        intent.putExtra("id", mItems.get(position).getDocument_id());
        intent.putExtra("position", position);
        intent.putExtra("uid", mItems.get(position).getUid());
        mActivity.startActivityForResult(intent, TNRC);
    }

    private void deleteDynamic(final int position) {
        // The popup stays up until either callback answers, and both dismiss it.
        showPopup();
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        // The item is captured before the request so the removal on success targets it by object,
        // not by a position that may have moved.
        final DynamicsHotBean.ItemsEntity item = mItems.get(position);
        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // Only a parsed reply whose status code is the string "200" counts as deleted.
                // Anything else, including a reply that does not parse, shows the failure toast
                // and keeps the item.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(mActivity, "DynamicDelete");
                    // Removes the item that was at the position captured when the row was bound.
                    // Later rows shift down by one and are rebound by notifyDataSetChanged.
                    mItems.remove(item);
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

    private void reportDynamic(final String id) {
        // The popup covers the already-reported check. Both outcomes dismiss it and show the report
        // dialog; after a network error it is shown as not yet reported.
        showPopup();
        // The dialog and its outcome listener are built before the check request, so either check
        // callback can show it at once. The listener reports the result of the report itself,
        // through one of two alert dialogs.
        final DynamicsReportDialog dialog = DynamicsReportDialog.newInstance(id);
        dialog.setListener(new DynamicsReportDialog.ReportListener() {
            @Override
            public void success() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(
                        mActivity.getString(R.string.dialog_dynamics_report_success)),
                        mActivity.getSupportFragmentManager(),
                        "DDARS");
            }

            @Override
            public void fail() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(
                        mActivity.getString(R.string.dialog_dynamics_report_fail)),
                        mActivity.getSupportFragmentManager(),
                        "DDARF");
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
                // A status code of "-1" marks the dynamic as already reported. Any other code, or
                // a reply that does not parse, lets the user report it.
                if (baseBean != null && baseBean.getStatusCode().equals("-1")) {
                    dialog.setHaveReported(true);
                } else {
                    dialog.setHaveReported(false);
                }
                ShowDialogUtil.showDialog(dialog,
                        mActivity.getSupportFragmentManager(),
                        "TNAAD");
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
                dialog.setHaveReported(false);
                ShowDialogUtil.showDialog(dialog, mActivity.getSupportFragmentManager(), "TNAAD");
            }
        });
    }

    private LoadingPopupUtils mPopupUtil;

    /**
     * Both helpers do nothing until getView has created the popup.
     */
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
     * Called from outside with the position that should play. Each registered row showing a video
     * item is handled as follows. A row that is already playing is left alone. A row tagged with
     * itemPosition is given its source and, on Wi-Fi only, started with its cover hidden. Any
     * other row is stopped and shows its cover. Rows for items without a video are skipped.
     */
    public void setVideo(int itemPosition) {
        // Nothing runs when no dynamic row has been bound yet or when itemPosition is past the end
        // of the list.
        if (mVideoMap != null && !mVideoMap.isEmpty() && itemPosition < mItems.size()) {
            for (int i = 0; i < mVideoMap.size(); i++) {
                TimelineNewRecyclerViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
                final int p = (Integer) vh.getVideoView().getTag();
                if (p < mItems.size() && !TextUtils.isEmpty(mItems.get(p).getVideo_url())) {
                    // isEnabled comes from BaseAdapter, which returns true for every position
                    // unless a subclass overrides it.
                    if (isEnabled(p)) {
                        if (!vh.getVideoView().isPlaying()) {
                            // The int is boxed so it can be compared with the Integer tag. For
                            // example, itemPosition 3 matches only the row whose tag holds 3.
                            if (Integer.valueOf(itemPosition).equals(vh.getVideoView().getTag())) {
                                // A source is set when this view has no recorded position or its
                                // record equals itemPosition. The record is then updated to the
                                // row's tag.
                                if (mVideoPosition.get(mVideoMap.keyAt(i)) == null || itemPosition == mVideoPosition.get(mVideoMap.keyAt(i))) {
                                    if ("1".equals(mItems.get(p).getPlay_local())) {
                                        vh.getVideoView().setVideo(FileUtils.videoPath(mItems.get(p).getLocal_video()), DEFAULT_VIDEO_START);
                                    } else {
                                        vh.getVideoView().setVideo(mItems.get(p).getVideo_url(), DEFAULT_VIDEO_START);
                                    }
                                    mVideoPosition.put(mVideoMap.keyAt(i), (Integer) vh.getVideoView().getTag());
                                }
                                // Without Wi-Fi the source is set but not started, and the cover
                                // stays visible.
                                if (NetworkStateUtils.isWifi()) {
                                    vh.getVideoView().start();
                                    vh.showVideoImageAndButton(false);
                                    // A local file needs no buffering, so the spinner is hidden
                                    // here. For a remote video it is hidden by the first buffering
                                    // update.
                                    if ("1".equals(mItems.get(p).getPlay_local())) {
                                        vh.showProgressBar(false);
                                    }
                                }
                            } else {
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
     * Stops every registered row, visible or not, and shows its cover image again. Unlike setVideo
     * it skips no row, whether its item has a video or not.
     */
    public void resetAllVideo() {
        if (mVideoMap != null && !mVideoMap.isEmpty()) {
            for (int i = 0; i < mVideoMap.size(); i++) {
                TimelineNewRecyclerViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
                vh.getVideoView().stopPlayback();
                vh.showVideoImageAndButton(true);
            }
        }
    }

    /**
     * Receives the adapter's own mVideoMap instance each time a dynamic row is bound, so later
     * binds change the map the listener already holds.
     */
    public interface OnGetViewChangeListener {
        void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> map);
    }

    /**
     * A null listener turns the callback off, because getView checks for null before calling it.
     */
    public void setChangeListener(OnGetViewChangeListener changeListener) {
        mChangeListener = changeListener;
    }
}
