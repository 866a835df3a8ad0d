/*
 * Drives ControlActivity's photo, record, reverse and VR buttons against a Drone socket bound on
 * the settings' UDP port. The tests check the bytes the app sends, the sounds played, the files
 * left in MyApplication.SAVE_PATH and the state of views. Each test sets PlayInfo fields or the
 * fh.devType property, calls start(), clicks, and advances the main looper's clock for timed
 * effects. tearDown destroys the activity and frees the socket for the next test.
 */
package melratro.vison.com.gps.activity;

import static melratro.vison.com.gps.Drone.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.Interface.MyMediaCodec;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.FunctionUtils;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melratro.vison.com.gps.Drone;
import melratro.vison.com.gps.R;
import melratro.vison.com.gps.application.MyApplication;

/** Photo, video, reverse, VR and the video-start callback, through FunctionUtils and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private Drone drone;
    private ActivityController<ControlActivity> controller;
    private ControlActivity a;
    private View root;

    @Before
    public void setUp() throws Exception {
        drone = new Drone();
        // Forgets sounds from earlier tests so played() sees only this test's sounds.
        Drone.clearSounds();
    }

    /**
     * Kept out of setUp so a test can prepare a server or a property that the activity must see
     * while starting.
     */
    private void start() {
        controller = Robolectric.buildActivity(ControlActivity.class).setup();
        a = controller.get();
        root = a.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        // Clears the device-type property so later tests start with the default.
        System.clearProperty("fh.devType");
        controller.destroy();
        drone.close();
    }

    private static void advance(int ms) {
        // Moves the looper's clock forward, running the delayed tasks that fall due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static File[] saved(String suffix) {
        // listFiles returns null if SAVE_PATH does not exist.
        return new File(MyApplication.SAVE_PATH).listFiles((dir, name) -> name.endsWith(suffix));
    }

    @Test
    public void photoOfUdpDeviceSendsCommandPlaysShutterFlashesAndSaves() throws Exception {
        start();
        PlayInfo.udpDevType = 1;
        PlayInfo.transMode = 0;
        click(root, R.id.camera);
        // command() skips the 11-byte control packets and returns the first other datagram.
        assertArrayEquals(new byte[]{BaseApplication.CMD_PHOTO}, drone.command());
        assertTrue(Drone.played(R.raw.mic_photograph));
        assertEquals(View.VISIBLE, a.photoAnim.getVisibility());
        assertFalse(a.photoBtn.isEnabled());
        File[] photos = saved(".jpg");
        assertEquals(1, photos.length);
        assertTrue(photos[0].length() > 0);
        // The flash and the disabled button last until the 1000 ms delay has run.
        advance(1000);
        assertEquals(View.GONE, a.photoAnim.getVisibility());
        assertTrue(a.photoBtn.isEnabled());
    }

    @Test
    public void photoOfType4SendsTextCommandOverTcp() throws Exception {
        int port = MyApplication.getInstance().getResources().getInteger(R.integer.drone_tcp_port);
        // The server must be listening before start() so that the app's connection succeeds.
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            start();
            PlayInfo.udpDevType = 4;
            click(root, R.id.camera);
            try (Socket link = server.accept(); InputStream in = link.getInputStream()) {
                link.setSoTimeout(5000);
                // "photo", two spaces, fourteen digits and CRLF make 5 + 2 + 14 + 2 = 23 bytes.
                String command = new String(in.readNBytes(23), "US-ASCII");
                assertTrue(command, command.matches("photo  \\d{14}\r\n"));
            }
        }
    }

    @Test
    public void recordingOfUdpDeviceMakesMp4AndShowsChronometer() throws Exception {
        start();
        PlayInfo.udpDevType = 1;
        click(root, R.id.video);
        assertEquals(View.VISIBLE, a.videoTimeButton.getVisibility());
        // The photo button stays disabled while recording.
        assertFalse(a.photoBtn.isEnabled());
        assertArrayEquals(new byte[]{BaseApplication.CMD_RECORD_START}, drone.command());
        click(root, R.id.video);
        assertEquals(View.GONE, a.videoTimeButton.getVisibility());
        assertTrue(a.photoBtn.isEnabled());
        assertArrayEquals(new byte[]{BaseApplication.CMD_RECORD_STOP}, drone.command());
        File[] videos = saved(".mp4");
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
    }

    @Test
    public void recordingOfType7ReportsThroughTheViewLater() throws Exception {
        start();
        PlayInfo.udpDevType = 7;
        // performClick runs without idling, and the chronometer appears only once posted work
        // runs: type 7 reports through the view afterwards.
        a.videoBtn.performClick();
        assertEquals(View.GONE, a.videoTimeButton.getVisibility());
        Drone.idle();
        assertEquals(View.VISIBLE, a.videoTimeButton.getVisibility());
        click(root, R.id.video);
        assertEquals(View.GONE, a.videoTimeButton.getVisibility());
        // Type 7 recordings are named with the MJ_ prefix.
        assertTrue(saved(".mp4")[0].getName().startsWith("MJ_"));
    }

    @Test
    public void videoClickDoesNothingWithoutDeviceId() throws Exception {
        start();
        PlayInfo.deviceId = "";
        click(root, R.id.video);
        // The tag stays false because no recording starts without a device id.
        assertEquals(false, a.videoBtn.getTag());
        assertEquals(0, saved(".mp4").length);
    }

    @Test
    public void reverseSendsTwoThenOneAsMirrorChanges() throws Exception {
        start();
        PlayInfo.mirror = false;
        // The byte follows mirror: 2 while it is false, 1 once it is true; after switchRev sets
        // mirror, a further 2 arrives before the next click.
        click(root, R.id.reverse);
        assertArrayEquals(new byte[]{2}, drone.command());
        FunctionUtils.switchRev();
        assertTrue(PlayInfo.mirror);
        assertArrayEquals(new byte[]{2}, drone.command());
        click(root, R.id.reverse);
        assertArrayEquals(new byte[]{1}, drone.command());
    }

    @Test
    public void vrOpensHidesControlsAfterThreeSecondsAndCloses() {
        start();
        PlayInfo.udpDevType = 0;
        MyMediaCodec.getInstance().setShowMode(MyMediaCodec.SHOW_MODE_FULLSCREEN);
        click(root, R.id.vr_mode);
        assertEquals(MyMediaCodec.SHOW_MODE_3D, MyMediaCodec.getInstance().getShowMode());
        // The controls hide 3000 ms after VR opens.
        advance(3000);
        assertEquals(View.GONE, a.contentView.getVisibility());

        // A finger lift shows the controls again, and they hide again within 5000 ms.
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, a.contentView.getVisibility());
        advance(5000);
        assertEquals(View.GONE, a.contentView.getVisibility());

        click(root, R.id.vr_mode);
        assertEquals(View.VISIBLE, a.contentView.getVisibility());
        assertEquals(MyMediaCodec.SHOW_MODE_FULLSCREEN, MyMediaCodec.getInstance().getShowMode());
    }

    @Test
    public void type7DeviceHidesPlaceholdersWhenPlayingAndSwitchesVrOnTheView() {
        // Set before start(), which is why start is not in setUp.
        System.setProperty("fh.devType", "7");
        start();
        Drone.idle();
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(View.GONE, a.imageBg.getVisibility());
        click(root, R.id.vr_mode);
        assertTrue(a.mjVideoView.isVrMode());
        click(root, R.id.vr_mode);
        assertFalse(a.mjVideoView.isVrMode());
    }

    @Test
    public void videoStartCallbackFadesTheBackgroundOnce() throws Exception {
        start();
        // Polls for up to about 2 s for the first video-start callback to hide the progress bar.
        for (int i = 0; i < 100 && a.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            Drone.idle();
        }
        assertEquals(View.GONE, a.progressBar.getVisibility());
        advance(1000);
        assertEquals(0f, a.imageBg.getAlpha(), 0.01f);

        a.imageBg.setAlpha(1f);
        // A second callback of type 5 leaves the alpha at 1, so the fade runs only once.
        a.onCbData(5, null, 0);
        advance(1000);
        assertEquals(1f, a.imageBg.getAlpha(), 0.01f);
    }
}
