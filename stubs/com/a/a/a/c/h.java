package com.a.a.a.c;

import com.a.a.a.b.d;
import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.k;
import java.io.IOException;
import java.io.Writer;

/** Stand-in for the JSON core's Writer-based generator. */
public class h extends d_2 {
    public h(d ctxt, int flags, k codec, Writer out) throws IOException {
        super(g.F.createGenerator(out), flags);
    }
}
