/*
 * Lazily created singleton that stores an activity, a text, a subject and a chooser title set by
 * initShareManagerForSharingText. shareViaSocialNetworks then sends them as a plain-text
 * ACTION_SEND. The init call must come first, because the activity field starts out null.
 */
package com.drataro.helpers.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Offers a text through the system share chooser.
 */
public class ShareManager {

    private static ShareManager ourInstance;
    private Activity activity;
    private String text;
    private String subject;
    private String chooserTitle;

    public static ShareManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ShareManager();
        }
        return ourInstance;
    }

    public void initShareManagerForSharingText(Activity activity, String text, String subject, String chooserTitle) {
        this.activity = activity;
        this.text = text;
        this.subject = subject;
        this.chooserTitle = chooserTitle;
    }

    public void shareViaSocialNetworks() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser lists every app that accepts plain text, with chooserTitle as its heading.
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
