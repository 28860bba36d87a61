package com.a.a.a;

/** Stand-in for the JSON core's output encoding; a() is the Java charset name. */
public enum a_2 {
    UTF8("UTF-8"), UTF16_BE("UTF-16BE");

    private final String b;

    a_2(String name) { b = name; }

    public String a() { return b; }
}
