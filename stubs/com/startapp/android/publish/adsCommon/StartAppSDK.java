// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only the members the app
// calls; each logs one line and does nothing else.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId);
    }
}
