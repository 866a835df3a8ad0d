package melratro.vison.com.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import melratro.vison.com.gps.R;
import melratro.vison.com.gps.application.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {

    @Test
    public void launcherOpensFlightScreenWithBoundViewsAndBackFinishes() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ControlActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<ControlActivity> controller = Robolectric.buildActivity(ControlActivity.class, launch).setup();
        ControlActivity activity = controller.get();
        assertNotNull(activity.leftRocker);
        assertNotNull(activity.photoBtn);
        assertEquals(3, activity.middleLayout.getChildCount());
        assertSame(activity.findViewById(R.id.imageBg), activity.imageBg);

        activity.findViewById(R.id.menu).performClick();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
