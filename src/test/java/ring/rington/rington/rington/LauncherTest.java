/*
 * Checks the manifest's launcher entries through Start.launchAll. Exactly two activities,
 * SplashActvity and RingtonMainActivity, must start, and each must contain the view given for it
 * in the map.
 */
package ring.rington.rington.rington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shri.ram.ringtones.rington.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void eachLauncherEntryStartsItsActivityWithItsLayout() throws Exception {
        Map<Class<?>, Integer> layoutViews = new HashMap<>();
        layoutViews.put(SplashActvity.class, R.id.native_ad_container);
        layoutViews.put(RingtonMainActivity.class, R.id.recycler_view);
        List<Activity> activities = Start.launchAll();
        assertEquals(layoutViews.size(), activities.size());
        for (Activity activity : activities) {
            // An activity missing from the map gives a null id here, and the test fails while
            // unboxing it.
            assertNotNull(activity.findViewById(layoutViews.get(activity.getClass())));
        }
    }
}
