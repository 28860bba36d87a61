package com.a.a.a.c;

import com.a.a.a.b.d;
import com.a.a.a.d.b;
import com.a.a.a.g;
import com.a.a.a.k;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the JSON core's byte-source bootstrapper: Jackson detects the encoding. */
public class a_2 {
    private final InputStream b;

    public a_2(d ctxt, InputStream in) { b = in; }

    public g a(int flags, k codec, com.a.a.a.d.a_2 bytes, b chars, boolean canonical, boolean intern)
            throws IOException {
        return new g(g.F.createParser(b), flags);
    }
}
