package com.a.a.a;

import com.fasterxml.jackson.core.*;
import com.fasterxml.jackson.core.io.*;
import com.fasterxml.jackson.core.json.*;
import com.fasterxml.jackson.core.sym.*;
import com.fasterxml.jackson.core.util.*;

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
 * Factory that constructs parsers ({@link JsonParser}) and generators ({@link JsonGenerator})
 * with the configured feature flags, codec, decorators and modifier.
 * Buffer recyclers are cached per thread.
 */
public class JsonFactory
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
    public enum Feature
    {
        INTERN_FIELD_NAMES(true),
        CANONICALIZE_FIELD_NAMES(true)

        ;

        private final boolean _defaultState;

        /**
         * Method that calculates bit set (flags) of all features that
         * are enabled by default.
         */
        public static int collectDefaults()
        {
            // Each feature owns bit 1 << ordinal. With both defaults true, flags = 0b01 | 0b10 =
            // 3.
            int flags = 0;
            for (Feature feature : values()) {
                if (feature.enabledByDefault()) {
                    flags |= feature.getMask();
                }
            }
            return flags;
        }

        private Feature(boolean defaultState) {
            _defaultState = defaultState;
        }

        public boolean enabledByDefault() { return _defaultState; }

        /**
         * The bit comes from declaration order, so reordering constants changes every mask. An int
         * holds at most 32 features.
         */
        public int getMask() { return (1 << ordinal()); }
    }

    /**
     * Default set of factory features that are enabled.
     */
    protected final static int DEFAULT_FACTORY_FEATURE_FLAGS = Feature.collectDefaults();

    protected final static int DEFAULT_PARSER_FEATURE_FLAGS = JsonParser.Feature.collectDefaults();

    protected final static int DEFAULT_GENERATOR_FEATURE_FLAGS = JsonGenerator.Feature.collectDefaults();

    /**
     * The default modifier. Generators compare _rootValueSeparator against it by identity and only pass a modifier
     * that differs.
     */
    private final static SerializableString DEFAULT_ROOT_VALUE_SEPARATOR = DefaultPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;


    /**
     * Transient, so a deserialized instance gets these from readResolve's new factory.
     */
    protected final transient CharsToNameCanonicalizer _rootCharSymbols = CharsToNameCanonicalizer.createRoot();

    protected final transient BytesToNameCanonicalizer _rootByteSymbols = BytesToNameCanonicalizer.createRoot();

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Currently enabled feature flags.
     */
    protected int _factoryFeatures;

    /**
     * Currently enabled <code>JsonParser</code> features.
     */
    protected int _parserFeatures;

    /**
     * Currently enabled <code>JsonGenerator</code> features.
     */
    protected int _generatorFeatures;

    /**
     * Optional helper object that may decorate input sources, to do
     * additional processing on input during parsing.
     */
    protected InputDecorator _inputDecorator;

    /**
     * Optional helper object that may decorate output object, to do
     * additional processing on output during content generation.
     */
    protected OutputDecorator _outputDecorator;

    /**
     * Modifier passed to generators when it differs from the default one.
     */
    protected SerializableString _rootValueSeparator = DEFAULT_ROOT_VALUE_SEPARATOR;

    /**
     * Custom character escapes to use for generators created
     * by this factory, if any.
     */
    protected CharacterEscapes _characterEscapes;

    /**
     * Optional codec passed to the parsers and generators this factory creates.
     */
    protected ObjectCodec _objectCodec;

    /*
    /**********************************************************
    /* Life cycle
    /**********************************************************
     */

    public JsonFactory(ObjectCodec codec)
    {
        _factoryFeatures = DEFAULT_FACTORY_FEATURE_FLAGS;
        _parserFeatures = DEFAULT_PARSER_FEATURE_FLAGS;
        _generatorFeatures = DEFAULT_GENERATOR_FEATURE_FLAGS;
        _objectCodec = codec;
    }

    public JsonFactory() {
        this(null);
    }

    /**
     * Deserialization yields a fresh factory that keeps only the codec. Feature flags, decorators,
     * escapes and modifier revert to their defaults.
     */
    protected Object readResolve() {
        return new JsonFactory(_objectCodec);
    }

    /*
    /**********************************************************
    /* Configuration, simple features
    /**********************************************************
     */

    /**
     * Method for checking whether given feature is enabled.
     */
    public final boolean isEnabled(Feature feature) { return (_factoryFeatures & feature.getMask()) != 0; }

    /**
     * Enables or disables the given generator feature.
     */
    public final JsonFactory configure(JsonGenerator.Feature feature, boolean state) {
        // true enables the feature's bit and false clears it; all other bits are untouched.
        return state ? enable(feature) : disable(feature);
    }

    /*
    /**********************************************************
    /* Configuration, generator
    /**********************************************************
     */

    /**
     * Method for enabling specified generator feature
     * (check {@link JsonGenerator.Feature} for list of features)
     */
    public JsonFactory enable(JsonGenerator.Feature feature) {
        // Sets only this feature's bit; enabling twice has no further effect.
        _generatorFeatures |= feature.getMask();
        return this;
    }

    /**
     * Method for disabling specified generator feature
     * (check {@link JsonGenerator.Feature} for list of features)
     */
    public JsonFactory disable(JsonGenerator.Feature feature) {
        // Clears only this feature's bit; disabling an already-off feature changes nothing.
        _generatorFeatures &= ~feature.getMask();
        return this;
    }

    /*
    /**********************************************************
    /* Parser factories, for explicit sources
    /**********************************************************
     */

    public JsonParser createParser(InputStream in)
        throws IOException, JsonParseException
    {
        // false because the stream belongs to the caller, unlike the reader created in createParser(String).
        IOContext ctxt = _createContext(in, false);
        // wrap the input with the decorator, if any
        if (_inputDecorator != null) {
            in = _inputDecorator.decorate(ctxt, in);
        }
        // The decorator, when present, sees the stream before the parser is built, so the parser
        // reads the decorated input.
        return _createParser(in, ctxt);
    }

    public JsonParser createParser(String content)
        throws IOException, JsonParseException
    {
        // true, since the reader is created here
        Reader r = new StringReader(content);
        IOContext ctxt = _createContext(r, true);
        // wrap the input with the decorator, if any
        if (_inputDecorator != null) {
            r = _inputDecorator.decorate(ctxt, r);
        }
        return _createParser(r, ctxt);
    }

    /*
    /**********************************************************
    /* Generator factories
    /**********************************************************
     */

    public JsonGenerator createGenerator(OutputStream out, JsonEncoding enc)
        throws IOException
    {
        IOContext ctxt = _createContext(out, false);
        // The encoding is recorded on the context before any writer or generator is created from
        // it.
        ctxt.setEncoding(enc);
        // wrap the output with the decorator, if any
        if (enc == JsonEncoding.UTF8) {
            if (_outputDecorator != null) {
                out = _outputDecorator.decorate(ctxt, out);
            }
            return _createUTF8JsonGenerator(out, ctxt);
        }
        Writer w = _createWriter(out, enc, ctxt);
        // wrap the output with the decorator, if any
        if (_outputDecorator != null) {
            w = _outputDecorator.decorate(ctxt, w);
        }
        return _createGenerator(w, ctxt);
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
    protected JsonParser _createParser(InputStream in, IOContext ctxt)
        throws IOException, JsonParseException
    {
        return _createJsonParser(in, ctxt);
    }

    /**
     * Creates a byte-based parser for the given {@link InputStream}.
     */
    @Deprecated
    protected JsonParser _createJsonParser(InputStream in, IOContext ctxt)
        throws IOException, JsonParseException
    {
        return new ByteSourceJsonBootstrapper(ctxt, in)
            .constructParser(_parserFeatures, _objectCodec, _rootByteSymbols,
                    _rootCharSymbols, isEnabled(Feature.CANONICALIZE_FIELD_NAMES),
                    isEnabled(Feature.INTERN_FIELD_NAMES)
            );
    }

    /**
     * Overridable factory method used for actual construction of parsers
     * from {@link Reader} input.
     */
    protected JsonParser _createParser(Reader r, IOContext ctxt)
        throws IOException, JsonParseException
    {
        return _createJsonParser(r, ctxt);
    }

    /**
     * Creates a character-based parser for the given {@link Reader}.
     */
    @Deprecated
    protected JsonParser _createJsonParser(Reader in, IOContext ctxt)
        throws IOException, JsonParseException
    {
        return new ReaderBasedJsonParser(ctxt, _parserFeatures,
                in, _objectCodec, _rootCharSymbols.makeChild(isEnabled(Feature.CANONICALIZE_FIELD_NAMES),
                        isEnabled(Feature.INTERN_FIELD_NAMES)));
    }
 
    /**
     * Overridable factory method used for actual construction of generators
     * using {@link Writer} for output and with configured codec.
     */
    protected JsonGenerator _createGenerator(Writer out, IOContext ctxt)
        throws IOException
    {
        return _createJsonGenerator(out, ctxt);
    }

    /**
     * @param out Underlying writer to use for writing json content
     */
    @Deprecated
    protected JsonGenerator _createJsonGenerator(Writer out, IOContext ctxt)
        throws IOException
    {
        // Escapes are applied only when set, and the modifier only when it differs from the
        // default.
        final WriterBasedJsonGenerator gen = new WriterBasedJsonGenerator(ctxt, _generatorFeatures, _objectCodec, out);
        if (_characterEscapes != null) {
            gen.setCharacterEscapes(_characterEscapes);
        }
        SerializableString mod = _rootValueSeparator;
        // Identity comparison, so only the shared default instance is skipped.
        if (mod != DEFAULT_ROOT_VALUE_SEPARATOR) {
            gen.setRootValueSeparator(mod);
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
    protected JsonGenerator _createUTF8JsonGenerator(OutputStream out, IOContext ctxt)
        throws IOException
    {
        final UTF8JsonGenerator gen = new UTF8JsonGenerator(ctxt, _generatorFeatures, _objectCodec, out);
        if (_characterEscapes != null) {
            gen.setCharacterEscapes(_characterEscapes);
        }
        SerializableString mod = _rootValueSeparator;
        if (mod != DEFAULT_ROOT_VALUE_SEPARATOR) {
            gen.setRootValueSeparator(mod);
        }
        return gen;
    }

    protected Writer _createWriter(OutputStream out, JsonEncoding enc, IOContext ctxt)
        throws IOException
    {
        if (enc == JsonEncoding.UTF8) { // UTF-8 has its own writer
            return new UTF8Writer(ctxt, out);
        }
        return new OutputStreamWriter(out, enc.getJavaName());
    }

    /**
     * Overridable factory method called by the parser and generator
     * factory methods to create the I/O context.
     */
    protected IOContext _createContext(Object srcRef, boolean resourceManaged) {
        // Every new context gets the calling thread's buffer recycler.
        return new IOContext(_getBufferRecycler(), srcRef, resourceManaged);
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    // per-thread buffer recycler, held softly
    protected final static ThreadLocal<SoftReference<BufferRecycler>> _recyclerRef
        = new ThreadLocal<SoftReference<BufferRecycler>>();

    /**
     * Returns the buffer recycler of the current thread, creating it if needed.
     */
    public BufferRecycler _getBufferRecycler()
    {
        // The lookup is per thread, so buffers are never shared across threads. The soft reference
        // lets the collector reclaim the recycler under memory pressure.
        SoftReference<BufferRecycler> ref = _recyclerRef.get();
        BufferRecycler br = (ref == null) ? null : ref.get();

        // Covers both the first call on this thread and a recycler already cleared by the
        // collector. The replacement is stored for later calls.
        if (br == null) {
            br = new BufferRecycler();
            ref = new SoftReference<BufferRecycler>(br);
            _recyclerRef.set(ref);
        }
        return br;
    }

}
