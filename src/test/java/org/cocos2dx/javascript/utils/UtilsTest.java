/*
 * Tests Utils's calls against the activity that start launches: clipboard, store intents, ranking
 * and achievement screens, locale-based language and region, and Adjust tracking. The default
 * locale is restored after each test because one test changes it.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Scripts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=jp.co.digitalwill.naturestrikesback";
    /**
     * Captured per instance, since JUnit builds one for each test.
     */
    private final Locale locale = Locale.getDefault();
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void copyIdPutsItOnTheClipboard() {
        Utils.copyID("u1");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is the first item of the primary clip.
        assertEquals("u1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ratingAndUpdateOpenTheStorePage() {
        Utils.openRating();
        Utils.updateGame();
        // openRating and updateGame each start one activity, taken here in order; both view the
        // same store page.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(STORE, intent.getDataString());
        }
    }

    @Test
    public void scoresAndAchievementsReachTheGamesScreens() {
        Utils.reportScore(120);
        Utils.downloadRanking();
        ShadowActivity.IntentForResult ranking = shadowOf(activity).getNextStartedActivityForResult();
        // reportScore's 120 reaches the ranking screen as a long extra, started with request code
        // 9004.
        assertEquals(9004, ranking.requestCode);
        assertEquals(120L, ranking.intent.getLongExtra("score", 0));

        Utils.uploadAchievment("first_win");
        Utils.showAchieve();
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9005, achievements.requestCode);
        // The achievement screen is started with request code 9005 and lists "first_win" among its
        // unlocked ids.
        assertTrue(achievements.intent.getStringArrayListExtra("unlocked").contains("first_win"));
    }

    @Test
    public void languageAndRegionFollowTheLocale() {
        String[][] cases = {{"ja-JP", "Japanese"}, {"zh-CN", "Simplified Chinese"},
                {"zh-TW", "Traditional Chinese"}, {"ru-RU", "Russian"}, {"fr-FR", "English"}};
        for (String[] c : cases) {
            Locale.setDefault(Locale.forLanguageTag(c[0]));
            assertEquals(c[0], c[1], Utils.getCurrentLanguage());
        }
        // The region is the country of the last locale set, fr-FR.
        assertEquals("FR", Utils.getCurrentRegion());
    }

    @Test
    public void adjustGetsEventsRevenueAndGivesItsAdId() {
        Utils.trackEvent_adjust("glmwsk");
        Utils.trackRevenueEvent_adjust("4.99", "o1");
        // A plain event logs only its token; a revenue event is logged under its own fixed token
        // with USD currency and the given order id.
        assertEquals(Arrays.asList("trackEvent glmwsk", "trackEvent d8j4bd revenue 4.99 USD order o1"),
                Scripts.logged("Adjust"));
        assertFalse(Utils.getDeviceId().isEmpty());
        // The device id is what Adjust.getAdid returns, and it is not empty.
        assertEquals(Adjust.getAdid(), Utils.getDeviceId());
    }
}
