// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
// the members the app calls, under the names it calls them.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        // Draws nothing; the SDK's view shows the ad's media.
        super(context, attrs);
    }
}
