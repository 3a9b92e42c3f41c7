/* Stand-in for the ads library's native ad model: empty (only a test hands one out). */
package com.kovacnicaCmsLibrary.models.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

public class CMSAd {
    public String splashHorizontalLink() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdID() {
        return null;
    }

    public void registerViewForInteraction(Activity activity, View root, List<View> views) {
    }

    public View mustIncludeView(Context context) {
        return null;
    }
}
