package com.a.a.a;

import java.io.IOException;

/** Stand-in for the JSON core's parse exception, wrapping Jackson's. */
public class f extends IOException {
    public f(Throwable cause) { super(cause.getMessage(), cause); }
}
