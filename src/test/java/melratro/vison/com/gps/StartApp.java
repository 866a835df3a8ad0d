package melratro.vison.com.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android starts it, with Robolectric as the host: the manifest's application
 * and launcher activity, switched on (the control packet goes to the drone address of the
 * settings every 20 ms) and kept running for -Dstart.seconds (default 10). Not a test: it asserts
 * nothing and runs only when named, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        System.out.println("Started " + app.getClass().getName() + " and " + activity.getClass().getName());
        activity.findViewById(R.id.on_off).performClick();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        controller.pause().stop().destroy();
        System.out.println("Stopped");
    }
}
