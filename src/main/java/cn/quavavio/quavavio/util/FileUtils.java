package cn.quavavio.quavavio.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Local files: recorded videos, saved images and the cache.
 */
public class FileUtils {

    private static FileUtils sInstance;

    public static synchronized FileUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FileUtils();
        }
        return sInstance;
    }

    /**
     * Videos recorded here live beside AppContent.VIDEOPATH; a dynamic names its local copy.
     */
    public static String videoPath(String localVideoName) {
        return videoDir() + localVideoName;
    }

    /**
     * A new file for the recorder to write, in the video folder.
     */
    public static String newOutgoingFilePath() {
        return videoDir() + System.currentTimeMillis() + ".mp4";
    }

    private static String videoDir() {
        String dir = AppContent.CACHE_ROOT + "/video/";
        CacheUtils.generateFold(dir);
        return dir;
    }

    /**
     * Writes the bitmap as JPEG, creating the folder first.
     */
    public void writeBitmapFile(File file, Bitmap bitmap) {
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(out);
        }
    }

    /**
     * Deletes what the folder holds (or the file itself); the folder stays.
     */
    public void deleteFiles(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFiles(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    public long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Size for display, e.g. 0 gives "0B", 1536 gives "1.5KB", 3145728 gives "3MB".
     */
    public String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }
}
