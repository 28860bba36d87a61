package com.google.a.a.c;

/** Stand-in for the Google API client's HTTP transport: requests are answered in-process. */
public class v {
}
