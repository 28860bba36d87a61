package com.a.a.a;

/** Stand-in for the JSON core's object codec: carries no behaviour. */
public class k {}
