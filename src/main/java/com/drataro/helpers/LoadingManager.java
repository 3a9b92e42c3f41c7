/*
 * A singleton that lays a full-screen loading overlay, with a splash image and a horizontal
 * progress bar, over the current activity's root layout. The overlay is hidden when its
 * seven-second timer ends or when the caller reports whether a start interstitial is available.
 * onCreate and cmsStarted both lead to showLoading. The timer's finish and the two interstitial
 * methods lead to hideLoading, which runs the bar to full, shows the interstitial if one is
 * available, then fades the overlay, after which clearAll removes it. isShowing and isHiding block
 * repeat shows and hides until clearAll resets them.
 */
package com.drataro.helpers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drataro.R;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.helpers.CMSHelperFunctions;

public class LoadingManager {

	/**
	 * Set on the overlay container so clearAll can check that it is still in the root view before
	 * removing it.
	 */
	private final String TAG = "loading_manager_tag";
	private static LoadingManager mLoadingManagerInstance;
	private ViewGroup activityRootView;
	private RelativeLayout loadingContainerR;
	private ImageView loadingBackGroundPreview;
	private Activity activity;
	private ProgressBar progressBar;

	private CountDownTimer loadingTimer;

	private int pStatus = 0;
	/**
	 * Total loading time in milliseconds; it also becomes the bar's max, so progress is measured
	 * in milliseconds.
	 */
	private int loadingDuration = 7000;
	private int loadingTick = 20;
	private Bitmap bmp;
	/**
	 * Multiplier set by getScreenSizeInInches and applied on top of density in dipToPixels.
	 */
	private float scale;
	private double inches;

	private boolean isHiding = false;
	private boolean isShowing = false;
	private boolean isShowLoadingAfterCMSRestartEnabled = false;
	private LoadingManagerInterface mLoadingManagerInterface;
	private String cmsStartInterstitialActionID;

	/**
	 * Written by getScreenSizeInInches on each show and read when scaling the splash bitmap and
	 * placing the bar.
	 */
	public static float WIDTH, HEIGHT;

	private LoadingManager() {
		isHiding = false;
		isShowing = false;
		isShowLoadingAfterCMSRestartEnabled = false;
	}

	public void setLoadingManagerInterface(LoadingManagerInterface loadingManagerInterface) {
		mLoadingManagerInterface = loadingManagerInterface;
	}

	public interface LoadingManagerInterface {
		void onHide();
	}

	/**
	 * Created on first call, and every later call returns that same object, so its flags and
	 * references carry over between activities.
	 */
	public static LoadingManager getInstance() {
		if (mLoadingManagerInstance == null) {
			mLoadingManagerInstance = new LoadingManager();
		}
		return mLoadingManagerInstance;
	}

	/**
	 * The activity becomes the hide listener whenever it implements the interface, even when the
	 * flag is false and no overlay is shown.
	 */
	public void cmsStarted(Activity activity,String ActionID,boolean isShowLoadingAfterCMSRestartEnabled) {
		if (activity instanceof LoadingManagerInterface) {
			setLoadingManagerInterface((LoadingManagerInterface) activity);
		}
		this.isShowLoadingAfterCMSRestartEnabled = isShowLoadingAfterCMSRestartEnabled;
		if (this.isShowLoadingAfterCMSRestartEnabled) {
			showLoading(activity,ActionID);
		}
	}

	public void onCreate(Activity activity,String ActionID) {
		showLoading(activity,ActionID);
	}
	
	private void showLoading(final Activity activity,final String ActionID) {
		
		// The activity and action id are stored even when no overlay is built, and later hide
		// calls use them.
		this.activity = activity;
		this.cmsStartInterstitialActionID = ActionID;
		
		//here loading page will be shown
		if (CMSHelperFunctions.isNetworkAvailable(activity) && !isShowing) {
			isShowing = true;
			
			// This must run first: dipToPixels reads scale, and the bitmap scaling and bar
			// placement read WIDTH and HEIGHT.
			getScreenSizeInInches(activity);

			loadingContainerR = new RelativeLayout(activity);
			LayoutParams layoutParamsLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			loadingContainerR.setLayoutParams(layoutParamsLayout);
			// Setting a click listener, even a null one, makes the view clickable, so the overlay
			// takes taps instead of passing them to the views beneath.
			loadingContainerR.setOnClickListener(null);
			loadingContainerR.setOnTouchListener(null);
			loadingContainerR.setTag(TAG);

			loadingBackGroundPreview = new ImageView(activity);

			RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			loadingBackGroundPreview.setLayoutParams(backgroundParams);
			loadingBackGroundPreview.setScaleType(ScaleType.FIT_XY);
			loadingBackGroundPreview.setOnClickListener(null);
			loadingBackGroundPreview.setOnTouchListener(null);
			// setting loading progress bar

			progressBar = new ProgressBar(activity, null,
					android.R.attr.progressBarStyleHorizontal);

			RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			final int marginBottomInPixels = dipToPixels(activity, 30);
			progressBarParams.setMargins(0, 0, 0, marginBottomInPixels);
			progressBar.setLayoutParams(progressBarParams);
			
			int padding = dipToPixels(activity, 20);		

			progressBar.setPadding(padding, 0, padding, 0);
			progressBar.setIndeterminate(false);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.loading_style_horizontal));
			progressBar.setOnClickListener(null);
			progressBar.setOnTouchListener(null);
			loadingContainerR.addView(loadingBackGroundPreview);
			loadingContainerR.addView(progressBar);
			// The overlay goes into the first child of the content frame, the activity's layout
			// root, which must be a ViewGroup for this cast.
			activityRootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			activityRootView.addView(loadingContainerR);
			
			// Posted so it runs after layout, when the bar's height is known. With HEIGHT 1920, a
			// 40 px bar and a 60 px margin, y becomes 1820.
			progressBar.post(new Runnable() {
				
				@Override
				public void run() {
					progressBar.setY(HEIGHT - progressBar.getHeight() - marginBottomInPixels);
				}
			});
			
			CMSMain.loadingStarted();

			if (loadingBackGroundPreview != null) {

				// A drawable named loading_splash is preferred, then android_v; if neither exists
				// the background is black.
				if (activity != null && activity.getResources().getIdentifier("loading_splash", "drawable",activity.getPackageName()) != 0) {
					loadResourceToImageView("loading_splash");
				} else if (activity!=null && activity.getResources().getIdentifier("android_v","drawable", activity.getPackageName()) != 0) {
					loadResourceToImageView("android_v");

				} else {
					loadingBackGroundPreview.setBackgroundColor(Color.parseColor("#000000"));
				}
			}

			startAnimationOfProgress();

		} else if (!CMSHelperFunctions.isNetworkAvailable(activity)) {
			
			CMSMain.loadingHidden();

			if (mLoadingManagerInterface != null) {
				mLoadingManagerInterface.onHide();
			}
		}
	}

	private void loadResourceToImageView(String name) {
		bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier(name, "drawable",activity.getPackageName()));

		// if bitmap is not null (if image existing in our app)
		if (bmp != null) {
			
			// The larger factor makes the bitmap cover the screen in both directions. Screen
			// 1080×1920 with a 540×1200 bitmap gives factors 2 and 1.6, so the bitmap becomes
			// 1080×2400.
			float scaleX = WIDTH / bmp.getWidth();
			float scaleY = HEIGHT / bmp.getHeight();
			float finalScale = Math.max(scaleX, scaleY);
			
			bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * finalScale), (int) (bmp.getHeight() * finalScale), true);
			loadingBackGroundPreview.setImageBitmap(bmp);
		} else {

			loadingBackGroundPreview.setBackgroundColor(Color.parseColor("#000000"));
		}

	}

	private void startAnimationOfProgress() {

		if (progressBar != null && loadingContainerR != null) {

			// This replaces the max of 100 set earlier, so the bar counts milliseconds up to 7000.
			progressBar.setMax(loadingDuration);

			pStatus = 0;
			loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {
				@Override
				public void onTick(long millisUntilFinished) {

					// Progress counts ticks, not elapsed time, and the check keeps it from passing
					// the max.
					pStatus += loadingTick;

					if (pStatus <= loadingDuration) {

						if (progressBar != null) {
							progressBar.setProgress(pStatus);
						} 
					}
				}

				@Override
				public void onFinish() {
					if (!isHiding) {
						hideLoading(false);
					}
				}
			}.start();
		}

	}
	
	public void startInterstitialAvaiableForActionID(){
		hideLoading(true);
	}
	
	public void startInterstitialUnavaiableForActionID(){
		hideLoading(false);
	}

	private void hideLoading(final boolean isInterstitialLoaded) {

		// Only the first hide call proceeds; later ones are ignored until clearAll resets the
		// flag.
		if (!isHiding) {
			isHiding = true;

			if (loadingTimer != null)
				loadingTimer.cancel();

			if (progressBar != null) {

				int currentProgress = progressBar.getProgress();

				// Runs the bar from its current value to full in 300 ms, for example from 2400 to
				// 7000.
				ValueAnimator animator = ValueAnimator.ofInt(currentProgress,progressBar.getMax());
				animator.setDuration(300);

				animator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {

						animator.removeAllListeners();
						// With an interstitial, the overlay fades 500 ms after the interstitial is
						// requested, but onHide fires at once rather than after the fade.
						if (isInterstitialLoaded) {

							// here start interstitial will be shown
							CMSMain.showStartInterstitialForActionID(activity,
									cmsStartInterstitialActionID);

							// here a bit of delay will be added in order to
							// wait for interstitial
							CountDownTimer tt = new CountDownTimer(500, 100) {

								@Override
								public void onTick(long millisUntilFinished) {
								}

								@Override
								public void onFinish() {
									animateLoadingContainer();
								}
							};

							tt.start();

							if (mLoadingManagerInterface != null) {
								mLoadingManagerInterface.onHide();
							}

						} else {
							animateLoadingContainer();
							if (mLoadingManagerInterface != null) {
								mLoadingManagerInterface.onHide();
							}

						}
						// Reached on both paths, once the bar has reached full.
						CMSMain.loadingHidden();
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}
				});

				animator.addUpdateListener(new AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animator) {

						int animatedValue = (Integer) animator.getAnimatedValue();
						progressBar.setProgress(animatedValue);
					}
				});

				animator.start();

			} else {
				// Without a bar the overlay fades directly, and neither onHide nor loadingHidden
				// is called.
				animateLoadingContainer();
			}
		}
	}

	private void animateLoadingContainer() {

		if (loadingContainerR != null) {
			// Fades to transparent over 300 ms. clearAll runs whether the fade ends or is
			// cancelled.
			loadingContainerR.animate().alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {

					// The listener is cleared because it stays attached to the view's animator and
					// would otherwise run for later animate() calls.
					loadingContainerR.animate().setListener(null);
					clearAll();

				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					clearAll();

				}
			}).start();
		}
	}

	/**
	 * Hides the overlay, recycles the splash bitmap and detaches the overlay, then resets both
	 * flags so the next showLoading can build a new one.
	 */
	private void clearAll() {
		loadingContainerR.setOnClickListener(null);
		loadingContainerR.setOnTouchListener(null);
		loadingContainerR.setVisibility(View.GONE);

		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}

		// Looked up again from the stored activity if the root reference was never set.
		if (activityRootView == null) {
			activityRootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		}

		if (activity!=null && activityRootView != null) {

			View x = activityRootView.findViewWithTag(TAG);

			if (x != null) {
				activityRootView.removeView(loadingContainerR);
			}
		}
		isHiding = false;
		isShowing = false;

	}

	/**
	 * Diagonal inches come from pixel size over densityDpi. A 1080×1920 screen at 480 dpi gives
	 * about 2203 / 480 ≈ 4.6, so scale is 1. A 1600×2560 screen at 320 dpi and density 2 gives
	 * about 3019 / 320 ≈ 9.4, so scale is 4.
	 */
	public void getScreenSizeInInches(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		Display display = wm.getDefaultDisplay();

		WIDTH = display.getWidth(); 
		HEIGHT = display.getHeight(); 

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		inches = Math.sqrt(metrics.widthPixels * metrics.widthPixels+ metrics.heightPixels * metrics.heightPixels)/ metrics.densityDpi;

		// scale depends on the physical screen size
		scale = metrics.density;
		// Screens of 6 inches or less use 1 whatever their density, screens over 6 and up to 9 use
		// density × 1.5, and larger ones use density × 2.
		if (inches > 9)
			scale = scale * 2f;
		else if (inches > 6)
			scale = (float) (scale * 1.5);
		else
			scale = 1f;
	}

	private int dipToPixels(Context context, float dipValue) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// applyDimension already multiplies by density, and scale multiplies again: 30 dp on the
		// 9.4-inch example gives 60 px × 4 = 240 px, while on the 4.6-inch phone it gives 90 px ×
		// 1 = 90 px.
		return Math.round(this.scale * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
	}
}
