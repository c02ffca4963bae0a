package com.galnorex.scene.engine;

/** A simple interface that provides character data as a single {@link CharSequence}. */
public interface TextProvider {
    /**
     * This returns the text the implementer supplies as one sequence.
     */
    public CharSequence getText();
}// interface TextProvider
