package com.a.a.a;

/** Stand-in for the JSON core's generator modifier: carries no behaviour. */
public class m {}
