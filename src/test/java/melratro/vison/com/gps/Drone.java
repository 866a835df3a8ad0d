package melratro.vison.com.gps;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import com.valdelix.baselibrary.utils.SoundPoolUtil;

/**
 * The drone for the tests: a UDP socket on 127.0.0.1 at the control port of the settings, and
 * small helpers for driving the screens.
 */
public class Drone implements Closeable {
    private final DatagramSocket socket;
    private SocketAddress app;

    public Drone() throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1",
                RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.drone_udp_port)));
    }

    /** The next datagram, or null after timeoutMs. */
    public byte[] receive(int timeoutMs) throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[64], 64);
        socket.setSoTimeout(timeoutMs);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        app = packet.getSocketAddress();
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    /** The next datagram that is not an 11-byte control packet. */
    public byte[] command() throws IOException {
        byte[] data;
        do {
            data = receive(2000);
        } while (data != null && data.length == 11);
        return data;
    }

    /** Drops what comes in the next ms milliseconds. */
    public void drain(int ms) throws IOException {
        long end = System.currentTimeMillis() + ms;
        for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
            receive((int) left);
        }
    }

    /** The next control packet sent 100 ms or more after the call. */
    public byte[] packet() throws IOException {
        drain(100);
        byte[] data;
        do {
            data = receive(2000);
        } while (data != null && data.length != 11);
        return data;
    }

    /** Sends to the address the app last sent from. */
    public void send(byte... data) throws IOException {
        socket.send(new DatagramPacket(data, data.length, app));
    }

    @Override
    public void close() {
        socket.close();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and lets the main thread run, as ButterKnife's debounce needs. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Forgets the sounds played so far. */
    public static void clearSounds() throws Exception {
        if (soundPool() != null) {
            shadowOf(soundPool()).clearPlayed();
        }
    }

    /** Whether SoundPoolUtil played the sound, its first load completing if it was loading. */
    public static boolean played(int resId) throws Exception {
        ShadowSoundPool pool = shadowOf(soundPool());
        pool.notifyResourceLoaded(resId, true);
        return pool.wasResourcePlayed(resId);
    }

    private static SoundPool soundPool() throws Exception {
        Field field = SoundPoolUtil.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(null);
    }
}
