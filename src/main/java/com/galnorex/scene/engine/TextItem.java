package com.galnorex.scene.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.ReflectionWarnings;
import com.galnorex.debug.RenderWarnings;

import java.lang.reflect.Field;

/**
 * A component that draws text either directly with its paint or through a
 * {@link BoringLayout}, {@link StaticLayout} or dynamic layout, depending on
 * text type.
 */
public class TextItem extends Component implements TextProvider {
	/**
	 * Resolved lazily on first use and shared by all instances; it stays null if the field cannot
	 * be found.
	 */
	private static Field lineCountField;

	protected BoringLayout.Metrics metrics;
	protected CharSequence text;
	protected Layout layout;
	protected float cachedWidth;
	protected Layout.Alignment alignment;
	protected float spacingMult;
	protected float spacingAdd;
	protected int maxWidth;
	protected int ellipsizeIndex;
	protected int maxLines;
	protected boolean useLayout;
	protected int color;
	protected LinearGradient shader;
	protected boolean gradientEnabled;
	protected boolean autoUpdate;

	/**
	 * Create a new text item.
	 */
	public TextItem(Scene scene, CharSequence text) {
		this(scene, text, true /* autoUpdate */);
	}
	
	/**
	 * Create a new text item.
	 */
	public TextItem(Scene scene, CharSequence text, TextStyle style) {
		super(scene);
		init(scene, text, style, true /* autoUpdate */);
	}

	/**
	 * Create a new text item.
	 * 
	 * @param autoUpdate
	 *            If <code>true</code>, call {@link #update()} automatically on
	 *            every modification.
	 */
	public TextItem(Scene scene, CharSequence text, boolean autoUpdate) {
		super(scene);
		init(scene, text, null, autoUpdate);
	}

	/**
	 * The paint must exist before the setters below, since each writes to it. Every later setter
	 * may call update(), so auto-update is switched on last and lays out once.
	 */
	private void init(Scene scene, CharSequence text, TextStyle style, boolean autoUpdate) {
		ensurePaint();
		if (style != null) {
			setTypeface(style.getTypeface());
			setTextSizeDip(style.getTextSize());
			setColor(style.getTextColor());
		} else {
			setTypeface(TextStyle.DEFAULT_TYPEFACE);
			setTextSizeDip(14f);
			setColor(0xffffffff);
		}
		setText(text);
		setMaxLines(1);
		setGradient(true);
		setAlignment(Layout.Alignment.ALIGN_NORMAL);
		setSpacing(1f, 0f);
		cachedWidth = Float.NEGATIVE_INFINITY;
		if (autoUpdate) {
			setAutoUpdate(true);
		}
	}

	@Override
	public String getDisplayName() {
		return super.getDisplayName() + ": " + text;
	}

	@Override
	public void ensurePaint() {
		if (paint == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setPaint(new TextPaint(TextPaint.ANTI_ALIAS_FLAG
						| TextPaint.FILTER_BITMAP_FLAG));
			} else {
				setPaint(new TextPaint());
			}
		}
	}

	/**
	 * Measure the height of a single line of text, accounting
	 * {@link #spacingMult} and {@link #spacingAdd}.
	 */
	public int measureLineHeight() {
		// Example: a 20 px font with mult 1.5 and add 2 gives 20*1.5+2+0.5 = 32.5, truncated to
		// 32.
		int fontHeight = (int) Math.ceil(paint.descent() - paint.ascent());
		int h;
		if (spacingMult == 1 && spacingAdd == 0) {
			h = fontHeight;
		} else {
			h = (int) (fontHeight * spacingMult + spacingAdd + 0.5f);
		}
		return h;
	}

	@Override
	public CharSequence getText() {
		return text;
	}

	/**
	 * Set the value for {@link #setTextSize(float)} as a scaled pixel (sp) value.
	 */
	public void setTextSizeDip(float textSize) {
		// Without a context the value is taken as raw pixels.
		if (scene == null || scene.getContext() == null) {
			// No context to convert with, use the raw value
			setTextSize(textSize);
		} else {
			setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP,
					textSize, 
					scene.getContext().getResources().getDisplayMetrics()));
		}
	}

	/**
	 * Set the raw text size.
	 */
	public void setTextSize(float textSize) {
		if (textSize != paint.getTextSize()) {
			paint.setTextSize(textSize);
			refresh();
		}
	}

	/**
	 * Get the current raw text size value.
	 */
	public float getTextSize() {
		return paint.getTextSize();
	}

	/**
	 * Set multiline spacing.
	 */
	public void setSpacing(float mult, float add) {
		spacingMult = mult;
		spacingAdd = add;
		refresh();
	}

	/**
	 * Set the text color.
	 */
	public void setColor(int c) {
		// The color is kept separately, because the gradient path sets the paint to white and
		// later needs the real color back.
		paint.setColor(color = c);
	}

	/**
	 * Get the text color (0xAARRGGBB)
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Set typeface
	 */
	public void setTypeface(Typeface tf) {
		paint.setTypeface(tf);
		refresh();
	}

	/**
	 * Set text alignment.
	 * 
	 * This method may return without immediately taking effect.
	 */
	public void setAlignment(Layout.Alignment alignment) {
		this.alignment = alignment;
		refresh();
	}

	/**
	 * Set item {@link CharSequence}.
	 */
	public void setText(CharSequence text) {
		// Null or empty text is stored as "" so length checks in drawing and layout never see
		// null.
		if (text == null || text.length() == 0) {
			this.text = "";
			layout = null;
			metrics = null;
			refresh();
		} else if (text.equals(this.text) == false) {
			this.text = text;
			// Any non-String sequence switches to layout rendering; the single-line path casts
			// text to String.
			if (text instanceof String == false) {
				// Non-string text needs a layout object
				setUseLayout(true);
			}
			refresh();
		}
	}

	/**
	 * Set whether to call {@link #update()} whenever a modification is made
	 * that changes the layout.
	 * 
	 * <p>If <code>true</code>, the call to {@link #update()} applies these
	 * changes. If <code>false</code>, user is responsible for manually calling
	 * {@link #update()} to apply them.
	 */
	public void setAutoUpdate(boolean autoUpdate) {
		// Turning auto-update on applies any changes made while it was off.
		if (autoUpdate && autoUpdate != this.autoUpdate) {
			this.update();
		}
		this.autoUpdate = autoUpdate;
	}

	@Override
	public void onDraw(Canvas c) {
		// A layout takes precedence; otherwise the single-line ellipsizeIndex decides: negative
		// draws the whole string, positive draws a cut prefix, and 0 draws nothing.
		if (text.length() != 0) {
			if (layout != null) {
				if (gradientEnabled == true && layout instanceof BoringLayout) {
					Shader s = paint.getShader();
					paint.setShader(shader);
					layout.draw(c);
					paint.setShader(s);
				} else {
					layout.draw(c);
				}
			} else {
				if (ellipsizeIndex < 0) {
					c.drawText((String) text, 0, -paint.ascent(), paint);
				} else if (ellipsizeIndex > 0) {
					if (gradientEnabled == true) {
						Shader s = paint.getShader();
						paint.setShader(shader);
						
						c.drawText(text, 0, ellipsizeIndex + 1, 0, -paint.ascent(), paint);
						
						paint.setShader(s);
					} else {
						c.drawText(text, 0, ellipsizeIndex, 0, -paint.ascent(), paint);
					}
				}
			}
		} else {
			if (DebugFlags.enabled) {
				RenderWarnings.warnInvisible(this);
			}
		}
	}

	protected void refresh() {
		if (autoUpdate) {
			update();
		}
	}

	/**
	 * Call after any changes to the text item instance to apply them.
	 */
	public void update() {
		// Any update invalidates the cached width.
		cachedWidth = Float.NEGATIVE_INFINITY;

		if (text.length() == 0) {
			setSize(0, measureLineHeight());
		} else if (useLayout) {
			layoutMultiLine();
		} else {
			layoutSingleLine();
		}
	}

	/**
	 * Do single-line layout.
	 */
	protected void layoutSingleLine() {
		// Index -1 means the whole text fits, so width is its measured width.
		int ellipsisIndex = -1;
		float w = maxWidth;

		if (maxWidth > 0) {
			// Find where the text has to be cut to fit maxWidth
			int l = paint.breakText((String) text, true, maxWidth, null);
			if (l < text.length()) {
				ellipsisIndex = l;

				if (gradientEnabled == true) {
					// Fade out over the last text-size worth of width.
					// The paint is set to white; the shader carries the color.
					paint.setColor(0xffffffff);
					
					if (isRtl(text) == true) {
						shader = new LinearGradient(0, 0, getTextSize(), 0, color
								& 0xffffff, color, Shader.TileMode.CLAMP);
					} else {
						shader = new LinearGradient(maxWidth
								- getTextSize(), 0, maxWidth, 0, color, color
								& 0xffffff, Shader.TileMode.CLAMP);
					}
				}
			}
		}

		if (ellipsisIndex == -1) {
			w = paint.measureText((String) text);
			
			// Once the text fits again, the shader is dropped and the real color restored.
			if (shader != null) {
				shader = null;
				paint.setColor(color);
			}
		}

		int h = Math.round(paint.descent() - paint.ascent());

		if (spacingMult != 1 || spacingAdd != 0) {
			h = (int) (h * spacingMult + spacingAdd + 0.5f);
		}

		this.ellipsizeIndex = ellipsisIndex;

		setSize(w, h);
	}

	/**
	 * Set the maximum number of lines; 0 means no limit.
	 */
	public void setMaxLines(int l) {
		if (l < 0) {
			l = 0;
		}

		if (l != maxLines) {
			maxLines = l;
			if (l != 1) {
				setUseLayout(true);
			}
			refresh();
		}
	}

	/**
	 * Reset and recompute the boring metrics for the current text.
	 * 
	 * @return the metrics, or <code>null</code> if the text is not boring
	 */
	private BoringLayout.Metrics determineMetrics() {
		// Reused metrics are zeroed before BoringLayout fills them again.
		if (metrics != null) {
			metrics.top = metrics.ascent = metrics.descent = metrics.bottom = 0;
		}

		return metrics = BoringLayout.isBoring(text, (TextPaint) paint, metrics);
	}

	/**
	 * Before API 17, or without a context, there is no layout direction, so alignment is returned
	 * unchanged.
	 */
	private static Layout.Alignment resolveAlignment(Context ctx, Layout.Alignment align, CharSequence text) {
		if (ctx != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			boolean isCtxRtl = (ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
			boolean isRtl = isRtl(text);

			if (isCtxRtl != isRtl) {
				// If the context direction does not match the text
				// direction, reverse the alignment.
				if (align == Layout.Alignment.ALIGN_NORMAL) {
					align = Layout.Alignment.ALIGN_OPPOSITE;
				} else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
					align = Layout.Alignment.ALIGN_NORMAL;
				}
			}
		}
		return align;
	}

	/**
	 * The first strong directional character decides. Text with none, including empty text, counts
	 * as left-to-right.
	 */
	protected static boolean isRtl(CharSequence chars) {
		boolean isRtl = false;

		for (int j = 0, len = chars.length(); j < len; j++) {

			char c = chars.charAt(j);

			byte dir = Character.getDirectionality(c);

			if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT
					|| dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING
					|| dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE) {
				break;
			} else if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
					|| dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
					dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
					dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
				isRtl = true;
				break;
			}
			// Weak or neutral character, keep looking for a strong one
		}

		return isRtl;
	}

	/**
	 * Limit the number of lines a static layout reports.
	 */
	private static void setLineCount(StaticLayout calc, int l) {
		if (lineCountField == null) {
			try {
				lineCountField = StaticLayout.class
						.getDeclaredField("mLineCount");

				lineCountField.setAccessible(true);

			} catch (NoSuchFieldException e) {
				if (DebugFlags.enabled) {
					ReflectionWarnings.warnReflectionFailure();
				}
			}
		}

		if (lineCountField != null) {
			try {
				lineCountField.setInt(calc,
						Math.min(calc.getLineCount(), l));

			} catch (IllegalArgumentException e) {
				if (DebugFlags.enabled) {
					ReflectionWarnings.warnReflectionFailure();
				}
			} catch (IllegalAccessException e) {
				if (DebugFlags.enabled) {
					ReflectionWarnings.warnReflectionFailure();
				}
			}
		}
	}

	/**
	 * Enable or disable layout-based rendering.
	 * 
	 * @param enabled
	 *            If <code>false</code>, the text is drawn as a single line
	 *            directly with the paint and any existing layout is dropped.
	 *            If <code>true</code>, a boring, static or dynamic layout is
	 *            used.
	 */
	public void setUseLayout(boolean enabled) {
		// Disabling drops the layout so the next update uses the direct-paint path.
		useLayout = enabled;
		if (enabled == false) {
			layout = null;
			metrics = null;
		}
	}

	/**
	 * Enable or disable gradient.
	 */
	public void setGradient(boolean enabled) {
		gradientEnabled = enabled;
		refresh();
	}
	
	protected void layoutMultiLine() {
		boolean isTruncated = false;

		// Measure the unwrapped text width
		int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text,
				(TextPaint) paint));

		int layoutWidth;
		// With a single line or no width limit, the layout is as wide as the unwrapped text.
		if (maxLines == 1 || maxWidth <= 0) {
			layoutWidth = textWidth;
		} else {
			layoutWidth = maxWidth;
		}

		// Check boring or dynamic -- prefer boring
		if (text instanceof Spannable) {
			// Spannables require dynamic layout
			layout = new TextItemLayout(this, text, (TextPaint) paint,
					layoutWidth, alignment, spacingMult, spacingAdd, false);

			float w = textWidth;
			if (maxWidth > 0 && textWidth > maxWidth) {
				isTruncated = true;
				w = maxWidth;
			}

			setSize(w, layout.getHeight());
		} else {
			BoringLayout.Metrics boringMetrics = determineMetrics();

			// Do we need to use static layout?
			if (maxLines == 1
					|| (boringMetrics != null && boringMetrics.width <= maxWidth)) {
				// No. We can use boring.

				if (boringMetrics == null) {
					// Non-boring text forced onto one line gets metrics built from the paint.
					boringMetrics = new BoringLayout.Metrics();
					boringMetrics.width = textWidth;
					boringMetrics.ascent = (int) Math.ceil(paint.ascent());
					boringMetrics.descent = (int) Math.ceil(paint.descent());
				}

				// Apply the needed layout
				if (layout instanceof BoringLayout) {
					layout = ((BoringLayout) layout).replaceOrMake(text, (TextPaint) paint, 
							layoutWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd,
							boringMetrics, false);
				} else {
					layout = BoringLayout.make(text, (TextPaint) paint, layoutWidth,
							Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, boringMetrics,
							false);
				}

				// Text wider than the limit is truncated
				if (maxWidth > 0 && boringMetrics.width > maxWidth) {
					isTruncated = true;
				}

				setSize(boringMetrics.width, layout.getHeight());
			} else {
				// Use static layout
				Layout.Alignment textAlignment = resolveAlignment(getScene().getContext(), alignment, text);
				// The first pass wraps at layoutWidth to find the widest visible line. The second
				// pass rebuilds at that ceiling width so the item is no wider than its content.
				layout = new StaticLayout(text, (TextPaint) paint, layoutWidth,
						textAlignment, spacingMult, spacingAdd, false /* includepad */);

				float maxLineW = 0;
				int lines = layout.getLineCount();
				if (maxLines > 0 && maxLines < lines) {
					lines = maxLines;
				}

				for (int j = 0; j < lines; j++) {
					float w = layout.getLineMax(j);
					if (w > maxLineW) {
						maxLineW = w;
					}
				}
				maxLineW = (float) Math.ceil(maxLineW);

				// Re-create the layout at the widest line's width
				layout = new StaticLayout(text, (TextPaint) paint,
						(int) maxLineW, textAlignment,
						spacingMult, spacingAdd, false);

				if (maxLines > 0) {
					setLineCount((StaticLayout) layout, maxLines);
				}

				setSize(maxLineW, layout.getHeight());
			}
		}

		if (gradientEnabled && isTruncated) {
			int textColor = getColor();
			// Fade out over the last text-size worth of width
			if (isRtl(text) == true) {
				shader = new LinearGradient(0, 0, getTextSize(), 0, textColor
						& 0xffffff, textColor, Shader.TileMode.CLAMP);
			} else {
				shader = new LinearGradient(maxWidth
						- getTextSize(), 0, maxWidth, 0, textColor, textColor
						& 0xffffff, Shader.TileMode.CLAMP);
			}
			
			if (text.length() == 0) {
				layout = null;
			}
		} else {
			shader = null;
		}
	}
}
