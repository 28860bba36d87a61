package com.a.a.a.d;

/** Stand-in for the JSON core's byte symbol table: keeps nothing. */
public class a_2 {
    public static a_2 a() { return new a_2(); }
}
