/*
 * Pairs a billing response code with a message; only code 0 counts as success, and isFailure is
 * its exact negation.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return this.response;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
