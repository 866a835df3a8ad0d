package com.valdelix.baselibrary.connect;

import android.os.Handler;

/**
 * The decode-mode picture receiver: a thread that reads while setRead(true), posting to its
 * handler. isEnabled tells whether one is reading; one started with setRead(false) ends at once.
 */
public class ReceiveImageUtils extends Thread {

    private static volatile int reading;
    private final Handler handler;
    private volatile boolean read = true;

    public ReceiveImageUtils(Handler handler) {
        this.handler = handler;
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
                if (handler != null) {
                    handler.sendEmptyMessage(UDPService.UDP_RECEIVE_DATA);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            reading--;
        }
    }
}
