/*
 * Keeps only the activity and the feedback address from its constructor. handleFeedback builds a
 * mailto intent with the app name as its subject and starts it through a chooser that is also
 * titled with the app name.
 */
package com.drataro.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drataro.R;

/**
 * Rating helper of the settings popup; its feedback action opens an e-mail to the feedback
 * address.
 */
public class RaterDialog {

    private Activity activity;
    private String feedbackMail;

    public RaterDialog(Activity activity, String title, float rating, int minimumStars, int maximumStars, String feedbackMail, boolean showOnStart) {
        this.activity = activity;
        this.feedbackMail = feedbackMail;
    }

    public void handleFeedback() {
        // ACTION_SENDTO with a mailto URI limits the offered apps to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackMail));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
