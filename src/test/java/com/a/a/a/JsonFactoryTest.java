package com.a.a.a;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class JsonFactoryTest {
    private static final String JSON = "{\"name\":\"cut\",\"ms\":1500}";

    private static void check(g p) throws IOException {
        p.a();
        p.a();
        assertEquals("name", p.b());
        p.a();
        assertEquals("cut", p.c());
        p.a();
        assertEquals("ms", p.b());
        p.a();
        assertEquals("1500", p.c());
    }

    private static String write(a_2 enc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        d_2 gen = new b_2().a(out, enc);
        gen.b();
        gen.a("name", "cut");
        gen.a("ms", 1500);
        gen.c();
        gen.close();
        return new String(out.toByteArray(), enc.a());
    }

    @Test
    public void parsesFromStringAndStream() throws IOException {
        check(new b_2().a(JSON));
        check(new b_2().a(new ByteArrayInputStream(JSON.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void writesUtf8AndUtf16() throws IOException {
        assertEquals(JSON, write(a_2.UTF8));
        assertEquals(JSON, write(a_2.UTF16_BE));
    }
}
