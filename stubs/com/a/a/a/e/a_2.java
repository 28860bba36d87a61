package com.a.a.a.e;

/** Stand-in for the JSON core's buffer recycler: keeps nothing. */
public class a_2 {}
