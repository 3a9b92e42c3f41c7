/* Stand-in for the leaderboard client's player entry. */
package com.ellavia.models;

public class WBGCUser {
    private final String name, score, rank;
    private final boolean localUser;

    public WBGCUser(String name, String score, String rank, boolean localUser) {
        this.name = name;
        this.score = score;
        this.rank = rank;
        this.localUser = localUser;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    public boolean isLocalUser() {
        return localUser;
    }
}
