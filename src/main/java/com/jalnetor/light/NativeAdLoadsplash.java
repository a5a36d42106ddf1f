package com.jalnetor.light;

/**
 * The splash screen's native ad.
 */
public class NativeAdLoadsplash extends NativeAdLoad {

    @Override
    protected int adUnitId() {
        return R.string.admob_native_splash;
    }
}
