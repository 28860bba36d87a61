package com.a.a.a.c;

import com.a.a.a.b.d;
import com.a.a.a.d.b;
import com.a.a.a.g;
import com.a.a.a.k;
import java.io.IOException;
import java.io.Reader;

/** Stand-in for the JSON core's Reader-based parser. */
public class e extends g {
    public e(d ctxt, int flags, Reader in, k codec, b symbols) throws IOException {
        super(F.createParser(in), flags);
    }
}
