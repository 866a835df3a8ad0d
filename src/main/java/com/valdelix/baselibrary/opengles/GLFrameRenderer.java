package com.valdelix.baselibrary.opengles;

/**
 * The fisheye renderer's view settings, set by FunctionUtils.switchVrMode: the window handle of
 * the SDK, the control and display modes, the eye mode, the view angles and the depth.
 */
public class GLFrameRenderer {
    public static long hWin;
    public static int ctrlIndex;
    public static boolean bMixMode;
    public static int eyeMode;
    public static float vDegrees;
    public static float hDegrees;
    public static int displayMode;
    public static float depth;
}
