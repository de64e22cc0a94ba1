/*
 * Static helpers the game calls for platform features: copying to the clipboard, opening the store
 * page, Play Games leaderboards and achievements, mapping the device locale to a game language,
 * and Adjust event tracking. curActivity and signedInAccount are set from outside. Every Play
 * Games method checks signedInAccount and does nothing while it is null. Work that touches the UI
 * or starts an activity is posted with runOnUiThread, so it runs on the main thread whichever
 * thread called in.
 */
package org.cocos2dx.javascript.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;

public class Utils {
    public static AppActivity curActivity;
    public static GoogleSignInAccount signedInAccount;

    /**
     * Places uid on the system clipboard as plain text labelled "userID", replacing whatever was
     * there.
     */
    public static void copyID(final String uid) {
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) curActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("userID", uid);
                cm.setPrimaryClip(mClipData);
            }
        });
    }

    /**
     * Opens the game's store listing in whatever app handles the view intent; updateGame below
     * opens the same listing.
     */
    public static void openRating() {
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.co.digitalwill.naturestrikesback"));
                curActivity.startActivity(intent);
            }
        });
    }

    public static void updateGame() {
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.co.digitalwill.naturestrikesback"));
                curActivity.startActivity(intent);
            }
        });
    }


    /**
     * Request codes passed to startActivityForResult, letting the activity tell which Play Games
     * screen returned a result.
     */
    private static final int RC_ACHIEVEMENT_UI = 9005;
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Submits the score to one fixed leaderboard straight from the calling thread, with no result
     * callback attached.
     */
    public static void reportScore(int score) {
        if (signedInAccount != null) {
            Games.getLeaderboardsClient(curActivity, signedInAccount).
                    submitScore("CgkIooHd4-wCEAIQEw", score);
        }
    }

    public static void downloadRanking() {
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signedInAccount != null) {
                    // The leaderboard screen is fetched asynchronously and started only on
                    // success; there is no failure listener, so a failed fetch shows nothing.
                    Games.getLeaderboardsClient(curActivity, signedInAccount)
                            .getLeaderboardIntent("CgkIooHd4-wCEAIQEw")
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    curActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                }
                            });
                }
            }
        });
    }

    private static AchievementsClient achievementsClient;

    public static void uploadAchievment(String identifier) {
        if (signedInAccount != null) {
            // A fresh client is fetched and stored on each call before the achievement is
            // unlocked.
            achievementsClient = Games.getAchievementsClient(curActivity, signedInAccount);
            achievementsClient.unlock(identifier);
        }
    }

    public static void showAchieve() {
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signedInAccount != null) {
                    Games.getAchievementsClient(curActivity, signedInAccount)
                            .getAchievementsIntent()
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    curActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                                }
                            });
                }
            }
        });
    }

    /**
     * Maps the default locale's language code to a game language by checking en, ja, zh and ru in
     * that order, falling back to English. For example, ja gives "Japanese" and fr gives
     * "English". For zh, the country code picks Simplified or Traditional Chinese.
     */
    public static String getCurrentLanguage() {
        String currentLanguage = Locale.getDefault().getLanguage();
        String currentCountry = Locale.getDefault().getCountry();
        String gameLanguage = "English";
        int cntEN = currentLanguage.indexOf("en");
        if (cntEN >= 0) {
            gameLanguage = "English";
        } else {
            cntEN = currentLanguage.indexOf("ja");
            if (cntEN >= 0) {
                gameLanguage = "Japanese";
            } else{
                cntEN = currentLanguage.indexOf("zh");
                if (cntEN >= 0) {
                    //中文
                    if (currentCountry == "CN") {
                        gameLanguage = "Simplified Chinese";
                    } else {
                        gameLanguage = "Traditional Chinese";
                    }
                } else{
                    cntEN = currentLanguage.indexOf("ru");
                    if (cntEN >= 0) {
                        gameLanguage = "Russian";
                    }
                }

            }
        }
        return gameLanguage;
    }

    public static String getCurrentRegion() {
        // Returns the default locale's country code, which is an empty string when the locale has
        // none.
        String currentCountry = Locale.getDefault().getCountry();
        return currentCountry;
    }

    public static void trackEvent_adjust(String event_token) {
        AdjustEvent adjustEvent = new AdjustEvent(event_token);
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackRevenueEvent_adjust(String revenue, String orderId) {
        AdjustEvent adjustEvent = new AdjustEvent("d8j4bd");
        // The revenue string is parsed as a decimal, so "1.99" records 1.99 USD; a non-numeric
        // string throws NumberFormatException before anything is tracked.
        adjustEvent.setRevenue(new Double(revenue), "USD");
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    public static String getDeviceId() {
        // A null ID is turned into an empty string, so the caller always gets a string back.
        String ad_identity = Adjust.getAdid();
        if (ad_identity == null) {
            ad_identity = "";
        }
        return ad_identity;
    }
}
