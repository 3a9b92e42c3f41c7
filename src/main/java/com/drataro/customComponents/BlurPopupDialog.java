/*
 * Shows a layout as a full-screen translucent dialog whose window background is a given colour at
 * a given opacity. The constructor only stores the layout, colour and alpha. onCreate applies them
 * when the dialog is first created, so changing the fields after that has no effect.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Full-screen popup over the activity, on a background dimmed with the given colour at the given
 * alpha. Subclasses call super.onCreate, then look up their views.
 */
public class BlurPopupDialog extends Dialog {

    private int layoutResID;
    private int dimmedBackgroundColor;
    private float alpha;

    public BlurPopupDialog(Activity activity, int layoutResID, int dimmedBackgroundColor, float alpha) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.layoutResID = layoutResID;
        this.dimmedBackgroundColor = dimmedBackgroundColor;
        this.alpha = alpha;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // Called after setContentView so the window fills the screen whatever size the layout's
        // root asks for.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The colour's own alpha byte is ignored. The float alpha, expected between 0 and 1, is
        // scaled to 0–255, so 0.5 gives Math.round(127.5) = 128.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(Math.round(alpha * 255),
                Color.red(dimmedBackgroundColor), Color.green(dimmedBackgroundColor), Color.blue(dimmedBackgroundColor))));
    }
}
