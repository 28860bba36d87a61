package com.google.a.b.a.a;

/** Stand-in for the YouTube Data API's subscription. */
public class b {
    private c snippet;

    public void a(c snippet) {
        this.snippet = snippet;
    }

    public c a() {
        return snippet;
    }
}
