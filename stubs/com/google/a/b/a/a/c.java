package com.google.a.b.a.a;

/** Stand-in for the YouTube Data API's subscription snippet. */
public class c {
    public a_2 resourceId;
    public String channelId;

    public void a(a_2 resourceId) {
        this.resourceId = resourceId;
    }

    public String a() {
        return channelId;
    }
}
