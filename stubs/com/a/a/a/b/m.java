package com.a.a.a.b;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** Stand-in for the JSON core's UTF-8 writer. */
public class m extends OutputStreamWriter {
    public m(d ctxt, OutputStream out) { super(out, StandardCharsets.UTF_8); }
}
