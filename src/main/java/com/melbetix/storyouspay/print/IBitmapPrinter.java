package com.melbetix.storyouspay.print;

import android.graphics.Bitmap;

/**
 * Receives the rendered bitmaps of a print, one chunk after another.
 */
public interface IBitmapPrinter {
    void print(Bitmap bitmap);
}
