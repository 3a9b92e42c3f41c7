/*
 * Shared helpers for the Robolectric tests: resetting the app's static singletons, faking the
 * network, advancing the paused main looper, and tapping views on the menu and game screens.
 * resetApp must run before each test starts an activity, because it also installs the media hooks
 * that fill the players list that music reads. tap waits past the app's double-tap guard before
 * clicking, and startNext turns the intent an activity fired into a started, shown activity. The
 * game helpers read GameActivity's currentWord and alphabetLetters directly and reconstruct the
 * board from the tile buttons.
 */
package com.drataro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drataro.helpers.HelperManager;
import com.drataro.helpers.LoadingManager;
import com.drataro.helpers.PreferencesManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.telvoza.helpers.TelvoZa;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the tests: a fresh app, the network, taps past the double-tap guard. */
public class TestSupport {

    /** Drops the app's singletons, which outlive Robolectric's per-test application. */
    public static void resetApp() throws Exception {
        clear(LevelManager.class, "ourInstance");
        clear(SettingsManager.class, "ourInstance");
        clear(SoundManager.class, "ourInstance");
        clear(PreferencesManager.class, "ourInstance");
        clear(LoadingManager.class, "mLoadingManagerInstance");
        clear(TelvoZa.class, TELVOZA_INSTANCE);
        // The static last-click time is set far in the past, so the first tap of a test is never
        // taken as a double tap.
        Field lastClick = HelperManager.class.getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -10000L);
        players.clear();
        // Every media source reports a 3000 ms duration and no preparation delay. Each player
        // created is recorded, so music() can find the newest one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The music players that the app created, newest last. */
    public static final List<MediaPlayer> players = new ArrayList<>();

    public static MediaPlayer music() {
        // This throws IndexOutOfBoundsException if no player has been created since the reset.
        return players.get(players.size() - 1);
    }

    public static ShadowSoundPool sounds(Context context) throws Exception {
        // Reads the private pool from the SoundManager singleton so a test can inspect its shadow.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundManager.getInstance(context)));
    }

    /**
     * This is the name of TelvoZa's static singleton field, which resetApp clears.
     */
    static final String TELVOZA_INSTANCE = "instance";

    private static void clear(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, and it throws
        // NoSuchFieldException if the name is wrong.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a Wi-Fi network that is marked available, either connected or disconnected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    public static void idle(long millis) {
        // Advances the looper's clock and runs every task due within that span. With 0 it runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits out the 1 s guard against double taps, then taps. */
    public static void tap(View view) {
        // 1100 ms clears the 1 s guard. The idle(0) afterwards runs whatever the click posted.
        idle(1100);
        view.performClick();
        idle(0);
    }

    public static MainHangmanActivity startMenu() {
        return shown(Robolectric.buildActivity(MainHangmanActivity.class).setup()).get();
    }

    /** Robolectric leaves the window hidden; a device shows it, and a Chronometer ticks only then. */
    public static <T extends Activity> ActivityController<T> shown(ActivityController<T> controller) {
        // Dispatching app visibility marks the window as shown, then idle(0) runs what that
        // triggers.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(0);
        return controller;
    }

    /** Taps a category's button on the menu and opens the game that it starts. */
    public static ActivityController<GameActivity> pickCategory(MainHangmanActivity menu, int position) {
        tapCategory(menu, position);
        return startNext(menu, GameActivity.class);
    }

    public static void tapCategory(MainHangmanActivity menu, int position) {
        RecyclerView list = menu.findViewById(R.id.rlListCategory);
        // An unspecified measure followed by a 2000-pixel-tall layout creates the rows.
        // getChildAt(position) matches a position only while every row fits in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        tap(list.getChildAt(position).findViewById(R.id.btnCategory));
    }

    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // claimed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Building from the intent passes its extras to the new activity.
        return shown(Robolectric.buildActivity(type, intent).setup());
    }

    /** The key button of a letter in the game. */
    public static Button key(GameActivity game, char letter) {
        for (Button button : game.alphabetLetters) {
            // alphabetLetters can hold null slots, and each key is matched by the first character
            // of its text.
            if (button != null && button.getText().charAt(0) == letter) return button;
        }
        throw new AssertionError("no key " + letter);
    }

    public static char missingLetter(String word) {
        // Returns the first letter from A to Z that the word lacks, and fails only if the word
        // contains all 26.
        for (char c = 'A'; c <= 'Z'; c++) {
            if (word.indexOf(c) < 0) return c;
        }
        throw new AssertionError();
    }

    /** Taps count letters that the word lacks and whose keys are still shown. */
    public static void makeMistakes(GameActivity game, int count) {
        // Goes from A to Z, tapping only absent letters whose keys are still visible. It stops
        // early at count, or taps fewer if it runs out of letters.
        for (char c = 'A'; c <= 'Z' && count > 0; c++) {
            if (game.currentWord.indexOf(c) < 0 && key(game, c).getVisibility() == View.VISIBLE) {
                tap(key(game, c));
                count--;
            }
        }
    }

    public static void solve(GameActivity game) {
        for (char c : game.currentWord.toCharArray()) {
            Button key = key(game, c);
            // A letter met again is skipped once its key is no longer visible.
            if (key.getVisibility() == View.VISIBLE) tap(key);
        }
    }

    public static String tilesText(GameActivity game) {
        LinearLayout tiles = game.findViewById(R.id.linearLayoutGame);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            CharSequence t = ((Button) tiles.getChildAt(i)).getText();
            // An empty tile becomes '_', so the result lines up with currentWord index by index.
            text.append(t.length() == 0 ? "_" : t);
        }
        return text.toString();
    }
}
