/*
 * Reads an image file scaled down by a power-of-two factor, and writes a bitmap to a JPEG file.
 */
package com.telnotix.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/** 按给定的宽高缩小读取图片，返回 null 表示读不出 */
	public static Bitmap getCompressedImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the image halved once more still covers both targets. For a
		// 4000x3000 image and a 1000x750 target it goes 1, 2, 4, stops at 8 because 500 < 1000,
		// and decodes at 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 存为 dir/name.jpg，返回文件路径，失败返回 null */
	public static String saveBitmapWithName(String dir, String name, Bitmap bitmap) {
		// ".jpg" is always added, so name must not already carry the extension.
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 80, so any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
