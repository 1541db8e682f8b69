// Stand-in for the Google Mobile Ads SDK's InterstitialAd: only declared by the app, never shown.
package com.google.android.gms.ads;

public class InterstitialAd {
}
