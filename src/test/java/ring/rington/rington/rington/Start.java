/*
 * Launches every activity that the manifest marks MAIN/LAUNCHER for this package, with the intent
 * a launcher would send. For each screen, the start test then prints the visible non-empty texts
 * and the latest toast. launchAll is also used by LauncherTest to check which screens start.
 */
package ring.rington.rington.rington;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric: each MAIN/LAUNCHER activity of the manifest, as a launcher
 * would, and prints the texts that its screen shows. Run by `mvn test -Dtest=Start` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static List<Activity> launchAll() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<Activity> activities = new ArrayList<>();
        // setPackage keeps the query to this app's own entries in the manifest that Robolectric
        // loaded.
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            // Each activity gets a copy of the MAIN intent aimed at its own class; setup drives it
            // through create, start and resume.
            activities.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(main).setClassName(context, name)).setup().get());
        }
        return activities;
    }

    @Test
    public void start() throws Exception {
        for (Activity activity : launchAll()) {
            // Gives the page two seconds to load
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // The latest toast is shared across the whole test, so a toast from an earlier
            // activity can print again under a later one.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so texts inside hidden layers are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
