/*
 * Stand-in for Google Mobile Ads, which Maven Central does not serve: only the members that the
 * app calls. It has no ad to give, so every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    /** The one answer of the stand-in: no ad to fill the request. */
    private static final LoadAdError NO_FILL = new LoadAdError("No fill: the ads stand-in has no ads.");

    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static LoadAdError noFill() {
        return NO_FILL;
    }
}
