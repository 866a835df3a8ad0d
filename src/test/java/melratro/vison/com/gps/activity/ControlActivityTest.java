/*
 * Robolectric tests of ControlActivity as the app's entry screen. The first test checks that the
 * launcher intent resolves to it and that its fields are bound to the layout. It then checks that
 * the menu button toggles and that switching control on makes packets reach a Drone. Back finishes
 * the activity, after which destroying it sends one record-stop command and the packets stop. The
 * second test checks that the album button starts MediaActivity on the save folder and closes the
 * control screen.
 */
package melratro.vison.com.gps.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravetra.activity.MediaActivity;
import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import melratro.vison.com.gps.Drone;
import melratro.vison.com.gps.R;
import melratro.vison.com.gps.application.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {

    @Test
    public void launcherOpensFlightScreenWithBoundViewsAndBackStopsEverything() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The application Robolectric built must be the same object MyApplication.getInstance
        // hands out, or state reached statically would differ from the activity's.
        assertSame(app, MyApplication.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ControlActivity.class.getName(), launch.getComponent().getClassName());

        try (Drone drone = new Drone()) {
            // setup() takes the activity through create, start and resume, so its fields are bound
            // before the checks below.
            ActivityController<ControlActivity> controller = Robolectric.buildActivity(ControlActivity.class, launch).setup();
            ControlActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            assertNotNull(activity.leftRocker);
            assertNotNull(activity.photoBtn);
            // FlightControlTest relies on these three children, checking that child 0 moves to
            // index 2 in left-hand mode.
            assertEquals(3, activity.middleLayout.getChildCount());
            assertSame(activity.findViewById(R.id.imageBg), activity.imageBg);

            Drone.click(root, R.id.menu);
            assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
            Drone.click(root, R.id.menu);
            assertEquals(View.GONE, activity.menuLayout.getVisibility());

            // Fixes the device type at 1 before control is switched on, the value FHSDK.startPlay
            // assigns when no fh.devType property is set.
            PlayInfo.udpDevType = 1;
            Drone.click(root, R.id.on_off);
            assertNotNull(drone.packet());
            Drone.click(root, R.id.back);
            assertTrue(activity.isFinishing());
            controller.destroy();
            // After destroy, the drone's next command is exactly one byte: the record-stop code.
            assertArrayEquals(new byte[]{BaseApplication.CMD_RECORD_STOP}, drone.command());
            // Once what was already under way is drained, nothing arrives for 300 ms, so
            // destroying the activity ended the packet sending.
            drone.drain(200);
            assertNull(drone.receive(300));
        }
    }

    @Test
    public void albumButtonOpensTheAlbumOnTheSaveFolder() {
        ActivityController<ControlActivity> controller = Robolectric.buildActivity(ControlActivity.class).setup();
        Drone.click(controller.get().getWindow().getDecorView(), R.id.album);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), album.getComponent().getClassName());
        // The album gets the save folder and the class name to return to, and ControlActivity
        // finishes itself rather than staying underneath.
        assertEquals(MyApplication.SAVE_PATH, album.getStringExtra("MEDIA_PATH"));
        assertEquals(ControlActivity.class.getName(), album.getStringExtra("RETURN_ACTIVITY"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
