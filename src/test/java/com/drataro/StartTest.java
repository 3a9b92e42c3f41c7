/*
 * Robolectric tests of the menu's start: the category list, reward countdown, buttons, logo
 * animation, music that follows pause and resume, and the loading overlay. The overlay's lifetime
 * is measured on the simulated clock that idle advances, and the overlay appears only when a
 * network is reported before the menu starts.
 */
package com.drataro;

import static com.drataro.TestSupport.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drataro.customComponents.FragmentDailyReward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher activity opens the menu. The README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        resetApp();
    }

    private static View loadingOverlay(MainHangmanActivity menu) {
        // The overlay is found by its tag under the content view, and this gives null once it has
        // been removed.
        return ((ViewGroup) menu.findViewById(android.R.id.content)).findViewWithTag("loading_manager_tag");
    }

    @Test
    public void menuOpensWithCategoriesRewardWidgetButtonsTurningLogoMusicAndLoading() {
        // The network has to be set before the activity is built, because the overlay depends on
        // it at start.
        setNetwork(true);
        long startedAt = SystemClock.uptimeMillis();
        ActivityController<MainHangmanActivity> controller = shown(Robolectric.buildActivity(MainHangmanActivity.class).setup());
        MainHangmanActivity menu = controller.get();

        RecyclerView list = menu.findViewById(R.id.rlListCategory);
        // Measuring and laying out the list makes it create the rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Animals", ((TextView) list.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        assertEquals("Fruit and Vegetables", ((TextView) list.getChildAt(1).findViewById(R.id.category_name)).getText().toString());

        FragmentDailyReward reward = (FragmentDailyReward) menu.getSupportFragmentManager().findFragmentById(R.id.drFragment);
        assertTrue(reward.isVisible());
        // The countdown has only just started, so it shows under 24 hours.
        assertTrue(((TextView) menu.findViewById(R.id.txtViewTimerFragment)).getText().toString().matches("23:59:\\d\\d"));
        assertTrue(menu.findViewById(R.id.imgViewSettings).isShown());
        assertTrue(menu.findViewById(R.id.imgViewShop).isShown());
        assertTrue(menu.findViewById(R.id.imgViewLogo).isShown());
        assertTrue(music().isPlaying());
        controller.pause();
        assertFalse(music().isPlaying());
        controller.resume();
        assertTrue(music().isPlaying());
        assertTrue(menu.logoAnimation.isStarted());

        assertNotNull(loadingOverlay(menu));
        while (loadingOverlay(menu) != null && SystemClock.uptimeMillis() - startedAt < 20000) idle(100);
        assertNull(loadingOverlay(menu));
        // The overlay stays for at least 7 s of simulated time.
        assertTrue(SystemClock.uptimeMillis() - startedAt >= 7000);
    }

    @Test
    public void loadingGoesOnTheStartCallbackAndNeedsANetwork() throws Exception {
        setNetwork(true);
        MainHangmanActivity menu = startMenu();
        // Firing the app-start callback by hand removes the overlay within a second.
        menu.startInterstitialUnavaiableForActionID(menu.getString(R.string.cms_app_start));
        idle(1000);
        assertNull(loadingOverlay(menu));

        resetApp();
        setNetwork(false);
        assertNull(loadingOverlay(startMenu()));
    }
}
