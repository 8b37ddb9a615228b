/*
 * Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no splash and no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }

    public static void showAd(Context context) {
    }
}
