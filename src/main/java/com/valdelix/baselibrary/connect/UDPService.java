/*
 * Opens one UDP socket on a system-chosen local port, sends datagrams through it and passes each
 * received datagram to an Android Handler. The constructor creates the socket and starts
 * ReceiveThread, which blocks on that same socket, so replies to sendData packets arrive there.
 * The handler is read for each datagram, so a handler set later still gets data, but
 * UDP_SERVER_INIT is posted only if a handler is already set when the thread starts.
 */
package com.valdelix.baselibrary.connect;

import android.os.Handler;
import android.os.Message;

import com.valdelix.baselibrary.utils.ETTool;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UDPService {

    private DatagramSocket mUDPSocket;
    private ReceiveThread receiveThread;
    private Handler callBackHandler;

    public static final int UDP_RECEIVE_DATA = 10001;
    public static final int UDP_SERVER_INIT = 10002;

    public UDPService() {
        try {
            // On SocketException both fields stay null and no receive thread runs.
            mUDPSocket = new DatagramSocket();
            receiveThread = new ReceiveThread();
            receiveThread.start();
        } catch (SocketException e) {
            e.printStackTrace();

        }
    }

    public void setCallBackHandler(Handler callBackHandler) {
        this.callBackHandler = callBackHandler;
    }

    public void sendData(byte[] data, InetAddress hostAddress, int port) {

        DatagramPacket mdPacket = new DatagramPacket(data, data.length, hostAddress, port);
        try {
            // Send errors are logged and swallowed, so the caller gets no failure signal.
            mUDPSocket.send(mdPacket);

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }


    class ReceiveThread extends Thread {
        @Override
        public void run() {
            // 256 KiB is larger than any UDP payload, so no datagram is cut short.
            byte[] buffer = new byte[256 * 1024];
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            if (callBackHandler != null) {
                callBackHandler.sendEmptyMessage(UDP_SERVER_INIT);
            }

            boolean state = true;

            while (state) {
                try {
                    mUDPSocket.receive(dp);
                    // Copy only the received length because the buffer is reused; a 12-byte
                    // datagram gives a 12-byte array.
                    byte[] temp = new byte[dp.getLength()];
                    System.arraycopy(dp.getData(), 0, temp, 0, temp.length);
                    LogUtils.i(ETTool.BytesToHexString(temp, temp.length));
                    if (callBackHandler != null) {
                        Message message = new Message();
                        message.obj = temp;
                        message.what = UDP_RECEIVE_DATA;
                        callBackHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any failure ends the loop for good, and nothing restarts the thread.
                    state = false;
                    LogUtils.e(e);
                }
            }

        }
    }


}
