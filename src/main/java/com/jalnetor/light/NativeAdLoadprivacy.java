package com.jalnetor.light;

/**
 * The privacy screen's native ad.
 */
public class NativeAdLoadprivacy extends NativeAdLoad {

    @Override
    protected int adUnitId() {
        return R.string.admob_native_privacy;
    }
}
