package com.a.a.a.c;

import com.a.a.a.b.d;
import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.k;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the JSON core's UTF-8 stream generator. */
public class f extends d_2 {
    public f(d ctxt, int flags, k codec, OutputStream out) throws IOException {
        super(g.F.createGenerator(out), flags);
    }
}
