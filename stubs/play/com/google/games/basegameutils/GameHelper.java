/*
 * Stand-in for BaseGameUtils' GameHelper (not served by any registry here): a plain sign-in with
 * no Google account behind it. onStart signs in by itself only while automatic attempts are under
 * the maximum; a user-initiated sign-in goes through a sign-in screen started for a result, and
 * that result, handed to onActivityResult, signs in or fails.
 */
package com.google.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    public static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {

        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity activity;
    private GameHelperListener listener;
    private int maxAutoSignInAttempts = 3;
    private int autoSignInAttempts;
    private GoogleSignInAccount account;

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void onStart(Activity activity) {
        if (!isSignedIn() && autoSignInAttempts < maxAutoSignInAttempts) {
            autoSignInAttempts++;
            signIn();
        }
    }

    /** There is no connection to close: the sign-in lasts as long as this helper. */
    public void onStop() {
    }

    public boolean isSignedIn() {
        return account != null;
    }

    public GoogleSignInAccount getApiClient() {
        return account;
    }

    public void beginUserInitiatedSignIn() {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        if (responseCode == Activity.RESULT_OK) {
            signIn();
        } else {
            listener.onSignInFailed();
        }
    }

    private void signIn() {
        account = new GoogleSignInAccount();
        listener.onSignInSucceeded();
    }
}
