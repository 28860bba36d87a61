package com.a.a.a;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Stand-in for the JSON core's generator: writes through a Jackson JsonGenerator. */
public class d_2 implements Closeable, Flushable {
    public enum a_2 {
        AUTO_CLOSE_TARGET(true);

        private final boolean c;

        a_2(boolean on) { c = on; }

        public static int a() {
            int flags = 0;
            for (a_2 x : values()) if (x.b()) flags |= x.c();
            return flags;
        }

        public boolean b() { return c; }

        public int c() { return 1 << ordinal(); }
    }

    protected final JsonGenerator w;

    protected d_2(JsonGenerator gen, int flags) {
        w = gen;
        for (a_2 x : a_2.values()) w.configure(JsonGenerator.Feature.valueOf(x.name()), (flags & x.c()) != 0);
    }

    /** Sets character escapes (not applied by this stand-in). */
    public void a(com.a.a.a.b.c escapes) {}

    /** Sets the modifier (not applied by this stand-in). */
    public void a(m modifier) {}

    public void b() throws IOException { w.writeStartObject(); }

    public void c() throws IOException { w.writeEndObject(); }

    public void a(String name, String value) throws IOException { w.writeStringField(name, value); }

    public void a(String name, long value) throws IOException { w.writeNumberField(name, value); }

    public void flush() throws IOException { w.flush(); }

    public void close() throws IOException { w.close(); }
}
