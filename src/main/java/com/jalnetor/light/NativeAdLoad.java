/*
 * loadNative builds an AdLoader for the string that adUnitId() names and starts one request. The
 * listener runs later, when an ad arrives, so by then the activity must still hold
 * fl_adplaceholder, and the layout must inflate to a UnifiedNativeAdView containing a TextView
 * with the id ad_headline. No failure listener is set, so a request that brings no ad leaves the
 * placeholder as it was.
 */
package com.jalnetor.light;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Asks for a native ad and, when one arrives, shows it through the given layout in the screen's
 * fl_adplaceholder.
 */
public class NativeAdLoad {

    /** The ad unit string; the splash and privacy screens name their own. */
    protected int adUnitId() {
        return R.string.admob_native;
    }

    public void loadNative(final Activity activity, final int layout) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(adUnitId()))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
                        // Inflated with the placeholder as parent so layout params resolve, but
                        // not attached until the old content is cleared below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                .inflate(layout, frameLayout, false);
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        // The headline view is registered before setNativeAd, so the ad object is
                        // bound to a view that already knows its headline asset.
                        adView.setNativeAd(unifiedNativeAd);
                        // Clearing first means a later load replaces the earlier ad instead of
                        // stacking a second one.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
