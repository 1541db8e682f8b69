// Stand-in for the AdController ad SDK: it loads and shows no ad; it only lets the app run.
package com.qwmtwlmjornvtvks;

import android.app.Activity;

public class AdController {

    public AdController(Activity activity, String id) {
    }

    public void loadAd() {
    }

    public void destroyAd() {
    }
}
