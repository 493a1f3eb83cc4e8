/*
 * Robolectric tests of the two ringtone list screens against pages served by PageServer. They
 * cover the url each screen requests, the rows built from a page's audio sources, the error toast,
 * sharing, exit on a double back press, ad scheduling seen through stub log lines, and paging on
 * scroll. Loading counts as finished once either of the layers rl1 or rl2 is hidden.
 */
package ring.rington.rington.rington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shri.ram.ringtones.rington.R;

@RunWith(RobolectricTestRunner.class)
public class RingtonListTest {
    @Rule
    public final PageServer site = new PageServer();

    /**
     * Names are sorted so that tests compare which rows exist, not their order. Only the list's
     * current children are read.
     */
    private static List<String> rows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PageServer.await(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    private static <T extends Activity> T loaded(Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type).setup().get();
        // On success rl1 goes GONE, and on failure rl2 does, so this wait covers both outcomes.
        PageServer.await(() -> activity.findViewById(R.id.rl1).getVisibility() == View.GONE
                || activity.findViewById(R.id.rl2).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void ringtonesTwoShowsOneRowPerDistinctSourceOfItsPage() throws Exception {
        // Names are the file name without digits or extension; for example, a/sai12.mp3 gives sai.
        // The repeated source collapses into one row.
        site.page("http://x/a/sai12.mp3", "http://x/ram.mp3", "http://x/a/sai12.mp3");
        RingtonMainActivityTwo activity = loaded(RingtonMainActivityTwo.class);
        // The request line holds the absolute URL because the app reaches the mock as a proxy.
        assertTrue(site.server.takeRequest().getRequestLine().contains("http://www.myguru.in/Ringtone-Lord-Rama.htm"));
        assertEquals(Arrays.asList("ram", "sai"), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl1).getVisibility());
        // The screen opens a database that must contain a fav table.
        try (Cursor fav = activity.database.rawQuery("select name from sqlite_master where name = 'fav'", null)) {
            assertEquals(1, fav.getCount());
        }
    }

    @Test
    public void ringtonesShowsItsOwnPage() throws Exception {
        site.page("http://x/shirdi3.mp3", "http://x/shirdi3.mp3", "http://x/aarti.mp3");
        RingtonMainActivity activity = loaded(RingtonMainActivity.class);
        assertTrue(site.server.takeRequest().getRequestLine().contains("http://www.myguru.in/Ringtone-Sai-Baba.htm"));
        assertEquals(Arrays.asList("aarti", "shirdi"), rows(activity));
    }

    @Test
    public void failedLoadToastsHidesTheListAndQueuesTheAdWhileTheAppIsInFront() throws Exception {
        // With the server down the request fails, and the screen takes its error path.
        site.server.shutdown();
        RingtonMainActivityTwo activity = loaded(RingtonMainActivityTwo.class);
        assertEquals(View.GONE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals("Something went to wrong!!", ShadowToast.getTextOfLatestToast());
        // The interstitial is scheduled on a delay, and 8 seconds of looper time lets it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void shareOpensAChooserAndQueuesTheAds() throws Exception {
        site.page();
        RingtonMainActivityTwo activity = loaded(RingtonMainActivityTwo.class);
        ShadowLog.clear();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Ringtones\nhttps://play.google.com/store/apps/details?id=shri.ram.ringtones.rington",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The interstitial waits on its delay, so nothing is logged for it right after the click.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("showAd", ShadowLog.getLogsForTag("StartApp").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSecondsAndAsksForTheBackAd() throws Exception {
        site.page();
        RingtonMainActivity activity = loaded(RingtonMainActivity.class);
        ShadowLog.clear();
        activity.onBackPressed();
        assertEquals("Please click back again to exists!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("showAd", ShadowLog.getLogsForTag("StartApp").get(0).msg);
        // Advancing 2001 ms lets the two-second window lapse, so the next press counts as a first
        // press again and only the press after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollingToTheBottomAppendsThePageAgainOnceAtATime() throws Exception {
        // Each index gives a distinct source, so each page yields 30 rows, named first or more.
        // more[30] repeats a source of its own page and more[31] one of the first page; both are
        // dropped, so the list grows from 30 to exactly 60.
        String[] first = new String[30];
        String[] more = new String[32];
        for (int i = 0; i < first.length; i++) {
            first[i] = "http://x/" + i + "/first.mp3";
            more[i] = "http://x/" + i + "/more.mp3";
        }
        more[30] = more[0];
        more[31] = first[0];
        site.page(first);
        site.page(more);
        RingtonMainActivityTwo activity = loaded(RingtonMainActivityTwo.class);
        NestedScrollView scrollView = activity.findViewById(R.id.scrollView);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list must be taller than the scroll view, or no scroll can reach the bottom that
        // triggers paging.
        PageServer.await(() -> list.getChildCount() == 30 && list.getHeight() > scrollView.getHeight());
        View progressBar = activity.findViewById(R.id.pb);

        // Scrolling to the list's full height is clamped to the bottom, which asks for page 2 and
        // shows the progress bar.
        scrollView.scrollTo(0, list.getHeight());
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(2, activity.page);
        // Scrolling up and down again while the load is pending must not ask again, since the row
        // count has not grown yet.
        scrollView.scrollTo(0, 0);
        scrollView.scrollTo(0, list.getHeight());
        assertEquals(2, activity.page);
        PageServer.await(() -> list.getChildCount() == 60);
        assertEquals(View.GONE, progressBar.getVisibility());
        // Child 29 is the last row of the first page and child 30 the first appended row, so the
        // new page lands after the old one.
        assertEquals("first", ((TextView) list.getChildAt(29)).getText().toString());
        assertEquals("more", ((TextView) list.getChildAt(30)).getText().toString());

        // With the server gone, the third page still bumps the page count, then fails: the
        // progress bar hides and the error toast shows.
        site.server.shutdown();
        scrollView.scrollTo(0, list.getHeight());
        assertEquals(3, activity.page);
        PageServer.await(() -> progressBar.getVisibility() == View.GONE);
        assertEquals("Something went to wrong!!", ShadowToast.getTextOfLatestToast());
    }
}
