/*
 * Shows the end-of-level popup with the count of guessed words over the words in the category, a
 * next-level button that restarts GameActivity, and an optional native ad. onCreate wires the
 * layout, then sets the level-completed and dialog-open flags in LevelManager, then styles the ad
 * block and either fills it or collapses it depending on the "nativesLevelCompleted" setting.
 * refreshNativeAds and removeNativeAd share the ad views and the nativeAdAdded flag. To make room
 * for the ad or take the space back, they move a guideline between 0.55 and 0.33. dismiss clears
 * the two LevelManager flags that onCreate set.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drataro.Constants;
import com.drataro.GameActivity;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Popup built on BlurPopupDialog that handles its own button clicks through onClick.
 */
public class LevelCompletedDialog extends BlurPopupDialog implements View.OnClickListener {

    private MyCustomObjectListener listener;

    TextView txtViewCompletedWords;

    Activity activity;
    Context context;
    AssetManager assetManager;

    //Native ads
    ImageView imgNativeAd;
    TextView txtNativeAdButtonTitle;
    TextView txtNativeAdTitle;
    LinearLayout llMustViewAdTextHolder;
    RelativeLayout rlNativeItemRoot;
    RelativeLayout rlMustViewHolder;
    ProgressBar pbLoading;
    RelativeLayout rlNativeItemHolder;
    QuitDialog quitDialog;

    /**
     * True only after refreshNativeAds has filled and registered an ad; removeNativeAd sets it
     * back to false, including when the image later fails to load.
     */
    boolean nativeAdAdded = false;


    /**
     * LevelManager, the CMS calls and finishing the screen use activity, while the word counts and
     * the GameActivity launch use context.
     */
    public LevelCompletedDialog(Activity activity, int dialogLayoutResourceID, int dimmedBackgroundColor, AssetManager assetManager, Context context) {
        super(activity, dialogLayoutResourceID, dimmedBackgroundColor, Constants.DIMMED_BACKGROUND_ALFA);
        this.activity = activity;
        this.context = context;
        this.assetManager = assetManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutElementsAndListeners();

        // Both flags stay set until dismiss clears them.
        LevelManager.getInstance(activity).setLevelCompletedAndWatchVideoState(true);
        LevelManager.getInstance(activity).setIsDialogOpen(true);

        // Must run before refreshNativeAds or removeNativeAd, because both dereference the ad
        // views that setupNativeAd looks up.
        setupNativeAd();

        // The comparison ignores case, so "yes" also loads an ad, and any other value collapses
        // the ad block.
        if(SettingsManager.getInstance(getContext()).getString("nativesLevelCompleted").equalsIgnoreCase("YES")) {
            refreshNativeAds();
        } else {
            removeNativeAd();
        }
    }

    /*
     * Setting and Initializing elements
     */
    public void setLayoutElementsAndListeners() {


        ImageView imgViewNextWord = (ImageView) findViewById(R.id.imgViewNextLevel);
        imgViewNextWord.setOnClickListener(this);

        txtViewCompletedWords = (TextView) findViewById(R.id.txtCompletedLevel);
        txtViewCompletedWords.setTextColor(SettingsManager.getInstance(getContext()).getColor(Constants.TEXT_VIEW_COLOR_COMPLETED_LEVEL));

        // Shows progress as guessed over total; for example, 7 guessed out of 10 words displays
        // "7/10".
        txtViewCompletedWords.setText(String.valueOf(LevelManager.getInstance(context).getNumOfGuessedWords()) + "/"
                + String.valueOf(LevelManager.getInstance(context).getNumberOfWordsInCategory()));

        HelperManager.setTextViewTypeface(assetManager, txtViewCompletedWords);
    }

    /*
     *  Setting view logic
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgViewNextLevel:
                SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                // Set before dismiss and finish, so the flag is already in LevelManager when the
                // new GameActivity starts.
                LevelManager.getInstance(activity).setReturnFromLevelCompleted(true);

                dismiss();

                // finish only schedules the end of the current activity, so the new GameActivity
                // below is still started from context. FLAG_ACTIVITY_NEW_TASK lets startActivity
                // work when context is not an Activity.
                activity.finish();
                Intent intent = new Intent(context, GameActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * With an empty body the back key does nothing, so the next-level button is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    private void setupNativeAd() {
        imgNativeAd = (ImageView)findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView)findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView)findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout)findViewById(R.id.llMustViewAdTextHolder);

        rlNativeItemRoot = (RelativeLayout) findViewById(R.id.rlNativeItemRoot);
        rlMustViewHolder = (RelativeLayout) findViewById(R.id.rlMustViewHolder);

        pbLoading = (ProgressBar)findViewById(R.id.pgLoading);
        rlNativeItemHolder = (RelativeLayout)findViewById(R.id.rlNativeItemHolder);

        // Hidden but still laid out until refreshNativeAds either shows the block or removes it.
        rlNativeItemRoot.setVisibility(View.INVISIBLE);

        // Builds the call-to-action background from remote settings. The fill colour always
        // applies, while the 5 dp corner radius and the 3 dp stroke apply only when their settings
        // are YES.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if(SettingsManager.getInstance(getContext()).getString("nativesLevelCompletedCtaRadius").equalsIgnoreCase("YES")) {
            float radius = HelperManager.convertDpToPixel(5f);
            // Eight values, an x and a y radius for each of the four corners.
            shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        }
        shape.setColor(SettingsManager.getInstance(getContext()).getColor("nativesLevelCompletedCtaBgdColor"));
        if(SettingsManager.getInstance(getContext()).getString("nativesLevelCompletedCtaStroke").equalsIgnoreCase("YES")) {
            int stroke = (int) HelperManager.convertDpToPixel(3f);
            shape.setStroke(stroke, SettingsManager.getInstance(getContext()).getColor("nativesLevelCompletedCtaStrokeColor"));
        }
        txtNativeAdTitle.setTextColor(SettingsManager.getInstance(getContext()).getColor("nativesLevelCompletedTitleColor"));
        txtNativeAdButtonTitle.setTextColor(SettingsManager.getInstance(getContext()).getColor("nativesLevelCompletedCtaTextColor"));
        txtNativeAdButtonTitle.setBackgroundDrawable(shape);
        rlNativeItemRoot.setBackgroundColor(SettingsManager.getInstance(getContext()).getColor("nativesLevelCompletedBgdColor"));
    }

    public void refreshNativeAds(){
        // An ad is shown only if one exists, it has a horizontal image link and the setting is
        // still YES; otherwise the block is removed.
        final CMSAd nativeAd = CMSMain.getNativeAdForActionID(activity, getContext().getString(R.string.cms_native));
        if(nativeAd != null && nativeAd.splashHorizontalLink() != null &&
                SettingsManager.getInstance(getContext()).getString("nativesLevelCompleted").equalsIgnoreCase("YES")) {

            rlNativeItemRoot.setVisibility(View.VISIBLE);
            txtNativeAdTitle.setText(HelperManager.formatTitleText(nativeAd.getName()));
            txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());
            // The content stays hidden behind the spinner until the image arrives. A failure
            // removes the ad; on cancel the spinner stays visible.
            rlNativeItemHolder.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);

            Log.d("Tagic", "Link: " + nativeAd.splashHorizontalLink());

            // The image loads asynchronously, so these callbacks can run after the rest of this
            // method. They either swap the spinner for the content or drop the whole ad.
            ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                    rlNativeItemHolder.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Collapses the block and resets nativeAdAdded, even though the code below has
                    // already set it to true.
                    removeNativeAd();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only once the image is in are the content and the text holder revealed and
                    // the spinner hidden.
                    if(pbLoading != null && rlNativeItemRoot != null) {
                        pbLoading.setVisibility(View.INVISIBLE);
                        rlNativeItemHolder.setVisibility(View.VISIBLE);

                        llMustViewAdTextHolder.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // Only the image, title and call-to-action are registered as the interactive parts of
            // the ad inside rlNativeItemRoot.
            ArrayList<View> listOfViewsToRegister = new ArrayList<View>();
            listOfViewsToRegister.add(imgNativeAd);
            listOfViewsToRegister.add(txtNativeAdTitle);
            listOfViewsToRegister.add(txtNativeAdButtonTitle);

            nativeAd.registerViewForInteraction(activity, rlNativeItemRoot, listOfViewsToRegister);
            View mustView = nativeAd.mustIncludeView(getContext());
            // Clears any view left by an earlier refresh, so repeated calls such as nativeDidClick
            // do not stack required views.
            if(rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {
                rlMustViewHolder.removeAllViews();
            }
            if(mustView != null){
                rlMustViewHolder.addView(mustView);
            }

            // Reports this ad's ID to the CMS library once it has been bound to the views.
            CMSMain.nativeAdUsed(activity, nativeAd.getAdID());

            nativeAdAdded = true;

            // Moves the guideline to 0.55 of the parent to give the ad room; removeNativeAd puts
            // it back at 0.33.
            Guideline guideLine = (Guideline) findViewById(R.id.bottomInnerGuidelineTest);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
            params.guidePercent = 0.55f;
            guideLine.setLayoutParams(params);
        } else {
            removeNativeAd();
        }
    }

    public boolean isNativeAdAdded(){
        return nativeAdAdded;
    }

    public void removeNativeAd() {

        // Besides moving the guideline back to 0.33, the block is set GONE rather than INVISIBLE,
        // so it no longer takes up space.
        Guideline guideLine = (Guideline) findViewById(R.id.bottomInnerGuidelineTest);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
        params.guidePercent = 0.33f;
        guideLine.setLayoutParams(params);

        rlNativeItemRoot.setVisibility(View.GONE);

        nativeAdAdded = false;

    }

    /**
     * Loads a fresh ad into the same views, replacing the current one.
     */
    public void nativeDidClick() {
        refreshNativeAds();
    }

    @Override
    public void dismiss() {
        // Clears both flags that onCreate set. The next-level click calls this before the activity
        // is finished.
        super.dismiss();
        LevelManager.getInstance(activity).setIsDialogOpen(false);
        LevelManager.getInstance(activity).setLevelCompletedAndWatchVideoState(false);
    }

    public interface MyCustomObjectListener{
         void onUserClickedContinue();
         void onUserClickedLose();
    }
}
