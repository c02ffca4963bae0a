/*
 * Static helpers for linear interpolation and for measuring a view against optional width and
 * height limits.
 */
package com.galnorex.animation2;

import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * Convenience functions.
 */
public class ViewUtils {

    private static final float[] weights = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.33333334f, 0.33333334f, 0.33333334f, 0.0f, 0.0f};
    private final static ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final static Random random = new Random();

    public static float lerp(float from, float to, float fraction) {
        // Linear blend: fraction 0 gives from and 1 gives to, e.g. lerp(2,6,0.25) is 3.
        return (to - from) * fraction + from;
    }

    /**
     * A positive maximum becomes an EXACTLY or AT_MOST spec depending on exact. MATCH_PARENT with
     * a non-negative layout size measures at that fixed size, and anything else is UNSPECIFIED.
     * Example: maxWidth 300 with exact false gives AT_MOST 300.
     */
    static public void measureView(View view, int maxWidth, int maxHeight, boolean exact) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views without layout params get the shared wrap-content instance, so the MATCH_PARENT
        // branches can read its width and height.
        if (params == null) {
            params = wrapContentParams;
            view.setLayoutParams(params);
        }
        int childWidthSpec, childHeightSpec;
        if (maxWidth > 0)
            childWidthSpec = exact ?
                    View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY) :
                    View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        else if (maxWidth == ViewGroup.LayoutParams.MATCH_PARENT && params.width >= 0)
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY);
        else
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Height follows the same three cases as width, using params.height.
        if (maxHeight > 0)
            childHeightSpec = exact ?
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY) :
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        else if (maxHeight == ViewGroup.LayoutParams.MATCH_PARENT && params.height >= 0)
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
        else
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // The resulting size can then be read through the view's getMeasuredWidth and
        // getMeasuredHeight.
        view.measure(childWidthSpec, childHeightSpec);
    }
}
