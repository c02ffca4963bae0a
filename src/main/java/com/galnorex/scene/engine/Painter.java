/*
 * Static debug helpers that paint a component's frame, padding and margin bands, pivot cross, name
 * label and selection handles onto a canvas. They all share one static Paint, so each helper sets
 * the style and colour it needs before drawing; drawNode combines the frame with a label and a
 * pivot cross, each gated by a static flag.
 */
package com.galnorex.scene.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A class which is used like a series of optimized canvas functions. This class is designed to provide shorthand functionality with respect to Canvas and Paint. */
public class Painter {
    private static final Paint paint = new Paint();
    /**
     * Set true in the static block, while debugOverlay stays false, so drawNode draws the pivot
     * but skips labels by default.
     */
    private static boolean outlinesEnabled;
    private static boolean debugOverlay;
    static boolean debugEnabled;

    protected boolean highlighted;
    protected boolean locked;
    protected boolean showBounds, showInfo, enabled;


    //constructors
    static {
        paint.setTextSize(26); paint.setAntiAlias(true);
        outlinesEnabled = true;
    }


    //helpers
    protected static void drawQuad(Canvas canvas, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int color) {
        // Fills the ring between rectangles (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4) with four strips,
        // using min and max so either one may be the outer. For 0,0,100,50 and -10,-10,110,60:
        // left -10..0 and right 100..110 by -10..60, top and bottom 0..100 by -10..0 and 50..60.
        Paint paint = Painter.paint;
        paint.setStyle(Paint.Style.FILL); paint.setColor(color);

        float minX = Math.min(x3, x1), maxX = Math.max(x3, x1);
        float minY = Math.min(y3, y1), maxY = Math.max(y3, y1);
        float minX2 = Math.min(x4, x2), maxX2 = Math.max(x4, x2);
        float minY2 = Math.min(y4, y2), maxY2 = Math.max(y4, y2);
        canvas.drawRect(minX, minY, maxX, maxY2, paint);
        canvas.drawRect(minX2, minY, maxX2, maxY2, paint);
        canvas.drawRect(maxX, minY, minX2, maxY, paint);
        canvas.drawRect(maxX, minY2, minX2, maxY2, paint);
    }


    protected static void fillRect(Canvas canvas, float left, float top, float right, float bottom, int color) {
        Paint paint = Painter.paint;
        paint.setStyle(Paint.Style.FILL); paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }


    protected static void strokeRect(Canvas canvas, float left, float top, float right, float bottom, int width, int color) {
        Paint paint = Painter.paint;
        paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(width); paint.setColor(color);

        // Stroke width 0 draws a hairline; right and bottom are pulled in one pixel.
        canvas.drawRect(left, top, right - 1, bottom - 1, paint);
    }


    /** Draws the debugging information of the given {@link Component}. */
    protected static void drawNode(Component node, Canvas canvas) {
        // basic layout drawing
        drawNodeFrame(node, canvas);

        // other labels and other debugging information
        if(debugOverlay) {
            drawLabel(node, canvas);
        }// draw label

        if(outlinesEnabled) {
            drawPivot(node, canvas);
        }// draws pivot cross hair
    }// draws this object to the canvas



    protected static void drawNodeFrame(Component node, Canvas canvas) {
        int lineWidth = 0;
        float width = node.width, height = node.height;

        // draw class specific debugging information
        // fill area
        fillRect(canvas, 0, 0, width, height, 0x0fff0000);

        // draw padding
        if(node.padding != null) {
            // The padding band lies outside the node box, pushed out per side.
            drawQuad(canvas, 0, 0, width, height, -node.padding.left, -node.padding.top, width + node.padding.right, height + node.padding.bottom, 0x7f0000ff);
        }// draw padding

        // draw margin
        if(node.margin != null) {
            // The margin band lies inside the node box, pulled in per side.
            drawQuad(canvas, 0, 0, width, height, node.margin.left, node.margin.top, width - node.margin.right, height - node.margin.bottom, 0x7f00ff00);
        }// draw margin

        // stroke draw area
        strokeRect(canvas, 0, 0, width, height, lineWidth, 0xafffff00);
    }// draws the drawn region for the Component node


    /** Draw pivot point. */
    protected static void drawPivot(Component node, Canvas canvas) {
        // Half-length of each cross arm, 0.5% of canvas height: a 1000-pixel canvas gives 5, so
        // bars of 10 by 2 pixels.
        int size = (int) (canvas.getHeight() * 0.005f);

        // fill pivot
        fillRect(canvas, node.pivotX * node.getTotalWidth() - size, node.pivotY * node.getTotalHeight() - 1, node.pivotX * node.getTotalWidth() + size, node.pivotY * node.getTotalHeight() + 1, 0xffff7fff);
        // The vertical bar crosses the horizontal one at the pivot, placed at pivotX and pivotY
        // times the total size, so pivotX 0.5 on width 200 gives x 100.
        fillRect(canvas, node.pivotX * node.getTotalWidth() - 1, node.pivotY * node.getTotalHeight() - size, node.pivotX * node.getTotalWidth() + 1, node.pivotY * node.getTotalHeight() + size, 0xffff7fff);
    }


    protected static void drawLabel(Component node, Canvas canvas) {
        String text;
        // The ascent-to-descent height is used as the baseline, so the text sits just below the
        // top edge.
        float textHeight = paint.descent() - paint.ascent();

        paint.setColor(0xff000000);
        // Falls back to the display name when the name is null.
        text = (text = node.getName()) != null ? text : node.getDisplayName();
        // A black copy one pixel right and down shadows the green text drawn next.
        canvas.drawText(text, 4, textHeight + 1, paint);

        paint.setColor(0xff7fff7f);
        canvas.drawText(text, 3, textHeight + 0, paint);
    }


    protected static void drawHandles(Component node, Canvas canvas) {
        float left, top, right, bottom;

        // draw resizing handles
        if(node.screenBounds != null) {
            // Uses the screen bounds when present, else the whole canvas from 0,0.
            left = node.screenBounds.left; top = node.screenBounds.top;
            right = node.screenBounds.right; bottom = node.screenBounds.bottom;
        } else {
            right = 0 + canvas.getWidth();
            bottom = 0 + canvas.getHeight();
            left = top = 0;
        }// else whole canvas

        // draw resize and selection guides
        // inner box

        canvas.translate(-node.getDrawnLeft(), -node.getDrawnTop());
        Paint paint = Painter.paint;
        paint.setStyle(Paint.Style.FILL); paint.setColor(0x3fff00ff);
        canvas.drawRect(left, top, right, bottom, paint);

        // borders (black)

        paint.setColor(0xff000000);
        // Black bands 16 pixels wide centred on each edge; the side bands run from top + 8 to
        // bottom - 8, so they do not overlap the top and bottom bands.
        canvas.drawRect(left - 8, top - 8, right + 8, top + 8, paint);
        canvas.drawRect(left - 8, bottom - 8, right + 8, bottom + 8, paint);
        canvas.drawRect(left - 8, top + 8, left + 8, bottom - 8, paint);
        canvas.drawRect(right - 8, top + 8, right + 8, bottom - 8, paint);

        // borders (white)

        paint.setColor(0xffffffff);
        // White 4-pixel bands on the same edges leave a black outline on each side.
        canvas.drawRect(left - 2, top - 2, right + 2, top + 2, paint);
        canvas.drawRect(left - 2, bottom - 2, right + 2, bottom + 2, paint);
        canvas.drawRect(left - 2, top + 2, left + 2, bottom - 2, paint);
        canvas.drawRect(right - 2, top + 2, right + 2, bottom - 2, paint);

        // Reverses the earlier negative drawn-position translate, leaving the caller's canvas
        // offset unchanged.
        canvas.translate(node.getDrawnLeft(), node.getDrawnTop());
    }
}
