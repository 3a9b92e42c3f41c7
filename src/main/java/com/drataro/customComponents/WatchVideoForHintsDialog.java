/*
 * Shows a dimmed popup with two image buttons, continue and lose, and passes a tap on either to
 * the hosting activity when that activity implements the nested listener interface. Creating the
 * dialog marks the level as completed-and-watch-video and records in LevelManager that a dialog is
 * open. Dismissing it clears that open flag. Both buttons pass through the app-wide tap guard in
 * HelperManager and play the popup sound before calling the listener.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drataro.Constants;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;

public class WatchVideoForHintsDialog extends BlurPopupDialog implements View.OnClickListener {
	ImageView imgViewContinue;
	ImageView imgViewLose;
	Activity activity;
	AssetManager assetManager;
	private MyCustomObjectListener listener;
	Context mContext;
	
	public WatchVideoForHintsDialog(Activity activity, int layout,
			int dimmedBackgroundColor, AssetManager assetManager,Context context) {
		super(activity, layout, dimmedBackgroundColor, Constants.DIMMED_BACKGROUND_ALFA);
		this.activity =activity;
		this.assetManager = assetManager;
		this.mContext = context;
		// If the activity does not implement the interface, listener stays null, and taps only
		// play the sound.
		if (activity instanceof MyCustomObjectListener) {
			listener = (MyCustomObjectListener) activity;
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgViewContinue = (ImageView)findViewById(R.id.imgViewContinueWatch);
		imgViewContinue.setOnClickListener(this);
		imgViewLose = (ImageView)findViewById(R.id.imgViewLose);
		imgViewLose.setOnClickListener(this);
		// These flags are set in onCreate, not in the constructor, so they change only when the
		// dialog is actually built for display.
		LevelManager.getInstance(activity).setLevelCompletedAndWatchVideoState(true);
		LevelManager.getInstance(activity).setIsDialogOpen(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgViewContinueWatch:
				// The guard records this tap's time in a static field, so an accepted tap here
				// also blocks guarded taps elsewhere in the app for the next 500 ms.
				if (!HelperManager.isCrazyTesterClickDetected()){
					SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
					if (listener != null){
						listener.onUserClickedContinue();
					}
				}
				break;
			case R.id.imgViewLose:
				if (!HelperManager.isCrazyTesterClickDetected()){
					SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
					if (listener!=null){
						listener.onUserClickedLose();
					}
				}
				break;
		default:
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The flag is cleared after super.dismiss(), so any dismiss path that reaches this
		// override resets it.
		LevelManager.getInstance(activity).setIsDialogOpen(false);
	}
	
	@Override
	public void onBackPressed() {
		// back press is ignored while this dialog is shown
	}
	
	public interface MyCustomObjectListener {
	    public void onUserClickedContinue();
	    public void onUserClickedLose();
	  }
}
