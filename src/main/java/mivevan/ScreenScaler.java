/*
 * Turns a dp size into pixels, then adjusts it by a fixed percentage chosen by screen size bucket
 * and density bucket. Percentages use integer arithmetic, so each change is truncated toward zero.
 * Combinations with no matching case and no default keep the plain pixel value.
 */
package mivevan;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenScaler {

	public static int getScaledSize(float originalSize, Context context) {
		Configuration config = context.getResources().getConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int scaledSize = (int)DisplayUtils.dpToPx(originalSize, context);
		// Logs both density figures to standard output on every call.
		System.out.println("densityDpi: " + metrics.densityDpi + "  Density: " + metrics.density);

		// Masking keeps only the size bits of screenLayout; an undefined size matches no case and
		// returns the unadjusted value.
		switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				switch(metrics.densityDpi) {
		        	case DisplayMetrics.DENSITY_LOW: scaledSize += scaledSize * 30 / 100; break;
		        	// The shrinking cases skip values of 4 or less, so tiny sizes are not cut
		        	// further.
		        	case DisplayMetrics.DENSITY_MEDIUM: if (scaledSize > 4) scaledSize -= scaledSize * 10 / 100; break;
		        	case DisplayMetrics.DENSITY_HIGH: if (scaledSize > 4) scaledSize -= scaledSize * 30 / 100; break;
		        	case DisplayMetrics.DENSITY_TV: if (scaledSize > 4) scaledSize -= scaledSize * 20 / 100; break;
		        	case DisplayMetrics.DENSITY_XXHIGH: if (scaledSize > 4) scaledSize -= scaledSize * 60 / 100; break;
		        	case DisplayMetrics.DENSITY_XHIGH: if (scaledSize > 4) scaledSize -= scaledSize * 40 / 100; break;
		        }
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				switch(metrics.densityDpi) {
		    		case DisplayMetrics.DENSITY_LOW: scaledSize += scaledSize * 40 / 100; break;
		    		// Example: 50 dp at high density is 75 px, then 75 - 75*35/100 = 75 - 26 = 49;
		    		// medium density on a normal screen has no case and stays unchanged.
		    		case DisplayMetrics.DENSITY_HIGH: if (scaledSize > 4) scaledSize -= scaledSize * 35 / 100; break;
		    		case DisplayMetrics.DENSITY_TV: if (scaledSize > 4) scaledSize -= scaledSize * 5 / 100; break;
		    		case DisplayMetrics.DENSITY_XHIGH: if (scaledSize > 4) scaledSize -= scaledSize * 50 / 100; break;
		    		case DisplayMetrics.DENSITY_XXHIGH: if (scaledSize > 4) scaledSize -= scaledSize * 75 / 100; break;
		    	}
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				switch(metrics.densityDpi) {
		    		case DisplayMetrics.DENSITY_LOW: scaledSize += scaledSize * 50 / 100; break;
		    		case DisplayMetrics.DENSITY_MEDIUM: scaledSize += scaledSize * 40 / 100; break;
		    		case DisplayMetrics.DENSITY_HIGH: break;
		    		case DisplayMetrics.DENSITY_TV: break;
		    		// Unlike the small and normal cases, these reductions have no size guard.
		    		case DisplayMetrics.DENSITY_XHIGH: scaledSize -= scaledSize * 20 / 100; break;
		    		case DisplayMetrics.DENSITY_XXHIGH: scaledSize -= scaledSize * 30 / 100; break;
		    		default: scaledSize += scaledSize * 40 / 100; break;
		    	}
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				switch(metrics.densityDpi) {
	            	// Adding 100 percent doubles the size, e.g. 30 px becomes 60.
	            	case DisplayMetrics.DENSITY_LOW: scaledSize += scaledSize * 100 / 100; break;
	            	case DisplayMetrics.DENSITY_MEDIUM: scaledSize += scaledSize * 60 / 100; break;
	            	case DisplayMetrics.DENSITY_HIGH: scaledSize += scaledSize * 20 / 100; break;
	            	case DisplayMetrics.DENSITY_TV: scaledSize += scaledSize * 30 / 100; break;
	            	case DisplayMetrics.DENSITY_XXHIGH: if (scaledSize > 4) scaledSize -= scaledSize * 20 / 100; break;
	            	case DisplayMetrics.DENSITY_XHIGH: break; // no changes required
	            	default: scaledSize += scaledSize * 50 / 100; break;
	            }
				break;
		}
		return scaledSize;
	}
}
