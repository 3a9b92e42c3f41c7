/* Stand-in for the leaderboard client: keeps each discipline's board on this device
   (SharedPreferences), where the only player is the local guest; answers on the main looper. */
package com.ellavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ellavia.models.WBGCUser;

import java.util.ArrayList;

public class EllaVia {
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EllaViaInterface listener;

    public interface EllaViaInterface {
        void onRegisterFinish(boolean success);

        void onGetScoreFinish(boolean success, ArrayList<WBGCUser> users);

        void onSubmitScoreFinish(boolean success, String rank);

        void onChangeUsernameFinish(boolean success);
    }

    public EllaVia(Context context) {
        prefs = context.getSharedPreferences("ellavia", Context.MODE_PRIVATE);
    }

    public void setListener(EllaViaInterface listener) {
        this.listener = listener;
    }

    public void registerGuest(String disciplineId, String name) {
        if (name != null && name.length() > 0) prefs.edit().putString("name", name).apply();
        registerGuest(disciplineId);
    }

    public void registerGuest(String identityId) {
        answer(0, null, null);
    }

    /** Keeps the local player's best score for the discipline. */
    public void submitScoreWithRank(String disciplineId, String score, boolean unused, String identityId) {
        String key = "score_" + disciplineId;
        long s = Long.parseLong(score.trim());
        if (!prefs.contains(key) || s > prefs.getLong(key, 0)) prefs.edit().putLong(key, s).apply();
        answer(1, rank(disciplineId), null);
    }

    /** The local entry, then the board in rank order (the local guest is its only player). */
    public void getScore(String disciplineId, String period, String identityId, boolean unused) {
        String key = "score_" + disciplineId, rank = rank(disciplineId);
        String score = String.valueOf(prefs.getLong(key, 0));
        ArrayList<WBGCUser> users = new ArrayList<WBGCUser>();
        users.add(new WBGCUser(getUserName(), score, rank, true));
        if (prefs.contains(key)) users.add(new WBGCUser(getUserName(), score, rank, true));
        answer(2, null, users);
    }

    public void changeUserName(String name) {
        prefs.edit().putString("name", name).apply();
        answer(3, null, null);
    }

    public String getUserName() {
        return prefs.getString("name", "");
    }

    // Rank on the board: 1 once the player has a score, "-1" before.
    private String rank(String disciplineId) {
        return prefs.contains("score_" + disciplineId) ? "1" : "-1";
    }

    private void answer(final int kind, final String rank, final ArrayList<WBGCUser> users) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (kind == 0) listener.onRegisterFinish(true);
                else if (kind == 1) listener.onSubmitScoreFinish(true, rank);
                else if (kind == 2) listener.onGetScoreFinish(true, users);
                else listener.onChangeUsernameFinish(true);
            }
        });
    }
}
