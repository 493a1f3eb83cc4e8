/*
 * Entry screen that loads a banner, an interstitial and a native ad, and opens
 * RingtonMainActivityTwo when any of three views is tapped. Each tap first calls
 * showInterstitialAd, whose delayed task shows the interstitial only while the app is in front.
 * The native ad's listener calls showNativeAd once the current ad reports loaded. showNativeAd
 * inflates a layout into native_ad_container, fills its text from the ad and registers the title
 * and the call-to-action button as click targets.
 */
package ring.rington.rington.rington;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import shri.ram.ringtones.rington.R;

public class SplashActvity extends AppCompatActivity {
    LinearLayout linerLayout,bottomLayout;
    TextView downText;
    /**
     * Created in onCreate and read only by the delayed task in showInterstitialAd.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Held in a field so that onAdLoaded can compare the callback's ad with it.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdContainer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        linerLayout = findViewById(R.id.liner);
        bottomLayout = findViewById(R.id.ll2);
        downText = findViewById(R.id.down);

        loadBannerAd();
        loadInterstitialAd();
        loadNativeAd();

        // All three targets behave the same: each tap queues its own delayed interstitial check
        // and starts a new RingtonMainActivityTwo, while this activity stays on the back stack.
        linerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                startActivity(new Intent(SplashActvity.this,RingtonMainActivityTwo.class));
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                startActivity(new Intent(SplashActvity.this,RingtonMainActivityTwo.class));

            }
        });


        downText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                startActivity(new Intent(SplashActvity.this,RingtonMainActivityTwo.class));

            }
        });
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

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        bannerAd.a();
    }


    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_placement));
        interstitialAd.a();
    }
    /**
     * After 8000 ms the interstitial is shown only if c() is true, b() is false, and the app is
     * still in front, even if this screen no longer is.
     */
    private void showInterstitialAd() {
        // The Handler binds to the main looper, so the check and the d() call run on the UI thread
        // 8000 ms after each tap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (interstitialAd == null || !interstitialAd.c()) {
                    return;
                }
                if (interstitialAd.b()) {
                    return;
                }
                // Show the ad
                if (isAppInForeground(SplashActvity.this)) {
                    interstitialAd.d();
                }
            }
        }, 8000);
    }

    /**
     * The listener is attached through a(...) before h() is called, so the callbacks are in place
     * first.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.native_placement));
        nativeAd.a(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
             }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad)
                    return;
                 // Reached only when the callback's ad is the very object held in nativeAd.
                 showNativeAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
             }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void a(Ad ad) {
                 }
        });
        nativeAd.h();
    }

    /**
     * Calls s() first, then inflates list_item_fbads into native_ad_container. The container is
     * never emptied, so each call adds one more inflated view, while ad_choices_container is
     * cleared first and holds a single choices view.
     */
    private void showNativeAd(NativeAd ad) {
        ad.s();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot false, the parent supplies only the layout params; the next line adds
        // the view itself.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.list_item_fbads, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);


        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        // Each view is looked up inside the inflated nativeAdView, not in the whole screen.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.l());
        nativeAdBody.setText(ad.m());
        nativeAdSocialContext.setText(ad.o());
        // INVISIBLE keeps the button's space, so the layout does not shift when j() is false.
        nativeAdCallToAction.setVisibility(ad.j() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.n());
        sponsoredLabel.setText(ad.p());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action are listed, so the body, media and social text are
        // not passed as click targets.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);



        // The inflated view, the media view, the icon view and the click list all go to a(...) in
        // one call.
        ad.a(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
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
}
