/*
 * Buffers log lines in memory and appends them to a per-day file in a Logcat folder under the
 * app's external cache directory, and lists those files newest first. addLog writes to the file
 * once the buffer passes 1000 characters. Shorter content stays only in memory until save is
 * called.
 */
package com.valdelix.baselibrary.utils;

import com.valdelix.baselibrary.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 日志记录工具类
 */

public class LogRecordUtils {
    /**
     * Static buffer shared by every caller. Each entry is a newline, the HH:mm:ss time, two
     * spaces, then the content.
     */
    private static String msg = "";
    private static String FOLDER_NAME = "Logcat";

    public static void addLog(String content) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        msg += "\n"+time + "  ";

        msg += content;
        // For example, once the buffer reaches 1001 characters it is written out and emptied.
        if (msg.length() > 1000) {
            save();
        }
    }

    public static void save() {
        // Does nothing for an empty buffer. The file name is the yyyy-MM-dd date plus ".xs", so
        // every save on one day appends to one file.
        if (msg.length() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String endTime = format.format(new Date(System.currentTimeMillis()));
            String name = endTime + ".xs";
            File folder = new File(BaseApplication.getInstance().getExternalCacheDir(), FOLDER_NAME);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File logFile = new File(folder, name);
            FileWriter fileWriter;
            PrintWriter printWriter;
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                fileWriter = new FileWriter(logFile, true); // this will create a new blank file if one doesn't exist.
                printWriter = new PrintWriter(fileWriter);/*文件内容*/
                printWriter.println(msg);
                printWriter.flush();
                fileWriter.flush();
                printWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Emptied even when writing failed, so that content is dropped.
            msg = "";

        }

    }

    public static File[] getFiles() {
        File folder = new File(BaseApplication.getInstance().getExternalCacheDir(), FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdir();
        }
        File[] files = folder.listFiles();
        // null when the folder cannot be made or read: no files then.
        if (files == null) {
            return new File[0];
        }
        // Newest first: a positive diff means f1 was modified later, and returning -1 puts it
        // ahead of f2.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        return files;
    }
}
