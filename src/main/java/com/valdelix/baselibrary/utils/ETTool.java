package com.valdelix.baselibrary.utils;

public class ETTool {

    /**
     * The first length bytes as upper-case hex pairs separated by spaces, e.g. "FF 08".
     */
    public static String BytesToHexString(byte[] bytes, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}
