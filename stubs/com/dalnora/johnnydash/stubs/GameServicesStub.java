// Stands in for the online games service (sign-in, leaderboard, achievements), which cannot be
// reached here: sign-in is a switch, and scores and achievements are only remembered in memory.
package com.dalnora.johnnydash.stubs;

import android.content.Context;
import android.widget.Toast;

import java.util.Set;
import java.util.TreeSet;

public class GameServicesStub {
    private boolean signedIn;
    private int bestScore = -1;
    private final Set<Integer> achievements = new TreeSet<Integer>();

    public synchronized boolean isSignedIn() {
        return signedIn;
    }

    public synchronized void toggleSignIn() {
        signedIn = !signedIn;
    }

    /** Returns false, and keeps nothing, while signed out. */
    public synchronized boolean submitScore(int score) {
        if (signedIn) bestScore = Math.max(bestScore, score);
        return signedIn;
    }

    /** Returns false, and keeps nothing, while signed out. */
    public synchronized boolean unlockAchievement(int id) {
        if (signedIn) achievements.add(id);
        return signedIn;
    }

    /** The leaderboard screen: a toast with the best score and the achievements. Call on the UI thread. */
    public synchronized void showLeaderboard(Context context) {
        Toast.makeText(context, "Best: " + bestScore + " M, achievements: " + achievements, Toast.LENGTH_LONG).show();
    }
}
