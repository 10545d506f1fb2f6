/*
 * Rescales a bitmap to an exact size through a scaling matrix.
 */
package com.cydatix.hzty.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放
 */
public class ImageTools {

	/**
	 * 把位图缩放到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Each axis gets its own factor, so the aspect ratio is not kept: scaling 200x100 to
		// 100x100 uses 0.5 and 1.0.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
