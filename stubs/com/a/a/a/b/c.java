package com.a.a.a.b;

/** Stand-in for the JSON core's custom character escapes: carries no behaviour. */
public class c {}
