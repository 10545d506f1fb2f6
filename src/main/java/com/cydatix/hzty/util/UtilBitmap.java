/*
 * Static bitmap helpers with no state: drawable conversion, rounded corners, scaling, and drawing
 * a WebView's full content into a bitmap.
 */
package com.cydatix.hzty.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

/**
 * 位图与Drawable的转换、圆角、截图
 */
public class UtilBitmap {

	public static Drawable bitmapToDrawableByBD(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A bitmap-backed drawable gives back its own bitmap as is, with no new bitmap made.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so each side is raised to at least 1
		// pixel before drawing.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 圆角位图，pixels为圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the source bitmap only
		// where the mask is, leaving the corners transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 网页整页截图
	 */
	public static Bitmap WebPageToBitmap(WebView webView) {
		int width = Math.max(webView.getWidth(), 1);
		// Content height is in CSS pixels, so it is multiplied by the scale to get screen pixels
		// and never goes below the view's own height.
		int height = Math.max((int) (webView.getContentHeight() * webView.getScale()), webView.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
		webView.draw(new Canvas(bitmap));
		return bitmap;
	}
}
