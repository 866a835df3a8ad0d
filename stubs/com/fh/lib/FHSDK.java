package com.fh.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the drone camera SDK (com.fh.lib), a device link and renderer that is not rebuilt
 * here. It decodes and shows no video: its picture is a plain grey frame. startPlay "finds" the
 * device by filling PlayInfo from system properties (fh.devType, default 1; fh.transMode,
 * default 0; fh.deviceId, default "FH-STAND-IN") and reports the video shown (callback 5). A
 * photo saves the frame as a .jpg in the folder given to startPlay and reports 0 (saved) or 1
 * (failed); local recording writes the frame to the given file every 1/fps s until stopped.
 * The fisheye calls keep and answer from what they are given.
 */
public class FHSDK {

    public interface CallBack {
        void onCbData(int what, byte[] data, int array);
    }

    private static String saveDir;
    private static CallBack callBack;
    private static volatile Thread recorder;
    private static int imagingType;

    public static void startPlay(String saveDir, final CallBack callBack) {
        FHSDK.saveDir = saveDir;
        FHSDK.callBack = callBack;
        PlayInfo.udpDevType = Integer.getInteger("fh.devType", 1);
        PlayInfo.transMode = Integer.getInteger("fh.transMode", 0);
        PlayInfo.deviceId = System.getProperty("fh.deviceId", "FH-STAND-IN");
        PlayInfo.userID = 1;
        new Thread() {
            @Override
            public void run() {
                callBack.onCbData(5, null, 0);
            }
        }.start();
    }

    public static void stopPlay() {
        stopLocalRecordMP4Ex();
        callBack = null;
    }

    public static void setShotOn() {
        File file = new File(saveDir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = frame(160, 120).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            saved = false;
        }
        CallBack cb = callBack;
        if (cb != null) {
            cb.onCbData(saved ? 0 : 1, file.getAbsolutePath().getBytes(), 0);
        }
    }

    public static boolean startLocalRecordMP4Ex(int userID, int width, int height, final int fps, String path) {
        if (userID != PlayInfo.userID || path == null || recorder != null) {
            return false;
        }
        final OutputStream out;
        final Bitmap frame = frame(width / 8, height / 8);
        try {
            out = new FileOutputStream(path);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
        recorder = new Thread() {
            @Override
            public void run() {
                try {
                    while (recorder == this) {
                        Thread.sleep(1000 / fps);
                        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        };
        recorder.start();
        return true;
    }

    public static void stopLocalRecordMP4Ex() {
        Thread thread = recorder;
        recorder = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static void setImagingType(long hWin, int type) {
        imagingType = type;
    }

    public static boolean setStandardCircle(long hWin, int x, int y, int r) {
        return r >= 0;
    }

    /**
     * Imaging type 0 (the whole fisheye circle) is seen from further away than the others.
     */
    public static float getMaxZDepth(long hWin) {
        return imagingType == 0 ? 2f : 1f;
    }

    public static float getMaxVDegress(long hWin) {
        return imagingType == 0 ? 90f : 60f;
    }

    private static Bitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
