package com.valdelix.baselibrary.connect;

import android.os.Handler;

/**
 * The decode-mode picture receiver: a thread that reads from start() until setRead(false).
 * isEnabled tells whether one is reading; one started after setRead(false) ends at once. The
 * camera SDK stand-in streams no pictures, so nothing here starts one that reads.
 */
public class ReceiveImageUtils extends Thread {

    private static volatile int reading;
    private volatile boolean read = true;

    /**
     * @param handler where the pictures read would go; none is needed for a thread that does not read
     */
    public ReceiveImageUtils(Handler handler) {
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public static boolean isEnabled() {
        return reading > 0;
    }

    @Override
    public void run() {
        if (!read) {
            return;
        }
        reading++;
        try {
            while (read) {
                Thread.sleep(40);
            }
        } catch (InterruptedException ignored) {
        } finally {
            reading--;
        }
    }
}
