package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request (the real SDK is not on Maven Central): built by its Builder
 * and handed to a load; it carries nothing that the stand-ins read.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The device id is ignored.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
