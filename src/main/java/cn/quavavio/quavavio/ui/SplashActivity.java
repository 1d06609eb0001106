/*
 * Launch screen that prepares bundled fonts, refreshes the cached splash ad and then routes the
 * user after at least three seconds. onCreate copies each font in the assets "fonts" folder into
 * private storage. For each font it either checks an already converted copy at once or starts a
 * ConvertFontTask, whose onPostExecute runs the check; every checkFont call increments mCheckFont.
 * getAD fetches the ad list with Volley and writes "haveAd" and "adDetail" into the "setting"
 * preferences, which SplashADActivity reads later. A pool task sleeps, waits until mCheckFont
 * reaches the font count, chooses between the main flow and the walkthrough from the stored
 * version code and login state, and passes that choice to handleMessage.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.jpush.android.api.JPushInterface;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.ThreadUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.etrump.jni.ETConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements Handler.Callback {

    private static final String FOLDER_FONTS = "fonts";
    private static final String FOLDER_FULL_TYPE_FONTS = "fulltype_fonts";  // 字体库的子文件夹名称
    private static final String FOLDER_TRUE_TYPE_FONTS = "truetype_fonts";  // 转换后字体库的子文件夹名称

    private View mHolderImage;
    private SharedPreferences mSettingPreference;
    /**
     * Most recently started conversion; doSelectFont consults it so that a new task is not started
     * for a file already being converted.
     */
    private ConvertFontTask mConvertTask;
    private File mFullTypeFolder;
    private File mTrueTypeFolder;
    /**
     * Expected digests keyed by font file name, looked up in checkFont.
     */
    private HashMap<String, String> mMd5Values;
    /**
     * Names listed from the assets font folder; set to null when listing or copying fails, so the
     * routing thread does not wait on it.
     */
    private String[] mFullTypeFontList;
    /**
     * Count of checkFont calls; every shown call runs on the main thread, and volatile makes each
     * increment visible to the routing thread that polls it.
     */
    private volatile int mCheckFont = 0;

    /**
     * 字体转换选项
     */
    private boolean mConvertFromMemory = true;
    /**
     * Read only on the file-path branches, which run when mConvertFromMemory is false; it adds 2
     * to the flags.
     */
    private boolean mLoadFullTypeFileIntoMemory = true;
    /**
     * When true, adds 4 to the native check flags.
     */
    private boolean mLoadTrueTypeFileIntoMemory = false;
    private boolean mCheckTrueTypeFileByMD5 = true;
    /**
     * When false, the native check is skipped and legitimate stays true, leaving only the MD5
     * step.
     */
    private boolean mCheckTrueTypeFileByNativeCheck = true;

    /**
     * Sample characters passed to the native check routine.
     */
    public static final String CHECK_UNICODE = "的一是在不了有和人这中大为上个国我以要他时来用们";
    private int mVersionCode;

    /**
     * Routing codes carried in msg.what and read by handleMessage.
     */
    private static final int MAIN_ACTIVITY = 0;
    private static final int WALKTHROUGH_ACTIVITY = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Both folders live under the app's internal files directory; mkdirs lets the later
        // FileOutputStream and converter create files inside them.
        mFullTypeFolder = new File(getFilesDir(), FOLDER_FULL_TYPE_FONTS);
        mTrueTypeFolder = new File(getFilesDir(), FOLDER_TRUE_TYPE_FONTS);
        if (!mFullTypeFolder.exists()) {
            mFullTypeFolder.mkdirs();
        }
        if (!mTrueTypeFolder.exists()) {
            mTrueTypeFolder.mkdirs();
        }
        /*
         * file md5.
         */
        mMd5Values = new HashMap<String, String>();
        mMd5Values.put("HYQiH50JF.ttf", "d5b456af1bdea60608a302b02766a924");
        mMd5Values.put("HYQIH35JF.ttf", "54e36dea8697e65dfc1a096d2c3b68c9");

        // Runs synchronously before the routing task is queued, so mFullTypeFontList is already
        // set or nulled when the wait loop reads it.
        initFontFolder();

        mHolderImage = findViewById(R.id.activity_splash_holder_images);
        mHolderImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.temp_splash_title_ch));

        try {
            // If the lookup throws, mVersionCode stays 0.
            mVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mSettingPreference = getSharedPreferences("setting", Context.MODE_PRIVATE);

        // Asynchronous; handleMessage sees the new "haveAd" value only if the response arrived
        // first, otherwise it sees the value stored on an earlier launch.
        getAD();

        ThreadUtils.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(3);
                    // 等待字体检测
                    while (mFullTypeFontList != null && mCheckFont < mFullTypeFontList.length) {

                    }
                    Message msg = Message.obtain();

                    // Stored version equals the current one: a returning user, so the showcase
                    // flag is turned off and the main flow follows.
                    if (mSettingPreference.getInt("version_code", 0) == mVersionCode) {
                        msg.what = MAIN_ACTIVITY;
                        mSettingPreference.edit().putBoolean("showcase", false).commit();
                    } else if (BaseApplication.getApplication().isLogged()) {
                        mSettingPreference.edit()
                            .putBoolean("showcase", true)
                            .putLong("install_date", System.currentTimeMillis())
                            .putBoolean("never_show_mark", false)
                            .putInt("version_code", mVersionCode).commit();
                        msg.what = MAIN_ACTIVITY;

                        SomeUtils.createShortcut(SplashActivity.this);

                    } else {
                        mSettingPreference.edit()
                            .putInt("version_code", mVersionCode)
                            .putBoolean("showcase", true)
                            .putBoolean("never_show_mark", false)
                            .putLong("install_date", System.currentTimeMillis()).commit();
                        msg.what = WALKTHROUGH_ACTIVITY;

                        SomeUtils.createShortcut(SplashActivity.this);

                    }
                    handleMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Any parse result with a non-"200" status, an empty list or a network error clears "adDetail"
     * and sets "haveAd" to false, so the ad screen only follows a stored non-empty list.
     */
    private void getAD() {
        VolleyHelper.get(AppContent.SPLASH_AD, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                TimelineHotADsBean bean = JSON.parseObject(response, TimelineHotADsBean.class);
                if(bean != null && bean.getStatusCode().equals("200")) {
                    if(!bean.getList().isEmpty()) {
                        // Stores the raw response rather than the bean; SplashADActivity parses it
                        // again.
                        mSettingPreference.edit().putBoolean("haveAd", true).putString("adDetail", response).commit();
                    } else {
                        mSettingPreference.edit().putBoolean("haveAd", false).putString("adDetail", null).commit();
                    }
                } else {
                    mSettingPreference.edit().putBoolean("haveAd", false).putString("adDetail", null).commit();
                }
            }

            @Override
            public void error(VolleyError error) {
                mSettingPreference.edit().putBoolean("haveAd", false).putString("adDetail", null).commit();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {


        if(msg.what == MAIN_ACTIVITY) {
            // A cached ad sends the main flow through SplashADActivity, which continues to
            // MainActivity itself.
            if(mSettingPreference.getBoolean("haveAd", false)) {
                startActivity(new Intent(SplashActivity.this, SplashADActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        } else if (msg.what == WALKTHROUGH_ACTIVITY) {
            startActivity(new Intent(SplashActivity.this, WalkthroughActivity.class));
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush lifecycle calls are paired across onResume and onPause.
        JPushInterface.onResume(BaseApplication.getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(BaseApplication.getApplication());
    }

    /**
     * 复制字体库到本地文件夹, 并依次转换检测.
     */
    private void initFontFolder() {
        InputStream is;
        try {
            mFullTypeFontList = getAssets().list(FOLDER_FONTS);
            for (String fontName : mFullTypeFontList) {
                File outFile = new File(mFullTypeFolder, fontName);
                // Fonts already copied are skipped, so copying happens once unless a copy is
                // deleted.
                if (!outFile.exists()) {
                    is = getAssets().open(FOLDER_FONTS + File.separator + fontName);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    BufferedOutputStream bos = null;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(outFile));

                        byte[] buffer = new byte[8 * 1024];
                        int count = 0;
                        while ((count = bis.read(buffer)) > 0) {
                            bos.write(buffer, 0, count);
                        }
                        // Closing and nulling bos marks success; if a read or write throws, bos is
                        // still set in finally, so the partial file is closed and deleted and the
                        // next launch copies it again.
                        bos.close();
                        bos = null;
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException ignored) {
                            }
                            outFile.delete();
                        }
                        bis.close();
                    }
                }
            }
            /*
             * 依次使用
             */
            for (int i = 0; i < mFullTypeFontList.length; i++) {
                doSelectFont(i);
            }
        } catch (IOException e) {
            Log.e("initFontFolder", e.getMessage());
            // No font is checked now, so the router must not wait for the list.
            mFullTypeFontList = null;
        }
    }

    /**
     * 开启转换线程.
     */
    private void doSelectFont(int fontIndex) {
        // ftf is the copied full font and ttf the converted output with the same name in the
        // true-type folder.
        String fontName = mFullTypeFontList[fontIndex];
        File ftf, ttf; // ftf全体字库; ttf常用字库.
        ftf = new File(mFullTypeFolder, fontName);
        ttf = new File(mTrueTypeFolder, fontName);
        String ftfPath = ftf.getPath();
        String ttfPath = ttf.getPath();

        // Starts work unless the current task is running for this same full-type path, compared
        // ignoring case.
        if (mConvertTask == null
                || AsyncTask.Status.RUNNING != mConvertTask.getStatus()
                || !ftfPath.equalsIgnoreCase(mConvertTask.getFullTypeFileName())) {
            if (ttf.exists()) {//已转换
                // An already converted file is checked at once, so mCheckFont advances during
                // onCreate itself.
                checkFont(fontName, ftfPath, ttfPath);
            } else {
                mConvertTask = new ConvertFontTask(fontName, ftfPath, ttfPath);
                mConvertTask.execute(); // 转换后检测合法性
            }
        }
    }

    /**
     * 检测字库文件的合法性.
     *
     * @param fontName 字体文件名.
     * @param strFtf 需要转换的全编码字体库.
     * @param strTtf 转换后生成的常用编码字体库.
     */
    public void checkFont(String fontName, String strFtf, String strTtf) {
        // Incremented first, so every call counts toward the router's wait even when a file is
        // missing and the method returns early.
        mCheckFont++;
        //字库文件是否存在
        File ftf = new File(strFtf);
        if (!ftf.exists()) {
            return;
        }
        File ttf = new File(strTtf);
        if (!ttf.exists()) {
            return;
        }

        /*
         * check the legality of the fonts library
         */
        boolean legitimate = true;
        // legitimate is reset to false here, so any failure or thrown error in the native call
        // leaves the font marked not legitimate.
        if (legitimate && mCheckTrueTypeFileByNativeCheck) {
            legitimate = false;
            // With the current options the flags stay 256; setting mLoadTrueTypeFileIntoMemory
            // gives 260, and the file-path branch can add 2, giving 258 or 262.
            int flags = 256;
            if (mLoadTrueTypeFileIntoMemory) {
                flags |= 4;
            }
            if (mConvertFromMemory) {
                try {
                    InputStream in = getAssets().open(FOLDER_FONTS + File.separator + fontName);
                    // The buffer is sized from available() and handed to the native routine
                    // instead of a file path.
                    int len = in.available();
                    byte[] buffer = new byte[len];
                    in.read(buffer);
                    in.close();
                    legitimate = ETConverter.getInstance().native_check_ttf_ex(buffer, strTtf, CHECK_UNICODE, flags);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    Log.e("quavavio", "Font loads error");
                }
            } else {
                if (mLoadFullTypeFileIntoMemory) {
                    flags |= 2;
                }
                try {
                    legitimate = ETConverter.getInstance().native_check_ttf(strFtf, strTtf, CHECK_UNICODE, flags);
                } catch (Throwable t) {
                    Log.e("quavavio", "Font loads error");
                }
            }
        }
        /*
         * compare the md5 among the files
         */
        if (legitimate && mCheckTrueTypeFileByMD5) {
            String ttfMd5 = ETConverter.getMd5ByFile(ttf);
            String savedMd5 = mMd5Values.get(fontName);
            if (ttfMd5 != null && savedMd5 != null && ttfMd5.equals(savedMd5)) {
            }
        }
    }

    /**
     * 字库转换,并支持全编码字库合法性检测.
     */
    class ConvertFontTask extends AsyncTask<Void, Void, Long> {
        /**
         * Asset name, source path and target path; the same three values are passed to checkFont
         * after conversion.
         */
        private String fontName;
        private String fullTypeFile;
        private String trueTypeFile;

        /**
         * 字库转换.
         *
         * @param convertFontName 字体文件名
         * @param ftf 全编码字库文件
         * @param ttf 生成的常用编码字体库
         */
        public ConvertFontTask(String convertFontName, String ftf, String ttf) {
            this.fontName = convertFontName;
            this.fullTypeFile = ftf;
            this.trueTypeFile = ttf;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Long doInBackground(Void... params) {
            // The elapsed milliseconds are returned, and onPostExecute does not use them.
            long start = System.currentTimeMillis();
            // Conversion flags start at 16; the file-path branch adds 2, giving 18, when
            // mLoadFullTypeFileIntoMemory is set.
            int flags = 16;
            if (mConvertFromMemory) {
                try {
                    // The in-memory branch reads the asset again rather than the copied file.
                    InputStream in = getAssets().open(FOLDER_FONTS + File.separator + fontName);

                    int len = in.available();
                    byte[] buffer = new byte[len];
                    in.read(buffer);
                    in.close();
                    /**
                     * 内存转换优先
                     */

                    ETConverter.getInstance().native_ftf2ttf_ex(buffer, trueTypeFile, null, flags);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    // Errors are logged and swallowed, so onPostExecute still runs and mCheckFont
                    // still advances when conversion fails.
                    Log.e("quavavio", "Font load error");
                }
            } else {
                if (mLoadFullTypeFileIntoMemory) {
                    flags |= 2;
                }

                try {
                    ETConverter.getInstance().native_ftf2ttf(fullTypeFile, trueTypeFile, null, flags);
                } catch (Throwable t) {
                    Log.e("quavavio", "Font loads error");
                }
            }
            return System.currentTimeMillis() - start;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread; checkFont returns early if no output file was produced.
            checkFont(fontName, fullTypeFile, trueTypeFile);
        }

        /**
         * Read by doSelectFont to detect a conversion already running for the same path.
         */
        public String getFullTypeFileName() {
            return this.fullTypeFile;
        }
    }

}
