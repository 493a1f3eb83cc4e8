// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only the members the app
// calls; each logs one line and does nothing else.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void disableSplash() {
        Log.i("StartApp", "disableSplash");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "showAd");
    }
}
