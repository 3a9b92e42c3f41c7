/*
 * Popup that edits the player's name, checks it locally and sends it through an EllaVia worker.
 * onCreate fills the field from LevelManager, creates the worker with this dialog as its listener,
 * and watches the soft keyboard to move two ConstraintLayout guidelines. Saving checks length,
 * whitespace, the "??????" placeholder, the current name and the network, then shows a spinner
 * until onChangeUsernameFinish closes everything. Cancel and onStop also close the popup.
 */
package com.drataro.customComponents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.drataro.Constants;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.ellavia.EllaVia;
import com.ellavia.models.WBGCUser;

import java.util.ArrayList;

/**
 * Popup for editing the player's name. It sends the new name through EllaVia and stores
 * it in LevelManager.
 */
public class ChangeNameDialog extends BlurPopupDialog implements View.OnClickListener, EllaVia.EllaViaInterface {
    EditText editName;
    AssetManager assetManager;
    private EllaVia wbgcWorker;
    Activity activity;
    private String newName;
    private ProgressDialog progressDialog;
    /**
     * Guideline params are read in onCreate and changed in place by the keyboard listener;
     * heightScreen is the display height in pixels used in that math.
     */
    private ConstraintLayout.LayoutParams lpB ;
    private ConstraintLayout.LayoutParams lpT ;
    private int heightScreen;

    /**
     * context is both the dialog's owner and the Activity used for toasts, the progress dialog and
     * the window service; as loads the field's font.
     */
    public ChangeNameDialog(Activity context, int dialogLayoutResourceID, int dimmedBackgroundColor, AssetManager as) {
        super(context, dialogLayoutResourceID, dimmedBackgroundColor, Constants.DIMMED_BACKGROUND_ALFA);
        assetManager = as;
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutElementsAndListeners();
        String name = LevelManager.getInstance(getContext()).getUserName();
        // An empty stored name means none was set, so the "??????" placeholder is shown instead.
        if (name.equalsIgnoreCase("")) {
            editName.setText("??????");
        } else {
            editName.setText(name);
        }
        // Puts the cursor after the prefilled text.
        editName.setSelection(editName.getText().length());
        // A new worker is made on each onCreate with this dialog as its listener; of its
        // callbacks, only onChangeUsernameFinish does anything.
        wbgcWorker = new EllaVia(getContext());
        wbgcWorker.setListener(this);



          final Guideline guideBotBottom = (Guideline) findViewById(R.id.bottomPadding);
          final Guideline guideBotTop = (Guideline) findViewById(R.id.topPadding);
        // The params objects are kept and changed in place, and setLayoutParams is what makes the
        // layout apply the new percents.
        lpB = (ConstraintLayout.LayoutParams) guideBotBottom.getLayoutParams();
        lpT = (ConstraintLayout.LayoutParams) guideBotTop.getLayoutParams();




        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getHeight gives the height in pixels, matching the keyboard height passed to the
        // listener.
        heightScreen = display.getHeight();


        // Moves the dialog's guidelines up while the soft keyboard is shown
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(findViewById(R.id.ClHolderChangeName));
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                int holderBottom = ((ConstraintLayout) findViewById(R.id.ClHolderChangeName)).getBottom();
                // Pixels count in thousandths: with a 900 px keyboard and 850 px below the
                // holder, the bottom guideline moves from 0.25 to 0.20.
                lpB.guidePercent = 0.25f - (keyboardHeightInPx /1000f - (heightScreen-holderBottom) /1000f);
                // The top guideline follows the bottom one minus 0.15, scaled by screen height in
                // thousandths: a bottom of 0.20 on a 1000 px screen gives 0.05.
                lpT.guidePercent = ((lpB.guidePercent - 0.15f) * heightScreen)/1000;
                guideBotBottom.setLayoutParams(lpB);
                guideBotTop.setLayoutParams(lpT);

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard always sets the fixed percents 0.4 and 0.2.
                lpB.guidePercent = 0.4f;
                lpT.guidePercent = 0.2f;
                guideBotBottom.setLayoutParams(lpB);
                guideBotTop.setLayoutParams(lpT);
            }

        });

    }

    public void setLayoutElementsAndListeners() {
        // The spinner is built once here, shown just before the name request and dismissed in
        // onChangeUsernameFinish.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getContext().getString(R.string.txtLoading));

        ImageView imgViewSaveName = (ImageView) findViewById(R.id.imgViewSaveChangeName);
        imgViewSaveName.setOnClickListener(this);
        ImageView imgViewCancel = (ImageView) findViewById(R.id.imgViewCancelChangeName);
        imgViewCancel.setOnClickListener(this);
        editName = (EditText) findViewById(R.id.editNameChangeName);
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, "roundedprobold.otf");
        editName.setTypeface(tf);
        editName.setTextColor(SettingsManager.getInstance(getContext()).getColor(Constants.TEXT_VIEW_COLOR_EDIT_NAME_CHANGE));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgViewSaveChangeName:
                // The save tap is ignored when HelperManager.isCrazyTesterClickDetected() returns
                // true. Each rejection below shows a toast and breaks out of the switch.
                if (HelperManager.isCrazyTesterClickDetected() != true) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                    String userName = editName.getText().toString();
                    // The upper limit applies to the raw text, the lower one to the trimmed name.
                    // Only 5 to 30 characters pass.
                    if (userName != null && userName.length() > 30) {
                        Toast.makeText(activity, getContext().getString(R.string.changeNameNameLength), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // checkUsername runs twice, once for the length test and once for the stored
                    // value, and both calls give the same string.
                    if (userName != null && checkUsername(userName).length() > 4) {
                        newName = checkUsername(userName);
                        if (newName.equalsIgnoreCase("")) {
                            Toast.makeText(activity, getContext().getString(R.string.changeNameDialogValidationError), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The placeholder has six characters and so passes the length rule; it is
                        // rejected here with the same-name message.
                        if (newName.equalsIgnoreCase("??????")) {
                            Toast.makeText(activity, getContext().getString(R.string.changeNameDialogSameUserName), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        String currentName = LevelManager.getInstance(getContext()).getUserName();
                        // The comparison ignores case, so changing only the letter case of the
                        // current name is refused.
                        if (newName.equalsIgnoreCase(currentName)) {
                            Toast.makeText(activity, getContext().getString(R.string.changeNameDialogSameUserName), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Without a network nothing is sent, and the dialog stays open with the
                        // typed text.
                        if (HelperManager.isNetworkConnected(getContext())) {
                            progressDialog.show();
                            // onChangeUsernameFinish writes the name locally on success.
                            wbgcWorker.changeUserName(newName);
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.changeNameInternetConnection), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    } else {
                        Toast.makeText(activity, getContext().getString(R.string.changeNameMinCharactersError), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case R.id.imgViewCancelChangeName:
                if (HelperManager.isCrazyTesterClickDetected() != true) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
                    // Cancel sets the ChangeNameFromLeaderBoard flag and, when no name is stored,
                    // puts the placeholder back in the field before onBackPressed.
                    LevelManager.getInstance(getContext()).setChangeNameFromLeaderBoard(true);
                    if (LevelManager.getInstance(getContext()).getUserName().equalsIgnoreCase("")) {
                        editName.setText("??????");
                    }
                    onBackPressed();
                }
                break;
            case R.id.editNameChangeName:
                Toast.makeText(activity, "Kliknuto", Toast.LENGTH_SHORT).show();
                if (editName.getText().equals("??????")) {
                    editName.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collapses each run of whitespace to one space and drops one leading and one trailing space,
     * so "  ab   cd " becomes "ab cd". An empty or all-blank input makes charAt throw; the
     * exception is caught and the result is the empty string.
     */
    private String checkUsername(String s) {
        String trimmedString = "";
        try {
            trimmedString = s.replaceAll("\\s+", " ");
            if (trimmedString.charAt(0) == ' ') {
                trimmedString = trimmedString.substring(1);
            }
            if (trimmedString.charAt(trimmedString.length() - 1) == ' ') {
                trimmedString = trimmedString.substring(0, trimmedString.length() - 1);
            }
        } catch (Exception ex) {

        }
        return trimmedString;
    }

    /**
     * These EllaVia.EllaViaInterface callbacks for register, score fetch and score submit are not
     * used by this dialog.
     */
    @Override
    public void onRegisterFinish(boolean b) {

    }

    @Override
    public void onGetScoreFinish(boolean b, ArrayList<WBGCUser> arrayList) {

    }

    @Override
    public void onSubmitScoreFinish(boolean b, String s) {

    }

    /**
     * The progress spinner and the dialog are dismissed whether the change succeeded or failed.
     * Only success sets the changed flag and stores the new name.
     */
    @Override
    public void onChangeUsernameFinish(boolean success) {
        progressDialog.dismiss();
        if (success) {
            LevelManager.getInstance(getContext()).setIsNameChanged(true);
            LevelManager.getInstance(getContext()).setUserName(newName);
            Toast.makeText(activity, getContext().getString(R.string.changeNameSuccess), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.changeNameError), Toast.LENGTH_SHORT).show();
        }
        dismiss();

    }

    @Override
    protected void onStop() {
        super.onStop();
        dismiss();
    }


}
