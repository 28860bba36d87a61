package com.facebook.ads;

/** Stand-in for the Facebook Audience Network load error. */
public class AdError {}
