/*
 * Robolectric tests that two-byte codes sent by the Drone change ControlActivity. 2008 shows the
 * photo animation, 2010 and 2011 start and stop recording, 2009 toggles recording, and other codes
 * change nothing. setUp clicks reverse so the app sends first. await polls the views while letting
 * the main thread run.
 */
package melratro.vison.com.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fh.lib.PlayInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melratro.vison.com.gps.Drone;
import melratro.vison.com.gps.R;

/** Datagrams the drone sends reach ControlActivity.data through UDPService and MyApplication. */
@RunWith(RobolectricTestRunner.class)
public class DroneCommandsTest {
    private Drone drone;
    private ActivityController<ControlActivity> controller;
    private ControlActivity a;

    @Before
    public void setUp() throws Exception {
        drone = new Drone();
        controller = Robolectric.buildActivity(ControlActivity.class).setup();
        a = controller.get();
        PlayInfo.udpDevType = 1;
        // The drone answers the address the app sends from.
        Drone.click(a.getWindow().getDecorView(), R.id.reverse);
        // Waiting here for the command the reverse click sent means the app's address is known
        // before any test calls send.
        drone.command();
    }

    @After
    public void tearDown() {
        controller.destroy();
        drone.close();
    }

    /**
     * Polls up to 100 times, 20 ms apart, running Drone.idle between checks, about two seconds in
     * all; the final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Drone.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void photoAndRecordCommandsFromTheDrone() throws Exception {
        // The two bytes read as a big-endian number: 0x07 * 256 + 0xD8 = 1792 + 216 = 2008.
        drone.send((byte) 0x07, (byte) 0xD8);   // 2008
        await(() -> a.photoAnim.getVisibility() == View.VISIBLE);

        drone.send((byte) 0x07, (byte) 0xDA);   // 2010
        // The video button's tag holds, as a Boolean, whether recording is on.
        await(() -> (boolean) a.videoBtn.getTag());
        assertEquals(View.VISIBLE, a.videoTimeButton.getVisibility());
        drone.send((byte) 0x07, (byte) 0xDB);   // 2011
        await(() -> !(boolean) a.videoBtn.getTag());

        drone.send((byte) 0x07, (byte) 0xD9);   // 2009 toggles: on
        await(() -> (boolean) a.videoBtn.getTag());
        drone.send((byte) 0x07, (byte) 0xD9);   // and off
        await(() -> !(boolean) a.videoBtn.getTag());
    }

    @Test
    public void unknownDatagramChangesNothing() throws Exception {
        drone.send((byte) 0x07, (byte) 0xD7);   // 2007 is not a remote command
        drone.send((byte) 0x08);
        // Datagrams are handled in order, so once the effect of 2010 shows, the two datagrams
        // before it have been handled too.
        drone.send((byte) 0x07, (byte) 0xDA);   // a known one after them marks the end
        await(() -> (boolean) a.videoBtn.getTag());
        assertEquals(View.GONE, a.photoAnim.getVisibility());
    }
}
