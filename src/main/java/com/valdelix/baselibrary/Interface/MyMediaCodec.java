package com.valdelix.baselibrary.Interface;

/**
 * The hardware decoder's show mode: full screen, or 3D (side by side, for VR).
 */
public class MyMediaCodec {
    public static final int SHOW_MODE_FULLSCREEN = 0;
    public static final int SHOW_MODE_3D = 1;

    private static final MyMediaCodec instance = new MyMediaCodec();
    private int showMode = SHOW_MODE_FULLSCREEN;

    public static MyMediaCodec getInstance() {
        return instance;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
