// Stand-in for the Google Mobile Ads SDK (no ad server here): an ad request that carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code every load in these stand-ins reports (no fill). */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
