/*
 * Callback told when an image load starts and when it completes with a Bitmap.
 */
package com.briribex.common.multicard;

import android.graphics.Bitmap;

public interface ImageLoadListener {

	void onLoadStart();
	void onLoadComplete(Bitmap bitmap);
}
