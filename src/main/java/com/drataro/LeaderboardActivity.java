/*
 * Shows a game-center leaderboard. onCreate registers a guest with the EllaVia worker,
 * onRegisterFinish then asks for all-time scores, and onGetScoreFinish fills the RecyclerView and
 * scrolls to the local user's row. Closing the change-name dialog in any way fetches the scores
 * again. The CMS ad callbacks place a banner in its holder, hide the dialog when CMS starts and
 * show it again after the app-start takeover ad, and pass interstitial events on to
 * LoadingManager. The progress bar shown in onCreate is hidden only when registration fails or a
 * score result arrives.
 */
package com.drataro;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drataro.adapters.LeaderboardAdapter;
import com.drataro.customComponents.ChangeNameDialog;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.LoadingManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kpn.KPNMain;
import com.ellavia.EllaVia;
import com.ellavia.models.WBGCUser;

import java.util.ArrayList;

public class LeaderboardActivity extends CMSActivity implements EllaVia.EllaViaInterface, View.OnClickListener {
	
	RelativeLayout rlAdViewHolder;
	ProgressBar progressBar;
	
	ImageView imgViewBackLeaderBoard;
	ImageView imgViewChangeName;
	
	ChangeNameDialog dialog; 

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
  
    /**
     * Kept across score results: each result clears and refills this same object instead of
     * replacing it, so an adapter built on it earlier still refers to the current rows.
     */
    private ArrayList<WBGCUser> localArrayList;
	
	//webelinx game center
	EllaVia wbgcWorker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);
		
		rlAdViewHolder = (RelativeLayout)findViewById(R.id.rlAdViewHolder);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBarLeaderBoard);
		
		imgViewBackLeaderBoard = (ImageView)findViewById(R.id.imgViewBackLeaderBoard);
		imgViewChangeName = (ImageView)findViewById(R.id.imgViewChangeNameLeaderBoard);
		
		imgViewBackLeaderBoard.setOnClickListener(this);
		imgViewChangeName.setOnClickListener(this);
		
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.rlListLeaderboard);
        mRecyclerView.setHasFixedSize(true);
        
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
		
		//gamecenter worker
		wbgcWorker = new EllaVia(this);
		wbgcWorker.setListener(this);
		
	    //register guest
		wbgcWorker.registerGuest(getString(R.string.leaderboardIdentityID));
		// The spinner stays visible until onGetScoreFinish, or until registration fails.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.imgViewBackLeaderBoard:
				if(!HelperManager.isCrazyTesterClickDetected())
					onBackPressed();
			break;
			case R.id.imgViewChangeNameLeaderBoard:
				if(!HelperManager.isCrazyTesterClickDetected()){
					SoundManager.getInstance(this).playSounds(R.raw.popup);
					dialog = new ChangeNameDialog(this, R.layout.popup_change_name, Color.BLACK, getAssets());
					dialog.show();
					// onDismiss runs however the dialog closes, so scores are fetched again even
					// when the name was not changed.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							getLeaderboardScore();
							// The flag is set right after the score request goes out, and the
							// result comes back later through onGetScoreFinish.
							LevelManager.getInstance(getApplicationContext()).setChangeNameFromLeaderBoard(true);
						}
					});
				}
			break;
		}
	}
	
	private void getLeaderboardScore(){
		// wbgcWorker is assigned in onCreate, so the toast branch only runs if this is called
		// before that. The progress bar is left as it is on that path.
		if(wbgcWorker != null)
			wbgcWorker.getScore(getString(R.string.leaderboardDisciplineID), "alltime", getString(R.string.leaderboardIdentityID), true);
		else
			Toast.makeText(LeaderboardActivity.this, getString(R.string.leaderboardError), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRegisterFinish(boolean success) {
		
		if(success)
			getLeaderboardScore();
		else {
			Toast.makeText(LeaderboardActivity.this, getString(R.string.leaderboardError), Toast.LENGTH_SHORT).show();
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetScoreFinish(boolean success, ArrayList<WBGCUser> scoreArrayList) {
		
		// A failed, null or empty result gives the same error toast, and the spinner below is
		// hidden in every case.
		if(success && scoreArrayList != null && scoreArrayList.size() > 0){
			
			// Stays -1 when no row left in the list belongs to the local user.
			int scrollPosition = -1;
			
			if(localArrayList == null)
				localArrayList = new ArrayList<WBGCUser>();
			else
				localArrayList.clear();
			
			localArrayList.addAll(scoreArrayList);
			
			 // A local-user entry at the head is dropped and a new adapter is built. Otherwise no
			 // adapter is set here and the view keeps any earlier one. For example, [me, A, B, me]
			 // becomes [A, B, me], and the loop below finds index 2.
			 if(localArrayList != null && localArrayList.size() > 0 && localArrayList.get(0).isLocalUser()){
				 localArrayList.remove(0);
				 
				 // specify an adapter
			     mAdapter = new LeaderboardAdapter(LeaderboardActivity.this, localArrayList);
			     mRecyclerView.setAdapter(mAdapter);
			 }
			 
			 // The break keeps the first matching index.
			 for(int i = 0; i < localArrayList.size(); i++){
				 if(localArrayList.get(i).isLocalUser()){
					 scrollPosition = i;
					 break;
				 }
			 }
			  
			 mLayoutManager.scrollToPosition(scrollPosition);
		}
		else
			Toast.makeText(LeaderboardActivity.this, getString(R.string.leaderboardError), Toast.LENGTH_SHORT).show();
		
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * This callback and the next are required by EllaViaInterface and do nothing on
	 * this screen.
	 */
	@Override
	public void onSubmitScoreFinish(boolean success, String rank) {
	}

	@Override
	public void onChangeUsernameFinish(boolean success) {
	}
	
	@Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
    }

	@Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public void bannerAvaiableForActionID(String actionID){
		super.bannerAvaiableForActionID(actionID);
		
		// Only the action ID stored in cms_banner gets a banner here; any other ID is left to the
		// superclass.
		if(!actionID.equalsIgnoreCase(getString(R.string.cms_banner))){
			return;
		}
		
		ViewGroup banner = CMSMain.bannerViewForActionID(this, actionID);
		if(banner != null && rlAdViewHolder != null)
		{
			rlAdViewHolder.setVisibility(View.VISIBLE);
			// Clearing first keeps a later banner from being added next to an old one.
			rlAdViewHolder.removeAllViews();
			rlAdViewHolder.addView(banner);
		}
	}
	
	@Override
	public void bannerUnavaibleForActionID(String actionID){
		super.bannerUnavaibleForActionID(actionID);
		if(rlAdViewHolder != null)
			rlAdViewHolder.setVisibility(View.GONE);
	}
	
	@Override
	public void takeoverADhiddenForActionID(String actionID){
		super.takeoverADhiddenForActionID(actionID);
		
		// When the app-start takeover ad closes, a name dialog that is still attached to its
		// window is shown again.
		if(actionID.equalsIgnoreCase(getString(R.string.cms_app_start)) && dialog != null && dialog.getWindow().getDecorView().isAttachedToWindow())
			dialog.show();
	}
	
	@Override
	public void startInterstitialAvaiableForActionID(String actionID){
		super.startInterstitialAvaiableForActionID(actionID);
		// The available and unavailable paths both start KPNMain; they differ only in which
		// LoadingManager method they call.
		KPNMain.INSTANCE.start(this);
		LoadingManager.getInstance().startInterstitialAvaiableForActionID();
	}
	
	@Override
	public void startInterstitialUnavaiableForActionID(String actionID){
		super.startInterstitialUnavaiableForActionID(actionID);	
		KPNMain.INSTANCE.start(this);
		LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
	}
	
	@Override
	public void cmsStarted(){
		super.cmsStarted();
		// hide() rather than dismiss(), so the dismiss listener does not fire and no new score
		// fetch starts; the dialog stays ready for takeoverADhiddenForActionID to show it again.
		if(dialog != null && dialog.isShowing())
			dialog.hide();
		
		// The last argument is true only when the "showLoadingAfterCMSRestart" setting equals
		// "YES", ignoring case.
		LoadingManager.getInstance().cmsStarted(LeaderboardActivity.this, getString(R.string.cms_app_start), SettingsManager.getInstance(LeaderboardActivity.this).getString("showLoadingAfterCMSRestart").equalsIgnoreCase("YES"));
	}
}
