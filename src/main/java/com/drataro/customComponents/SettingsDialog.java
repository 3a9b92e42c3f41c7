/*
 * A settings popup over a dimmed, blurred background that lets the player toggle sound and music,
 * send feedback, rate or share the app, open a store search for more apps and set a player name.
 * Each clickable view is routed to the single onClick switch, which updates LevelManager (stored
 * state) and SoundManager (live playback) together for each toggle. Sound and music each have an
 * on/off icon pair, and exactly one icon of each pair is visible; setSoundAndMusic sets this at
 * creation and onClick keeps it in step afterwards. A ChangeNameDialog opened from here is kept in
 * a field so that back presses and onStop close it first.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drataro.Constants;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.PreferencesManager;
import com.drataro.helpers.RaterDialog;
import com.drataro.helpers.SoundManager;
import com.drataro.helpers.share.ShareManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;

/**
 * Acts as its own click listener, so every registered view arrives in onClick and is told apart by
 * its view id.
 */
public class SettingsDialog extends BlurPopupDialog implements View.OnClickListener {

    ImageView imgViewSoundSettings;
    TextView txtViewSoundSettings;
    ImageView imgViewMusicSettings;
    TextView txtViewMusicSettings;
    Activity myActivity;
    AssetManager assetManager;
    ImageView imgViewSoundOffSettings;
    ImageView imgViewMusicOffSettings;
    RaterDialog mRaterDialog;
    ImageView imgViewChangeNameSettings;
    ImageView imageViewMoreApps;
    ChangeNameDialog changeNameDialog;
    WatchVideoForHintsDialog watchVideoForHintsDialog;
    PreferencesManager prefManager;

    /**
     * The RaterDialog is built once here, with the address from the 'feedbackMail' setting, so a
     * feedback click only has to call handleFeedback on it. The dim alpha comes from Constants,
     * not from the caller.
     */
    public SettingsDialog(Activity activity, int layoutID, int colorDimmedBackground, AssetManager assetManager){
        super(activity, layoutID, colorDimmedBackground, Constants.DIMMED_BACKGROUND_ALFA);
        this.myActivity = activity;
        this.assetManager = assetManager;
        mRaterDialog = new RaterDialog(activity, null, 0.0f, 1, 4,
                SettingsManager.getInstance(this.getContext()).getString("feedbackMail"), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the lookups happen once the base dialog has finished its
        // own setup.
        setLayoutElementsAndListeners();
    }

    /**
     * Finds each control, registers this dialog as its listener and makes the sound, music and
     * name icons match stored state. All six sound and music views must be assigned before
     * setSoundAndMusic runs, because it uses them without null checks.
     */
    public void setLayoutElementsAndListeners(){
        imageViewMoreApps = (ImageView)findViewById(R.id.imgViewMoreGamesSettings);
        imageViewMoreApps.setOnClickListener(this);

        imgViewSoundSettings = (ImageView)findViewById(R.id.imgViewSoundSetting);
        imgViewSoundSettings.setOnClickListener(this);

        imgViewSoundOffSettings = (ImageView)findViewById(R.id.imgViewSoundOffSetting);
        imgViewSoundOffSettings.setOnClickListener(this);

        imgViewMusicSettings = (ImageView)findViewById(R.id.imgViewMusicSetting);
        imgViewMusicSettings.setOnClickListener(this);

        imgViewMusicOffSettings = (ImageView)findViewById(R.id.imgViewMusicOffSetting);
        imgViewMusicOffSettings.setOnClickListener(this);

        txtViewSoundSettings = (TextView)findViewById(R.id.txtSoundSettings);
        txtViewMusicSettings = (TextView)findViewById(R.id.txtMusicSettings);

        setSoundAndMusic();

        // The label colors are read from SettingsManager under keys held in Constants, so they
        // follow the configured colors rather than the layout.
        txtViewSoundSettings.setTextColor(SettingsManager.getInstance(this.getContext()).getColor(Constants.TEXT_VIEW_COLOR_SOUND_SETTINGS));
        txtViewMusicSettings.setTextColor(SettingsManager.getInstance(this.getContext()).getColor(Constants.TEXT_VIEW_COLOR_MUSIC_SETTINGS));

        ImageView imgViewExitSettings = (ImageView)findViewById(R.id.imgViewExitSetting);
        imgViewExitSettings.setOnClickListener(this);

        ImageView imgViewSendFeedbackSettings = (ImageView)findViewById(R.id.imgViewSendFeedbackSettings);
        imgViewSendFeedbackSettings.setOnClickListener(this);

        ImageView imgViewRateGameSettings = (ImageView)findViewById(R.id.imgViewRateGameSettings);
        imgViewRateGameSettings.setOnClickListener(this);

        ImageView imgViewShareGameSettings = (ImageView)findViewById(R.id.imgViewShareGameSettings);
        imgViewShareGameSettings.setOnClickListener(this);

        ImageView imgViewMoreGameSettings = (ImageView)findViewById(R.id.imgViewMoreGamesSettings);
        imgViewMoreGameSettings.setOnClickListener(this);

        imgViewChangeNameSettings = (ImageView)findViewById(R.id.imgViewChangeNameSettings);

        // An empty stored user name shows the login icon, and any other value shows change_name.
        // The dismiss listener in onClick later switches the icon to change_name once a name has
        // been set.
        String userName = LevelManager.getInstance(getContext()).getUserName();
        if(userName.equalsIgnoreCase(""))
            imgViewChangeNameSettings.setImageResource(R.drawable.login);
        else
            imgViewChangeNameSettings.setImageResource(R.drawable.change_name);
        imgViewChangeNameSettings.setOnClickListener(this);

        HelperManager.setTextViewTypeface(assetManager, txtViewSoundSettings);
        HelperManager.setTextViewTypeface(assetManager, txtViewMusicSettings);
    }

    /**
     * Copies LevelManager's stored sound and music flags onto the UI. For each flag, the on icon
     * shows when it is true and the off icon when it is false, with matching label text. It only
     * reads state and sends nothing to SoundManager.
     */
    public void setSoundAndMusic(){
        if(LevelManager.getInstance(this.getContext()).getSoundState()) {
            imgViewSoundOffSettings.setVisibility(View.INVISIBLE);
            imgViewSoundSettings.setVisibility(View.VISIBLE);
            txtViewSoundSettings.setText(R.string.sounds_on);
        }else {
            imgViewSoundOffSettings.setVisibility(View.VISIBLE);
            imgViewSoundSettings.setVisibility(View.INVISIBLE);
            txtViewSoundSettings.setText(R.string.sounds_off);
        }

        if(LevelManager.getInstance(this.getContext()).getMusicState()) {
            imgViewMusicOffSettings.setVisibility(View.INVISIBLE);
            imgViewMusicSettings.setVisibility(View.VISIBLE);
            txtViewMusicSettings.setText(R.string.music_on);
        }
        else {
            imgViewMusicOffSettings.setVisibility(View.VISIBLE);
            imgViewMusicSettings.setVisibility(View.INVISIBLE);
            txtViewMusicSettings.setText(R.string.music_off);
        }
    }

    /**
     * Each toggle case swaps which icon of its pair is visible, updates the label, then writes the
     * new state to LevelManager and applies it to SoundManager, so stored and live state change
     * together. The feedback, rate, share, more-apps and name buttons do nothing while
     * HelperManager.isCrazyTesterClickDetected returns true. Sound, music and exit clicks skip
     * that check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgViewSoundSetting:
                imgViewSoundSettings.setVisibility(View.INVISIBLE);
                imgViewSoundOffSettings.setVisibility(View.VISIBLE);
                txtViewSoundSettings.setText(R.string.sounds_off);
                LevelManager.getInstance(this.getContext()).setSoundState(false);
                SoundManager.getInstance(this.getContext()).setSoundState(false);
                break;
            case R.id.imgViewSoundOffSetting:
                imgViewSoundSettings.setVisibility(View.VISIBLE);
                imgViewSoundOffSettings.setVisibility(View.INVISIBLE);
                txtViewSoundSettings.setText(R.string.sounds_on);
                // The popup sound is requested only after SoundManager has been switched back on.
                // The sound-off case requests no sound at all.
                LevelManager.getInstance(this.getContext()).setSoundState(true);
                SoundManager.getInstance(this.getContext()).setSoundState(true);
                SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                break;
            case R.id.imgViewMusicSetting:
                // Both music toggles request the popup sound before they change the music state.
                SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                imgViewMusicSettings.setVisibility(View.INVISIBLE);
                imgViewMusicOffSettings.setVisibility(View.VISIBLE);
                txtViewMusicSettings.setText(R.string.music_off);
                LevelManager.getInstance(this.getContext()).setMusicState(false);
                SoundManager.getInstance(this.getContext()).setBackgroundMusicState(false);
                break;
            case R.id.imgViewMusicOffSetting:
                SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                imgViewMusicSettings.setVisibility(View.VISIBLE);
                imgViewMusicOffSettings.setVisibility(View.INVISIBLE);
                txtViewMusicSettings.setText(R.string.music_on);
                LevelManager.getInstance(this.getContext()).setMusicState(true);
                SoundManager.getInstance(this.getContext()).setBackgroundMusicState(true);
                break;
            case R.id.imgViewSendFeedbackSettings:
                if (!HelperManager.isCrazyTesterClickDetected()) {
                    SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                    mRaterDialog.handleFeedback();
                }
                break;
            case R.id.imgViewRateGameSettings:
                if (!HelperManager.isCrazyTesterClickDetected()){
                    SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                    rateApp(myActivity);
                }
                break;
            case R.id.imgViewShareGameSettings:
                if (!HelperManager.isCrazyTesterClickDetected()) {
                    SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                    // Shares a store page address built from the running package name, with the
                    // last two arguments left empty. The singleton is given the text first and
                    // then asked to share it, so these two calls must stay in this order.
                    ShareManager.getInstance().initShareManagerForSharingText(myActivity, "https://play.google.com/store/apps/details?id="
                            + getContext().getPackageName(), "", "");

                    ShareManager.getInstance().shareViaSocialNetworks();
                }
                break;
            case R.id.imgViewMoreGamesSettings:
                if (!HelperManager.isCrazyTesterClickDetected()) {
                    SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                    moreApps(myActivity);
                }
                break;
            case R.id.imgViewChangeNameSettings:
                if (!HelperManager.isCrazyTesterClickDetected()) {
                    SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                    // A new ChangeNameDialog is created on each click and stored in the field, so
                    // onBackPressed and onStop can reach whichever one is current.
                    changeNameDialog = new ChangeNameDialog(myActivity, R.layout.popup_change_name, Color.BLACK, assetManager);
                    changeNameDialog.show();
                    // The listener is attached after show() and still runs on the later dismiss.
                    // It can only move the icon to change_name, never back to login.
                    changeNameDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            boolean isNameChanged = LevelManager.getInstance(SettingsDialog.this.getContext()).getIsNameChanged();
                            if(isNameChanged) {
                                imgViewChangeNameSettings.setImageResource(R.drawable.change_name);
                            }
                        }
                    });
                }
                break;
            case R.id.imgViewExitSetting:
                SoundManager.getInstance(this.getContext()).playSounds(R.raw.popup);
                // Exit goes through onBackPressed, so it also closes an open name dialog before
                // closing the settings dialog.
                onBackPressed();
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open name dialog and leaves settings open. A press with no child
        // dialog showing reaches the base handling.
        if(changeNameDialog != null && changeNameDialog.isShowing()){
            changeNameDialog.dismiss();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the child name dialog when this dialog stops, so it is not left showing on its
        // own.
        if(changeNameDialog != null && changeNameDialog.isShowing()){
            changeNameDialog.dismiss();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Searches the store for the publisher named by the 'moreApps' setting. It tries the market:
     * scheme first; on any exception it points the same Intent at the web store address, and if
     * that also fails it shows the gp_error toast.
     */
    private void moreApps(Activity activity){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:" + SettingsManager.getInstance(myActivity).getString("moreApps")));
        try {
            activity.startActivity(intent);
        }catch(Exception e) {
            try {
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + SettingsManager.getInstance(myActivity).getString("moreApps")));
                activity.startActivity(intent);
            }catch (Exception e1){
                Toast.makeText(getContext(), getContext().getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens this app's store page through the market: URI. If no activity handles that URI, it
     * tries the web address, and if that launch fails too it shows the rating_error toast. The
     * first attempt catches only ActivityNotFoundException.
     */
    private void rateApp(Activity activity){
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + activity.getPackageName()));
                activity.startActivity(rateIntent);
            }catch (Exception ee){
                Toast.makeText(getContext(), getContext().getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
