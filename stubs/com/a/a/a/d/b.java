package com.a.a.a.d;

/** Stand-in for the JSON core's char symbol table: keeps nothing. */
public class b {
    public static b a() { return new b(); }

    public b a(boolean canonical, boolean intern) { return new b(); }
}
