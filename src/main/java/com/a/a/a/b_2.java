package com.a.a.a;

import com.a.a.a.b.d;
import com.a.a.a.b.e;
import com.a.a.a.d.b;
import com.a.a.a.e.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.lang.ref.SoftReference;

/**
 * Factory that constructs parsers ({@link g}) and generators ({@link d_2})
 * with the configured feature flags, codec, decorators and modifier.
 * Buffer recyclers are cached per thread.
 */
public class b_2
    implements Serializable
{
    private static final long serialVersionUID = 8726401676402117450L;

    /*
    /**********************************************************
    /* Constants
    /**********************************************************
     */
    /**
     * On/off features of this factory.
     */
    public enum a_2
    {
        INTERN_FIELD_NAMES(true),
        CANONICALIZE_FIELD_NAMES(true)

        ;

        private final boolean c;

        /**
         * Method that calculates bit set (flags) of all features that
         * are enabled by default.
         */
        public static int a()
        {
            // Each feature owns bit 1 << ordinal. With both defaults true, flags = 0b01 | 0b10 =
            // 3.
            int flags = 0;
            for (a_2 feature : values()) {
                if (feature.b()) {
                    flags |= feature.c();
                }
            }
            return flags;
        }

        private a_2(boolean defaultState) {
            c = defaultState;
        }

        public boolean b() { return c; }

        /**
         * The bit comes from declaration order, so reordering constants changes every mask. An int
         * holds at most 32 features.
         */
        public int c() { return (1 << ordinal()); }
    }

    /**
     * Default set of factory features that are enabled.
     */
    protected final static int a = a_2.a();

    protected final static int b_3 = g.a_2.a();

    protected final static int c_3 = d_2.a_2.a();

    /**
     * The default modifier. Generators compare n against it by identity and only pass a modifier
     * that differs.
     */
    private final static m o = c.a;


    /**
     * Transient, so a deserialized instance gets these from readResolve's new factory.
     */
    protected final transient b e = b.a();

    protected final transient com.a.a.a.d.a_2 f = com.a.a.a.d.a_2.a();

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Currently enabled feature flags.
     */
    protected int h;

    /**
     * Currently enabled <code>g</code> features.
     */
    protected int i;

    /**
     * Currently enabled <code>d_2</code> features.
     */
    protected int j;

    /**
     * Optional helper object that may decorate input sources, to do
     * additional processing on input during parsing.
     */
    protected e l;

    /**
     * Optional helper object that may decorate output object, to do
     * additional processing on output during content generation.
     */
    protected com.a.a.a.b.j m;

    /**
     * Modifier passed to generators when it differs from the default one.
     */
    protected m n = o;

    /**
     * Custom character escapes to use for generators created
     * by this factory, if any.
     */
    protected com.a.a.a.b.c k;

    /**
     * Optional codec passed to the parsers and generators this factory creates.
     */
    protected k g_3;

    /*
    /**********************************************************
    /* Life cycle
    /**********************************************************
     */

    public b_2(k codec)
    {
        h = a;
        i = b_3;
        j = c_3;
        g_3 = codec;
    }

    public b_2() {
        this(null);
    }

    /**
     * Deserialization yields a fresh factory that keeps only the codec. Feature flags, decorators,
     * escapes and modifier revert to their defaults.
     */
    protected Object readResolve() {
        return new b_2(g_3);
    }

    /*
    /**********************************************************
    /* Configuration, simple features
    /**********************************************************
     */

    /**
     * Method for checking whether given feature is enabled.
     */
    public final boolean a(a_2 feature) { return (h & feature.c()) != 0; }

    /**
     * Enables or disables the given generator feature.
     */
    public final b_2 a(d_2.a_2 feature, boolean state) {
        // true enables the feature's bit and false clears it; all other bits are untouched.
        return state ? a(feature) : b(feature);
    }

    /*
    /**********************************************************
    /* Configuration, generator
    /**********************************************************
     */

    /**
     * Method for enabling specified generator feature
     * (check {@link d_2.a_2} for list of features)
     */
    public b_2 a(d_2.a_2 feature) {
        // Sets only this feature's bit; enabling twice has no further effect.
        j |= feature.c();
        return this;
    }

    /**
     * Method for disabling specified generator feature
     * (check {@link d_2.a_2} for list of features)
     */
    public b_2 b(d_2.a_2 feature) {
        // Clears only this feature's bit; disabling an already-off feature changes nothing.
        j &= ~feature.c();
        return this;
    }

    /*
    /**********************************************************
    /* Parser factories, for explicit sources
    /**********************************************************
     */

    public g a(InputStream in)
        throws IOException, f
    {
        // false because the stream belongs to the caller, unlike the reader created in a(String).
        d ctxt = a(in, false);
        // wrap the input with the decorator, if any
        if (l != null) {
            in = l.a(ctxt, in);
        }
        // The decorator, when present, sees the stream before the parser is built, so the parser
        // reads the decorated input.
        return a(in, ctxt);
    }

    public g a(String content)
        throws IOException, f
    {
        // true, since the reader is created here
        Reader r = new StringReader(content);
        d ctxt = a(r, true);
        // wrap the input with the decorator, if any
        if (l != null) {
            r = l.a(ctxt, r);
        }
        return a(r, ctxt);
    }

    /*
    /**********************************************************
    /* Generator factories
    /**********************************************************
     */

    public d_2 a(OutputStream out, com.a.a.a.a_2 enc)
        throws IOException
    {
        d ctxt = a(out, false);
        // The encoding is recorded on the context before any writer or generator is created from
        // it.
        ctxt.a(enc);
        // wrap the output with the decorator, if any
        if (enc == com.a.a.a.a_2.UTF8) {
            if (m != null) {
                out = m.a(ctxt, out);
            }
            return a(out, ctxt);
        }
        Writer w = a(out, enc, ctxt);
        // wrap the output with the decorator, if any
        if (m != null) {
            w = m.a(ctxt, w);
        }
        return a(w, ctxt);
    }

    /*
    /**********************************************************
    /* Internal factory methods, other
    /**********************************************************
     */

    /**
     * Overridable factory method used for actual construction of parsers
     * from {@link InputStream} input.
     */
    protected g a(InputStream in, d ctxt)
        throws IOException, f
    {
        return b(in, ctxt);
    }

    /**
     * Creates a byte-based parser for the given {@link InputStream}.
     */
    @Deprecated
    protected g b(InputStream in, d ctxt)
        throws IOException, f
    {
        return new com.a.a.a.c.a_2(ctxt, in)
            .a(i, g_3, f,
                    e, a(a_2.CANONICALIZE_FIELD_NAMES),
                    a(a_2.INTERN_FIELD_NAMES)
            );
    }

    /**
     * Overridable factory method used for actual construction of parsers
     * from {@link Reader} input.
     */
    protected g a(Reader r, d ctxt)
        throws IOException, f
    {
        return b(r, ctxt);
    }

    /**
     * Creates a character-based parser for the given {@link Reader}.
     */
    @Deprecated
    protected g b(Reader in, d ctxt)
        throws IOException, f
    {
        return new com.a.a.a.c.e(ctxt, i,
                in, g_3, e.a(a(a_2.CANONICALIZE_FIELD_NAMES),
                        a(a_2.INTERN_FIELD_NAMES)));
    }
 
    /**
     * Overridable factory method used for actual construction of generators
     * using {@link Writer} for output and with configured codec.
     */
    protected d_2 a(Writer out, d ctxt)
        throws IOException
    {
        return b(out, ctxt);
    }

    /**
     * @param out Underlying writer to use for writing json content
     */
    @Deprecated
    protected d_2 b(Writer out, d ctxt)
        throws IOException
    {
        // Escapes are applied only when set, and the modifier only when it differs from the
        // default.
        final com.a.a.a.c.h gen = new com.a.a.a.c.h(ctxt, j, g_3, out);
        if (k != null) {
            gen.a(k);
        }
        m mod = n;
        // Identity comparison, so only the shared default instance is skipped.
        if (mod != o) {
            gen.a(mod);
        }
        return gen;
    }

    /**
     * Overridable factory method used for actual construction of generators
     * using {@link OutputStream} for output and with configured codec.
     *
     * @param out Underlying stream to use for writing json content
     */
    @Deprecated
    protected d_2 a(OutputStream out, d ctxt)
        throws IOException
    {
        final com.a.a.a.c.f gen = new com.a.a.a.c.f(ctxt, j, g_3, out);
        if (k != null) {
            gen.a(k);
        }
        m mod = n;
        if (mod != o) {
            gen.a(mod);
        }
        return gen;
    }

    protected Writer a(OutputStream out, com.a.a.a.a_2 enc, d ctxt)
        throws IOException
    {
        if (enc == com.a.a.a.a_2.UTF8) { // UTF-8 has its own writer
            return new com.a.a.a.b.m(ctxt, out);
        }
        return new OutputStreamWriter(out, enc.a());
    }

    /**
     * Overridable factory method called by the parser and generator
     * factory methods to create the I/O context.
     */
    protected d a(Object srcRef, boolean resourceManaged) {
        // Every new context gets the calling thread's buffer recycler.
        return new d(a(), srcRef, resourceManaged);
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    // per-thread buffer recycler, held softly
    protected final static ThreadLocal<SoftReference<com.a.a.a.e.a_2>> d
        = new ThreadLocal<SoftReference<com.a.a.a.e.a_2>>();

    /**
     * Returns the buffer recycler of the current thread, creating it if needed.
     */
    public com.a.a.a.e.a_2 a()
    {
        // The lookup is per thread, so buffers are never shared across threads. The soft reference
        // lets the collector reclaim the recycler under memory pressure.
        SoftReference<com.a.a.a.e.a_2> ref = d.get();
        com.a.a.a.e.a_2 br = (ref == null) ? null : ref.get();

        // Covers both the first call on this thread and a recycler already cleared by the
        // collector. The replacement is stored for later calls.
        if (br == null) {
            br = new com.a.a.a.e.a_2();
            ref = new SoftReference<com.a.a.a.e.a_2>(br);
            d.set(ref);
        }
        return br;
    }

}
