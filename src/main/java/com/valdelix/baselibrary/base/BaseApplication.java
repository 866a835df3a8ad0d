package com.valdelix.baselibrary.base;

import android.app.Application;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.connect.UDPService;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the drone link: one UDPService for the control packets and one-byte commands, and a TCP
 * link for the device commands, both to the address and ports of res/values/settings.xml. Sends
 * run in order on one background thread, so callers may be on the main thread. SAVE_PATH is the
 * folder photos and videos are saved to and the album lists.
 */
public class BaseApplication extends Application {

    /**
     * The drone's command bytes. The first commit does not give them: these are this project's
     * own, kept in this one place.
     */
    public static final byte CMD_PHOTO = 0x03;
    public static final byte CMD_RECORD_START = 0x04;
    public static final byte CMD_RECORD_STOP = 0x05;

    private static BaseApplication instance;
    public static String SAVE_PATH;

    protected UDPService udpService;
    private String droneHost;
    private int udpPort;
    private int tcpPort;
    private Socket tcpSocket;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUtils.init(this);
        File root = getExternalFilesDir(null);
        File folder = new File(root != null ? root : getFilesDir(), "Album");
        folder.mkdirs();
        SAVE_PATH = folder.getAbsolutePath();
        droneHost = System.getProperty("drone.host", getString(R.string.drone_host));
        udpPort = getResources().getInteger(R.integer.drone_udp_port);
        tcpPort = getResources().getInteger(R.integer.drone_tcp_port);
        udpService = new UDPService();
    }

    public void writeUDPCmd(final byte[] data) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    udpService.sendData(data, InetAddress.getByName(droneHost), udpPort);
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    public void writeTCPCmd(String cmd) {
        writeTCPCmd(cmd.getBytes(Charset.forName("US-ASCII")));
    }

    private void writeTCPCmd(final byte[] data) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connects on first use and again after a failed write.
                    if (tcpSocket == null) {
                        tcpSocket = new Socket();
                        tcpSocket.connect(new InetSocketAddress(droneHost, tcpPort), 3000);
                    }
                    tcpSocket.getOutputStream().write(data);
                    tcpSocket.getOutputStream().flush();
                } catch (IOException e) {
                    LogUtils.e(e);
                    try {
                        tcpSocket.close();
                    } catch (IOException ignored) {
                    }
                    tcpSocket = null;
                }
            }
        });
    }

    public void udpStartPhoto() {
        writeUDPCmd(new byte[]{CMD_PHOTO});
    }

    public void udpStartRecord() {
        writeUDPCmd(new byte[]{CMD_RECORD_START});
    }

    public void udpStopRecord() {
        writeUDPCmd(new byte[]{CMD_RECORD_STOP});
    }

    public void tcpStartPhoto() {
        writeTCPCmd(new byte[]{CMD_PHOTO});
    }

    public void tcpStartRecord() {
        writeTCPCmd(new byte[]{CMD_RECORD_START});
    }

    public void tcpStopRecord() {
        writeTCPCmd(new byte[]{CMD_RECORD_STOP});
    }
}
