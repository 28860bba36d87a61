package com.a.a.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/** Stand-in for the JSON core's input decorator. */
public abstract class e {
    public abstract InputStream a(d ctxt, InputStream in) throws IOException;

    public abstract Reader a(d ctxt, Reader in) throws IOException;
}
