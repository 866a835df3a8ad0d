package com.fh.lib;

/**
 * Stand-in for the drone camera SDK's PlayInfo: what the SDK learns of the device it found
 * (type, transfer mode, user and device id) and the picture's mirror state. FHSDK.startPlay
 * fills it; see FHSDK.
 */
public class PlayInfo {
    public static int udpDevType;
    public static int transMode;
    public static int userID;
    public static String deviceId;
    public static boolean mirror;
}
