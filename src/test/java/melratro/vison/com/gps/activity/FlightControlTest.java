/*
 * Robolectric tests that set ControlActivity's sticks, trims, buttons, accelerometer and track
 * view, then read back the 11-byte packet the Drone receives. Byte 0 is 0xFF and byte 1 is 0x08,
 * bytes 2 to 5 are stick axes, bytes 6 to 8 are trims, byte 9 holds flag bits, and byte 10 makes
 * bytes 1 to 10 add up to 0xFF modulo 256. setUp only opens the Drone; each test calls start
 * itself, so it can register a sensor first or build a second activity. advance moves the main
 * looper's clock so that two-second pulses end without real waiting.
 */
package melratro.vison.com.gps.activity;

import static melratro.vison.com.gps.Drone.click;
import static melratro.vison.com.gps.Drone.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import melratro.vison.com.gps.Drone;
import melratro.vison.com.gps.R;
import melratro.vison.com.gps.utils.SharePreferenceHelp;

/** The 11-byte packet: sticks, trims and flags as set through the views reach the drone. */
@RunWith(RobolectricTestRunner.class)
public class FlightControlTest {
    private Drone drone;
    private ActivityController<ControlActivity> controller;
    private ControlActivity a;
    private View root;

    @Before
    public void setUp() throws Exception {
        drone = new Drone();
        // Clears recorded sounds so that played only sees what this test caused.
        Drone.clearSounds();
    }

    private void start() {
        controller = Robolectric.buildActivity(ControlActivity.class).setup();
        a = controller.get();
        root = a.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        // The gravity test destroys the activity itself and nulls the field, so the activity is
        // not destroyed twice.
        if (controller != null) {
            controller.destroy();
        }
        drone.close();
    }

    private static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void controlOnSendsSticksTrimsAndFlagsAndOffStops() throws Exception {
        start();
        click(root, R.id.on_off);
        assertEquals(View.VISIBLE, a.middleLayout.getVisibility());

        // Touching at x = width, y = 0 pushes the right stick to its top right corner; the resting
        // image hides while the stick is held.
        touch(a.rightRocker, MotionEvent.ACTION_DOWN, a.rightRocker.getWidth(), 0);
        assertEquals(View.GONE, a.rightImg.getVisibility());
        click(root, R.id.fine_tuning);
        assertEquals(View.VISIBLE, a.rotateTrimHtv.getVisibility());
        a.rotateTrimHtv.findViewById(R.id.right_btn).performClick();
        a.upDownTrimVtv.findViewById(R.id.top_btn).performClick();
        a.leftRightTrimHtv.findViewById(R.id.left_btn).performClick();
        assertTrue(Drone.played(R.raw.btn_turn));
        // A second click hides every trim view again, and headless below keeps them hidden.
        click(root, R.id.fine_tuning);
        for (View trim : new View[]{a.upDownTrimVtv, a.rotateTrimHtv, a.leftRightTrimHtv, a.upDownTrim}) {
            assertEquals(View.GONE, trim.getVisibility());
        }
        click(root, R.id.headless);
        assertEquals(View.GONE, a.rotateTrimHtv.getVisibility());
        click(root, R.id.fine_tuning);   // shown again: the layout pass keeps the trimmed values
        assertEquals(View.VISIBLE, a.rotateTrimHtv.getVisibility());

        byte[] p = drone.packet();
        assertEquals((byte) 0xFF, p[0]);
        assertEquals(0x08, p[1]);
        assertEquals(126, p[2]);   // left stick centred: 63 * 2
        assertEquals(63, p[3]);
        assertEquals(127, p[4]);   // right stick pushed to the top right corner
        assertEquals(127, p[5]);
        // Byte 6 carries the 0x80 flag with 17 in its low bits after the rotate trim was clicked
        // right.
        assertEquals((byte) (0x80 | 17), p[6]);
        assertEquals(32 - 15, p[7]);
        assertEquals(15, p[8]);
        assertEquals(0x10, p[9]);  // headless
        // Java bytes are signed, but the low 8 bits of the sum come out the same. Here bytes 1 to
        // 9 add up to 388 (byte 6 counts as -111), whose low byte is 132, so byte 10 must be 123.
        int sum = 0;
        for (int i = 1; i <= 10; i++) {
            sum += p[i];
        }
        assertEquals(0xFF, sum & 0xFF);

        touch(a.rightRocker, MotionEvent.ACTION_UP, a.rightRocker.getWidth(), 0);
        assertEquals(View.VISIBLE, a.rightImg.getVisibility());
        // Byte 4 rests at 64 while bytes 3 and 5 rest at 63, as the track test below also shows.
        assertEquals(64, drone.packet()[4]);   // sprung back to the centre

        click(root, R.id.on_off);
        // After draining, 300 ms without a packet shows that switching control off stopped the
        // sending.
        drone.drain(200);
        assertNull(drone.receive(300));
    }

    @Test
    public void takeOffLandStopAndCalibrationArePulsesOfTwoSeconds() throws Exception {
        start();
        click(root, R.id.on_off);
        // Take-off sets bit 0x40 of byte 9 and disables its button until the 2000 ms pulse runs
        // out.
        click(root, R.id.go_up_down);
        assertFalse(a.toUpDownBtn.isEnabled());
        assertEquals(0x40, drone.packet()[9] & 0x40);
        advance(2000);
        assertTrue(a.toUpDownBtn.isEnabled());
        assertEquals(0, drone.packet()[9] & 0x40);

        // A second go_up_down click lands (0x80), stop sets 0x20, and calibration sets 0x40 of
        // byte 6. Mask 0xE0 covers bits 0x80, 0x40 and 0x20 of byte 9, so 0xA0 also shows that
        // take-off is clear.
        click(root, R.id.go_up_down);
        click(root, R.id.stop);
        click(root, R.id.level_calibration);
        assertFalse(a.levelBtn.isEnabled());
        byte[] p = drone.packet();
        assertEquals(0x80 | 0x20, p[9] & 0xE0);   // landing and stop
        assertEquals(0x40, p[6] & 0x40);          // calibration
        advance(2000);
        p = drone.packet();
        assertEquals(0, p[9] & 0xE0);
        assertEquals(0, p[6] & 0x40);
        assertTrue(a.levelBtn.isEnabled());
    }

    @Test
    public void speedCyclesAndRollClearsAfterOffCentrePackets() throws Exception {
        start();
        click(root, R.id.on_off);
        // Speed steps 1, 2, then wraps to 0, and is kept both in the button's tag and in the low
        // two bits of byte 9.
        for (int expected : new int[]{1, 2, 0}) {
            click(root, R.id.speed);
            assertEquals(expected, a.speedBtn.getTag());
            assertEquals(expected, drone.packet()[9] & 0x03);
        }

        click(root, R.id.roll);
        assertEquals(0x04, drone.packet()[9] & 0x04);   // sticks centred: roll stays armed
        // Pushing the right stick to its top left corner moves it off centre; the loop gives the
        // sender up to 50 idle rounds to clear roll bit 0x04.
        touch(a.rightRocker, MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 0; i < 50 && (drone.packet()[9] & 0x04) != 0; i++) {
            Drone.idle();
        }
        assertEquals(0, drone.packet()[9] & 0x04);
    }

    @Test
    public void leftHandModeSwapsSticksAndIsRestoredFromTheSavedChoice() throws Exception {
        start();
        click(root, R.id.on_off);
        View leftColumn = a.middleLayout.getChildAt(0);
        // Left-hand mode moves the first column to the end and saves true under isHand.
        click(root, R.id.mode_switch);
        assertSame(leftColumn, a.middleLayout.getChildAt(2));
        assertTrue(SharePreferenceHelp.getInstance(a).getBooleanValue("isHand", false));

        // In the first test the right stick drove byte 5; here the left stick, touched at its
        // right edge and half height, drives byte 5 to 127 while byte 3 stays 63.
        touch(a.leftRocker, MotionEvent.ACTION_DOWN, a.leftRocker.getWidth(), a.leftRocker.getHeight() / 2f);
        byte[] p = drone.packet();
        assertEquals(63, p[3]);    // right stick's X
        assertEquals(127, p[5]);   // left stick's X
        click(root, R.id.on_off);
        click(root, R.id.on_off);
        assertSame(leftColumn, a.middleLayout.getChildAt(2));
        controller.destroy();

        // A new activity reads the saved choice, and its columns swap once control is switched on.
        start();
        leftColumn = a.middleLayout.getChildAt(0);
        click(root, R.id.on_off);
        assertSame(leftColumn, a.middleLayout.getChildAt(2));
    }

    @Test
    @Config(qualifiers = "land")
    public void gravityDrivesTheRightStick() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before start, so the activity can find it when it is
        // created.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start();
        click(root, R.id.on_off);
        click(root, R.id.gravity);
        assertEquals(true, a.gravityBtn.getTag());
        assertFalse(a.flyLine.isEnabled());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 4.5f, 9.8f}).build());
        // 4.5 * 127 / 9 = 63.5, and adding 63 gives 126.5, stored as 126; byte 5 carries the same
        // value.
        assertEquals(126, a.rightRocker.getXV());   // 4.5 * 127 / 9 + 63
        assertEquals(126, drone.packet()[5]);

        // Switching gravity off unregisters the listener, switching it on registers it again, and
        // destroying the activity unregisters it.
        click(root, R.id.gravity);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        click(root, R.id.gravity);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        controller.destroy();
        controller = null;
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void trackModeTakesBytesFourAndFiveFromTheTrackView() throws Exception {
        start();
        click(root, R.id.on_off);
        // Track mode replaces the right rocker with the track view and disables on_off while it
        // runs.
        click(root, R.id.fly_line);
        assertEquals(View.VISIBLE, a.trackView.getVisibility());
        assertEquals(View.GONE, a.rightRocker.getVisibility());
        assertFalse(a.OnOff.isEnabled());

        touch(a.trackView, MotionEvent.ACTION_DOWN, 100, 200);
        touch(a.trackView, MotionEvent.ACTION_MOVE, 100, 150);
        touch(a.trackView, MotionEvent.ACTION_MOVE, 100, 100);
        touch(a.trackView, MotionEvent.ACTION_UP, 100, 100);
        byte[] p = drone.packet();
        assertEquals(127, p[4]);   // walking up the line: full forward
        assertEquals(64, p[5]);
        // Moving the main looper's clock 100 ms lets the track finish and the sticks return to
        // rest.
        advance(100);
        p = drone.packet();
        assertEquals(64, p[4]);    // done: back at the centre
        assertEquals(63, p[5]);
    }
}
