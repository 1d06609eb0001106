/*
 * Configures the Universal Image Loader singleton once and exposes it, along with shared display
 * options and a helper that saves a remote image to the download folder. The first getInstance
 * call runs the constructor, which initialises the library's global ImageLoader with default
 * options taken from getOptionsBuilder. DownloadImage loads a bitmap without a target view, writes
 * it to a timestamped JPEG and reports progress through toasts.
 */
package cn.quavavio.quavavio.util;

import android.graphics.Bitmap;
import android.view.View;

import cn.quavavio.quavavio.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHelper {

    private com.nostra13.universalimageloader.core.ImageLoader mImageLoader;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    public static volatile ImageLoaderHelper instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from initialising
     * the loader twice.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null)
            synchronized (ImageLoaderHelper.class) {
                if (instance == null)
                    instance = new ImageLoaderHelper();
            }
        return instance;
    }

    /**
     * The library's loader has to be initialised before use; because this constructor runs only
     * through getInstance, init is called a single time.
     */
    private ImageLoaderHelper() {
        mImageLoader = com.nostra13.universalimageloader.core.ImageLoader
                .getInstance();

        // 获取图片缓存区域文件
        File cacheDir = StorageUtils.getOwnCacheDirectory(BaseApplication.getApplication(), "quavavio/image");

        // 对ImageLoader进行配置
        ImageLoaderConfiguration mImageLoaderConfiguration;
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(BaseApplication.getApplication())
                // 磁盘缓存
                .diskCache(new UnlimitedDiskCache(cacheDir))
                        // 图片下载使用线程
                .threadPoolSize(3)
                .defaultDisplayImageOptions(getOptionsBuilder().build())
                        // 线程优先级
                .threadPriority(2)
                        // 内存区域的数据类型 Lru 缓存最近使用的对象
                .memoryCache(new LruMemoryCache(1024 * 1024))
                        // 内存缓存大小
                .memoryCacheSize(2 * 1024 * 1024)
                        // 网络连接超时处理
                .imageDownloader(new BaseImageDownloader(BaseApplication.getApplication(),20000,30000))
                .build();

        mImageLoader.init(mImageLoaderConfiguration);

    }

    public com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Returns an unbuilt builder so callers can change individual options before calling build().
     * Every placeholder is image_default, and RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public static DisplayImageOptions.Builder getOptionsBuilder() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                        // 设置下载的图片缓存在SD卡中
                .cacheOnDisk(true)
                        // 考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                        // 设置图片的解码类型RGB_565
                .bitmapConfig(Bitmap.Config.RGB_565)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.image_default)
                        // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.image_default)
                        // 空uri显示的Drawable
                .showImageForEmptyUri(R.drawable.image_default)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        return builder;
    }

    /**
     * Loading starts asynchronously. Toasts report the start and any failure; a cancellation shows
     * nothing.
     */
    public void DownloadImage(String imgPath) {

        getInstance().getImageLoader().loadImage(imgPath, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                MyToast.showShortToast(BaseApplication.getApplication().getString(R.string.toast_download_image_start));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                MyToast.showShortToast(BaseApplication.getApplication().getString(R.string.toast_download_image_failed));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if (imageUri != null) {
                    // The millisecond timestamp gives each download its own file name.
                    String path = AppContent.IMAGE_DOWNLOAD_PATH
                            + System.currentTimeMillis() + ".jpg";
                    File file = new File(path);
                    // 如果指定文件夹不存在，则创建之

                    CacheUtils.generateFold(AppContent.IMAGE_DOWNLOAD_PATH);

                    FileUtils.getInstance().writeBitmapFile(file, loadedImage);

                    // The success string is a format template that receives the saved path.
                    MyToast.showLongToast(String.format(BaseApplication.getApplication().getString(R.string.toast_download_image_success), path));
                }
            }
        });
    }
}
