/*
 * Shows a paged timeline of posts in a pull-to-refresh ListView, fetching pages over HTTP as the
 * user nears the bottom and choosing which card's video plays once scrolling stops. It also
 * publishes posts handed back by another screen: each one is queued in mPublishList and shown at
 * the top of mList, the list the adapter draws from. publish picks a video upload, a chain of
 * image uploads or text only, and all three end in sendContent, which posts a JSON body. On
 * success the next queued post is published or the timeline reloads; on failure the post is marked
 * failed so it can be sent again. mIsLoading and mIsPublishing keep a second load or publish from
 * starting, and several fields collect upload results for the post in progress.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TimelineNewAdapter;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.interfaces.PublishDeleteLocalCallback;
import cn.quavavio.quavavio.interfaces.RepublishCallback;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.GetNetworkStateUtil;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ThreadUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.TimelineNewRecyclerViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineNewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , Handler.Callback {

    /**
     * Value of Message.what for upload progress messages sent to mHandler while images upload.
     */
    private static final int WHAT_PROGRESS = 1;
    private String mIfBegReveal;
    /**
     * Updated on every onScroll call with the first visible row, then read when scrolling becomes
     * idle to pick the card whose video plays.
     */
    private int mFirstItemPosition;//video播放
    private int mScreenHeight;//video播放
    /**
     * Starts as half the screen height in onCreate and is replaced by a card's measured height
     * when scrolling stops; isItemViewLittleVisible uses it for its lower bound.
     */
    private int vHeight;//video播放
    /**
     * Replaced by the adapter's own map through OnGetViewChangeListener, so the scroll listener
     * sees the holders the adapter currently keeps.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap; //保存ViewHolder实例
    private View mVideoContainer; //视频播放布局
    /**
     * Starts at 1, grows by one after each successful load and is set back to 1 by onRefresh.
     */
    private int mPage = 1; //请求数据的页数变量
    public static final String RECEIVER = "TimelineNewFragmentReceiver";
    private SwipeRefreshLayout mRefreshLayout;
    private AppCompatActivity mActivity;
    private Context mContext;
    private boolean mIsLoading; // 判断是否正在从网络获取数据，防止多次发送请求
    private ListView mListView;
    /**
     * Sent as pull_type: "0" for pull-to-refresh and the first load, "1" when the list nears its
     * bottom.
     */
    private String mPullType = "0";
    /**
     * Shared with the adapter by reference, so every change here needs notifyDataSetChanged before
     * the screen shows it.
     */
    private ArrayList<DynamicsHotBean.ItemsEntity> mList; //定义变量
    private TimelineNewAdapter mAdapter; //定义adapter
    private UMSocialService mUMSocialService; //定义分享服务变量
    /**
     * Created by initPublish when the first post comes back. The same objects are inserted into
     * mList, so indexOf and remove with an item taken from mList find the queued entry.
     */
    private ArrayList<DynamicsHotBean.ItemsEntity> mPublishList; //定义要发布的列表对象
    private Handler mHandler; //定义接收消息的handler对象
    /**
     * Filled with one upload response per image and sent as "images"; a fresh array is made at the
     * start of every publish.
     */
    private JSONArray mPhotoInfos; //定义上传图片的
    private String mVideoUrl;
    /**
     * mVideoUrl, mPlayLoad, mPreviewUrl and mLocalVideo hold the video upload result for the post
     * being sent and are cleared after success or in publishFailed.
     */
    private JSONObject mPlayLoad;
    private String mPreviewUrl;
    private String mLocalVideo;
    private static final int PREPARE_UPLOAD_PHOTO = 231; //上传图片到七牛服务器
    private boolean mIsPublishing;  //定义一个boolean变量判断是否正在发布
    /**
     * Document id at index 0 after the first load or a refresh, sent as last_document_id; before
     * any load it is null, which String.valueOf turns into the text "null".
     */
    private String mLastDocumentId; //定义一个变量存储最后一个id
    /**
     * The post publishFailed marks as failed, recorded in publish before any upload starts.
     */
    private DynamicsHotBean.ItemsEntity mPublishingItem;

    public TimelineNewFragment() {
        // Required empty public constructor
    }

    public static TimelineNewFragment newInstance() {
        return new TimelineNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share controller is made here because onViewCreated passes it to the adapter.
        mUMSocialService = ShareUtils.newInstance(getActivity()).getController();
        //视屏播放相关
        mVideoMap = new SimpleArrayMap<>();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // Initial guess at a card's height, used only until a card is measured on the first idle
        // scroll.
        vHeight = mScreenHeight / 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.fragment_timeline_new_list_view);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_timeline_new_refresh);
        //设置刷新时的颜色，要在布局中的 color/refresh_color 文件中自定义颜色，在此设置刷新时要显示的颜色，不然默认显示蓝色的
        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        mRefreshLayout.setOnRefreshListener(this);

        //初始化
        mActivity = (AppCompatActivity) getActivity();
        mContext = getActivity();
        mList = new ArrayList<>();
        // The adapter gets mList itself, not a copy of its contents.
        mAdapter = new TimelineNewAdapter(mActivity, mList, mUMSocialService);
        mListView.setAdapter(mAdapter);
        //page_loading
        View empty = LayoutInflater.from(view.getContext()).inflate(R.layout.page_loading, (ViewGroup) view, false);
        // The loading layout shows while mList is empty, which covers the time before the first
        // page arrives.
        mListView.setEmptyView(empty);
        // Both flags are true, so the list is cleared before filling and mLastDocumentId is taken
        // from the first page.
        loadData(true, true, mPage);
        //新的video播放
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动停止
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mAdapter != null) {
                    }
                    // Finds the holder whose video view is tagged with the first visible position,
                    // then measures its card. Example: card height 600 and card top at y = -100
                    // gives a lower bound of -120, so the first row's video is chosen; at y = -200
                    // the card counts as scrolled away and the next row is chosen instead.
                    for (int i = 0; i < mVideoMap.size(); i++) {
                        TimelineNewRecyclerViewHolder videoViewHolder = mVideoMap.get(mVideoMap.keyAt(i));
                        if (Integer.valueOf(mFirstItemPosition).equals(videoViewHolder.getVideoView().getTag())) {
                            View v = videoViewHolder.getButtonCard();
                            //获取这个容器的高度
                            vHeight = v.getHeight();
                            int loction[] = new int[2];
                            //获取这个容器在窗口的坐标(x,y)
                            v.getLocationOnScreen(loction);
                            //判断是否显示在屏幕内
                            if (isItemViewLittleVisible(loction[1])) {
                                mAdapter.setVideo(mFirstItemPosition);
                            } else {
                                mAdapter.setVideo(mFirstItemPosition + 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstItemPosition = firstVisibleItem;
                //距离底部还剩2条或已到底部时请求数据
                if (!mIsLoading && (totalItemCount == (firstVisibleItem + visibleItemCount + 2) ||
                        totalItemCount == (firstVisibleItem + visibleItemCount))) {
                    //列表滚动到底部了
                    mPullType = "1";
                    // Neither flag is set, so the new page is appended and mLastDocumentId keeps
                    // its value.
                    loadData(false, false, getPage());
                }
            }
        });
        //重新设置videoMap
        mAdapter.setChangeListener(new TimelineNewAdapter.OnGetViewChangeListener() {
            @Override
            public void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> viewSimpleArrayMap) {
                mVideoMap = viewSimpleArrayMap;
            }
        });
        try {
            //再发一次
            mAdapter.setRepublishInterface(new RepublishCallback() {
                @Override
                public void onRepublish(int position) {
                    if (!mIsPublishing) {
                        // Flags go to publishing and not failed before the redraw, so the card's
                        // state changes right away.
                        publish(mPublishList.indexOf(mList.get(position)), true);
                        mList.get(position).setPublish(true);
                        mList.get(position).setFailed(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            //设置删除本地的接口
            mAdapter.setPublishDeleteCallback(new PublishDeleteLocalCallback() {
                @Override
                public void delete(int position) {
                    // Removes the local post from both lists by object. This is refused while
                    // publishing because the running upload chain holds an index into mPublishList
                    // that a removal would shift.
                    if (mPublishList != null) {
                        if (!mIsPublishing) {
                            mPublishList.remove(mList.get(position));
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            MyToast.showLongToast(R.string.activity_dynamic_delete_publishing);
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e("quavavio", "NullPointError");
        }
    }

    /**
     * Builds the timeline URL for the given page, with uid and token added when a user is logged
     * in. The parsed items are then merged into mList: isRefreshing clears the list and puts
     * queued local posts back on top, and isFirstLoad or isRefreshing refreshes mLastDocumentId.
     */
    private void loadData(final boolean isFirstLoad, final boolean isRefreshing, int page) {
        mIsLoading = true;
        String url;
        if (BaseApplication.getApplication().isLogged()) {
            url = Uri.parse(AppContent.TIMELINE_NEW_LOGGED).buildUpon()
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("pageSize", "10")
                    .appendQueryParameter("uid", getUid())
                    .appendQueryParameter("pull_type", mPullType)
                    .appendQueryParameter("last_document_id", String.valueOf(mLastDocumentId))
                    .appendQueryParameter("token", getToken()).toString();
        } else {
            url = Uri.parse(AppContent.TIMELINE_NEW).buildUpon()
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("pull_type", mPullType)
                    .appendQueryParameter("last_document_id", String.valueOf(mLastDocumentId))
                    .appendQueryParameter("pageSize", "10").toString();
        }
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Cleared before any parsing, so a later scroll can load again even if the
                // response turns out to be unusable.
                mIsLoading = false;

                if (mListView != null) {
                    mRefreshLayout.setRefreshing(false);
                    DynamicsHotBean bean = JSON.parseObject(response, DynamicsHotBean.class);
                    if (bean != null) {
                        // Both 200 and 0 count as success. When the bean is null, nothing is shown
                        // and no toast appears.
                        if (bean.getStatusCode() == 200 || bean.getStatusCode() == 0) {
                            if (isRefreshing) {
                                mList.clear();
                            }
                            mList.addAll(bean.getItems());
                            // Each queued post is inserted at index 0 in turn, so the last one
                            // queued ends on top. Example: queue [A, B] gives B, A, then the
                            // server items, the same order onActivityResult produced.
                            if (isRefreshing && mPublishList != null && mPublishList.size() > 0) {
                                for (DynamicsHotBean.ItemsEntity listEntity : mPublishList) {
                                    mList.add(0, listEntity);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            if (isFirstLoad || isRefreshing) {
                                if(mList.size() > 0) {
                                    // Taken from whatever sits at index 0 after the merge, which
                                    // after a refresh with queued posts is a local post.
                                    mLastDocumentId = mList.get(0).getDocument_id();
                                }
                            }
                            // The page advances only after a successful load, so a failed request
                            // retries the same page on the next scroll.
                            mPage++;
                        } else {
                            MyToast.showShortToast(R.string.toast_connect_failed);
                        }
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.toast_connect_failed);
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
            }
        });

    }

    @Override
    public void onRefresh() {

        // Back to page 1 with pull type "0"; isRefreshing is true, so the list is rebuilt and
        // mLastDocumentId is updated.
        setPage(1);
        mPullType = "0";
        loadData(false, true, getPage());

    }

    @Override
    public void onResume() {
        if(mAdapter != null) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(mAdapter != null) {
            // Stops any videos the adapter is playing so they do not keep playing while the
            // fragment is paused.
            mAdapter.resetAllVideo();
        }
        super.onPause();
    }

    //获取UID
    private String getUid() {
        return BaseApplication.getApplication().getUid();
    }

    //获取TOKEN
    private String getToken() {
        return BaseApplication.getApplication().getToken();
    }

    private int getPage() {
        return mPage;
    }

    private void setPage(int mPage) {
        this.mPage = mPage;
    }

    //初始化上传信息
    private void initPublish() {
        // Creates the publish state on first use. mIfBegReveal starts as "0" and publish sets it
        // for each post.
        mHandler = new Handler();
        mPhotoInfos = new JSONArray();
        mPublishList = new ArrayList<>();
        mIfBegReveal = "0";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 carries a new post under the "pl" key. It is queued, shown at the top
            // of the list, and published at once only if the device is online and no other publish
            // is running.
            if (requestCode == 1) {
                Bundle bundle = data.getExtras();
                if (mPublishList == null) {
                    initPublish();
                }
                mPublishList.add((DynamicsHotBean.ItemsEntity) bundle.getSerializable("pl"));

                if (mList != null && mAdapter != null) {
                    if (!GetNetworkStateUtil.isNetworkConnected(BaseApplication.getApplication())) {
                        // While offline the post is shown as failed straight away and stays queued
                        // until sent again.
                        mPublishList.get(mPublishList.size() - 1).setFailed(true);
                    }
                    mList.add(0, mPublishList.get(mPublishList.size() - 1));
                    mAdapter.notifyDataSetChanged();
                }
                // If a publish is already running, the new post waits in the queue; a successful
                // sendContent then moves on to index 0 of the queue.
                if (!mIsPublishing && GetNetworkStateUtil.isNetworkConnected(BaseApplication.getApplication())) {
                    publish(mPublishList.size() - 1, false);
                }
            } else if (requestCode == TimelineNewAdapter.TNRC) {
                if(mList != null && mAdapter != null) {
                    try {
                        int position = data.getIntExtra("position", -1);
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("quavavio", "delete dynamic error");
                    }
                }
            }
        }
        /** 使用SSO授权必须添加如下代码 */
        if (mUMSocialService != null) {
            // Every result, whatever its code, goes to the share service's SSO handler for that
            // request code, if one exists, to finish authorization.
            UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
            if(ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Records the post being sent, clears earlier image results and copies its reveal flag as "1"
     * or "0". For a first send it also starts a refresh so the timeline reloads with queued posts
     * on top.
     */
    private void publish(final int itemPosition, final boolean isRepublish) {
        mIsPublishing = true;
        mPublishingItem = mPublishList.get(itemPosition);
        mPhotoInfos = null;
        mPhotoInfos = new JSONArray();
        mIfBegReveal = mPublishList.get(itemPosition).isIfBegReveal() ? "1" : "0";
        if (mListView != null && !isRepublish) {
            onRefresh();
            mRefreshLayout.setRefreshing(true);
        }
        // A video path wins over images; a post with no video and no images goes straight to
        // sendContent.
        if (!TextUtils.isEmpty(mPublishList.get(itemPosition).getVideo_url())) {
            updateVideo(itemPosition, isRepublish);
        } else if (mPublishList.get(itemPosition).getImages() == null
                || mPublishList.get(itemPosition).getImages().size() == 0) {
            sendContent(itemPosition, isRepublish);
        } else {
            prepareUploadPhoto(itemPosition, 0, isRepublish);
        }
    }

    //准备上传图片
    private void prepareUploadPhoto(final int itemPosition, final int imagePosition, final boolean isRepublish) {
        // Decoding the image file runs on a single background thread, and the upload for that
        // image is started from there.
        ThreadUtils.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The same "jpg" string is used to request the upload token and as the upload key.
                String key = "jpg";
                byte[] bitmap = QiNiuHelper.decodeBitmap
                        (mPublishList.get(itemPosition).getImages()
                                .get(imagePosition).getUrl());
                upLoadPhoto(itemPosition, imagePosition, isRepublish, key, bitmap);
            }
        });
    }

    //上传帖子的图片
    private void upLoadPhoto(final int itemPosition, final int imagePosition, final boolean isRepublish, final String key, final byte[] bitmap) {
        // Gets an upload token, then uploads the image bytes. Each success adds the response to
        // mPhotoInfos and starts the next image, until the last one calls sendContent. Example:
        // with 3 images, index 2 gives 3 == 2 + 1, so sendContent runs; any failure ends the chain
        // and marks the post failed.
        final UploadManager uploadManager = QiNiuHelper.getInstance();
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    uploadManager.put(bitmap, key, response, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        mPhotoInfos.put(res);
                                        //递归
                                        if (mPublishList.get(itemPosition).getImages().size() != imagePosition + 1) {
                                            prepareUploadPhoto(itemPosition, imagePosition + 1, isRepublish);
                                        } else {
                                            sendContent(itemPosition, isRepublish);
                                        }
                                    } else {
                                        mIsPublishing = false;
                                        publishFailed();
                                        MyToast.showShortToast("上传失败");
                                    }
                                }
                            }, new UploadOptions(null, null, true,
                                    new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {
                                            // Sends each progress fraction as WHAT_PROGRESS with
                                            // the percent as msg.obj.
                                            Message msg = new Message();
                                            msg.what = WHAT_PROGRESS;
                                            msg.obj = percent;
                                            mHandler.sendMessage(msg);
                                        }
                                    }, new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    //返回 true, 将可以停止上传
                                    return false;
                                }
                            })
                    );
                } else {
                    mIsPublishing = false;
                    publishFailed();
                    MyToast.showShortToast("上传失败");
                }
            }

            @Override
            public void error(VolleyError error) {
                publishFailed();
                mIsPublishing = false;
                MyToast.showShortToast("上传失败");
            }
        });
    }

    //上传视频
    private void updateVideo(final int itemPosition, final boolean isRepublish) {
        mIsPublishing = true;
        // Upload key made from the current time in milliseconds with ".mp4" added.
        final String key = String.valueOf(System.currentTimeMillis()) + ".mp4";
        String videoUrl = mPublishList.get(itemPosition).getVideo_url();
        if (videoUrl != null) {
            // Keeps only the file name. Example: "/sdcard/DCIM/a.mp4" gives "a.mp4"; a path with
            // no '/' is kept whole because lastIndexOf returns -1.
            mLocalVideo = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        }
        VolleyHelper.getQiNiuVideoToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                UploadManager uploadManager = QiNiuHelper.getInstance();
                uploadManager.put(mPublishList.get(itemPosition).getVideo_url(), key, response,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    try {
                                        // Stores the upload response and its url and previewUrl
                                        // fields. If a field is missing, the exception is logged
                                        // and sendContent still runs with the values read so far.
                                        mPlayLoad = res;
                                        mVideoUrl = res.getString("url");
                                        mPreviewUrl = res.getString("previewUrl");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    sendContent(itemPosition, isRepublish);
                                } else {
                                    mIsPublishing = false;
                                    publishFailed();
                                    MyToast.showShortToast("上传失败");
                                }
                            }
                        }, new UploadOptions(null, null, true,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        Message msg = new Message();
                                        msg.obj = percent;
                                        mHandler.sendMessage(msg);
                                    }
                                }, new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        }));
            }

            @Override
            public void error(VolleyError error) {
                mIsPublishing = false;
                publishFailed();
                MyToast.showShortToast("上传失败");
            }
        });
    }

    //发布帖子的内容
    private void sendContent(final int itemPosition, final boolean isRepublish) {
        // Builds the publish body from the queued post and the upload results collected in the
        // fields; a post with no uploads sends an empty images array.
        final JSONObject object = new JSONObject();
        try {
            object.put("uid", BaseApplication.getApplication().getUid());
            object.put("token", BaseApplication.getApplication().getToken());
            object.put("content", mPublishList.get(itemPosition).getContent());
            object.put("icon", "1");
            object.put("images", mPhotoInfos);
            object.put("video_url", mVideoUrl);
            object.put("local_video", mLocalVideo);
            object.put("playLoad", mPlayLoad);
            object.put("video_preview_url", mPreviewUrl);
            object.put("if_beg_reveal", mIfBegReveal);

            JSONArray tagsArray = new JSONArray();
            for (String s : mPublishList.get(itemPosition).getTagsNumber()) {
                tagsArray.put(s);
            }
            object.put("tags", tagsArray);
        } catch (JSONException e) {
            mIsPublishing = false;
            publishFailed();
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.PUBLISH, object, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                mIsPublishing = false;
                BaseBean base = JSON.parseObject(response.toString(), BaseBean.class);
                // Success is judged by the status code as the string "200"; anything else marks
                // the post failed.
                if (base != null && base.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(mActivity, "ArticlePublish");//友盟统计
                    // The sent post leaves the queue, and all upload fields are reset so the next
                    // post starts empty.
                    mPublishList.remove(itemPosition);
                    mPhotoInfos = null;
                    mPhotoInfos = new JSONArray();
                    mVideoUrl = null;
                    mPreviewUrl = null;
                    mPlayLoad = null;
                    mLocalVideo = null;
                    mIfBegReveal = "0";
                    // After a first send with posts still queued, the post now at index 0 is
                    // published next. After a resend, or with an empty queue, the timeline
                    // refreshes with its spinner showing.
                    if (!isRepublish && mPublishList != null && mPublishList.size() != 0) {
                        publish(0, false);
                    } else {
                        onRefresh();
                        mRefreshLayout.setRefreshing(true);
                    }
                } else {
                    publishFailed();
                }

            }

            @Override
            public void error(VolleyError error) {
                mIsPublishing = false;
                publishFailed();
            }
        });
    }

    //发布失败
    private void publishFailed() {
        // Clears the video fields and the reveal flag; mPhotoInfos is replaced at the next
        // publish. The failed post stays in mPublishList so the republish callback can find it.
        mIsPublishing = false;
        mVideoUrl = null;
        mPreviewUrl = null;
        mPlayLoad = null;
        mLocalVideo = null;
        mIfBegReveal = "0";
        if(mAdapter != null) {
            mPublishingItem.setFailed(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns false for every message, so none is marked as handled here.
        return false;
    }

    /**
     * A card counts as visible when its top is above four fifths of the screen height and no more
     * than a fifth of its own height above the screen's top edge. Example: screen 1920 and card
     * 600 give the range -120 < y < 1536.
     */
    private boolean isItemViewLittleVisible(int y) {
        return y > (-vHeight / 5) * 1 && y < (mScreenHeight / 5) * 4;
    }
}
