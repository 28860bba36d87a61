/*
 * checkSequence passes its arguments to a private check whose body is empty, so calls have no
 * effect.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

public final class TextCheckKt {
    public static final void checkSequence(CharSequence sequence, String label) {
        checkSequenceNotNull(sequence, label);
    }

    private static final void checkSequenceNotNull(CharSequence sequence, String label) {
    }
}
