/*
 * Checks the JsonFactory in this package with one two-field object: parsing it from a String and
 * from a UTF-8 byte stream must give the same tokens, and writing it in UTF-8 and in UTF-16
 * big-endian must decode back to the same text.
 */
package com.a.a.a;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class JsonFactoryTest {
    private static final String JSON = "{\"name\":\"cut\",\"ms\":1500}";

    /**
     * The first nextToken gives START_OBJECT, and each later one moves to the next field name or
     * value; getText on the number gives its literal text, "1500".
     */
    private static void check(JsonParser p) throws IOException {
        p.nextToken();
        p.nextToken();
        assertEquals("name", p.getCurrentName());
        p.nextToken();
        assertEquals("cut", p.getText());
        p.nextToken();
        assertEquals("ms", p.getCurrentName());
        p.nextToken();
        assertEquals("1500", p.getText());
    }

    private static String write(JsonEncoding enc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonGenerator gen = new JsonFactory().createGenerator(out, enc);
        gen.writeStartObject();
        gen.writeStringField("name", "cut");
        gen.writeNumberField("ms", 1500);
        gen.writeEndObject();
        // Closing flushes the generator's buffer into the byte stream before the bytes are read.
        gen.close();
        // Decoding with the encoding's own Java charset compares characters, not bytes, so the
        // two-byte UTF-16 output still matches the JSON string.
        return new String(out.toByteArray(), enc.getJavaName());
    }

    @Test
    public void parsesFromStringAndStream() throws IOException {
        check(new JsonFactory().createParser(JSON));
        check(new JsonFactory().createParser(new ByteArrayInputStream(JSON.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void writesUtf8AndUtf16() throws IOException {
        assertEquals(JSON, write(JsonEncoding.UTF8));
        assertEquals(JSON, write(JsonEncoding.UTF16_BE));
    }
}
