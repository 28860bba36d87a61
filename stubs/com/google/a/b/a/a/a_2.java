package com.google.a.b.a.a;

import java.util.HashMap;

/** Stand-in for the YouTube Data API's resource id: key/value pairs such as "channelId". */
public class a_2 extends HashMap<String, Object> {
    public void a(String key, Object value) {
        put(key, value);
    }
}
