/*
 * Turns cached image files into Bitmaps and writes Bitmaps back to files. The static decodeFile is
 * what CacheManager and CacheBitmapCore call. It reads the image bounds first, then decodes at a
 * power-of-two sample size chosen from the view's target size. The instance methods decode a path
 * with fixed options or compress a bitmap to a file.
 */
package com.cydatix.hzty.bitmapfun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DecodeBitmap {

	//图片宽度
	public static int imgMaxWidth = 200;
	
	//图片高度
	public static int imgMaxHeight = 200;
	
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		// Decoding is skipped only when the state is exactly unmounted; every other state still
		// tries.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
			FileInputStream fis = null;
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				// The decoder gets a 25 * 1024 = 25,600-byte scratch buffer.
				opt.inTempStorage = new byte[25 * 1024];
				// Only paths ending in "jpg" get ARGB_8888; ".jpeg" and all other files use
				// RGB_565.
				if (url.endsWith("jpg")) {
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				} else {
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
				}
				// The argument is opened as a local file path, and an IOException leaves the
				// result null.
				fis = new FileInputStream(url);
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);

			} catch (IOException e) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return bitmap;
	}

	public void put(File file, Bitmap bitmap) {
		BufferedOutputStream os = null;
		if (bitmap != null) {
			try {
				if (!file.exists()) {
					file.createNewFile();

				}
				// jpeg does not support transparency
				Drawable d = new BitmapDrawable(bitmap);
				os = new BufferedOutputStream(new FileOutputStream(file));
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				// Non-opaque bitmaps are saved as PNG and opaque ones as JPEG, both with quality
				// 80, which PNG ignores.
				if (d.getOpacity() != PixelFormat.OPAQUE) {
					format = Bitmap.CompressFormat.PNG;
				}
				// The stream is flushed only if compress succeeds; otherwise the file may be left
				// empty or partly written.
				if (bitmap.compress(format, 80, os)) {
					os.flush();
				}
			} catch (IOException e) {
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	public static Bitmap decodeFile(File f,ImageView iv) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the width and height; no pixels are loaded.
			o.inJustDecodeBounds = true;
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			try {
				fis.close();
			} catch (IOException e) {
			}
			
			// Find the correct scale value. It should be the power of 2.
			int REQUIRED_SIZE;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// With no view, scale stays 1 and the image decodes at full size.
			if (null != iv) {
				ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.defineTargetSizeForView(iv, imgMaxWidth, imgMaxHeight);
				 int width = imageSize.getWidth();
				 int height = imageSize.getHeight();
				 // The target is the larger of the view's two dimensions.
				 REQUIRED_SIZE = width > height ? width : height;
				if (REQUIRED_SIZE > 0)
				{
					while (true)
					{
						// Halving stops once either side would drop below the target. For example,
						// 1600x1200 with a target of 300 goes to 800x600, then 400x300, then
						// stops, giving scale 4.
						if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
							break;
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					}
				}
			}
			
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			try {
				// Any exception while decoding is swallowed and leaves bitmap null.
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, o2);
			} catch (Exception e) {
			}
		} catch (FileNotFoundException e) {
		} finally {
			// This closes the second stream; the first one was already closed after the bounds
			// pass.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
		
	}

}
