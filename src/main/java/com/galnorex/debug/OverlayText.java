package com.galnorex.debug;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Displays text that is overlaid above a Canvas. It can be used to highlight information about
 * rendering.
 *
 */
public class OverlayText {

  private static int x;
  private static int y;

  private static Paint paint = new Paint();
  static {
    paint.setTextSize(26);
    paint.setAntiAlias(true);
  }
  private static int color = 0xff7fff7f;
  private static Rect bounds = new Rect();

  /**
   * Returns the current color of the text.
   *
   * @return The current color of the text.
   */
  public static int getColor() {
    return color;
  }

  /**
   * Sets the color used to draw the text.
   *
   * @param color The color to set the paint used to draw the text to.
   */
  public static void setColor(final int color) {
    OverlayText.color = color;
  }

  public static void drawText(final Canvas canvas, final CharSequence text) {

    final float textHeight = paint.descent() - paint.ascent();
    // A black pass is drawn first, then the same text again in the current color on top.
    paint.setColor(0xff000000);
    canvas.drawText(text, 0, text.length(), x, y + textHeight, paint);
    paint.setColor(color);
    canvas.drawText(text, 0, text.length(), x, y + textHeight, paint);

    // Remember the drawn area, with an additional margin
    bounds.set(x, y, canvas.getWidth(), y + (int) textHeight + 2);
  }

  /**
   * Returns the shared instance, which changes on the next drawText call.
   */
  public static Rect getBounds() {
    return bounds;
  }

}
