/*
 * Receives picked image paths and their decoded bitmaps, or two nulls on cancel.
 */
package com.briribex.common.photocapture;

import android.graphics.Bitmap;

import java.util.List;

public interface PhotoCaptureCallback{
    public void showImgWithPhoto(List<String> drawablePaths, List<Bitmap> filebitmaps);
}
