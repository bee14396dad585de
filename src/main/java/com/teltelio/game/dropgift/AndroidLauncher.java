/*
 * Hosts the libGDX game on Android and answers the game's event callbacks for ads, sharing,
 * leaderboards and achievements. onCreate stacks the game view above a bottom banner, creates the
 * interstitial, starts loading both ads and sets up GameHelper with automatic sign-in turned off.
 * A Play Games request runs at once when signed in. When signed out, the leaderboard and
 * achievements screens start sign-in and set a pending flag, and onSignInSucceeded replays them
 * and submits any score saved in the meantime. The pending flags survive activity recreation
 * through the saved instance state, and lifecycle calls are forwarded to GameHelper so it can
 * connect, disconnect and finish sign-in.
 */
package com.teltelio.game.dropgift;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.games.basegameutils.GameHelper;
import com.teltelio.game.dropgift.utils.Constants;
import com.teltelio.game.dropgift.utils.GameEventListener;
import com.teltelio.game.dropgift.utils.GameManager;

public class AndroidLauncher extends AndroidApplication implements GameEventListener, GameHelper.GameHelperListener {

    private static final int REQUEST_CODE_UNUSED = 1;
    private GameHelper gameHelper;
    /**
     * Set when the achievements screen was asked for while signed out, so onSignInSucceeded can
     * open it; cleared on sign-in failure or once shown.
     */
    private boolean mAchievementsRequested;
    /**
     * Same pending-request role as mAchievementsRequested, for the leaderboard screen.
     */
    private boolean mLeaderboardRequested;
    private static String SAVED_ACHIEVEMENTS_REQUESTED = "SAVED_ACHIEVEMENTS_REQUESTED";
    private static String SAVED_LEADERBOARD_REQUESTED = "SAVED_LEADERBOARD_REQUESTED";

    static boolean ShowIngtheAdds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Window features must be requested before setContentView further down, or Android throws
        // when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        // The activity is handed to the game constructor, and the returned view is placed in the
        // layout rather than set as the whole content.
        View gameView = initializeForView(new DropGiftGame(this), config);
        // A height of 0 with weight 1.0 gives the game view all the vertical space left after the
        // banner, which keeps its wrap-content height.
        layout.addView(gameView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                1.0f));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getInterstitialAdMobUnitId());
        interstitialAd.setAdListener(new AdListener() {

            //Called when an ad is closed.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial can be shown once per load, so a fresh load starts as soon as it
                // closes and the next displayInterstitialAd has something to show.
                loadAllAds();
            }

            //Called when an ad request failed.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            //Called when the user leaves the app from an ad.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            //Called when an ad is opened.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            //Called when an ad is loaded.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        // The banner must exist before loadAllAds, because on the UI thread runOnUiThread runs the
        // runnable at once and it calls mAdView.loadAd.
        mAdView = createAdView();
        loadAllAds();

        mAdView.setBackgroundColor(Color.WHITE);
        layout.addView(mAdView, getAdParams());
        setContentView(layout);

        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.setup(this);
        // With zero automatic attempts, sign-in starts only from beginUserInitiatedSignIn in
        // displayLeaderboard or displayAchievements.
        gameHelper.setMaxAutoSignInAttempts(0);
    }

    //Interstitial Ad Object
    private InterstitialAd interstitialAd;

    //AdView Object
    private AdView mAdView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the pending flags lets a sign-in flow that recreates the activity still open the
        // requested screen afterwards.
        outState.putBoolean(SAVED_LEADERBOARD_REQUESTED, mLeaderboardRequested);
        outState.putBoolean(SAVED_ACHIEVEMENTS_REQUESTED, mAchievementsRequested);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as false, meaning no pending request.
        mLeaderboardRequested = savedInstanceState.getBoolean(SAVED_LEADERBOARD_REQUESTED, false);
        mAchievementsRequested = savedInstanceState.getBoolean(SAVED_ACHIEVEMENTS_REQUESTED, false);
    }

    private AdRequest createAdRequest() {
        //Create the ad request to load the ads
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        return adRequestBuilder.build();
    }

    private AdView createAdView() {
        //Create the AdView object to load the banner ad
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getAdMobUnitId());

        return adView;
    }

    private LinearLayout.LayoutParams getAdParams() {
        //Create the LinearLayout parameters for the AdView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private String getAdMobUnitId() {
        //Getting the ad unit id for the banner ad
        return getString(R.string.banner_ad_id);
    }

    private String getInterstitialAdMobUnitId() {
        //Getting the ad unit id for the interstitial ad
        return getString(R.string.interstitial_ad_id);
    }

    public void createShareIntent() {
        //Intent to share
        Intent ShareIntent = new Intent(Intent.ACTION_SEND);
        ShareIntent.putExtra(Intent.EXTRA_TEXT, "Testing App");
        startActivity(Intent.createChooser(ShareIntent, "Share to"));
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // GameHelper needs activity results to finish a sign-in resolution; results from the
        // leaderboard and achievements screens (codes 20 and 21) also pass through here.
        gameHelper.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Called when sign-in to Google Play Games Services fails.
    @Override
    public void onSignInFailed() {
        // Clearing both flags stops a later, unrelated sign-in from opening a screen the player
        // asked for earlier.
        mLeaderboardRequested = false;
        mAchievementsRequested = false;
    }

    // Called when we are connected to Google Play Games Services.
    @Override
    public void onSignInSucceeded() {
        // Scores passed to submitScore while signed out were kept by GameManager and are sent now
        // that a connection exists.
        if (GameManager.getInstance().hasSavedMaxScore()) {
            GameManager.getInstance().submitSavedMaxScore();
        }

        // Both flags can be set; each pending screen first shows the interstitial if one is
        // loaded, then opens the Play Games screen and clears its flag.
        if (mLeaderboardRequested) {
            displayInterstitialAd();

            displayLeaderboard();
            mLeaderboardRequested = false;
        }
        if (mAchievementsRequested) {
            displayInterstitialAd();
            displayAchievements();
            mAchievementsRequested = false;
        }
    }


    @Override
    public void displayLifeFinishedAlert() {
    }

    @Override
    public void loadAllAds() {
        // Loading runs on the UI thread, so this method can be called from any thread, such as
        // libGDX's render thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = createAdRequest();

                if (adRequest != null)
                    interstitialAd.loadAd(adRequest);

                //Load Banner Ad
                mAdView.loadAd(createAdRequest());
            }
        });
    }

    @Override
    public void displayInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows nothing if no load has finished yet; no new load is started here, only
                // after a close.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });
    }
    @Override
    public void displayAd() {
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAd() {
        // GONE frees the banner's space, so the weighted game view grows to the full height;
        // VISIBLE brings the space back.
        mAdView.setVisibility(View.GONE);
    }

    @Override
    public void submitScore(int highScore) {
        // Signed in, the score goes straight to the leaderboard; otherwise GameManager stores it
        // until onSignInSucceeded submits it.
        if (gameHelper.isSignedIn()) {
            Games.getLeaderboardsClient(this, gameHelper.getApiClient())
                    .submitScore(getString(R.string.leaderboard_drop_gift), highScore);
        } else {
            GameManager.getInstance().saveScore(highScore);
        }
    }

    @Override
    public void displayLeaderboard() {
        if (gameHelper.isSignedIn()) {
            // The leaderboard intent arrives asynchronously and is started only on success; a
            // failure leaves the call without effect.
            Games.getLeaderboardsClient(AndroidLauncher.this,
                    gameHelper.getApiClient()).getLeaderboardIntent(getString(R.string.leaderboard_drop_gift))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, 20);
                        }
                    });
        } else {
            // The flag makes onSignInSucceeded call this method again once sign-in completes.
            gameHelper.beginUserInitiatedSignIn();
            mLeaderboardRequested = true;
        }
    }

    @Override
    public void displayAchievements() {
        if (gameHelper.isSignedIn()) {
            Games.getAchievementsClient(this,
                    gameHelper.getApiClient()).getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, 21);
                        }
                    });
        } else {
            gameHelper.beginUserInitiatedSignIn();
            mAchievementsRequested = true;
        }
    }

    @Override
    public void share() {
        String link = "http://play.google.com/store/apps/details?id=com.teltelio.game.dropgift";
        // SHARE_MESSAGE_PREFIX is used as a format pattern with the store link as its argument.
        String message = String.format(Constants.SHARE_MESSAGE_PREFIX, link);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        // The chooser lets the player pick the target app, titled with Constants.SHARE_TITLE.
        Intent chooser = Intent.createChooser(sendIntent, Constants.SHARE_TITLE);
        startActivity(chooser);
    }

    @Override
    public void unlockAchievement(String achId) {
        // Unlocks happen only when signed in and nothing is queued otherwise, unlike scores;
        // GameManager's local record is updated after the remote call is issued.
        if (gameHelper.isSignedIn()) {
            Games.getAchievementsClient(this, gameHelper.getApiClient())
                    .unlock(achId);
            GameManager.getInstance().setAchievementUnlocked(achId);
        }
    }

    @Override
    public void incrementAchievement(String achId, int inc) {
        // As with unlocks, increments made while signed out are not kept anywhere.
        if (gameHelper.isSignedIn()) {
            Games.getAchievementsClient(this, gameHelper.getApiClient())
                    .increment(achId, inc);
            GameManager.getInstance().incrementAchievementCount(achId, inc);
        }
    }

    @Override
    public String getGettingStartedAchievementId() {
        // Achievement ids come from string resources, so the game asks the launcher for them
        // instead of holding them itself.
        return getString(R.string.achievement_getting_started);
    }

    @Override
    public String get50ClubAchievementId() {
        return getString(R.string.achievement_50_club);
    }

    @Override
    public String get100ClubAchievementId() {
        return getString(R.string.achievement_100_club);
    }

    @Override
    public String get250ClubAchievementId() {
        return getString(R.string.achievement_250_club);
    }

    @Override
    public String get500ClubAchievementId() {
        return getString(R.string.achievement_500_club);
    }

}
