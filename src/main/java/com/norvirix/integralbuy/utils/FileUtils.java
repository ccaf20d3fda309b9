/*
 * Chooses storage locations through the application context taken from BaseApp when the class
 * loads, and creates and removes files there. BaseApp.getInstance must already return the app by
 * the time this class is first used.
 */
package com.norvirix.integralbuy.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.norvirix.integralbuy.BaseApp;

import java.io.File;

public class FileUtils {

    private static Context mContext = BaseApp.getInstance();

    /**
     * 获取缓存文件夹
     */
    public static File getCacheDir() {
        File root = null;
        // With external storage mounted, KitKat and later use the app's external cache directory,
        // and earlier versions use the external storage root itself. Without mounted external
        // storage, the internal cache directory is used.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //专为应用存放缓存文件的地方。当应用被卸载的时候，缓存文件夹也会被移除
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                root = mContext.getExternalCacheDir();
            } else {
                root = Environment.getExternalStorageDirectory();
            }
        } else {
            root = mContext.getCacheDir();
        }
        return root;
    }


    public static File getDataDir(String name) {
        return mContext.getDatabasePath(name);
    }

    /**
     * 创建一个临时文件
     *
     * @param dir    所在目录
     * @param prefix 前缀
     * @return 文件地址
     */
    public static File newTempFile(File dir, String prefix) {
        // A prefix of "img_" gives a name of img_ followed by the current millisecond clock. Only
        // the File object is made here; nothing is created on disk.
        String name = prefix + String.valueOf(System.currentTimeMillis());
        File file = new File(dir, name);
        // The file is deleted only when the JVM exits normally.
        file.deleteOnExit();
        return file;
    }

    public static void deleteFile(File file) {
        if (file.exists()) {
            // The result of delete is ignored, and a directory that is not empty is not removed.
            file.delete();
        }
    }
}
