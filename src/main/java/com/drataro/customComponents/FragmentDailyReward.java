/*
 * Fragment that shows how many hints the daily reward gives and a countdown to it. It hands itself
 * as a DRObserver to the TelvoZa singleton in onStart and onResume, and passes itself to
 * TelvoZa.onStop in onStop. In between, onTimeTick prints the remaining time and onTimeFinish
 * switches to the collect image and hides the timer. A click either opens a ShopDialog or, if the
 * reward is ready, collects it, adds the hints through LevelManager, restores the waiting look and
 * asks the host activity to refresh its timer through IFragmentDailyRewardCallback.
 */
package com.drataro.customComponents;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvoza.helpers.TelvoZa;
import com.telvoza.helpers.DRObserver;
import com.drataro.Constants;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.unity3d.ads.properties.ClientProperties;

import java.util.concurrent.TimeUnit;

/**
 * Small daily-reward widget. It shows a countdown from TelvoZa, collects the reward when it is
 * available, and opens the shop when the user is in the main hangman activity.
 */
public class FragmentDailyReward extends Fragment implements DRObserver, View.OnClickListener {
    TextView txtViewNumberOfHints, txtViewTimer;
    ImageView imgViewRewardFragment;
    ShopDialog shopDialog;

    /**
     * Set from the host in onAttach, which fails with ClassCastException unless the host
     * implements IFragmentDailyRewardCallback.
     */
    private IFragmentDailyRewardCallback listener;

    /**
     * Re-read from LevelManager on every click.
     */
    boolean isTheUserInMainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_reward, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (IFragmentDailyRewardCallback) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtViewNumberOfHints = (TextView) view.findViewById(R.id.txtViewRewardNumberFragment);
        txtViewTimer = (TextView) view.findViewById(R.id.txtViewTimerFragment);
        txtViewNumberOfHints.setTextColor(SettingsManager.getInstance(getContext()).getColor(Constants.TEXT_VIEW_COLOR_REWARD_NUMBER_FRAGMENT));
        txtViewTimer.setTextColor(SettingsManager.getInstance(getContext()).getColor(Constants.TEXT_VIEW_COLOR_TIMER_FRAGMENT));
        HelperManager.setTextViewTypeface(getActivity().getAssets(), txtViewNumberOfHints);
        HelperManager.setTextViewTypeface(getActivity().getAssets(), txtViewTimer);
        imgViewRewardFragment = (ImageView) view.findViewById(R.id.imgViewRewardFragment);
        imgViewRewardFragment.setOnClickListener(this);
        // The hint count is a string setting read through the application context from
        // ClientProperties.
        txtViewNumberOfHints.setText(SettingsManager.getInstance(ClientProperties.getApplicationContext()).getString("numberOfHintsTheUserGetsAfterDailyReward"));
    }

    @Override
    public void onTimeTick(long millisecToReward) {

        // Splits the milliseconds into whole hours, minutes and seconds by subtracting each part.
        // For 3,725,000 ms that is 1 h, then 125,000 ms left gives 2 min, then 5,000 ms gives 5 s,
        // shown as "01:02:05". Hours are not wrapped, and %02d only pads to at least two digits.
        long hours = TimeUnit.MILLISECONDS.toHours(millisecToReward);
        millisecToReward -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisecToReward);
        millisecToReward -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisecToReward);

        txtViewTimer.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }

    @Override
    public void onTimeFinish() {
        // The timer is hidden, not removed, until refreshState or a collect makes it visible
        // again.
        imgViewRewardFragment.setImageDrawable(getResources().getDrawable(R.drawable.collect_reward));
        txtViewTimer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        TelvoZa.getInstance().onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the TelvoZa.onResume calls in onStart and onResume.
        TelvoZa.getInstance().onStop(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        TelvoZa.getInstance().onResume(this);
    }

    /**
     * Puts back the waiting look: the current hint count, the daily_reward image and a visible
     * timer. The views are assigned in onViewCreated, so this must not run before it.
     */
    public void refreshState() {
        txtViewNumberOfHints.setText(SettingsManager.getInstance(ClientProperties.getApplicationContext()).getString("numberOfHintsTheUserGetsAfterDailyReward"));
        imgViewRewardFragment.setImageDrawable(getResources().getDrawable(R.drawable.daily_reward));
        txtViewTimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (HelperManager.isCrazyTesterClickDetected() != true) {
            // Inside the main hangman activity every click opens the shop instead of collecting,
            // even when the reward is ready.
            isTheUserInMainActivity = LevelManager.getInstance(getContext()).isTheUserInMainHangmanActivity();
            if (isTheUserInMainActivity == true) {
                LevelManager.getInstance(getContext()).setCalledFromFragment(true);
                // A new ShopDialog is built for each such click.
                shopDialog = new ShopDialog(getActivity(), R.layout.popup_shop, Color.BLACK, getActivity().getAssets(), getContext());
                shopDialog.show();
            } else {
                switch (v.getId()) {
                    case R.id.imgViewRewardFragment:
                        // The count is read before collecting, so the hints added and the toast
                        // use the same value.
                        String numberOfHints = SettingsManager.getInstance(getContext()).getString("numberOfHintsTheUserGetsAfterDailyReward");
                        if (TelvoZa.getInstance().isDailyRewardAvailable(getActivity().getApplicationContext())) {
                            SoundManager.getInstance(getContext()).playSounds(R.raw.collect);
                            // The reward is collected with the int setting stored under
                            // dailyRewardTimerValue.
                            TelvoZa.getInstance().rewardCollected(getActivity().getApplicationContext(),
                                    SettingsManager.getInstance(getContext()).getInt("dailyRewardTimerValue"));
                            LevelManager.getInstance(getContext()).setNumberOfHintsPositive(numberOfHints);
                            txtViewNumberOfHints.setText(SettingsManager.getInstance(ClientProperties.getApplicationContext()).getString("numberOfHintsTheUserGetsAfterDailyReward"));
                            imgViewRewardFragment.setImageDrawable(getResources().getDrawable(R.drawable.daily_reward));
                            txtViewTimer.setVisibility(View.VISIBLE);
                            // After the local views are reset, the host is told to refresh its own
                            // timer.
                            if (listener != null) {
                                listener.refreshDRTimer();
                            }
                        } else {
                            // When the reward is not ready, only a long toast is shown and nothing
                            // else changes.
                            Toast.makeText(getActivity().getApplicationContext(), "You will get " + numberOfHints + " extra hints when time expires.", Toast.LENGTH_LONG).show();
                        }
                }
            }
        }
    }

    public interface IFragmentDailyRewardCallback {
        void refreshDRTimer();
    }


}
