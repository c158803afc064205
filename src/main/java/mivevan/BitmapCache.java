/*
 * Caches decoded bitmaps, scaled copies and drawables in static Hashtables, so every caller in the
 * process shares them and entries are never removed. Each getter checks its table and loads or
 * creates the object only on a miss.
 */
package mivevan;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

public class BitmapCache {

	private static Hashtable<Integer, Bitmap> bitmapCacheById = new Hashtable<Integer, Bitmap>();
	
	private static Hashtable<String, Bitmap> bitmapCacheByName = new Hashtable<String, Bitmap>();
	
	private static Hashtable<String, Bitmap> scaledBitmapCache = new Hashtable<String, Bitmap>();
	
	private static Hashtable<Integer, Drawable> drawableCache = new Hashtable<Integer, Drawable>();
	
	public static Bitmap getBitmap(int id, Resources res) {
		Bitmap bitmap = bitmapCacheById.get(id);
		if (bitmap == null) {
			// Throws ClassCastException if the resource is not a BitmapDrawable.
			bitmap = ((BitmapDrawable) res.getDrawable(id)).getBitmap();
			bitmapCacheById.put(id, bitmap);
		}
		return bitmap;
	}
	
	/**
	 * The key is built only from id and target size, e.g. id 7 at 100x200 gives "7_100_200", so a
	 * later call with those three values returns the first scaled copy, whatever bitmap is passed.
	 */
	public static Bitmap getScaledBitmap(int id, Bitmap bitmap, int width, int height) {
		String key = id + "_" + width + "_" + height;
		Bitmap scaledBitmap = scaledBitmapCache.get(key);
		if (scaledBitmap == null) {
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			scaledBitmapCache.put(key, scaledBitmap);
		}
		return scaledBitmap;
	}
	
	public static Drawable getDrawable(int id, Resources res) {
		Drawable drawable = drawableCache.get(id);
		if (drawable == null) {
			drawable = res.getDrawable(id);
			drawableCache.put(id, drawable);
		}
		return drawable;
	}
}
