// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
// the members the app calls, under the names it calls them.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
        // The ad and layout are ignored; the SDK's view uses them to draw the ad's choices icon.
        setText("AdChoices");
    }
}
