package com.google.a.a.b.a.a.b.a;

import android.content.Context;

/** Stand-in for Google sign-in's account credential: holds a signed-in account, no real sign-in. */
public class a_2 {
    private final Context context;
    private final String accountName;

    private a_2(Context context, String accountName) {
        this.context = context;
        this.accountName = accountName;
    }

    /** The account signed in on this device: here always the same one. */
    public static a_2 a(Context context) {
        return new a_2(context, "user@example.com");
    }
}
