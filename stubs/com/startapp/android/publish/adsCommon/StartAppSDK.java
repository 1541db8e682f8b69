// Stand-in for the StartApp SDK's entry point: it reaches no ad service; it only lets the app run.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
