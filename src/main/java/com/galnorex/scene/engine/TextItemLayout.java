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
		// A positive maxLines is always reported as the line count, whatever the text holds.
		return owner.maxLines > 0 ? owner.maxLines : super.getLineCount();
	}
}
