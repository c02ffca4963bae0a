/*
 * Supplies the bitmap for an entry held in a BitmapCache.
 */
package com.galnorex.animation2;

import android.graphics.Bitmap;

public interface BitmapProvider {

    Bitmap getBitmap();
}
