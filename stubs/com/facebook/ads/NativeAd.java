// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
// the members the app calls, under the names it calls them.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: reports it loaded at once. */
    public void h() {
        // Never reports an error or goes to the network, unlike the SDK.
        listener.onAdLoaded(this);
    }

    /** Whether the ad has a call to action. */
    public boolean j() {
        // Always true here; the SDK answers from the loaded ad.
        return true;
    }

    /** Title. */
    public String l() {
        return "Ad title (" + placementId + ")";
    }

    /** Body. */
    public String m() {
        return "Ad body (" + placementId + ")";
    }

    /** Call to action. */
    public String n() {
        return "Open";
    }

    /** Social context. */
    public String o() {
        return "Ad social context (" + placementId + ")";
    }

    /** Sponsored label. */
    public String p() {
        return "Sponsored";
    }

    /** Registers the clickable views: a click on one reports onAdClicked. */
    public void a(View adView, MediaView media, AdIconView icon, List<View> clickables) {
        for (View view : clickables) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
            registered.add(view);
        }
    }

    /** Undoes a(view, media, icon, clickables). */
    public void s() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
