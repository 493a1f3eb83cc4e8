/*
 * Shows a single-column ringtone list scraped from one fixed web page, with ads, and appends more
 * items as the user scrolls to the end. onCreate creates the fav table, wires the views, starts
 * the ad loads and calls loadRingtones. Its callback parses audio>source tags into RingtonItem
 * objects, deduplicates them and creates the shared adapter. Each time the scroll listener reports
 * the end, loadMoreRingtones fetches the same page again into moreRingtones, drops items already
 * in ringtones and appends the rest through that adapter, so the adapter must exist before a
 * load-more response is handled. Leaving takes two back presses within 2000 ms, and the share item
 * queues a delayed ad.
 */
package ring.rington.rington.rington;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ring.rington.rington.rington.Adapter.RingtonAdapter;
import ring.rington.rington.rington.Utils.EndlessParentScrollListener;
import ring.rington.rington.rington.Utils.Global;
import ring.rington.rington.rington.model.RingtonItem;

import shri.ram.ringtones.rington.R;

public class RingtonMainActivityTwo extends AppCompatActivity {
    /**
     * Filled by the callback of loadRingtones and given to the adapter; loadMoreRingtones also
     * reads it to drop items that are already listed.
     */
    private ArrayList<RingtonItem> ringtones = new ArrayList<>();
    /**
     * Scratch list reused by every loadMoreRingtones call: it is cleared when the request is sent,
     * then filled and filtered in the callback and passed to adapter.add.
     */
    private ArrayList<RingtonItem> moreRingtones = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * Starts at 1 and rises by one per onLoadMore call, after the request is enqueued; the
     * requested URL does not depend on it.
     */
    int page = 1;
    RelativeLayout firstPanel, secondPanel;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    boolean backPressed = false;

    /**
     * Set by the callback of loadRingtones and used by the callback of loadMoreRingtones through
     * adapter.add, so the first load must have answered before any load-more response arrives.
     */
    RingtonAdapter adapter;

    /**
     * Opened in onCreate and closed in onDestroy; here it only creates the fav table.
     */
    SQLiteDatabase database;

    ProgressBar progressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_aduint), false);
        setContentView(R.layout.rington_activity_main);
        StartAppAd.disableSplash();
        setTitle(getString(R.string.app_name).toUpperCase());
        database = openOrCreateDatabase("fav.db", MODE_PRIVATE, null);
        // The table is created only when absent, so rows from earlier launches survive.
        database.execSQL("create table if not exists fav(id integer primary key autoincrement,url text)");
        firstPanel = findViewById(R.id.rl1);
        secondPanel = findViewById(R.id.rl2);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.pb);

        // Nested scrolling is off, so the enclosing NestedScrollView scrolls the list; that is why
        // the end-of-list listener sits on the scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        // Each report of the list's end requests another copy of the same page; the try covers
        // only sending the request, not its later callback.
        nestedScrollView.setOnScrollChangeListener(new EndlessParentScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                try {
                    loadMoreRingtones("http://www.myguru.in/Ringtone-Lord-Rama.htm");
                    // The listener's own page parameter shadows this field, so the qualified name
                    // is needed to change the activity's counter.
                    RingtonMainActivityTwo.this.page++;
                } catch (Exception e)
                {}
            }
        });
        loadInterstitialAd();
        loadBannerAd();
        // The first fetch runs asynchronously; onCreate returns with firstPanel visible.
        loadRingtones("http://www.myguru.in/Ringtone-Lord-Rama.htm");
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    /**
     * Example: presses at 0 ms and 1800 ms leave the activity, while presses at 0 ms and 2100 ms
     * just show the toast twice.
     */
    public void onBackPressed() {
        if (backPressed) {
            super.onBackPressed();
        } else {
            backPressed = true;
            Toast.makeText(this, "Please click back again to exists!!!", Toast.LENGTH_LONG).show();
            // The Handler binds to the main looper, so the flag is reset on the UI thread that
            // reads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    void showFirstPanel() {
        firstPanel.setVisibility(View.VISIBLE);
    }

    void hideFirstPanel() {
        firstPanel.setVisibility(View.GONE);
    }

    void showSecondPanel() {
        secondPanel.setVisibility(View.VISIBLE);
    }

    void hideSecondPanel() {
        secondPanel.setVisibility(View.GONE);
    }

    /**
     * Needs banner_container from the inflated layout, so it must run after setContentView; the
     * listener's callbacks do nothing.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this, getString(R.string.banner_placement), AdSize.c);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        bannerAd.a();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_placement));
        interstitialAd.a();
    }

    /**
     * After 8000 ms StartAppAd.showAd runs in every case; the interstitial's d() follows only when
     * the ad is non-null, c() is true and b() is false.
     */
    private void showAdDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                StartAppAd.showAd(getApplicationContext());
                if (interstitialAd == null || !interstitialAd.c()) {
                    return;
                }
                if (interstitialAd.b()) {
                    return;
                }
                // Show the ad
                interstitialAd.d();
            }
        }, 8000);
    }

    /**
     * Returns true if this app's process, named after the package ignoring case, is in the
     * foreground, that is, one of its screens is in front.
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equalsIgnoreCase(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrofit runs enqueue callbacks on Android's main thread, so both callbacks may change views
     * directly.
     */
    private void loadRingtones(String url) {
        showFirstPanel();
        Global.initRetrofit(this).getPage(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The panels switch for any HTTP response, success or not, before the body is
                // checked.
                hideFirstPanel();
                showSecondPanel();
                // Retrofit gives a null body for non-success codes; the list and the adapter then
                // stay unset.
                if (response.body() != null) {
                    try {
                        // Only source elements directly inside audio elements count; each raw src
                        // is kept as the item's first argument, in page order.
                        for (final Element element : Jsoup.parse(response.body().string()).select("audio>source")) {
                            String source = element.attr("src");
                            System.out.println("hashtaglist" + source);
                            // Digits are removed first, then ".mp". For example, "sai12.mp3"
                            // becomes "sai.mp" and then "sai".
                            String name = new File(source).getName().replaceAll("[0-9]", "").replaceAll("\\.mp", "");

                            RingtonItem ringtonItem = new RingtonItem(source, name);
                            ringtones.add(ringtonItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // drop duplicate entries
                    Set<RingtonItem> set = new LinkedHashSet<RingtonItem>(ringtones);
                    // The set drops only items that RingtonItem's equals and hashCode treat as
                    // equal, and keeps the page order.
                    ringtones.clear();
                    ringtones.addAll(set);
                    if (ringtones != null) {
                        // Stored in the field so that later load-more responses append through
                        // this same adapter.
                        adapter = new RingtonAdapter(RingtonMainActivityTwo.this, ringtones);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e("error", "" + e);
                hideSecondPanel();
                if (isAppInForeground(getApplicationContext())) {
                    showAdDelayed();
                }

                Global.showToast(RingtonMainActivityTwo.this, "Something went to wrong!!");

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.share) {
            // The ad is queued before the chooser opens, so it fires 8000 ms later over whatever
            // screen is in front by then.
            showAdDelayed();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            // The shared text is the app name, a newline and a store listing address built from
            // this package name.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar, enqueues a request for the page and hides the bar again in both
     * callbacks. Several end-of-list reports can queue overlapping requests that all share
     * moreRingtones.
     */
    private void loadMoreRingtones(String url) {
        moreRingtones.clear();
        progressBar.setVisibility(View.VISIBLE);
        Global.initRetrofit(this).getPage(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);
                // A null body, as Retrofit gives for non-success codes, hides the bar and appends
                // nothing.
                if (response.body() != null) {
                    try {
                        for (final Element element : Jsoup.parse(response.body().string()).select("audio>source")) {
                            String source = element.attr("src");
                            System.out.println("hashtaglist" + source);
                            // Strips every digit, then every ".mp", from the file-name part of src
                            // to form the shown name.
                            String name = new File(source).getName().replaceAll("[0-9]", "").replaceAll("\\.mp", "");

                            RingtonItem ringtonItem = new RingtonItem(source, name);
                            moreRingtones.add(ringtonItem);
                        }
                    } catch (Exception e) {
                        // A failed read or parse stops the loop; whatever was gathered so far
                        // still goes through the filter.
                        e.printStackTrace();
                    }
                    // drop duplicate entries
                    Set<RingtonItem> set = new LinkedHashSet<RingtonItem>(moreRingtones);
                    // The page is the same on each load, so items already in the adapter are
                    // dropped too; the rest keep the page order.
                    set.removeAll(ringtones);
                    // Example: the page gives A, B, A, C and ringtones already holds A, B, C; the
                    // set is A, B, C, removeAll empties it, and adapter.add receives an empty
                    // list, provided that RingtonItem equality matches these items.
                    moreRingtones.clear();
                    moreRingtones.addAll(set);
                    if (moreRingtones != null) {
                        // notifyDataSetChanged redraws the whole list rather than only the
                        // appended rows.
                        adapter.add(moreRingtones);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e("error", "" + e);
                // The bar is hidden on failure too, so it never stays visible after a request
                // ends.
                progressBar.setVisibility(View.GONE);
                // After a failure, the delayed ad is queued only while the app is in front.
                if (isAppInForeground(getApplicationContext())) {
                    showAdDelayed();
                }

                // The toast shows whether or not the delayed ad was queued.
                Global.showToast(RingtonMainActivityTwo.this, "Something went to wrong!!");

            }
        });
    }

}
