package com.a.a.a;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

/** Stand-in for the JSON core's parser: reads through a Jackson JsonParser. */
public class g {
    public static final JsonFactory F = new JsonFactory();

    public enum a_2 {
        AUTO_CLOSE_SOURCE(true);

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

    protected final JsonParser p;

    public g(JsonParser parser, int flags) {
        p = parser;
        for (a_2 x : a_2.values()) p.configure(JsonParser.Feature.valueOf(x.name()), (flags & x.c()) != 0);
    }

    /** Next token. */
    public JsonToken a() throws IOException, f {
        try { return p.nextToken(); } catch (JsonParseException x) { throw new f(x); }
    }

    /** Current field name. */
    public String b() throws IOException { return p.currentName(); }

    /** Current token's text. */
    public String c() throws IOException { return p.getText(); }
}
