/*
 * Runs the main menu screen of a word-guessing game. On creation it starts the CMS ad framework
 * and the loading screen, sets up background music and sound effects through SoundManager, lists
 * the categories from LevelManager in a RecyclerView, and starts an endlessly swinging logo
 * animation. The settings and shop dialogs open from image buttons. Callbacks inherited from
 * CMSFragmentActivity drive the banner, interstitial, rewarded-video and native-ad flows. While a
 * native ad is shown it replaces the logo, and removeNativeAd brings the logo back. The
 * nativeAdAdded flag stops each availability callback from reloading the home ad.
 */
package com.drataro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvoza.helpers.TelvoZa;
import com.drataro.adapters.CategoryAdapter;
import com.drataro.customComponents.FragmentDailyReward;
import com.drataro.customComponents.SettingsDialog;
import com.drataro.customComponents.ShopDialog;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.LoadingManager;
import com.drataro.helpers.PreferencesManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.Category;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.kovacnicaCmsLibrary.CMSFragmentActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.kpn.KPNMain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Serves as the click listener for the header image buttons and as the callback target through
 * which the daily reward fragment asks for its timer to be refreshed.
 */
public class MainHangmanActivity extends CMSFragmentActivity implements View.OnClickListener, FragmentDailyReward.IFragmentDailyRewardCallback {
    //region Variables and Objects
    Activity activity;
    /**
     * Category list from LevelManager, passed to CategoryAdapter in onCreate.
     */
    ArrayList<Category> categoryList;
    /**
     * Replaced by a new instance on every settings tap; cmsStarted dismisses it if it is showing.
     */
    SettingsDialog settingsDialog;
    /**
     * Replaced by a new instance on every shop tap; the native-ad callbacks and onStop forward
     * events to it only while it is showing.
     */
    ShopDialog shopDialog;
    ImageView btnShop, btnSettings, imgLogo;
    ProgressBar pbLoading;
    RelativeLayout rlAdViewHolder, rlNativeItemHolder;
    ObjectAnimator logoAnimation;
    ImageView imgNativeAd;
    RelativeLayout rlNativeItemRoot, rlMustViewHolder;
    TextView txtNativeAdTitle, txtNativeAdButtonTitle;
    /**
     * nativeAdAdded is true while a native ad occupies the logo's place: it is set in
     * nativeAvaiableForActionID and refreshNativeAds and cleared in removeNativeAd. isDialogOpen
     * is re-read from LevelManager in onCreate and onStop.
     */
    boolean nativeAdAdded = false, isDialogOpen;
    LinearLayout llMustViewAdTextHolder;
    /**
     * Display density factor; a value below 1.1 on a non-tablet narrows the ad area in onCreate.
     */
    double density;
    /**
     * Kept as a field so the error branch inside the dialog click handler can reuse it to build a
     * second dialog.
     */
    AlertDialog.Builder builder;
    private CustomObjectListener listener;

    //endregion

    //region Overridden Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, and setContentView must come before any findViewById call
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_hangman);

        //region Check if android is Huawei and if we should show dialogs for settings openning
        checkForProtectedApps();
        //endregion

        //region CMS and Loading
        CMSMain.startCMS(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"), getString(R.string.crossPromotion).equalsIgnoreCase("YES"));
        // The start action ID is passed here; the same manager is later told whether the start
        // interstitial became available and when the CMS started.
        LoadingManager.getInstance().onCreate(this, getString(R.string.cms_app_start));
        //endregion

        //region Sounds
        SoundManager.getInstance(this).setBackgroundMusicState(LevelManager.getInstance(this).getMusicState());
        // Stops any music already playing before the menu track is loaded, so two tracks are not
        // heard together.
        SoundManager.getInstance(this).stopBackgroundMusic();
        SoundManager.getInstance(this).loadBackgroundMusic(R.raw.music_menu, true, 0.55F);
        // The sound pool is created, with 5 passed as its argument, before the sound state is
        // applied and the eight effects are loaded.
        SoundManager.getInstance(this).initSoundPool(5);
        SoundManager.getInstance(this).setSoundState(LevelManager.getInstance(this).getSoundState());
        SoundManager.getInstance(this).loadSounds(R.raw.click, R.raw.level_failed,
                R.raw.drum, R.raw.popup, R.raw.bubble,
                R.raw.cards_guessed3, R.raw.wrong, R.raw.collect);
        //endregion

        // mark that the user is in this activity
        LevelManager.getInstance(this).setTheUserInMainHangmanActivity(true);

        // get list of categories
        categoryList = LevelManager.getInstance(getApplicationContext()).getCategoryArrayList();

        // collect the category names
        ArrayList<String> descArray = new ArrayList<>();
        // Collects one name per category, in list order.
        for (Category categoryElement : categoryList) {
            descArray.add(categoryElement.getCategoryName());
        }

        // region Initialize elements from layout and set listeners
        setLayoutElementsAndListeners();
        //endregion

        //-------------------------------------------------------
        // the adapter gets the list of categories, the context and the activity
        // so it can open new activities from its inner class
        RecyclerView rvCategories = (RecyclerView) findViewById(R.id.rlListCategory);
        // Must run after setLayoutElementsAndListeners, because that method assigns the activity
        // field; called earlier, the adapter would receive null.
        CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(), categoryList, activity);
        // adapter sets the base list to mentioned RecyclerView of this activity
        rvCategories.setAdapter(adapter);
        // here we are setting if we want grid layout or linear layout of list items
        rvCategories.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //-------------------------------------------------------

        //region Daily Reward

        int dailyRewardTime = SettingsManager.getInstance(this).getInt("dailyRewardTimerValue");

        //region Set up the daily reward manager and its notification
        TelvoZa.getInstance().initTelvoZa(this, -1, dailyRewardTime, R.drawable.icon_hangman, getString(R.string.notificationTitle), getString(R.string.notificationMessage), getString(R.string.notificationTitle), 0);
        //endregion

        //endregion

        //Lets rotate our logo
        logoAnimation = ObjectAnimator.ofFloat(imgLogo, View.ROTATION_Y, -25, 25);
        logoAnimation.setRepeatMode(ValueAnimator.REVERSE);
        logoAnimation.setRepeatCount(ValueAnimator.INFINITE);
        logoAnimation.setDuration(3000);
        logoAnimation.start();

        //region Native Ad
        setupNativeAd();
        //endregion

        density = getResources().getDisplayMetrics().density;

        // Only on low-density phones the two vertical guidelines around the ad are moved to 24.5%
        // and 75.5% of the width, which leaves 51% between them. For example, density 1.0 on a
        // phone changes the guidelines, while density 1.5, or any tablet, keeps the layout values.
        if (density < 1.1 && !getResources().getBoolean(R.bool.isTablet)) {
            Guideline guideLineL = (Guideline) findViewById(R.id.guidelineVerticalLeftAd);
            ConstraintLayout.LayoutParams paramsL = (ConstraintLayout.LayoutParams)guideLineL.getLayoutParams();
            // guidePercent is a fraction of the parent's width.
            paramsL.guidePercent = 0.245f; // range: 0 <= paramsL <= 1
            guideLineL.setLayoutParams(paramsL);

            // Mirror of the left guideline, so the ad area stays centred.
            Guideline guideLineR = (Guideline) findViewById(R.id.guidelineVerticalRightAd);
            ConstraintLayout.LayoutParams paramsR = (ConstraintLayout.LayoutParams)guideLineR.getLayoutParams();
            paramsR.guidePercent = 0.755f; // range: 0 <= paramsR <= 1
            guideLineR.setLayoutParams(paramsR);

        }

        // Reads whether LevelManager records a dialog as open while this screen is active.
        isDialogOpen = LevelManager.getInstance(this).isDialogOpenWhileInMain();
    }

    /**
     * This method sets elements from layout to appropriate elements within the activity
     * And also setting listeners on that elements
     */
    public void setLayoutElementsAndListeners() {
        // Must be found here, before any banner callback; those callbacks still check it for null.
        rlAdViewHolder = (RelativeLayout) findViewById(R.id.rlAdViewHolder);
        btnSettings = (ImageView) findViewById(R.id.imgViewSettings);
        btnSettings.setOnClickListener(this);
        btnShop = (ImageView) findViewById(R.id.imgViewShop);
        btnShop.setOnClickListener(this);
        imgLogo = (ImageView) findViewById(R.id.imgViewLogo);
        imgLogo.setOnClickListener(this);

        // Stored for use by CategoryAdapter and by the reward Toast, which runs inside an
        // anonymous Runnable.
        activity = this;
    }

    /**
     * @param view
     *         On click method for all the buttons and elements within this activity
     */
    @Override
    public void onClick(View view) {
        // In both branches nothing happens when HelperManager.isCrazyTesterClickDetected returns
        // true; otherwise the button animates, the popup sound plays and a new dialog is built.
        switch (view.getId()) {
            case R.id.imgViewSettings:
                if (!HelperManager.isCrazyTesterClickDetected()) {
                    HelperManager.setButtonAnimation(btnSettings);
                    SoundManager.getInstance(this).playSounds(R.raw.popup);
                    // Each tap builds a fresh dialog, so later references to settingsDialog see
                    // only the most recent one.
                    settingsDialog = new SettingsDialog(this, R.layout.popup_settings, Color.BLACK, getAssets());
                    settingsDialog.show();
                }
                break;
            case R.id.imgViewShop:
                if (!HelperManager.isCrazyTesterClickDetected()) {
                    HelperManager.setButtonAnimation(btnShop);
                    SoundManager.getInstance(this).playSounds(R.raw.popup);
                    shopDialog = new ShopDialog(this, R.layout.popup_shop, Color.BLACK, getAssets(), getApplicationContext());
                    // Any exception from show is swallowed, and the dismiss listener below is
                    // attached either way.
                    try {
                        shopDialog.show();
                    } catch (Exception e) {
                    }
                    // Closing the shop marks the user as being back in this activity in
                    // LevelManager.
                    shopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            LevelManager.getInstance(getApplicationContext()).setTheUserInMainHangmanActivity(true);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the CMS shows an exit interstitial, the back press is taken over, and
        // takeoverADhiddenForActionID finishes the activity once the ad closes; otherwise the
        // default back handling runs.
        if (!CMSMain.showExitInterstitialForActionID(MainHangmanActivity.this, getString(R.string.cms_app_exit))) {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes daily reward timer in DailyReward fragment within this activity
     */
    @Override
    public void refreshDRTimer() {
        // Looks up the daily reward fragment by its layout ID. This runs on every onResume, so the
        // fragment must be declared in the layout under drFragment.
        FragmentDailyReward frDR = (FragmentDailyReward) getSupportFragmentManager().findFragmentById(R.id.drFragment);
        frDR.refreshState();
    }
    //endregion

    //region Custom Methods

    private void checkForProtectedApps() {
        // Runs only when the manufacturer string matches case-insensitively and the "protected"
        // preference, which defaults to false, is still unset. Both the success and the failure
        // branch then set it to true, so the prompt is shown at most once.
        if ("huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            SharedPreferences sharedPreferences = PreferencesManager.getInstance(this).getPref();
            if (!sharedPreferences.getBoolean("protected",false)) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.txtProtectedAppsDialogTitle).setMessage(String.format(getString(R.string.txtProtectedAppsDialogBody), getString(R.string.app_name)))
                        .setPositiveButton(R.string.txtProtectedAppsShowList, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                // Explicit component of a system settings screen; if it cannot be
                                // started, startActivity throws and the catch branch shows an
                                // error dialog instead.
                                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                                try {
                                    startActivity(intent);
                                    SharedPreferences sharedPreferences = PreferencesManager.getInstance(MainHangmanActivity.this).getPref();
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // commit writes the flag synchronously before the Toast tells
                                    // the user to find the app in the list.
                                    editor.putBoolean("protected",true).commit();
                                    Toast.makeText(MainHangmanActivity.this, String.format(getString(R.string.txtProtectedAppsFindAppInList),getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    // Reuses the field builder. Its title and message are
                                    // overwritten, and its positive button is replaced with an
                                    // "OK" button that only closes the dialog.
                                    builder.setTitle(R.string.txtProtectedAppsDialogTitle).setMessage(String.format(getString(R.string.txtProtectedAppsError), getString(R.string.app_name), getString(R.string.app_name)))
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {}
                                            });
                                    builder.create().show();

                                    SharedPreferences sharedPreferences = PreferencesManager.getInstance(MainHangmanActivity.this).getPref();
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("protected",true).commit();
                                }
                            }
                        });
                // Shows the first prompt; everything above only configures it.
                builder.create().show();
            }
        }
    }
    //endregion

    //region Overridden Activity Methods

    /**
     * Methods onPause(), onResume(), onStop() manage sounds and the logo animation of this activity
     */

    @Override
    public void onResume() {
        // Sound and animation resume after super.onResume, mirroring onPause.
        super.onResume();

        //region Sounds
        SoundManager.getInstance(this).onResumeActivity();
        //endregion

        logoAnimation.start();

        // Clears the level-completed-and-watch-video state every time the menu comes back to the
        // foreground.
        LevelManager.getInstance(this).setLevelCompletedAndWatchVideoState(false);

        // Refreshing on every resume makes the reward timer reflect the time spent on other
        // screens.
        refreshDRTimer();

        if (!HelperManager.isNetworkConnected(getApplicationContext())) {
        }
    }

    @Override
    public void onPause() {
        // Pauses sound and stops the logo swing while the screen is not in the foreground;
        // onResume starts both again.
        super.onPause();
        //region Sounds
        SoundManager.getInstance(this).onPauseActivity();
        //endregion

        logoAnimation.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-reads the dialog flag each time the activity stops.
        isDialogOpen = LevelManager.getInstance(this).isDialogOpenWhileInMain();
        // The sound manager is released only when the activity is really finishing, not when it is
        // merely hidden.
        if (isFinishing()) {
            SoundManager.getInstance(this).releaseSoundManager();
        }
        // When the activity is only going to the background and the CMS says natives should be
        // removed, the home ad and the shop's ad are both dropped.
        if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
            removeNativeAd();

            if (shopDialog != null && shopDialog.isShowing())
                shopDialog.removeNativeAd();
        }
    }
    //endregion

    //region CMS Overriden Methods
    @Override
    public void bannerAvaiableForActionID(String actionID) {
        super.bannerAvaiableForActionID(actionID);
        // Only the configured banner action ID is handled. Any earlier banner is removed before
        // the new view is added, so at most one banner sits in the holder.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_banner))) {
            ViewGroup banner = CMSMain.bannerViewForActionID(this, actionID);
            if (banner != null) {
                if (rlAdViewHolder != null) {
                    rlAdViewHolder.setVisibility(View.VISIBLE);
                    rlAdViewHolder.removeAllViews();
                    rlAdViewHolder.addView(banner);
                }
            }
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionId) {
        super.bannerUnavaibleForActionID(actionId);
        if (rlAdViewHolder != null) {
            // GONE, not INVISIBLE, so the empty holder takes no space.
            rlAdViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void takeoverADdisplayedForActionID(String actionID) {
        super.takeoverADdisplayedForActionID(actionID);
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);
        // An exit interstitial closing ends the activity; this completes the back-press flow
        // started in onBackPressed.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_exit))) {
            finish();
        }
        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_start))) {
        }
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        super.startInterstitialAvaiableForActionID(actionID);
        // Both the available and the unavailable callbacks forward to LoadingManager and then call
        // KPNMain.INSTANCE.start, so the same follow-up runs whether or not a start interstitial
        // exists.
        LoadingManager.getInstance().startInterstitialAvaiableForActionID();
        KPNMain.INSTANCE.start(this);
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID) {
        super.startInterstitialUnavaiableForActionID(actionID);
        LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
        // Same sequence as the available case, using the unavailable variant.
        KPNMain.INSTANCE.start(this);
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
        // Any open shop or settings dialog is closed when the CMS starts. The loading manager then
        // shows the loading screen again only if "showLoadingAfterCMSRestart" equals "YES",
        // ignoring case.
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.dismiss();
        }
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        LoadingManager.getInstance().cmsStarted(this, getString(R.string.cms_app_start), SettingsManager.getInstance(this).getString("showLoadingAfterCMSRestart").equalsIgnoreCase("YES"));
    }
    @Override
    public void videoRewardedForActionID(String actionID) {
        super.videoRewardedForActionID(actionID);
        // The reward is granted 1000 ms after the callback. The hint count is read as a String
        // from settings and passed unchanged to LevelManager and into the Toast text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String numberOfHintsTheUserGets = SettingsManager.getInstance(getApplicationContext()).getString("numberOfHintsTheUserGetsAfterWatchingVideoReward");
                LevelManager.getInstance(getApplicationContext()).setNumberOfHintsPositive(numberOfHintsTheUserGets);
                Toast.makeText(activity, "Congratulations, you have won " + numberOfHintsTheUserGets + " extra hint! ", Toast.LENGTH_SHORT).show();
            }
        }, 1000);
    }

    //endregion

    //region Native Ad Methods
    private void setupNativeAd() {
        imgNativeAd = (ImageView) findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView) findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView) findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout) findViewById(R.id.llMustViewAdTextHolder);
        rlNativeItemRoot = (RelativeLayout) findViewById(R.id.rlNativeItemRoot);
        rlMustViewHolder = (RelativeLayout) findViewById(R.id.rlMustViewHolder);
        pbLoading = (ProgressBar) findViewById(R.id.pgLoading);
        rlNativeItemHolder = (RelativeLayout) findViewById(R.id.rlNativeItemHolder);

        // INVISIBLE keeps the native slot's space in the layout until an ad fills it.
        rlNativeItemRoot.setVisibility(View.INVISIBLE);

        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        // The eight radii are the x and y radius of each of the four corners; all are 5 dp
        // converted to pixels.
        if (SettingsManager.getInstance(this).getString("nativesHomeCtaRadius").equalsIgnoreCase("YES")) {
            float radius = HelperManager.convertDpToPixel(5);
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }

        shape.setColor(SettingsManager.getInstance(this).getColor("nativesHomeCtaBgdColor"));

        if (SettingsManager.getInstance(this).getString("nativesHomeCtaStroke").equalsIgnoreCase("YES")) {
            // A 3 dp stroke converted to pixels; the int cast truncates the fractional part.
            int stroke = (int) HelperManager.convertDpToPixel(3);
            shape.setStroke(stroke, SettingsManager.getInstance(this).getColor("nativesHomeCtaStrokeColor"));
        }

        txtNativeAdTitle.setTextColor(SettingsManager.getInstance(this).getColor("nativesHomeTitleColor"));

        txtNativeAdButtonTitle.setTextColor(SettingsManager.getInstance(this).getColor("nativesHomeCtaTextColor"));
        // The rounded, optionally stroked shape becomes the call-to-action background.
        txtNativeAdButtonTitle.setBackgroundDrawable(shape);

        rlNativeItemRoot.setBackgroundColor(SettingsManager.getInstance(this).getColor("nativesHomeBgdColor"));
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        super.nativeAvaiableForActionID(actionID);
        // Only the native action ID counts, and only while "nativesHome" is "YES". nativeAdAdded
        // lets the first availability fill the home slot and ignores later ones until
        // removeNativeAd clears it. The open shop dialog is refreshed separately when it has no ad
        // yet.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_native))) {
            if (SettingsManager.getInstance(this).getString("nativesHome").equalsIgnoreCase("YES")) {
                if (!nativeAdAdded) {
                    nativeAdAdded = true;
                    refreshNativeAds();
                }
                if (shopDialog != null && shopDialog.isShowing() && !shopDialog.isNativeAdAdded())
                    shopDialog.refreshNativeAds();

            }
        }
    }

    private void refreshNativeAds() {
        CMSAd nativeAd = CMSMain.getNativeAdForActionID(this, getString(R.string.cms_native));
        // An ad is shown only when it exists, has a horizontal image link and the home-natives
        // setting is on; otherwise the logo is restored.
        if (nativeAd != null && nativeAd.splashHorizontalLink() != null && SettingsManager.getInstance(this).getString("nativesHome").equalsIgnoreCase("YES")) {
            // The logo is hidden and its animation stopped while the ad takes its place.
            imgLogo.setVisibility(View.GONE);
            logoAnimation.cancel();
            rlNativeItemRoot.setVisibility(View.VISIBLE);
            txtNativeAdTitle.setText(HelperManager.formatTitleText(nativeAd.getName()));
            txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());
            // Until the image finishes loading, the ad content stays hidden and the progress bar
            // is shown. onLoadingComplete reverses this; onLoadingFailed brings the logo back.
            rlNativeItemHolder.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);

            // Logs the image link under the "Tagic" tag.
            Log.d("Tagic", "Link: " + nativeAd.splashHorizontalLink());

            ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                    rlNativeItemHolder.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed image load reverts the slot to the logo.
                    removeNativeAd();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // On success the progress bar is hidden and the ad content and its text holder
                    // are shown.
                    if (pbLoading != null && rlNativeItemRoot != null) {
                        pbLoading.setVisibility(View.INVISIBLE);
                        rlNativeItemHolder.setVisibility(View.VISIBLE);
                        llMustViewAdTextHolder.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // views of the ad that respond to clicks
            ArrayList<View> listOfViewsToRegister = new ArrayList<>();
            listOfViewsToRegister.add(imgNativeAd);
            listOfViewsToRegister.add(txtNativeAdTitle);
            listOfViewsToRegister.add(txtNativeAdButtonTitle);

            // The root and the three listed views are registered with the ad, so taps on them
            // count as ad interactions.
            nativeAd.registerViewForInteraction(this, rlNativeItemRoot, listOfViewsToRegister);

            View mustView = nativeAd.mustIncludeView(this);

            // Any previous mandatory view is removed first, so repeated refreshes, such as the one
            // after a click, do not stack views.
            if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {
                rlMustViewHolder.removeAllViews();
            }

            if (mustView != null) {
                rlMustViewHolder.addView(mustView);
            }

            // Reports this ad's ID to the CMS as used.
            CMSMain.nativeAdUsed(this, nativeAd.getAdID());
            // Also set here because nativeDidClick calls this method without passing through
            // nativeAvaiableForActionID.
            nativeAdAdded = true;
        } else {
            removeNativeAd();
        }
    }

    /**
     * Called from onStop, from a failed image load and from the fallback branch; it restarts the
     * logo animation and clears nativeAdAdded so the next availability callback can fill the slot
     * again.
     */
    public void removeNativeAd() {
        imgLogo.setVisibility(View.VISIBLE);
        logoAnimation.start();
        rlNativeItemRoot.setVisibility(View.GONE);
        nativeAdAdded = false;
    }

    @Override
    public void nativeDidClick(String adId) {
        super.nativeDidClick(adId);
        // After a click a fresh ad is loaded into the home slot, and the shop dialog is notified
        // if it is showing.
        refreshNativeAds();
        if (shopDialog != null && shopDialog.isShowing())
            shopDialog.nativeDidClick();
    }

    /**
     * Single-callback type of the listener field.
     */
    public interface CustomObjectListener {
        public void onHintWon();
    }
    //endregion
}
