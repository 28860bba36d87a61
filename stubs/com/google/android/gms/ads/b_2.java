package com.google.android.gms.ads;

/** Stand-in for the AdMob ad listener (obfuscated): a() loaded, a(int) failed. */
public abstract class b_2 {
    public void a() {}

    public void a(int errorCode) {}
}
