/*
 * Checked exception that carries a BillingResult. Every constructor ends in the two-argument one,
 * which uses the result's message as the exception message.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

public class IabException extends Exception {
    BillingResult result;

    public IabException(BillingResult iabResult) {
        this(iabResult, null);
    }

    /**
     * Wraps the code and message in a new BillingResult, with no cause.
     */
    public IabException(int i, String str) {
        this(new BillingResult(i, str));
    }

    public IabException(BillingResult iabResult, Exception exception) {
        super(iabResult.getMessage(), exception);
        this.result = iabResult;
    }

    public IabException(int i, String str, Exception exception) {
        this(new BillingResult(i, str), exception);
    }

    public BillingResult getResult() {
        return this.result;
    }
}
