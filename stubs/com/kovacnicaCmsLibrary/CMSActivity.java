/* Stand-in for the ads library's CMSActivity: ad callbacks do nothing; each resume reports the banner unavailable. */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.ads.properties.ClientProperties;

public class CMSActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientProperties.setApplicationContext(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        int id = getResources().getIdentifier("cms_banner", "string", getPackageName());
        bannerUnavaibleForActionID(id == 0 ? "" : getString(id));
    }

    public void bannerAvaiableForActionID(String actionID) {
    }

    public void bannerUnavaibleForActionID(String actionID) {
    }

    public void takeoverADdisplayedForActionID(String actionID) {
    }

    public void takeoverADhiddenForActionID(String actionID) {
    }

    public void startInterstitialAvaiableForActionID(String actionID) {
    }

    public void startInterstitialUnavaiableForActionID(String actionID) {
    }

    public void videoRewardedForActionID(String actionID) {
    }

    public void nativeAvaiableForActionID(String actionID) {
    }

    public void nativeDidClick(String adID) {
    }

    public void cmsStarted() {
    }
}
