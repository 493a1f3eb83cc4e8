// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
// the members the app calls, under the names it calls them.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad, at once. */
    public void a() {
        loaded = true;
    }

    /** Whether the ad has been invalidated. */
    public boolean b() {
        return false;
    }

    /** Whether the ad is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows the ad: logs one line naming its placement. */
    public boolean d() {
        // Shows nothing on screen, unlike the SDK's full-screen ad; tests count this log line.
        Log.i("InterstitialAd", "show " + placementId);
        return true;
    }
}
