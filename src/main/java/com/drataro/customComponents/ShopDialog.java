/*
 * A shop popup that offers hints for watching a rewarded video and, when settings allow, shows a
 * native ad in place of a logo. onCreate marks the dialog as open in LevelManager, finds and
 * styles the views, then either loads an ad or falls back to the logo. dismiss clears those
 * LevelManager flags, notifies a listening activity and removes the shop fragment.
 * refreshNativeAds and removeNativeAd switch between ad and logo, and nativeAdAdded records which
 * one is in place. A two-second lock stops the video button from starting another video right
 * after one is shown.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ShopDialog extends BlurPopupDialog implements View.OnClickListener{

    Activity activity;
    AssetManager assetManager;
    ImageView imgViewExit;
    ImageView imgViewRewardShopFragment;

    ImageView imgNativeAd;
    TextView txtNativeAdTitle;
    TextView txtNativeAdButtonTitle;
    LinearLayout llMustViewAdTextHolder;
    RelativeLayout rlNativeItemRoot;
    RelativeLayout rlMustViewHolder;
    Context mContext;
    ProgressBar pbLoading;
    RelativeLayout rlNativeItemHolder;
    /**
     * Becomes true when refreshNativeAds binds an ad and false after removeNativeAd;
     * isNativeAdAdded reports it.
     */
    boolean nativeAdAdded = false;
    /**
     * Stays true for two seconds after a video is shown; during that time the watch-video button
     * only shows the unavailable toast.
     */
    boolean lockedForWatchingVideo = false;
    ImageView imgLogo;
    /**
     * Set only when the activity implements MyCustomObjectListener. Otherwise dismiss notifies no
     * one.
     */
    private MyCustomObjectListener listener;

    public ShopDialog(Activity activity, int layoutID, int colorDimmedBackground, AssetManager assetManager, Context context){
        super(activity, layoutID, colorDimmedBackground, Constants.DIMMED_BACKGROUND_ALFA);
        this.activity = activity;
        this.assetManager = assetManager;
        this.mContext = context;
        if(activity instanceof MyCustomObjectListener){
            this.listener = (MyCustomObjectListener) activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutElementsAndListeners();
        // These flags stay set until dismiss clears them.
        LevelManager.getInstance(mContext).setIsDialogOpen(true);
        LevelManager.getInstance(mContext).setIsDialogOpenWhileInMain(true);

        // imgLogo has to be found before refreshNativeAds or removeNativeAd runs, since both
        // change its visibility.
        imgLogo = (ImageView)findViewById(R.id.holderAd);

        LevelManager.getInstance(mContext).setTheUserInMainHangmanActivity(false);
        setupNativeAd();

        // The 'nativesShop' setting decides whether an ad is tried at all. Any value other than
        // YES (compared ignoring case) leaves the logo showing.
        if(SettingsManager.getInstance(getContext()).getString("nativesShop").equalsIgnoreCase("YES")){
            refreshNativeAds();
        }
        else {
            removeNativeAd();
        }
    }

    public void setLayoutElementsAndListeners(){
        imgViewExit = (ImageView)findViewById(R.id.imgViewExit);
        imgViewExit.setOnClickListener(this);

        ImageView imgViewWatchVideoShop = (ImageView)findViewById(R.id.imgViewWatchVideoShop);
        imgViewWatchVideoShop.setOnClickListener(this);

        imgViewRewardShopFragment = (ImageView)findViewById(R.id.imgViewRewardFragment);

        TextView txtViewNumberOfVideos = (TextView)findViewById(R.id.txtViewVideosNumberShop);
        // The reward count is shown exactly as the text stored in settings; it is never parsed as
        // a number.
        txtViewNumberOfVideos.setText(SettingsManager.getInstance(getContext()).getString("numberOfHintsTheUserGetsAfterWatchingVideoReward"));

        HelperManager.setTextViewTypeface(assetManager, txtViewNumberOfVideos);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgViewExit:
                // Closing is refused while LevelManager reports the
                // level-completed-and-watch-video state, and also while isCrazyTesterClickDetected
                // returns true.
                if(!HelperManager.isCrazyTesterClickDetected() && !LevelManager.getInstance(activity).getLevelCompletedAndWatchVideoState()) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                    dismiss();
                }
                break;
            case R.id.imgViewWatchVideoShop:
                if(!HelperManager.isCrazyTesterClickDetected() && !LevelManager.getInstance(activity).getLevelCompletedAndWatchVideoState()){
                    SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                    // A video is tried only when no lock is active and CMSMain reports an ad ready
                    // for the cms_video action. Every other path, including a show that fails,
                    // ends in the same toast.
                    if(!lockedForWatchingVideo && CMSMain.isADreadyForActionID(this.activity, this.getContext().getString(R.string.cms_video))){
                        boolean didShow = CMSMain.showVideoRewardlForActionID(this.activity, this.getContext().getString(R.string.cms_video));
                        if(!didShow)
                            Toast.makeText(this.activity,"Video currently unavailable", Toast.LENGTH_SHORT).show();
                        else {
                            // Block repeated video requests for a short time
                            lockedForWatchingVideo = true;
                            // The timer runs for 2000 ms and ticks every 1000 ms, but the ticks do
                            // nothing; only onFinish matters, because it releases the lock.
                            new CountDownTimer(2000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    lockedForWatchingVideo = false;
                                }
                            }.start();

                        }
                    }
                    else
                        Toast.makeText(this.activity,"Video currently unavailable", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then the flags set in onCreate are cleared. The
        // main-activity flag is restored only when isCalledFromFragment is true, and that flag is
        // then reset so it covers only one opening.
        super.dismiss();
        if(LevelManager.getInstance(getContext()).isCalledFromFragment()){

            LevelManager.getInstance(getContext()).setTheUserInMainHangmanActivity(true);
            LevelManager.getInstance(getContext()).setCalledFromFragment(false);

        }
        LevelManager.getInstance(activity).setIsDialogOpen(false);
        LevelManager.getInstance(mContext).setIsDialogOpenWhileInMain(false);
        // The listener is called after the flags are cleared, so it sees the dialog as closed.
        if(listener!=null){
            listener.onObjectReady();
        }
        // The cast needs the activity to be a FragmentActivity. The fragment in R.id.fragmentShop
        // is removed on every dismiss.
        FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
        fm.beginTransaction().remove(fm.findFragmentById(R.id.fragmentShop)).commit();

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Looks up the ad views and styles the call-to-action from settings. The ad root starts
     * INVISIBLE and only refreshNativeAds makes it visible.
     */
    private void setupNativeAd(){

        imgNativeAd = (ImageView)findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView)findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView)findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout)findViewById(R.id.llMustViewAdTextHolder);
        rlNativeItemRoot = (RelativeLayout)findViewById(R.id.rlNativeItemRoot);
        rlMustViewHolder = (RelativeLayout)findViewById(R.id.rlMustViewHolder);
        pbLoading = (ProgressBar)findViewById(R.id.pgLoading);
        rlNativeItemHolder = (RelativeLayout)findViewById(R.id.rlNativeItemHolder);

        rlNativeItemRoot.setVisibility(View.INVISIBLE);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        // setCornerRadii takes eight values, an x and a y radius for each of the four corners.
        // When 'nativesShopCtaRadius' is YES, every corner gets the same 5 dp rounding.
        if(SettingsManager.getInstance(getContext()).getString("nativesShopCtaRadius").equalsIgnoreCase("YES")) {
            float radius = HelperManager.convertDpToPixel(5.0f);
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }

        shape.setColor(SettingsManager.getInstance(getContext()).getColor("nativesShopCtaBgdColor"));

        if(SettingsManager.getInstance(getContext()).getString("nativesShopCtaStroke").equalsIgnoreCase("YES")) {
            // The stroke width is cast to int, which drops any fraction: a converted width of 4.5
            // px is drawn as 4.
            int stroke = (int) HelperManager.convertDpToPixel(3.0f);
            shape.setStroke(stroke, SettingsManager.getInstance(getContext()).getColor("nativesShopCtaStrokeColor"));
        }

        txtNativeAdTitle.setTextColor(SettingsManager.getInstance(getContext()).getColor("nativesShopTitleColor"));
        txtNativeAdButtonTitle.setTextColor(SettingsManager.getInstance(getContext()).getColor("nativesShopCtaTextColor"));
        txtNativeAdButtonTitle.setBackgroundDrawable(shape);

        rlNativeItemRoot.setBackgroundColor(SettingsManager.getInstance(getContext()).getColor("nativesShopBgdColor"));

    }

    public void refreshNativeAds(){
        // An ad is shown only when CMSMain returns one for cms_native, that ad has a horizontal
        // image link, and the 'nativesHome' setting is YES. Otherwise removeNativeAd restores the
        // logo.
        CMSAd ad = CMSMain.getNativeAdForActionID(activity, getContext().getString(R.string.cms_native));

        if(ad!=null && ad.splashHorizontalLink()!= null && SettingsManager.getInstance(getContext()).getString("nativesHome").equalsIgnoreCase("YES")) {

            imgLogo.setVisibility(View.GONE);
            rlNativeItemRoot.setVisibility(View.VISIBLE);

            txtNativeAdTitle.setText(HelperManager.formatTitleText(ad.getName()));
            txtNativeAdButtonTitle.setText(ad.getCallToAction());

            // The content stays hidden behind the spinner until the image finishes loading. A
            // failed load removes the ad; the cancelled callback leaves this state unchanged.
            rlNativeItemHolder.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);

            Log.d("Tagic","Link: " + ad.splashHorizontalLink());

            // The image loads asynchronously, so the code after this call runs before any of these
            // callbacks.
            ImageLoader.getInstance().displayImage(ad.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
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
                    //show ad

                    if(pbLoading!=null && rlNativeItemRoot != null) {

                        pbLoading.setVisibility(View.INVISIBLE);
                        rlNativeItemHolder.setVisibility(View.VISIBLE);

                        llMustViewAdTextHolder.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // The image, title and call-to-action views are registered for interaction, with
            // rlNativeItemRoot as their container.
            ArrayList<View> listOfViewsToRegister = new ArrayList<>();
            listOfViewsToRegister.add(imgNativeAd);
            listOfViewsToRegister.add(txtNativeAdTitle);
            listOfViewsToRegister.add(txtNativeAdButtonTitle);
            ad.registerViewForInteraction(activity, rlNativeItemRoot, listOfViewsToRegister);

            // Any earlier must-include view is removed before the new one is added, so repeated
            // refreshes leave at most one child in the holder.
            View v = ad.mustIncludeView(getContext());
            if(rlMustViewHolder!=null && rlMustViewHolder.getChildCount()>0){
                rlMustViewHolder.removeAllViews();
            }
            if(v!=null)
                rlMustViewHolder.addView(v);

            // The ad is reported as used, and nativeAdAdded is set, as soon as the ad is bound,
            // before its image has loaded. If the load later fails, removeNativeAd resets the
            // flag.
            CMSMain.nativeAdUsed(activity, ad.getAdID());
            nativeAdAdded = true;
        }
        else {
            removeNativeAd();

        }
    }

    public boolean isNativeAdAdded(){
        return nativeAdAdded;
    }

    /**
     * Reverses refreshNativeAds: the logo becomes visible, the ad root becomes GONE so it takes no
     * layout space, and the flag is cleared.
     */
    public void removeNativeAd(){
        imgLogo.setVisibility(View.VISIBLE);
        rlNativeItemRoot.setVisibility(View.GONE);
        nativeAdAdded = false;
    }

    /**
     * A click on the ad fetches and binds a new ad through refreshNativeAds.
     */
    public void nativeDidClick(){
        refreshNativeAds();
    }

    /**
     * Notified when the shop dialog is dismissed.
     */
    public interface MyCustomObjectListener{
        void onObjectReady();
    }
}
