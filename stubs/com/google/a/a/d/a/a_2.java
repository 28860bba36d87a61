package com.google.a.a.d.a;

/** Stand-in for the Google API client's JSON factory. */
public class a_2 {
    public static a_2 a() {
        return new a_2();
    }
}
