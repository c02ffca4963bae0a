package com.galnorex.scene.engine;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

class TextItemLayout extends DynamicLayout {

	final TextItem owner;

	TextItemLayout(TextItem owner, CharSequence source, TextPaint paint, int width,
			Alignment align, float spacingmult, float spacingadd, boolean includepad) {
		
		super(source, paint, width, align, spacingmult, spacingadd, includepad);
		this.owner = owner;
	}
	
	@Override
	public int getLineCount() {
		// A positive maxLines caps the line count; text with fewer lines reports its own count.
		// The owner is still unset while the superclass constructor lays the text out.
		return owner != null && owner.maxLines > 0 ? Math.min(owner.maxLines, super.getLineCount()) : super.getLineCount();
	}
}
