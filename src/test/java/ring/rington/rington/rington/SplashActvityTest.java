/*
 * Robolectric tests of the splash screen. They check the banner and native ad it builds from the
 * ad SDK stubs, and its three tap areas, each of which opens RingtonMainActivityTwo and schedules
 * an interstitial. The interstitial fires 8 seconds after a tap, and only when the app's process
 * is in the foreground; the test fakes this through the ActivityManager's task and process lists.
 */
package ring.rington.rington.rington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

import shri.ram.ringtones.rington.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActvityTest {
    /**
     * Built anew for each test method, since JUnit creates a new test instance per method.
     */
    private final SplashActvity activity = Robolectric.buildActivity(SplashActvity.class).setup().get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBannerAndNativeAd() {
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        ViewGroup nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        assertEquals(1, nativeAdContainer.getChildCount());
        // A second NativeAd for the same placement supplies the expected texts, because the stub
        // derives them from the placement id alone.
        NativeAd ad = new NativeAd(activity, activity.getString(R.string.native_placement));
        assertEquals(ad.l(), text(R.id.native_ad_title));
        assertEquals(ad.m(), text(R.id.native_ad_body));
        assertEquals(ad.o(), text(R.id.native_ad_social_context));
        assertEquals(ad.n(), text(R.id.native_ad_call_to_action));
        assertEquals(ad.p(), text(R.id.native_ad_sponsored_label));
        ViewGroup adChoices = activity.findViewById(R.id.ad_choices_container);
        assertEquals(1, adChoices.getChildCount());
        assertTrue(adChoices.getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void eachAreaOpensRingtonesAndTheInterstitialShowsOnlyWhileTheAppIsInFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(activity, SplashActvity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = activity.getPackageName();
        // The app's task stays while the user has gone to another app.
        ShadowActivityManager activityManager = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setTasks(Collections.singletonList(task));
        activityManager.setProcesses(Collections.singletonList(process));
        for (int id : new int[] {R.id.liner, R.id.ll2, R.id.down}) {
            // Only the last area, down, runs with a foreground process; the first two run as
            // cached and must show no ad.
            boolean running = id == R.id.down;
            process.importance = running ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            // The log is cleared each round so that the count reflects only this tap's
            // interstitial.
            ShadowLog.clear();
            activity.findViewById(id).performClick();
            assertEquals(RingtonMainActivityTwo.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Advancing 7999 ms and then 1 ms pins the delay to exactly 8000 ms: nothing shows
            // before that mark, and at it one ad shows, or none when cached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
            assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(running ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }
}
