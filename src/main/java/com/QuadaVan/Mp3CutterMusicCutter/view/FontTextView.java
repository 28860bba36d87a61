/*
 * Text view that switches its typeface between two bundled Rubik font files, medium or regular,
 * chosen by a boolean styleable attribute in XML or by calling setFont.
 */
package com.QuadaVan.Mp3CutterMusicCutter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.QuadaVan.Mp3CutterMusicCutter.R;

public class FontTextView extends AppCompatTextView {
    private Context context;

    public FontTextView(Context context) {
        super(context);
        this.context = context;
        // A view built in code has no attributes, so it keeps the inherited typeface until setFont
        // is called.
        readFontAttribute(null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readFontAttribute(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readFontAttribute(attrs);
    }

    public void readFontAttribute(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // Index 0 is the first attribute of the FontTextView styleable; when it is absent it
        // defaults to false, which selects the regular font.
        setFont(attributes.getBoolean(0, false));
        attributes.recycle();
    }

    public void setFont(boolean isBold) {
        Typeface tf;
        if (isBold) {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Medium.ttf");

        } else {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf");
        }
        setTypeface(tf);
    }


}
