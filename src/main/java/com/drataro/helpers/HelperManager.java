/*
 * Static UI and device helpers. They apply a bundled font asset to text views, read the screen
 * width, play a short press-bounce animation, check connectivity, convert dp to pixels and shorten
 * titles. Two tap debouncers share a single last-click timestamp.
 */
package com.drataro.helpers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

public class HelperManager {
	
	/**
	 * Shared by both debounce methods, so a tap accepted by either one restarts the window for
	 * both.
	 */
	private static long mLastClickTime = 0;
	
	public static void setTextViewTypeface(AssetManager am,TextView tv){
    	// A new Typeface is built from the asset on every call; nothing is cached.
    	Typeface typeface = Typeface.createFromAsset(am, "roundedprobold.otf");
		tv.setTypeface(typeface);
    }
	
	public static void setChronometerTypeface(AssetManager am,Chronometer cm){
    	Typeface typeface = Typeface.createFromAsset(am, "roundedprobold.otf");
    	cm.setTypeface(typeface);
    }
	
	public static int getScreenWidth(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}
	
	public static void setButtonAnimation(ImageView buttonAnimation){
        // Scales to 70% and, through one reverse repeat, back again; each leg is 200 ms, so the
        // bounce lasts 400 ms, with X and Y running side by side.
        ObjectAnimator btnAnimationX = ObjectAnimator.ofFloat(buttonAnimation, View.SCALE_X, 0.7f);
        btnAnimationX.setRepeatMode(ValueAnimator.REVERSE);
        btnAnimationX.setRepeatCount(1);
        btnAnimationX.setDuration(200);
        btnAnimationX.start();
        
        ObjectAnimator btnAnimationY = ObjectAnimator.ofFloat(buttonAnimation , View.SCALE_Y, 0.7f);
        btnAnimationY.setRepeatMode(ValueAnimator.REVERSE);
        btnAnimationY.setRepeatCount(1);
        btnAnimationY.setDuration(200);
        btnAnimationY.start();
    }
	
	
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())
			return true;
		else
			return false;	
	}
	
	public static boolean isCrazyTesterClickDetected() {
	    // A rejected tap does not update the timestamp, so the window counts from the last
	    // accepted tap: accepted at 1000 ms, a tap at 1300 is dropped, and one at 1600 is accepted
	    // because 600 ≥ 500.
	    if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
	        return true;
	    }
	    mLastClickTime = SystemClock.elapsedRealtime();
	    return false;
	}
	
	public static boolean isCrazyTesterClickDetectedOnCategory() {
	    // Same rule with a 1000 ms window, but it shares the timestamp with the 500 ms check
	    // above.
	    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
	        return true;
	    }
	    mLastClickTime = SystemClock.elapsedRealtime();
	    return false;
	}
	
	public static float convertDpToPixel(float dp) {
	    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	    // densityDpi / 160 is the pixels-per-dp factor, so 10 dp at 480 dpi gives 30 px. The
	    // result is rounded to a whole pixel but returned as a float, using system rather than app
	    // display metrics.
	    float px = dp * (metrics.densityDpi / 160f);
	    return Math.round(px);
	}
	
	public static String formatTitleText(String titleText){
		// Null and empty titles, and those of 20 characters or fewer, are returned unchanged; a
		// 25-character title becomes its first 20 characters plus an ellipsis, 21 in total.
		if(titleText != null && !titleText.equalsIgnoreCase("") && titleText.length() > 20){
			return titleText.subSequence(0, 20) + "\u2026";
		} else{
			return titleText;
		}
	}
}
