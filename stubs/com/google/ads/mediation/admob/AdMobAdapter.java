// Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): only names the
// adapter that network extras are keyed by.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
