/*
 * Replaces any image given to this ImageView with a processed bitmap. A drawable that has a real
 * size is turned into a bitmap, scaled to a square one ninth of the screen width, and passed
 * through UtilBitmap.toRoundCorner with 90. A bitmap goes straight to toRoundCorner at its own
 * size. A drawable with no intrinsic size is shown unchanged.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.UtilBitmap;

public class CircleImageView extends ImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageResource(int resId) {
		Drawable dra = getResources().getDrawable(resId);
		// Colour drawables and other size-less drawables report -1 here, so they skip the
		// conversion and go to the plain resource path. On a 1080 px wide screen the target square
		// is 120 by 120 px.
		if (dra.getIntrinsicWidth() > 0 && dra.getIntrinsicHeight() > 0) {
			super.setImageDrawable(new BitmapDrawable(UtilBitmap
					.toRoundCorner(
							UtilBitmap.createBitmapBySize(
									UtilBitmap.drawableToBitmap(getResources()
											.getDrawable(resId)),
									SystemManager.getInstance(getContext())
											.getScreenWidth() / 9,
									SystemManager.getInstance(getContext())
											.getScreenWidth() / 9), 90)));
		} else {
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// A null drawable also takes the plain path, and ImageView then clears the image.
		if (drawable != null && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			super
					.setImageDrawable(new BitmapDrawable(
							UtilBitmap
									.toRoundCorner(
											UtilBitmap
													.createBitmapBySize(
															UtilBitmap
																	.drawableToBitmap(drawable),
															SystemManager
																	.getInstance(
																			getContext())
																	.getScreenWidth() / 9,
															SystemManager
																	.getInstance(
																			getContext())
																	.getScreenWidth() / 9),
											90)));
		} else {
			super.setImageDrawable(drawable);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Unlike the drawable paths, the bitmap is not first rescaled to the screen-based size.
		super.setImageBitmap(UtilBitmap.toRoundCorner(bm, 90));
	}
}
