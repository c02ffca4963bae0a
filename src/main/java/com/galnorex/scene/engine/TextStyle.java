package com.galnorex.scene.engine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;

/**
 * TextStyle defines the typeface, size and color for text.
 */
public final class TextStyle {

    /** Typefaces created from the platform font families */
    public static final Typeface SANS = Typeface.create("sans-serif", Typeface.NORMAL);
    public static final Typeface SANS_CONDENSED = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static final Typeface SANS_LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    /**
     * On SDK 19 and below, no medium family is requested and a bold variant of SANS is used
     * instead.
     */
    public static final Typeface SANS_MEDIUM = Build.VERSION.SDK_INT <= 19 ? Typeface.create(SANS,Typeface.BOLD) : Typeface.create("sans-serif-medium", Typeface.NORMAL);

    // Predefined text styles
    public static final TextStyle DISPLAY_4 = new TextStyle(SANS_LIGHT, 112.0f);
    /**
     * Every predefined style uses the two-argument constructor, so its text color is white.
     */
    public static final TextStyle DISPLAY_3 = new TextStyle(SANS, 56f);
    public static final TextStyle DISPLAY_2 = new TextStyle(SANS, 45f);
    public static final TextStyle DISPLAY_1 = new TextStyle(SANS, 34f);
    public static final TextStyle HEADLINE = new TextStyle(SANS, 24f);
    public static final TextStyle TITLE = new TextStyle(SANS_MEDIUM, 20f);
    public static final TextStyle SUBHEAD = new TextStyle(SANS, 16f);
    public static final TextStyle BODY_2 = new TextStyle(SANS_MEDIUM, 14f);
    public static final TextStyle BODY_1 = new TextStyle(SANS, 14f);
    public static final TextStyle CAPTION = new TextStyle(SANS, 12f);
    /**
     * BUTTON and OVERLINE share the same typeface and size as BODY_2, differing only by name.
     */
    public static final TextStyle BUTTON = new TextStyle(SANS_MEDIUM, 14f);
    public static final TextStyle OVERLINE = new TextStyle(SANS_MEDIUM, 14f);

    // Default typeface
    protected static final Typeface DEFAULT_TYPEFACE = SANS;

    private Typeface typeface;
    private float textSize;
    private int textColor;

    /**
     * Constructor: sets the typeface and size, with white text color
     *  @param typeface  the typeface to use
     * @param textSize the size of the text
     */
    public TextStyle(Typeface typeface, float textSize) {
        // The default text color is Color.WHITE.
        this(typeface, textSize, Color.WHITE);
    }
    /**
     * Constructor: sets the typeface, size and text color
     *  @param typeface  the typeface to use
     * @param textSize the size of the text
     * @param textColor the color of the text
     */
    public TextStyle(Typeface typeface, float textSize, int textColor) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor()  {
        return textColor;
    }
}
