package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult iabResult) {
        this(iabResult, null);
    }

    public IabException(int i, String str) {
        this(new IabResult(i, str));
    }

    /**
     * The result must be non-null because its message becomes the exception message.
     */
    public IabException(IabResult iabResult, Exception exception) {
        super(iabResult.getMessage(), exception);
        this.result = iabResult;
    }

    public IabException(int i, String str, Exception exception) {
        this(new IabResult(i, str), exception);
    }

    /**
     * Lets callers read the response code and message.
     */
    public IabResult getResult() {
        return this.result;
    }
}
