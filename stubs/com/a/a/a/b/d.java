package com.a.a.a.b;

/** Stand-in for the JSON core's I/O context: keeps nothing. */
public class d {
    public d(com.a.a.a.e.a_2 recycler, Object source, boolean managed) {}

    public void a(com.a.a.a.a_2 encoding) {}
}
