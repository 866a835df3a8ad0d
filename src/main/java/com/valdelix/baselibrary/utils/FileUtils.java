package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and dated file names under the save folder. Everything goes straight into the save
 * folder, which the album lists.
 */
public class FileUtils {

    public static String createMjImageDir(String savePath) {
        new File(savePath).mkdirs();
        return savePath;
    }

    public static String createMjImageFileName() {
        return "MJ_" + time() + ".jpg";
    }

    public static String createMjVideoDir(String savePath) {
        return createMjImageDir(savePath);
    }

    public static String createMjVideoFileName() {
        return "MJ_" + time() + ".mp4";
    }

    public static String createVideoFile(String savePath) {
        return new File(createMjImageDir(savePath), "VID_" + time() + ".mp4").getAbsolutePath();
    }

    /**
     * Tells the media scanner, so other apps' galleries see the file.
     */
    public static void refreshMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    private static String time() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
