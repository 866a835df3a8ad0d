/*
 * Holds app-wide settings in static fields that the adapters read: the locale, whether image names
 * are shown, and optional player activity classes for each video type.
 */
package com.bravetra.entity;

import java.util.Locale;

public class Setting {
    public static Locale locale;
    public static boolean showImageName;
    public static Class rtspPlayActivity;
    public static Class mp4PlayActivity;
    public static Class mjMp4PlayActivity;
    public static Class h264PlayActivity;

    public static void init(Locale l, Class rtsp, Class mp4, Class mjMp4, Class h264) {
        locale = l;
        rtspPlayActivity = rtsp;
        mp4PlayActivity = mp4;
        mjMp4PlayActivity = mjMp4;
        h264PlayActivity = h264;
    }

    /**
     * The five-argument init leaves showImageName as it was; this overload also sets it.
     */
    public static void init(Locale l, Class rtsp, Class mp4, Class mjMp4, Class h264, boolean showName) {
        init(l, rtsp, mp4, mjMp4, h264);
        showImageName = showName;
    }
}
