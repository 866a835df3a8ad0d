/*
 * Process-wide static settings; none are final, so any caller can change them.
 */
package com.valdelix.baselibrary.model;

public class ConfigureInfo {
    public static int exitAppDelayed = 0;
    public static boolean checkTcp = true;

    public static boolean release = true;

}
