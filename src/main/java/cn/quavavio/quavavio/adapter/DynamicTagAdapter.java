/*
 * Binds a list of timeline posts to rows of two kinds: finished posts, with user details, like,
 * comment and share controls and image or video content, and local posts still being published,
 * with progress, delete and republish controls. Every bind reads from the shared item list, and
 * clicks lead to the detail screen, to sign-in, to a share, delete or report dialog, or to server
 * calls that change the same list and refresh the rows. Each bound normal row's holder is kept in
 * a map keyed by its video view, and the bound position is stored as that view's tag. setVideo and
 * resetAllVideo walk this map to play the video for one position and stop the others. A loading
 * popup, made from the first row view returned, covers the delete and report requests.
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
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.bean.TimelineNewBean;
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
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.NetworkStateUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;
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
 * tag动态列表
 */
public class DynamicTagAdapter extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType can return (TYPE_NORMAL and
     * TYPE_PUBLISH), because the list keeps recycled views per type index in the range 0 to count
     * minus one.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int TYPE_NORMAL = 0;

    /**
     * Used for items whose isPublish flag is set; these rows use the publish layout and the
     * publish holder, never the normal one.
     */
    private static final int TYPE_PUBLISH = 1;

    /**
     * Held by reference, so the caller's list and this adapter share every change: like and unlike
     * edit items in place, and a successful delete removes one.
     */
    private ArrayList<TimelineNewBean.ListEntity> mItems;
    private AppCompatActivity mContext;
    /**
     * Upper limit for each image view's height, set once in the constructor; for example, a 1920
     * px tall screen with a 112 px toolbar size gives 1920 minus 672, which is 1248 px.
     */
    private int mImageHeight;
    private String mStrHasCommented;
    /**
     * Created in getView from the first row view returned; before that, showPopup and dismissPopup
     * do nothing.
     */
    private LoadingPopupUtils mPopupUtil;
    /**
     * Set by the caller; while it is null, the republish button of a publish row does nothing.
     */
    private RepublishCallback mRepublishInterface;
    /**
     * Set by the caller; while it is null, confirming a delete on a publish row does nothing.
     */
    private PublishDeleteLocalCallback mPublishDeleteCallback;
    /**
     * Handed to every share dialog opened from a normal row's more button.
     */
    private UMSocialService mController;


    /**
     * Holds every normal row holder bound so far, keyed by its video view's toString value, so
     * rebinding a recycled view puts it under the same key again as long as that string stays the
     * same. The same map instance is passed to mChangeListener.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;
    /**
     * For each video-view key, the item position whose source setVideo last loaded into that view;
     * it lets setVideo skip reloading a source the view already has.
     */
    private SimpleArrayMap<String, Integer> mVideoPosition;
    private OnGetViewChangeListener mChangeListener;
    /**
     * Request code used when opening the detail screen, so the hosting activity can tell that
     * result apart from others.
     */
    public static final int TNRC = 111;
    private static final int WHAT_SET_VIDEO_URL = 101;
    public static final int DEFAULT_VIDEO_START = 0;

    /**
     * Both maps start empty and fill only as normal rows are bound in getView.
     */
    public DynamicTagAdapter(AppCompatActivity context, ArrayList<TimelineNewBean.ListEntity> items, UMSocialService controller) {
        this.mItems = items;
        this.mContext = context;
        // 图片最大高度:屏幕高度减去六个toolbar的高度
        mImageHeight = mContext.getResources().getDisplayMetrics().heightPixels - mContext.getResources().getDimensionPixelSize(R.dimen.my_toolbar_size) * 6;
        this.mController = controller;
        mVideoMap = new SimpleArrayMap<>();
        mVideoPosition = new SimpleArrayMap<>();
        mStrHasCommented = context.getString(R.string.tag_has_commented);

    }

    /**
     * The listener is called at the end of every normal-row bind, so it should be set before the
     * list first draws if it must see every holder.
     */
    public void setChangeListener(OnGetViewChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * A null list or an out-of-range position throws inside the try, and the row then falls back
     * to TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return (mItems.get(position).isPublish() ? TYPE_PUBLISH : TYPE_NORMAL);
        } catch (Exception ignored) {

        }
        return TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after a delete every later item gets a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type picks both the layout to inflate and the holder class expected in a recycled
        // view's tag; getViewTypeCount keeps the list from handing in a view of the other type.
        final int type = getItemViewType(position);
        final TimelineNewRecyclerViewHolder holder;
        if (type == TYPE_NORMAL) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_timeline_new_rv, parent, false);
                holder = TimelineNewRecyclerViewHolder.newInstance(convertView);
                // Player listeners are attached only when the row is first inflated. They capture
                // this holder, which stays with the view for its whole life, so they need no
                // rebinding. On prepare the video is muted, and each buffering update hides the
                // progress bar.
                holder.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0f, 0f);
                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                holder.showProgressBar(false);
                            }
                        });
                    }
                });
                // When a video ends, its cover and play button are shown again so the row looks as
                // it did before playback.
                holder.getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        holder.showVideoImageAndButton(true);
                    }
                });
                holder.getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true reports the error as handled. The cover and play button
                        // come back so the user can retry.
                        holder.showVideoImageAndButton(true);
                        return true;
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (TimelineNewRecyclerViewHolder) convertView.getTag();
            }

            // Stops whatever this recycled view was playing for its previous item before it shows
            // a new one; setVideo decides later whether to play this row.
            holder.getVideoView().stopPlayback();

            // Click listeners are set again on every bind so that the position they capture
            // matches the item now shown, not the one this recycled view showed before.
            holder.getVideoClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });

            holder.setTextUsername(mItems.get(position).getUser().getNickname());
            holder.setTextTime(DateStringUtils.getTime(mItems.get(position).getCreated_at()));
            holder.setTextContent(mItems.get(position).getContent());
            holder.setTextComments(mItems.get(position).getComments_num());
            holder.setTextLike(mItems.get(position).getDig_num());
            holder.setIconLike(mItems.get(position).getIf_dig() == 1);
            holder.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(), mItems.get(position).getUser().getIs_special_user(), mItems.get(position).getUser().getIs_vip(), mItems.get(position).getUser().getUid());
            holder.setTagsHolder(mItems.get(position).getTags());

          //judge whether the content has images
            if (mItems.get(position).getImages().size() > 0) {
                holder.setVideoContentShow(false);
                holder.setScrollViewVisible(View.VISIBLE);
                setImageContent(holder, mItems.get(position).getImages(), mItems.get(position).getImages().size() == 1, position);
                //judge whether the content has videos
            } else {
                if (!TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
                    holder.setVideoContentShow(true);

                    //when play the local video
                    if ("1".equals(mItems.get(position).getPlay_local())) {
                        holder.setVideoUrl(FileUtils.videoPath(mItems.get(position).getLocal_video()));
                    } else {//when play the remote video
                        holder.setVideoUrl(mItems.get(position).getVideo_url());
                    }
                    // The cover image is always requested from the remote video URL with a fixed
                    // suffix, even when the video itself plays from a local file.
                    holder.setScrollViewVisible(View.GONE);

                    //加载图片
                    holder.setVideoImage(mItems.get(position).getVideo_url() + "?vframe/jpg/offset/1");
                } else {
                    holder.setVideoContentShow(false);
                    holder.setScrollViewVisible(View.GONE);
                }
            }

            // Liking needs a signed-in user; without one, the sign-in screen opens instead and
            // nothing is sent.
            holder.getButtonLike().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //judge whether the user has logined
                    if (BaseApplication.getApplication().isLogged()) {
                        pressLikeButton(holder, position);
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

            // The share image is the item's image for posts without a video and the video preview
            // image for video posts. The content is passed both as title and as text, with a share
            // link built from the document id.
            holder.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String image = "";

                    if (TextUtils.isEmpty(mItems.get(position).getVideo_url())) {//image share
                        image = mItems.get(position).getImage();
                    } else {//video share
                        image = mItems.get(position).getVideo_preview_image();
                    }

                    DynamicsSharePlatformDialog tempDialog;
                    tempDialog = DynamicsSharePlatformDialog.newInstance(mController, mItems.get(position).getUid(),
                            mItems.get(position).getContent(), mItems.get(position).getContent(),
                            "http://share.example/dynamic/dy-detail?id=" + mItems.get(position).getDocument_id(), image);
                    tempDialog.setShareCallback(new DynamicsShareCallback() {
                        @Override
                        public void onClick(int type) {
                            if (BaseApplication.getApplication().isLogged()) {
                                // Both actions need a signed-in user. TYPE_DELETE first asks for
                                // confirmation and only then calls deleteDynamic; any other type
                                // value starts the report flow for this post.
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
                    // Records an analytics event each time the share dialog is opened.
                    MobclickAgent.onEvent(mContext,"DynamicListShare");
                    ShowDialogUtil.showDialog(tempDialog, mContext.getSupportFragmentManager(), "TNASP");
                }
            });

            // Records which item this video view now shows; setVideo reads this tag to match views
            // to positions.
            holder.getVideoView().setTag(position);
            mVideoMap.put(holder.getVideoView().toString(), holder);

            // Hands over the live holder map, not a copy, after every normal-row bind.
            if (mChangeListener != null) {
                mChangeListener.onGet(mVideoMap);
            }

            // Each of these flags is on only for the exact string "1"; a null or any other value
            // turns it off.
            holder.setShowOrHideIconBeg("1".equals(mItems.get(position).getIf_beg_reveal()));
            holder.setIconGender("1".equals(mItems.get(position).getUser().getGender()));
            holder.setTagVisible("1".equals(mItems.get(position).getLabel()));

        } else {
            // Rows for local posts still being published: images come from local files, a video
            // plays at once, muted and looping, and the two buttons act only through callbacks set
            // by the caller.
            final TimelineNewPublishRecyclerViewHolder publishHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish, parent, false);
                publishHolder = TimelineNewPublishRecyclerViewHolder.newInstance(convertView);
                convertView.setTag(publishHolder);
            } else {
                publishHolder = (TimelineNewPublishRecyclerViewHolder) convertView.getTag();
            }

            publishHolder.setTextUsername(mItems.get(position).getUser().getNickname());
            publishHolder.getAvatar().setAvatar(mItems.get(position).getUser().getGravatar(), null, null, null);
            publishHolder.setTextContent(mItems.get(position).getContent());
            //when the content has the images
            if (mItems.get(position).getImages() != null && mItems.get(position).getImages().size() > 0) {
                publishHolder.setScrollViewVisible(View.VISIBLE);
                publishHolder.setVideoContentShow(false);
                setImageContent2(publishHolder, mItems.get(position).getImages(), mItems.get(position).getImages().size() == 1, position);
            } else {
                if (!TextUtils.isEmpty(mItems.get(position).getVideo_url())) {
                    publishHolder.setScrollViewVisible(View.GONE);
                    publishHolder.setVideoContentShow(true);
                    // The video starts from offset 0, and the prepared listener below starts it as
                    // soon as it is ready, with no Wi-Fi check.
                    publishHolder.getVideoView().setVideo(mItems.get(position).getVideo_url(), 0);
                    publishHolder.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            mp.setLooping(true);
                            mp.setVolume(0f, 0f);
                        }
                    });
                } else {
                    publishHolder.setScrollViewVisible(View.GONE);
                    //when the content has the non-media case
                    publishHolder.setVideoContentShow(false);
                }
            }

            // Tags are copied into a new list before the holder gets them; getTags must not return
            // null, since addAll throws on a null collection.
            List<TagBean> tag = new ArrayList<>();
            tag.addAll(mItems.get(position).getTags());

            publishHolder.setTagsHolder(tag);
            // The progress bar stays visible until the item is marked as failed, and a failed item
            // hides it.
            publishHolder.setProgressBarVisiable(!mItems.get(position).isFailed());
            publishHolder.getButtonMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicsDeleteAlertDialog dialog = DynamicsDeleteAlertDialog.newInstance();
                    dialog.setDynamicsDeleteCallback(new DynamicsDeleteCallback() {
                        @Override
                        public void positive() {
                            // Only the position is handed to the callback; this adapter does not
                            // change mItems itself for publish rows.
                            if (mPublishDeleteCallback != null) {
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

            publishHolder.getButtonRepublish().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRepublishInterface != null) {
                        mRepublishInterface.onRepublish(position);
                    }
                }
            });
        }
        // The popup is tied to whichever row view is returned first and is not recreated when that
        // row is recycled.
        if (mPopupUtil == null) {
            mPopupUtil = LoadingPopupUtils.newInstance(convertView, true);
            mPopupUtil.setText(R.string.dialog_submit);
        }
        return convertView;
    }

    /**
     * Rebuilds the image strip of a normal row. A single image takes the full content width with
     * its height wrapped, while several images are each two thirds of that width square. Each
     * image opens the detail screen when clicked.
     */
    public void setImageContent(TimelineNewRecyclerViewHolder viewHolder, List<TimelineNewBean.ListEntity.ImagesEntity> images, boolean onlyOneImage, int position) {
        LinearLayout linearLayout = viewHolder.getLinearLayout();
        // Image views from the item this recycled row showed before are removed first, so images
        // never pile up across binds.
        linearLayout.removeAllViews();
        Context context = viewHolder.getContext();
        int displayWidth;
        int displayHeight;
        int contentWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        // With one image, adjustViewBounds lets the view keep the picture's aspect ratio while
        // mImageHeight caps its height.
        if (onlyOneImage) {
            displayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // With several images, each tile is two thirds of the content width in both sides
            // using integer division; for example, a content width of 1000 px gives tiles of 666
            // by 666 px.
            displayHeight = contentWidth * 2 / 3;
        }
        if (onlyOneImage) {
            displayWidth = contentWidth;
        } else {
            displayWidth = contentWidth * 2 / 3;
        }
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setClickable(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayWidth, displayHeight);
            if (i > 0) {
                // Every image after the first gets a left margin of 16 raw pixels, not
                // density-scaled units, so the gap looks smaller on dense screens.
                lp.setMargins(16, 0, 0, 0);
            }
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);

            // Each image opens the detail screen for this row's position, the same as the comment
            // and card buttons.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(position);
                }
            });

            if (imageView != null) {
                        // Remote images are loaded through the shared image loader, with a fixed
                        // suffix appended to each URL.
                        ImageLoaderHelper.getInstance().getImageLoader().displayImage(images.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
                    }
        }
    }

    public void setImageContent2(TimelineNewPublishRecyclerViewHolder viewHolder, List<TimelineNewBean.ListEntity.ImagesEntity> images, boolean onlyOneImage, int position) {
        LinearLayout linearLayout = viewHolder.getLinearLayout();
        linearLayout.removeAllViews();
        Context context = viewHolder.getContext();
        int displayWidth;
        int displayHeight;
        int contentWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        if (onlyOneImage) {
            displayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            displayHeight = contentWidth * 2 / 3;
        }
        if (onlyOneImage) {
            displayWidth = contentWidth;
        } else {
            displayWidth = contentWidth * 2 / 3;
        }
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setClickable(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayWidth, displayHeight);
            if (i > 0) {
                lp.setMargins(16, 0, 0, 0);
            }
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(mImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);
            if (imageView != null) {
                ImageLoaderHelper.getInstance().getImageLoader().displayImage("file://" + images.get(i).getUrl(), imageView);
            }
        }
    }

    private void setVideoContent(LinearLayout linearLayout, String videoUrl, int position) {
        linearLayout.removeAllViews();
        int contentWidth = mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_basic2);
    }

    /**
     * Sends the like or unlike request through like(), then posts the same uid, token and document
     * id to a second endpoint. That second reply only triggers an analytics event when it parses,
     * and its errors are ignored.
     */
    private void pressLikeButton(final TimelineNewRecyclerViewHolder holder, final int position) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());

        // The flag is read before like() flips it: if_dig equal to 1 means the user already liked
        // the post, so like() is asked to unlike it.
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

    private void like(final TimelineNewRecyclerViewHolder holder, final boolean haveLiked, final int position) {
        // The item object is captured so that the error rollback changes this post even if
        // positions shift before the reply comes back.
        final TimelineNewBean.ListEntity item = mItems.get(position);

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
        // The item and the row are updated before the request is sent; only a network error
        // changes them back. For example, dig_num "12" becomes "13" when liking and "11" when
        // unliking.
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
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null) {
                    if (bean.getStatusCode().equals("200")) {

                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // On a network error, the flag and the count are rolled back and the whole list
                // rebinds; for example, a like that raised "12" to "13" brings it back to "12". A
                // success reply changes nothing further.
                item.setIf_dig(haveLiked ? 1 : 0);
                item.setDig_num(String.valueOf(Integer.valueOf(item.getDig_num()) + (haveLiked ? 1 : -1)));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 跳转到登录界面
     */
    private void goToSignIn() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        // The sign-in screen is always opened with NeedStay set to true.
        intent.putExtra("NeedStay", true);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到详情界面
     *
     * @param position 点击处的position
     */
    private void goToDetail(int position) {
        // The detail screen gets the document id, the row position and the author's uid, and is
        // started for a result under TNRC.
        Intent intent = new Intent(mContext, DynamicsDetailActivity.class);
        intent.putExtra("id", mItems.get(position).getDocument_id());
        intent.putExtra("position", position);
        intent.putExtra("uid", mItems.get(position).getUid());
        mContext.startActivityForResult(intent, TNRC);
    }

    /**
     * 设置重发接口
     *
     * @param republishInterface 重发接口
     */
    public void setRepublishInterface(RepublishCallback republishInterface) {
        mRepublishInterface = republishInterface;
    }

    /**
     * 删除本条动态
     */
    private void deleteDynamic(final int position) {
        // The popup covers the request and is dismissed on every outcome. A null parse, a status
        // other than "200" or a network error each show the same failure toast and leave the list
        // as it was.
        showPopup();
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", mItems.get(position).getDocument_id());
        final TimelineNewBean.ListEntity item = mItems.get(position);

        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null) {
                    if (bean.getStatusCode().equals("200")) {
                        MobclickAgent.onEvent(mContext,"DynamicDelete");
                        // Removes the item that was at the position captured when the row was
                        // bound, then refreshes the list.
                        mItems.remove(item);
                        notifyDataSetChanged();
                    } else {
                        MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
                    }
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
     * 动态举报
     *
     * @param did 动态id
     */
    private void reportDynamic(final String did) {
        // First asks the server whether this user already reported the item. The report dialog
        // opens after a response, flagged with that answer, or after a network error as not yet
        // reported.
        showPopup();

        // The report dialog is built before the request so that both reply paths can flag and show
        // it. Its listener shows a success or a failure alert once the report itself finishes.
        final DynamicsReportDialog dialog = DynamicsReportDialog.newInstance(did);
        dialog.setListener(new DynamicsReportDialog.ReportListener() {
            @Override
            public void success() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(mContext.getString(R.string.dialog_dynamics_report_success)), mContext.getSupportFragmentManager(), "DDARS");
            }

            @Override
            public void fail() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(mContext.getString(R.string.dialog_dynamics_report_fail)), mContext.getSupportFragmentManager(), "DDARF");
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", did);

        VolleyHelper.post(AppContent.DYNAMICS_HAVE_REPORTED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean != null) {
                    // A status of "-1" means this user has already reported the post; any other
                    // status, or a reply that does not parse, counts as not reported.
                    if (baseBean.getStatusCode().equals("-1")) {//已举报
                        dialog.setHaveReported(true);
                    } else {//未举报
                        dialog.setHaveReported(false);
                    }
                } else {
                    dialog.setHaveReported(false);
                }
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

    /**
     * Both helpers are null-guarded because the popup exists only after the first getView call.
     */
    private void showPopup() {
        if(mPopupUtil != null) {
            mPopupUtil.show();
        }
    }
    private void dismissPopup() {
        if(mPopupUtil != null) {
            mPopupUtil.dismiss();
        }
    }

    /**
     * Plays the video of the row at itemPosition and stops the idle rows that show other items,
     * visiting every recorded holder. Nothing happens if the map is empty or itemPosition is not
     * below the item count. Holders tagged with an out-of-range position or with an item that has
     * no video URL are skipped, and holders already playing are left as they are.
     */
    public void setVideo(int itemPosition) {

        if(mVideoMap != null && !mVideoMap.isEmpty()) {
            if (itemPosition < mItems.size()) {
                for (int i = 0; i < mVideoMap.size(); i++) {
                    TimelineNewRecyclerViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
                    // Every holder in the map had its video view tagged with an Integer position
                    // in getView before it was stored, so this cast holds.
                    int p = (int) vh.getVideoView().getTag();

                    if (p < mItems.size() && !TextUtils.isEmpty(mItems.get(p).getVideo_url())) {

                        if (isEnabled(p)) {

                            if (!vh.getVideoView().isPlaying()) {

                                if (itemPosition == (int) vh.getVideoView().getTag()) {

                                    // A source is loaded only when this view has no recorded
                                    // position yet, or when the recorded position differs from the
                                    // target. The position is then recorded, so the same item is
                                    // not reloaded on later calls.
                                    if (mVideoPosition.get(mVideoMap.keyAt(i)) == null || (itemPosition != mVideoPosition.get(mVideoMap.keyAt(i)))) {
                                        //是否为本地视频
                                        if ("1".equals(mItems.get(p).getPlay_local())) {
                                            vh.getVideoView().setVideo(FileUtils.videoPath(mItems.get(p).getLocal_video()), 0);
                                        } else {
                                            vh.getVideoView().setVideo(mItems.get(p).getVideo_url(), 0);
                                        }
                                        mVideoPosition.put(mVideoMap.keyAt(i), (int) vh.getVideoView().getTag());
                                    }
                                    // Playback starts only on Wi-Fi. Off Wi-Fi the source may
                                    // still be loaded, but the cover and play button stay visible.
                                    // A local video hides its progress bar at once, since it has
                                    // no remote buffering to wait for.
                                    if (NetworkStateUtils.isWifi()) {
                                        vh.getVideoView().start();
                                        vh.showVideoImageAndButton(false);
                                        //本地视频直接隐藏进度条
                                        if ("1".equals(mItems.get(p).getPlay_local())) {
                                            vh.showProgressBar(false);
                                        }
                                    }
                                } else {
                                    // A holder that is idle and shows a different item is stopped
                                    // and shows its cover and play button again.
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
    }

    /**
     * Stops every recorded video view and shows its cover and play button, whatever position each
     * one holds.
     */
    public void resetAllVideo(){
        if(mVideoMap!= null && !mVideoMap.isEmpty()){
            for(int i=0;i<mVideoMap.size();i++){
                TimelineNewRecyclerViewHolder vh = mVideoMap.get(mVideoMap.keyAt(i));
                vh.getVideoView().stopPlayback();
                vh.showVideoImageAndButton(true);
            }
        }
    }

    /**
     * Lets the caller receive the holder map after each normal-row bind; the map passed is the
     * same instance the adapter keeps updating.
     */
    public interface OnGetViewChangeListener{
        void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> map);
    }
}
