/*
 * Robolectric tests of the menu on a reset app. They cover the settings popup's sound and music
 * switches and links, saving a player name, the shop and video reward, and the daily-reward
 * countdown. They also cover back, a manufacturer-specific prompt, push-message service
 * registration and the native ad falling back to the logo. Popups are opened through open, which
 * taps a menu button and returns the latest dialog.
 */
package com.drataro;

import static com.drataro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.customComponents.ChangeNameDialog;
import com.drataro.customComponents.MyFirebaseMessagingService;
import com.drataro.customComponents.SettingsDialog;
import com.drataro.customComponents.ShopDialog;
import com.drataro.models.LevelManager;
import com.google.firebase.messaging.RemoteMessage;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The menu's popups, the daily reward, leaving, Huawei, push and ads. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MainHangmanActivity menu;

    @Before
    public void setUp() throws Exception {
        resetApp();
        menu = startMenu();
    }

    private Dialog open(int button) {
        tap(menu.findViewById(button));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent chosen() {
        // Share and feedback go through a chooser. This helper fails unless the next started
        // activity is a chooser, then returns the intent that the chooser carries.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void settingsSwitchSoundAndMusicKeepThemAndOpenMailStoreShareAndName() throws Exception {
        Dialog settings = open(R.id.imgViewSettings);
        assertTrue(settings instanceof SettingsDialog);
        assertEquals(menu.getString(R.string.sounds_on), text(settings, R.id.txtSoundSettings));

        tap(settings.findViewById(R.id.imgViewSoundSetting));
        // Switching sound off changes the label and the stored state.
        assertEquals(menu.getString(R.string.sounds_off), text(settings, R.id.txtSoundSettings));
        assertFalse(LevelManager.getInstance(menu).getSoundState());
        // Played sounds are cleared, so the next check sees only what the music switch plays:
        // nothing, since sound is off.
        sounds(menu).clearPlayed();
        tap(settings.findViewById(R.id.imgViewMusicSetting));
        assertFalse(sounds(menu).wasResourcePlayed(R.raw.popup));
        assertFalse(music().isPlaying());
        assertFalse(LevelManager.getInstance(menu).getMusicState());
        // Switching sound back on plays the popup sound, and switching music back on starts the
        // background track.
        tap(settings.findViewById(R.id.imgViewSoundOffSetting));
        assertTrue(sounds(menu).wasResourcePlayed(R.raw.popup));
        tap(settings.findViewById(R.id.imgViewMusicOffSetting));
        assertTrue(music().isPlaying());
        assertEquals(menu.getString(R.string.music_on), text(settings, R.id.txtMusicSettings));

        tap(settings.findViewById(R.id.imgViewSendFeedbackSettings));
        // Feedback sends a mailto intent through a chooser. Rate and more games open store links
        // directly. Share puts the store link in the chooser's text.
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        tap(settings.findViewById(R.id.imgViewRateGameSettings));
        assertEquals("market://details?id=com.drataro", shadowOf(menu).getNextStartedActivity().getDataString());
        tap(settings.findViewById(R.id.imgViewMoreGamesSettings));
        assertEquals("market://search?q=pub:Drataro", shadowOf(menu).getNextStartedActivity().getDataString());
        tap(settings.findViewById(R.id.imgViewShareGameSettings));
        assertEquals("https://play.google.com/store/apps/details?id=com.drataro", chosen().getStringExtra(Intent.EXTRA_TEXT));

        tap(settings.findViewById(R.id.imgViewChangeNameSettings));
        Dialog name = ShadowDialog.getLatestDialog();
        assertTrue(name instanceof ChangeNameDialog && name.isShowing());
        // The exit button first closes the name popup and keeps settings open; a second tap closes
        // settings.
        tap(settings.findViewById(R.id.imgViewExitSetting));
        assertFalse(name.isShowing());
        assertTrue(settings.isShowing());
        tap(settings.findViewById(R.id.imgViewExitSetting));
        assertFalse(settings.isShowing());
    }

    @Test
    public void goodNameIsSavedAndSentFromTheSettings() {
        // Network is on so the saved name can also be sent.
        setNetwork(true);
        Dialog settings = open(R.id.imgViewSettings);
        ImageView nameButton = settings.findViewById(R.id.imgViewChangeNameSettings);
        // Before a name is saved, the button shows the login image and the field holds the
        // placeholder name.
        assertEquals(R.drawable.login, shadowOf(nameButton.getDrawable()).getCreatedFromResId());
        tap(nameButton);
        Dialog name = ShadowDialog.getLatestDialog();
        EditText edit = name.findViewById(R.id.editNameChangeName);
        assertEquals("??????", edit.getText().toString());
        // Runs of spaces are collapsed: "Player   One" is saved as "Player One", both in
        // LevelManager and through EllaVia.
        edit.setText("Player   One");
        tap(name.findViewById(R.id.imgViewSaveChangeName));
        idle(100);
        assertFalse(name.isShowing());
        assertEquals(menu.getString(R.string.changeNameSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("Player One", LevelManager.getInstance(menu).getUserName());
        assertEquals("Player One", new com.ellavia.EllaVia(menu).getUserName());
        // After saving, the button switches to the change_name image.
        assertEquals(R.drawable.change_name, shadowOf(nameButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shopShowsVideoHintsHasNoVideoAndAVideoRewardAddsHints() {
        Dialog shop = open(R.id.imgViewShop);
        assertTrue(shop instanceof ShopDialog);
        // The shop's video counter reads 2, and the shop fragment is attached while the shop is
        // open.
        assertEquals("2", text(shop, R.id.txtViewVideosNumberShop));
        assertNotNull(menu.getSupportFragmentManager().findFragmentById(R.id.fragmentShop));

        // Without a loaded video, watching shows the unavailable toast. A reward delivered through
        // the callback still raises hints from 3 to 5.
        tap(shop.findViewById(R.id.imgViewWatchVideoShop));
        assertEquals("Video currently unavailable", ShadowToast.getTextOfLatestToast());
        menu.videoRewardedForActionID(menu.getString(R.string.cms_video));
        idle(1000);
        assertEquals(5, LevelManager.getInstance(menu).getNumberOfHints());

        // Closing removes the shop fragment, and the shop can be opened again.
        tap(shop.findViewById(R.id.imgViewExit));
        assertFalse(shop.isShowing());
        assertNull(menu.getSupportFragmentManager().findFragmentById(R.id.fragmentShop));
        assertTrue(open(R.id.imgViewShop).isShowing());
    }

    @Test
    public void dailyRewardCountsDownOpensTheShopOnTheMenuAndOnceDueAddsItsHints() {
        TextView timer = menu.findViewById(R.id.txtViewTimerFragment);
        String first = timer.getText().toString();
        idle(2000);
        // The countdown text changes as the clock runs.
        assertNotEquals(first, timer.getText().toString());

        Dialog shop = open(R.id.imgViewRewardFragment);
        assertTrue(shop instanceof ShopDialog);
        View reward = shop.findViewById(R.id.imgViewRewardFragment);
        // Tapping the reward before it is due only shows a toast, and hints stay at 3.
        tap(reward);
        assertEquals("You will get 3 extra hints when time expires.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, LevelManager.getInstance(menu).getNumberOfHints());

        // Moving the clock on by a day makes the reward due, shown by the collect_reward image.
        // Collecting it adds 3 hints (3 to 6), resets the image and restarts the countdown at
        // 23:59.
        ShadowSystemClock.advanceBy(Duration.ofHours(24));
        idle(1000);
        ImageView image = (ImageView) reward;
        assertEquals(R.drawable.collect_reward, shadowOf(image.getDrawable()).getCreatedFromResId());
        tap(reward);
        assertEquals(6, LevelManager.getInstance(menu).getNumberOfHints());
        assertEquals(R.drawable.daily_reward, shadowOf(image.getDrawable()).getCreatedFromResId());
        idle(1000);
        assertTrue(((TextView) shop.findViewById(R.id.txtViewTimerFragment)).getText().toString().startsWith("23:59"));
    }

    @Test
    public void backLeavesTheMenu() {
        // Back on the menu finishes it.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void huaweiPromptShowsOnEachStartUntilItsButtonIsPressed() throws Exception {
        // The prompt is read before each start, so assertNotSame proves that a new one was shown.
        // After its positive button is pressed, the next start shows none, so the latest prompt
        // stays the same.
        ShadowBuild.setManufacturer("HUAWEI");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        startMenu();
        assertNotSame(prompt, prompt = ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(prompt.isShowing());
        startMenu();
        assertNotSame(prompt, prompt = ShadowAlertDialog.getLatestAlertDialog());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        startMenu();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void messagingServiceIsRegisteredAndTakesAMessage() {
        // The messaging service must be the app's registered handler for the messaging-event
        // action. A message holding only a title is then handed to it directly.
        List<ResolveInfo> services = menu.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(menu.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        RemoteMessage message = new RemoteMessage(Collections.singletonMap("title", "New words"));
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }

    @Test
    public void withoutAdsOrWithAnAdImageThatFailsTheBannerHolderHidesAndTheLogoStays() throws Exception {
        // Without ads, the banner holder is gone and the native-ad slot starts invisible. An
        // availability call with no ad hides the slot, and the logo stays visible and animating.
        assertEquals(View.GONE, menu.findViewById(R.id.rlAdViewHolder).getVisibility());
        View nativeAd = menu.findViewById(R.id.rlNativeItemRoot);
        assertEquals(View.INVISIBLE, nativeAd.getVisibility());
        String actionID = menu.getString(R.string.cms_native);
        menu.nativeAvaiableForActionID(actionID);
        assertEquals(View.GONE, nativeAd.getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgViewLogo).getVisibility());
        assertTrue(menu.logoAnimation.isStarted());

        // The ads library sets the image loader up and hands out an ad whose image is missing.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(menu));
        // Supplies an ad whose image link points at a missing file.
        CMSMain.setNativeAdForActionID(actionID, new CMSAd() {
            @Override
            public String splashHorizontalLink() {
                return "file:///missing/ad.png";
            }
        });
        try {
            menu.nativeAvaiableForActionID(actionID);
            assertEquals(View.VISIBLE, nativeAd.getVisibility());
            // The image loads off the main thread, so the loop polls up to 500 times, 10 ms apart,
            // running the main looper each time, until the slot hides.
            for (int i = 0; i < 500 && nativeAd.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(10);
                idle(0);
            }
            assertEquals(View.GONE, nativeAd.getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.imgViewLogo).getVisibility());
        } finally {
            // Clears the ad in the ads library so that later tests see none.
            CMSMain.setNativeAdForActionID(actionID, null);
        }
    }
}
