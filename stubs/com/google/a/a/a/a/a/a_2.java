package com.google.a.a.a.a.a;

import com.google.a.a.c.v;

/** Stand-in for the Google API client's Android HTTP helper. */
public class a_2 {
    public static v a() {
        return new v();
    }
}
