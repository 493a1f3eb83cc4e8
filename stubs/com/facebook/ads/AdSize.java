// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
// the members the app calls, under the names it calls them.
package com.facebook.ads;

public class AdSize {
    /** The banner size the app asks for. */
    public static final AdSize c = new AdSize();
}
