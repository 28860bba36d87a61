package com.google.android.gms.ads;

/** Stand-in for the AdMob ad size (obfuscated); a is the banner size. */
public final class e {
    public static final e a = new e();
}
