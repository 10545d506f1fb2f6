/*
 * Computes the size to decode an image to for a given ImageView. The work is done by Universal
 * Image Loader's ImageSizeUtils. The library's result is copied into this package's own ImageSize,
 * so callers receive a type from this package.
 */
package com.cydatix.hzty.bitmapfun;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

/**
 * 图片解码时的目标尺寸
 */
public class ImageSizeUtil {

	/**
	 * Immutable width and height pair. The constructor stores values as given, with no check for
	 * zero or negative sizes.
	 */
	public static class ImageSize {
		private final int width;
		private final int height;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * 按ImageView的实际宽高、布局参数或最大宽高确定目标尺寸，都没有时用给定的最大值
	 */
	public static ImageSize defineTargetSizeForView(ImageView imageView, int maxImageWidth, int maxImageHeight) {
		// The library class is written with its full name because the nested ImageSize above has
		// the same simple name. The max width and height go in as the fallback size.
		com.nostra13.universalimageloader.core.assist.ImageSize size = ImageSizeUtils.defineTargetSizeForView(
				new ImageViewAware(imageView),
				new com.nostra13.universalimageloader.core.assist.ImageSize(maxImageWidth, maxImageHeight));
		return new ImageSize(size.getWidth(), size.getHeight());
	}
}
