/*
 * Shows the end-of-game screen: it reads the finished run's score and word counts from the
 * LevelManager singleton, saves a new personal best and builds the result label. onCreate
 * registers the player as a guest with the leaderboard worker, whose onRegisterFinish callback
 * submits either the new best at once or this run's score after a delay. onSubmitScoreFinish then
 * fills the name and returned-score labels and plays the high-score effect. A connectivity
 * receiver, registered in onResume and unregistered in onStop, repeats registration and submission
 * when the network connects. Ad callbacks inherited from CMSActivity place a banner and may
 * replace the spinning finish logo with a native ad card, bringing the logo back when the card is
 * removed.
 */
package com.drataro;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drataro.customComponents.ChangeNameDialog;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.LoadingManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.kpn.KPNMain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ellavia.EllaVia;
import com.ellavia.models.WBGCUser;

import java.util.ArrayList;

/**
 * Receives its own button clicks and the leaderboard worker's callbacks, so every result of a
 * registration or submission comes back to one of the interface methods below.
 */
public class FinishActivity extends CMSActivity implements View.OnClickListener,  EllaVia.EllaViaInterface{

    ImageView imgViewHighScoreIcon;
    private EllaVia wbgcWorker;
    ProgressBar progressBar;
    IntentFilter filter;
    BroadcastReceiver networkStateReceiver;
    /**
     * Best score kept across runs, raised in onCreate when this run beats it; it is what gets
     * submitted on a new best and on every reconnection.
     */
    private int highestHighScore;
    TextView txtViewHighScoreFinishName;
    TextView txtViewHighScoreFinishScore;
    /**
     * True only when this run beat the stored best; onSubmitScoreFinish clears it after the
     * celebration plays, so the effect runs once.
     */
    private boolean isHighScore;
    String name;
    /**
     * Holds the value returned by the last successful submission, reused whenever the name labels
     * are refreshed; it stays null until a submission succeeds.
     */
    String score;
    private int numberOfGuessedWords;
    private int numberOfWordsInCategory;
    /**
     * This run's score as a decimal string, not the stored best.
     */
    private String highScore;
    private String categoryName;
    ImageView imgViewFinish;
    ObjectAnimator buttonAnimationFinish;
    ObjectAnimator buttonAnimationFinishY;
    ObjectAnimator buttonAnimationFinishA;

    ChangeNameDialog changeNameDialog;

    /**
     * 1 when fewer words were guessed than the category holds, 0 when all were guessed; it is
     * subtracted from the guessed count shown in the summary label.
     */
    int isItOver;
    double density;
     RelativeLayout rlAdViewHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);

        // Calling finish() inside onCreate makes the platform go straight to onDestroy, so
        // onResume and onStop, which use fields set only in the else branch, do not run in this
        // case.
        if(LevelManager.getInstance(this).isSingletonReset()){

            Toast.makeText(getApplicationContext(), "Puce puska", Toast.LENGTH_LONG).show();
            finish();
        }else {

            // Reacts to each connectivity change while the screen is resumed, using the legacy
            // broadcast's network info extra.
            networkStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle extras = intent.getExtras();
                    NetworkInfo info = (NetworkInfo) extras.getParcelable("networkInfo");
                    NetworkInfo.State state = info.getState();

                    if (state == NetworkInfo.State.CONNECTED) {
                        // Back online, the guest is registered again, and the stored best is
                        // submitted directly rather than through onRegisterFinish's choice.
                        wbgcWorker.registerGuest(getString(R.string.leaderboardDisciplineID), name);
                        wbgcWorker.submitScoreWithRank(getString(R.string.leaderboardDisciplineID), String.valueOf(highestHighScore), false,  getString(R.string.leaderboardIdentityID));
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection is Off", Toast.LENGTH_LONG).show();
                        // Offline, the worker's local name is still set: the stored name, or the
                        // question-mark placeholder when none has been chosen.
                        String userName = LevelManager.getInstance(getApplicationContext()).getUserName();
                        if("".equals(userName)){
                            wbgcWorker.changeUserName("??????");
                        }else{
                            wbgcWorker.changeUserName(userName);
                        }
                    }
                }
            };
            // CONNECTIVITY_ACTION is a sticky broadcast, so each registration in onResume delivers
            // the current state at once and runs the receiver above.
            filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);


            name = LevelManager.getInstance(this).getUserName();
            highScore = String.valueOf(LevelManager.getInstance(this).calculateHighScore());

            highestHighScore = LevelManager.getInstance(this).getCurrentHighScore();
            // Example: stored best 40 and this run 55 saves 55, sets highestHighScore to 55 and
            // marks isHighScore; a run of 30 changes nothing and isHighScore stays false.
            if(Integer.parseInt(highScore) > highestHighScore){
                LevelManager.getInstance(this).setCurrentHighScore(Integer.parseInt(highScore));
                highestHighScore = Integer.parseInt(highScore);
                isHighScore = true;
            }

            categoryName = LevelManager.getInstance(this).getCategoryName();
            numberOfGuessedWords = LevelManager.getInstance(this).getNumOfGuessedWords();
            numberOfWordsInCategory = LevelManager.getInstance(this).getNumberOfWordsInCategory();

            // The listener is set before registerGuest so that the onRegisterFinish callback
            // reaches this activity.
            wbgcWorker = new EllaVia(this);
            wbgcWorker.setListener(this);

            wbgcWorker.registerGuest(getString(R.string.leaderboardDisciplineID), name);

            // Views must be looked up first, because the logo animations target imgViewFinish,
            // which setLayoutElementsAndListeners finds.
            setLayoutElementsAndListeners();
            setFinishLogoAnimation();


            /**
             * Narrows the ad area on low density phones
             */

            density = getResources().getDisplayMetrics().density;
            // On a phone with density 1.0, the guidelines move to 27% and 73% of the width, so the
            // ad area spans the middle 46%; tablets keep the layout's own values.
            if(density < 1.1  && !getResources().getBoolean(R.bool.isTablet)){

                Guideline gline_left = (Guideline) findViewById(R.id.guidelineVerticalLeftAd);
                ConstraintLayout.LayoutParams paramsLeft = (ConstraintLayout.LayoutParams) gline_left.getLayoutParams();
                paramsLeft.guidePercent = 0.27f;
                gline_left.setLayoutParams(paramsLeft);

                Guideline gline_right = (Guideline) findViewById(R.id.guidelineVerticalRightAd);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gline_right.getLayoutParams();
                params.guidePercent = 0.73f;
                gline_right.setLayoutParams(params);
            }

            // Runs last; it fills the native-ad view fields that refreshNativeAds and
            // removeNativeAd use later.
            setupNativeAd();
        }
    }



    /**
     * Finds the screen's views, applies the shared typeface and the colors from SettingsManager,
     * and writes the score summary; it also stores the views that later callbacks update.
     */
    public void setLayoutElementsAndListeners(){

        rlAdViewHolder = findViewById(R.id.rlAdViewHolder);

        TextView txtViewNumberOfGuessedWords = (TextView)findViewById(R.id.txtViewNumberOfGuessedWords);
        HelperManager.setTextViewTypeface(getAssets(), txtViewNumberOfGuessedWords);
        txtViewNumberOfGuessedWords.setOnClickListener(this);
        txtViewNumberOfGuessedWords.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_COLOR_SCORE_ACTIVIRY_FINISH));

        TextView txtViewFinish = (TextView)findViewById(R.id.txtViewFinish);
        HelperManager.setTextViewTypeface(getAssets(), txtViewFinish);
        txtViewFinish.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_VIEW_COLOR_FINISH));



        // Compares the guessed count with the category's total to pick the amount subtracted
        // below.
        if(numberOfGuessedWords != numberOfWordsInCategory) {

            isItOver = 1;
        }else{
            isItOver = 0;
        }

        // Example: 7 guessed out of 10 gives isItOver 1 and shows 6 words; 2 of 10 shows 1 and
        // takes the singular branch; 10 of 10 gives isItOver 0 and shows 10 words.
        if(numberOfGuessedWords - isItOver == 1){
            txtViewNumberOfGuessedWords.setText(highScore + "   (" + String.valueOf(numberOfGuessedWords - isItOver) + " word in " + categoryName + ")");
        }else{
            txtViewNumberOfGuessedWords.setText(highScore + "   (" + String.valueOf(numberOfGuessedWords - isItOver) + " words in " + categoryName + ")");
        }


        progressBar = (ProgressBar)findViewById(R.id.progressBarFinish);

        ImageView imgViewHighScore = (ImageView)findViewById(R.id.imgViewHighScoreFinish);
        imgViewHighScore.setOnClickListener(this);

        txtViewHighScoreFinishName = (TextView)findViewById(R.id.txtViewHighScoreFinishName);
        HelperManager.setTextViewTypeface(getAssets(), txtViewHighScoreFinishName);
        txtViewHighScoreFinishName.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_VIEW_COLOR_HIGHSCORE_NAME));

        txtViewHighScoreFinishScore = (TextView)findViewById(R.id.txtViewHighScoreFinishScore);
        HelperManager.setTextViewTypeface(getAssets(), txtViewHighScoreFinishScore);
        txtViewHighScoreFinishScore.setTextColor(SettingsManager.getInstance(this).getColor(Constants.TEXT_VIEW_COLOR_HIGHSCORE_NAME));

        ImageView imgViewContinue = (ImageView)findViewById(R.id.imgViewContinue);
        imgViewContinue.setOnClickListener(this);

        imgViewHighScoreIcon = (ImageView)findViewById(R.id.imgViewHighScore);
        // Stays hidden until setHighScoreAnimation reveals it.
        imgViewHighScoreIcon.setVisibility(View.INVISIBLE);

        imgViewFinish = findViewById(R.id.imgViewFinish);
    }

    /**
     * Builds three animators on the finish logo: two one-shot spins that start right away and one
     * endless sway that is only built here.
     */
    public void setFinishLogoAnimation(){

        // With a single value the animator runs from the view's current rotation to 360 degrees, a
        // full turn over 2.5 seconds.
        buttonAnimationFinish = ObjectAnimator.ofFloat(imgViewFinish, View.ROTATION,
                360f);
        buttonAnimationFinish.setRepeatMode(ObjectAnimator.REVERSE);
        buttonAnimationFinish.setDuration(2500);
        buttonAnimationFinish.start();

        buttonAnimationFinishY = ObjectAnimator.ofFloat(imgViewFinish, View.ROTATION_Y,
                360f);
        buttonAnimationFinishY.setRepeatMode(ObjectAnimator.REVERSE);
        buttonAnimationFinishY.setDuration(2500);
        buttonAnimationFinishY.start();

        // Started in onResume and cancelled in onPause
        buttonAnimationFinishA = ObjectAnimator.ofFloat(imgViewFinish, View.ROTATION_Y,
                -15f, 15f);
        buttonAnimationFinishA.setRepeatMode(ObjectAnimator.REVERSE);
        // Swings between -15 and 15 degrees around the Y axis without end, 3.5 seconds per pass,
        // reversing direction each repeat.
        buttonAnimationFinishA.setRepeatCount(ObjectAnimator.INFINITE);
        buttonAnimationFinishA.setDuration(3500);
    }


    /**
     * Reveals the high-score icon, slides it 50 pixels back into place over 1.2 seconds and spins
     * it once around Y over 3.5 seconds; only onSubmitScoreFinish calls it, and only for a new
     * best.
     */
    public void setHighScoreAnimation(){

        imgViewHighScoreIcon.setVisibility(View.VISIBLE);
        ObjectAnimator buttonAnimation = ObjectAnimator.ofFloat(imgViewHighScoreIcon, View.TRANSLATION_X,
                50f, 0f);
        buttonAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        buttonAnimation.setDuration(1200);
        buttonAnimation.start();

        ObjectAnimator buttonAnimationY = ObjectAnimator.ofFloat(imgViewHighScoreIcon, View.ROTATION_Y,
                 360f);
         buttonAnimationY.setRepeatMode(ObjectAnimator.REVERSE);
         buttonAnimationY.setDuration(3500);
         buttonAnimationY.start();

    }


    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.imgViewHighScoreFinish:
                // The whole tap is ignored when isCrazyTesterClickDetected reports true; the
                // continue button and back press use the same check.
                if(!HelperManager.isCrazyTesterClickDetected()) {

                SoundManager.getInstance(this).playSounds(R.raw.popup);


                // Both branches below need the network, so offline taps only show the error toast.
                if(HelperManager.isNetworkConnected(this)==true) {
                    name = LevelManager.getInstance(this).getUserName();
                    // With no name saved, the player is asked for one instead of being sent to the
                    // leaderboard.
                    if (name.equalsIgnoreCase("")) {
                        changeNameDialog = new ChangeNameDialog(this, R.layout.popup_change_name, Color.BLACK, getAssets());
                        changeNameDialog.show();
                        // Once the dialog closes, the labels show either the placeholder or the
                        // worker's name next to the last submitted value, which is still null if
                        // no submission has succeeded yet.
                        changeNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if ("".equals(LevelManager.getInstance(getApplicationContext()).getUserName())) {
                                    txtViewHighScoreFinishName.setText("??????");
                                    txtViewHighScoreFinishScore.setText(score);
                                } else {
                                    txtViewHighScoreFinishName.setText(wbgcWorker.getUserName());
                                }

                                txtViewHighScoreFinishScore.setText(score);
                            }
                        });

                    } else {
                        Intent intentLeaderboard = new Intent(this, LeaderboardActivity.class);
                        startActivity(intentLeaderboard);

                    }
                }else{
                    Toast.makeText(this, getString(R.string.noInternetError), Toast.LENGTH_SHORT).show();
                }
                }
                break;
            case R.id.imgViewContinue:
                if(!HelperManager.isCrazyTesterClickDetected()) {
                SoundManager.getInstance(this).playSounds(R.raw.popup);
                // The flag is written before finish() so the screen shown next can read it.
                LevelManager.getInstance(this).setTheUserInMainHangmanActivity(true);
                finish();
                }
                break;

        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so the receiver is active only between those
        // two calls.
        unregisterReceiver(networkStateReceiver);
        // The native ad is removed only when the screen goes to the background rather than
        // closing, and only when CMSMain asks for it.
        if(!isFinishing()) {
            if (CMSMain.shouldRemoveNativeAd()) {
                removeNativeAd();
            }
        }
    }

    @Override
    public void onBackPressed() {

        if(!HelperManager.isCrazyTesterClickDetected()) {
            // Avoids calling finish() a second time when the activity is already closing.
            if(!isFinishing()) {
                finish();
            }
        }
    }


    ///////////////////////////////////////
//        WBGC INTERFACE
    ///////////////////////////////////////


    @Override
    public void onRegisterFinish(boolean registered) {

        // A failed registration only shows an error; no score is submitted.
        if(registered == true) {

            if (isHighScore==true) {

                // A new best is submitted at once, and its result triggers the high-score effect
                // in onSubmitScoreFinish.
                wbgcWorker.submitScoreWithRank(getString(R.string.leaderboardDisciplineID),String.valueOf(highestHighScore), false, getString(R.string.leaderboardIdentityID));

            } else {

                /**
                 * Submits the score after a short delay
                 */
                int secondForNativeAnimation = 2500;
                // The timer runs 2500 ms with 1000 ms ticks; onTick does nothing, so it acts as a
                // single 2.5-second delay before onFinish.
                int delayInterval = 1000;
                new CountDownTimer(secondForNativeAnimation, delayInterval) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        // Skips the submission if the screen started closing during the delay.
                        if (!isFinishing()) {
                            wbgcWorker.submitScoreWithRank(getString(R.string.leaderboardDisciplineID), String.valueOf(highScore), false, getString(R.string.leaderboardIdentityID));
                        }

                    }
                }.start();

            }

        } else {
            Toast.makeText(this, R.string.registerUserError, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        SoundManager.getInstance(this).onPauseActivity();
        // The sway is stopped here and restarted in onResume.
        buttonAnimationFinishA.cancel();

    }


    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
        buttonAnimationFinishA.start();
        if (LevelManager.getInstance(this).isChangeNameFromLeaderBoard()==true) {
            // The progress bar becomes invisible only after onSubmitScoreFinish has shown a
            // result, so the labels are refreshed only when there is something on screen to
            // update.
            if (progressBar.getVisibility()==View.INVISIBLE){
                txtViewHighScoreFinishName.setText(wbgcWorker.getUserName());
                txtViewHighScoreFinishScore.setText(score);
            }
            // The flag is cleared so that one name change causes only one refresh.
            LevelManager.getInstance(this).setChangeNameFromLeaderBoard(false);
        }

        registerReceiver(networkStateReceiver, filter);
    }


    @Override
    public void onGetScoreFinish(boolean got, ArrayList<WBGCUser> userScores) {

    }

    @Override
    public void onSubmitScoreFinish(boolean submited, String score) {

        // A failed submission leaves the progress bar showing and the labels unchanged.
        if(submited==true){

            this.score = score;

            progressBar.setVisibility(View.INVISIBLE);
            txtViewHighScoreFinishName.setVisibility(View.VISIBLE);
            txtViewHighScoreFinishScore.setVisibility(View.VISIBLE);
            if (LevelManager.getInstance(this).getUserName().equals("")== true) {
                txtViewHighScoreFinishName.setText("??????");
                txtViewHighScoreFinishScore.setText(score);
            } else {
                txtViewHighScoreFinishName.setText(wbgcWorker.getUserName());
                txtViewHighScoreFinishScore.setText(score);
            }

            // A returned value of "-1" blanks and hides the score label after it was set above.
            if (score.equalsIgnoreCase(Integer.toString(-1))) {
                txtViewHighScoreFinishScore.setText("");
                txtViewHighScoreFinishScore.setVisibility(View.INVISIBLE);
            }
            if (isHighScore == true) {
                //UPDATE HIGH SCORE UI
                SoundManager.getInstance(this).playSounds(R.raw.drum);
                setHighScoreAnimation();
                // Clearing the flag keeps the drum and the animation from playing again if another
                // submission, for example after reconnecting, succeeds.
                isHighScore=false;
            }

        }

    }

    @Override
    public void onChangeUsernameFinish(boolean get) {

    }

    @Override
    public void bannerAvaiableForActionID(String actionID) {

        super.bannerAvaiableForActionID(actionID);

        // Only the banner action ID is handled; the layout's ad holder gets the view.
        if(actionID.equalsIgnoreCase(getString(R.string.cms_banner)) == true) {
            ViewGroup bannerView = CMSMain.bannerViewForActionID(this, actionID);
            if (bannerView != null && rlAdViewHolder!=null) {
                rlAdViewHolder.setVisibility(View.VISIBLE);
                // Old content is removed first so that repeated callbacks leave one banner, not a
                // stack of them.
                rlAdViewHolder.removeAllViews();
                rlAdViewHolder.addView(bannerView);
            }

        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        super.bannerUnavaibleForActionID(actionID);

        //hide the ad or the placeholder
        if(rlAdViewHolder != null) {
            // GONE also frees the holder's space in the layout.
            rlAdViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        if(actionID.equalsIgnoreCase(getString(R.string.cms_app_start)) == true) {
        }
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        super.startInterstitialAvaiableForActionID(actionID);
        // Starts the same way whether or not an interstitial is available; the two callbacks
        // differ only in which LoadingManager notification follows.
        KPNMain.INSTANCE.start(this);

        /**
         * Notification for LoadingManager that the KPN is started
         */
        LoadingManager.getInstance().startInterstitialAvaiableForActionID();
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID) {
        super.startInterstitialUnavaiableForActionID(actionID);
        // Same start as in the available case, followed by the unavailable notification.
        KPNMain.INSTANCE.start(this);

        /**
         * Notification for LoadingManager that the KPN is started
         */
        LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();

        if(changeNameDialog != null && changeNameDialog.isShowing()) {
            // An open name dialog is closed when the CMS restarts.
            changeNameDialog.dismiss();
        }
        /**
         * Notification for LoadingManager that the CMS finished with initialization
         */

        boolean shouldShowLoadingMessage = SettingsManager.getInstance(this).getString("showLoadingAfterCMSRestart").equalsIgnoreCase("YES");
        // The loading message is shown only when the setting equals "YES", in any letter case.
        LoadingManager.getInstance().cmsStarted(this, getString(R.string.cms_app_start), shouldShowLoadingMessage);
    }

    /**
     * Keeps the availability callback from rebuilding the card repeatedly; refreshNativeAds sets
     * it and removeNativeAd clears it so a later callback can show an ad again.
     */
    boolean nativeAdAdded = false;
    @Override
    public void nativeAvaiableForActionID(String actionID) {
        super.nativeAvaiableForActionID(actionID);

        // All three must hold: the native action ID, the finish-screen native setting enabled and
        // no card on screen yet.
        if(actionID.equalsIgnoreCase(getString(R.string.cms_native)) && SettingsManager.getInstance(this).getString("nativesFinish").equalsIgnoreCase("YES") && !nativeAdAdded){

            // refresh native ad

            nativeAdAdded = true;
            refreshNativeAds();
        }
    }



    /**
     * Native Ad
     */

    ImageView imgNativeAd;
    TextView txtNativeAdButtonTitle;
    TextView txtNativeAdTitle;



    RelativeLayout rlMustViewHolder;
    RelativeLayout rlNativeItemRoot;
    RelativeLayout rlNativeItemHolder;
    ProgressBar pbLoading;


    LinearLayout llMustViewAdTextHolder;
    /**
     * Swaps the finish logo for a native ad card when an ad with a horizontal image exists and the
     * setting is on; otherwise it restores the logo through removeNativeAd.
     */
    private void refreshNativeAds(){

        CMSAd nativeAd = CMSMain.getNativeAdForActionID(this, getString(R.string.cms_native));
        if(nativeAd != null && nativeAd.splashHorizontalLink() != null && SettingsManager.getInstance(this).getString("nativesFinish").equalsIgnoreCase("YES")) {

            // The sway stops because the logo it moves is about to be hidden.
            buttonAnimationFinishA.cancel();

            imgViewFinish.setVisibility(View.GONE);

            rlNativeItemRoot.setVisibility(View.VISIBLE);
            txtNativeAdTitle.setText(HelperManager.formatTitleText(nativeAd.getName()));
            txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());
            // The ad content stays hidden behind the spinner until the image finishes loading. A
            // failed load removes the ad; a cancelled one leaves the spinner visible.
            rlNativeItemHolder.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);

            Log.d("Tagic","Link: "+ nativeAd.splashHorizontalLink());

            // The load runs asynchronously, so the callbacks below set the card's visibility after
            // this method has returned.
            ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    pbLoading.setVisibility(View.VISIBLE);
                    rlNativeItemHolder.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed image load takes the whole card down and brings back the logo.
                    removeNativeAd();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // The card is revealed only when both the spinner and the root view exist.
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

            // These three views are passed to the ad for interaction, so taps on them count as ad
            // clicks.
            ArrayList<View> listOfViewsToRegister = new ArrayList<View>();
            listOfViewsToRegister.add(imgNativeAd);
            listOfViewsToRegister.add(txtNativeAdTitle);
            listOfViewsToRegister.add(txtNativeAdButtonTitle);

            nativeAd.registerViewForInteraction(this, rlNativeItemRoot, listOfViewsToRegister);
            View mustView = nativeAd.mustIncludeView(this);
            // The previous must-include view is cleared so that only the current ad's view sits in
            // the holder.
            if(rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0){
                rlMustViewHolder.removeAllViews();
            }
            if(mustView != null) {
                rlMustViewHolder.addView(mustView);
            }
            // Reports this ad as used to CMSMain, right after it has been placed on screen.
            CMSMain.nativeAdUsed(this, nativeAd.getAdID());
            nativeAdAdded = true;
        }else{
            removeNativeAd();
        }
    }


    /**
     * Undoes refreshNativeAds: it shows the logo again, restarts its sway and hides the card; the
     * cleared flag lets the next availability callback add a new one.
     */
    public void removeNativeAd(){
        imgViewFinish.setVisibility(View.VISIBLE);
        buttonAnimationFinishA.start();

        rlNativeItemRoot.setVisibility(View.GONE);
        nativeAdAdded = false;
    }


    @Override
    public void nativeDidClick(String nativeAdID) {
        super.nativeDidClick(nativeAdID);
        // After a click the card is rebuilt with whatever ad is available now, or removed if none
        // is.
        refreshNativeAds();
    }

    /**
     * Looks up the native-ad views and styles the card from SettingsManager colors, keeping the
     * card hidden until an ad arrives.
     */
    private void setupNativeAd() {

        /**
         * building native ad UI
         */

        imgNativeAd = (ImageView)findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView)findViewById(R.id.txtNativeAdButtonTitle);
        txtNativeAdTitle = (TextView)findViewById(R.id.txtNativeAdTitle);
        llMustViewAdTextHolder = (LinearLayout)findViewById(R.id.llMustViewAdTextHolder);

        rlNativeItemRoot = (RelativeLayout)findViewById(R.id.rlNativeItemRoot);
        rlMustViewHolder = (RelativeLayout)findViewById(R.id.rlMustViewHolder);
        pbLoading = (ProgressBar)findViewById(R.id.pgLoading);
        rlNativeItemHolder = (RelativeLayout)findViewById(R.id.rlNativeItemHolder);

        rlNativeItemRoot.setVisibility(View.INVISIBLE);



        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if(SettingsManager.getInstance(this).getString("nativesFinishCtaRadius").equalsIgnoreCase("YES")) {
            float radius = HelperManager.convertDpToPixel(5);
            // The eight values are the x and y radii of the four corners, all 5 dp here.
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }


        shape.setColor(SettingsManager.getInstance(this).getColor("nativesFinishCtaBgdColor"));
        if(SettingsManager.getInstance(this).getString("nativesFinishCtaStroke").equalsIgnoreCase("YES")) {
            // 3 dp converted to whole pixels; the cast drops the fraction.
            int stroke = (int)HelperManager.convertDpToPixel(3);
            shape.setStroke(stroke, SettingsManager.getInstance(this).getColor("nativesFinishCtaStrokeColor"));
        }
        txtNativeAdTitle.setTextColor(SettingsManager.getInstance(this).getColor("nativesFinishTitleColor"));

        txtNativeAdButtonTitle.setTextColor(SettingsManager.getInstance(this).getColor("nativesFinishCtaTextColor"));
        // The shape built above becomes the call-to-action button's background.
        txtNativeAdButtonTitle.setBackgroundDrawable(shape);
        rlNativeItemRoot.setBackgroundColor(SettingsManager.getInstance(this).getColor("nativesFinishBgdColor"));


    }


}
