/*
 * Asks whether to leave the game, and can show a native ad in the same popup. onCreate styles the
 * ad views, wires the quit and cancel buttons, then fills or collapses the ad depending on the
 * "nativesQuitDialog" setting. Quitting dismisses the popup, finishes the activity and resets the
 * timer, the mistake count and the checked elements in LevelManager. Cancelling goes through the
 * inherited back-press handling. The ad code follows LevelCompletedDialog but reads the
 * nativesQuitDialog settings and moves the bottomInnerGuidelineTestAD guideline.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.content.Context;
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

public class QuitDialog extends BlurPopupDialog implements View.OnClickListener {

    Context context;

    Activity activity;

    //Native ads
    ImageView imgNativeAd;
    TextView txtNativeAdButtonTitle;
    TextView txtNativeAdTitle;
    LinearLayout llMustViewAdTextHolder;
    RelativeLayout rlNativeItemRoot;
    RelativeLayout rlMustViewHolder;
    ProgressBar pbLoading;
    RelativeLayout rlNativeItemHolder;

    /**
     * True only while an ad filled by refreshNativeAds is shown; removeNativeAd, including a
     * failed image load, resets it to false.
     */
    boolean nativeAdAdded = false;


    /**
     * activity is finished on quit and passed to the CMS calls, while context is used for the
     * LevelManager resets.
     */
    public QuitDialog(Activity activity, int dialogLayoutResourceID, int dimmedBackgroundColor, Context context) {
        super(activity, dialogLayoutResourceID, dimmedBackgroundColor, Constants.DIMMED_BACKGROUND_ALFA);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the ad is filled or removed, because both paths need the views that
        // setupNativeAd looks up.
        setupNativeAd();

        ImageView imgViewQuit = (ImageView) findViewById(R.id.imgViewQuit);
        imgViewQuit.setOnClickListener(this);

        ImageView imgViewCancelQuit = (ImageView) findViewById(R.id.imgViewCancelQuit);
        imgViewCancelQuit.setOnClickListener(this);

        // Any value other than YES, compared without case, collapses the ad block and shrinks the
        // guideline to 0.33.
        if (SettingsManager.getInstance(getContext()).getString("nativesQuitDialog").equalsIgnoreCase("YES")) {
            refreshNativeAds();
        } else {
            removeNativeAd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgViewQuit:
                // The click is ignored whenever HelperManager.isCrazyTesterClickDetected returns
                // true.
                if(HelperManager.isCrazyTesterClickDetected()) {
                    return;
                }
                // Flag set before the activity is finished.
                LevelManager.getInstance(getContext()).setTheUserInMainHangmanActivity(true);

                SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                dismiss();
                activity.finish();
                // finish only schedules the activity's end, so these three resets still run after
                // it: the chronometer goes to 0, the mistake sum to zero and the checked elements
                // are marked.
                LevelManager.getInstance(context).setChronometer(0L);
                LevelManager.getInstance(context).setMistakesNumberSumToZero(0);
                LevelManager.getInstance(context).setElementsOfWasInLastCheckedToTrue();
                break;
            case R.id.imgViewCancelQuit:
                if(HelperManager.isCrazyTesterClickDetected()) {
                    return;
                }
                SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                // QuitDialog does not override onBackPressed, so this uses the back-press
                // behaviour inherited from BlurPopupDialog.
                onBackPressed();
                break;
        }
    }

    private void setupNativeAd() {
        imgNativeAd = (ImageView)findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView)findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView)findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout)findViewById(R.id.llMustViewAdTextHolder);

        rlNativeItemRoot = (RelativeLayout)findViewById(R.id.rlNativeItemRoot);
        rlMustViewHolder = (RelativeLayout)findViewById(R.id.rlMustViewHolder);

        pbLoading = (ProgressBar)findViewById(R.id.pgLoading);
        rlNativeItemHolder = (RelativeLayout)findViewById(R.id.rlNativeItemHolder);

        // Kept INVISIBLE until refreshNativeAds shows the block or removeNativeAd sets it GONE.
        rlNativeItemRoot.setVisibility(View.INVISIBLE);

        // The fill colour always applies to the call-to-action shape, while the 5 dp corner radius
        // and the 3 dp stroke depend on their own YES settings.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if(SettingsManager.getInstance(getContext()).getString("nativesQuitDialogCtaRadius").equalsIgnoreCase("YES")) {
            float radius = HelperManager.convertDpToPixel(5f);
            shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        }
        shape.setColor(SettingsManager.getInstance(getContext()).getColor("nativesQuitDialogCtaBgdColor"));
        if(SettingsManager.getInstance(getContext()).getString("nativesQuitDialogCtaStroke").equalsIgnoreCase("YES")) {
            int stroke = (int) HelperManager.convertDpToPixel(3f);
            shape.setStroke(stroke, SettingsManager.getInstance(getContext()).getColor("nativesQuitDialogCtaStrokeColor"));
        }
        txtNativeAdTitle.setTextColor(SettingsManager.getInstance(getContext()).getColor("nativesQuitDialogTitleColor"));
        txtNativeAdButtonTitle.setTextColor(SettingsManager.getInstance(getContext()).getColor("nativesQuitDialogCtaTextColor"));
        txtNativeAdButtonTitle.setBackgroundDrawable(shape);
        rlNativeItemRoot.setBackgroundColor(SettingsManager.getInstance(getContext()).getColor("nativesQuitDialogBgdColor"));
    }

    public void refreshNativeAds(){
        // The setting is checked again here, so a direct call to refreshNativeAds also respects
        // it.
        final CMSAd nativeAd = CMSMain.getNativeAdForActionID(activity, getContext().getString(R.string.cms_native));
        if(nativeAd != null && nativeAd.splashHorizontalLink() != null &&
                SettingsManager.getInstance(getContext()).getString("nativesQuitDialog").equalsIgnoreCase("YES")) {

            rlNativeItemRoot.setVisibility(View.VISIBLE);
            txtNativeAdTitle.setText(HelperManager.formatTitleText(nativeAd.getName()));
            txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());
            // The spinner stays visible until onLoadingComplete. A failed load removes the ad; a
            // cancelled one leaves the spinner showing.
            rlNativeItemHolder.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);

            Log.d("Tagic", "Link: " + nativeAd.splashHorizontalLink());

            // Asynchronous load; a failure removes the whole block, and a cancel leaves the
            // spinner showing.
            ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                    rlNativeItemHolder.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    removeNativeAd();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Reveals the content and the required-view text holder only once the bitmap
                    // has arrived.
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

            // Only these three views are registered as the clickable parts of the ad within
            // rlNativeItemRoot.
            ArrayList<View> listOfViewsToRegister = new ArrayList<View>();
            listOfViewsToRegister.add(imgNativeAd);
            listOfViewsToRegister.add(txtNativeAdTitle);
            listOfViewsToRegister.add(txtNativeAdButtonTitle);

            nativeAd.registerViewForInteraction(activity, rlNativeItemRoot, listOfViewsToRegister);
            View mustView = nativeAd.mustIncludeView(getContext());
            // Drops any required view from a previous ad before adding the new one, so
            // nativeDidClick does not stack them.
            if(rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {
                rlMustViewHolder.removeAllViews();
            }
            if(mustView != null){
                rlMustViewHolder.addView(mustView);
            }

            // Tells the CMS library that this ad has been shown.
            CMSMain.nativeAdUsed(activity, nativeAd.getAdID());

            nativeAdAdded = true;

            // Moves this layout's guideline to 0.55 to fit the ad; removeNativeAd resets it to
            // 0.33.
            Guideline guideLine = (Guideline) findViewById(R.id.bottomInnerGuidelineTestAD);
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

        // Resets the guideline to 0.33 and hides the block with GONE, so it takes no space.
        Guideline guideLine = (Guideline) findViewById(R.id.bottomInnerGuidelineTestAD);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
        params.guidePercent = 0.33f;
        guideLine.setLayoutParams(params);

        rlNativeItemRoot.setVisibility(View.GONE);

        nativeAdAdded = false;
    }

    /**
     * Replaces the current ad by running the full refresh again on the same views.
     */
    public void nativeDidClick() {
        refreshNativeAds();
    }
}
