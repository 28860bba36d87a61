package com.a.a.a.b;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/** Stand-in for the JSON core's output decorator. */
public abstract class j {
    public abstract OutputStream a(d ctxt, OutputStream out) throws IOException;

    public abstract Writer a(d ctxt, Writer out) throws IOException;
}
