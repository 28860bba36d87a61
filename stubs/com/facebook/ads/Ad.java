package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad interface. */
public interface Ad {}
