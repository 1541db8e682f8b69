// Stand-in for the Google Mobile Ads SDK's AdRequest: no ad service is reached; it only lets the app run.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
