package com.a.a.a.e;

import com.a.a.a.m;

/** Stand-in for the JSON core's default generator modifier holder. */
public final class c {
    public static final m a = new m();
}
