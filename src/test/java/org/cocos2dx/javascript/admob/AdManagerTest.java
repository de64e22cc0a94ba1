/*
 * Drives AdManager's ironSource calls under Robolectric with the main looper paused. Each test
 * preloads or shows ads, then advances the clock by IronSource.AD_MILLIS to let an ad play to its
 * close, or by 10000 ms for a reload. It then compares the scripts sent to the game and counts
 * IronSource log lines. start gives every test a fresh activity, audible music, muting off and
 * rewards before the close.
 */
package org.cocos2dx.javascript.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.RewardOrder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Scripts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Script expected after every close, including a close forced by a failed show.
     */
    private static final String CLOSE = "cc.Mgr.admob.closeAdHandler();";
    private AppActivity activity;

    @Before
    public void start() {
        // the music is on when the ads start; AdManager leaves a silent stream alone
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdManager.muteAds("1");
        // The reward order is static, so each test sets it back to rewarding before the close.
        RewardOrder.afterClose(false);
    }

    /**
     * Runs tasks already due without moving the clock, enough for load callbacks but not for an
     * ad's close or a delayed reload.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts exact matches only, so loads("loadInterstitial") is 1 after one preload and 2 once
     * the reload has run.
     */
    private static int loads(String what) {
        return Collections.frequency(Scripts.logged("IronSource"), what);
    }

    private boolean musicMuted() {
        return ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void interstitialShowsWhenReadyAndReloadsTenSecondsAfterClose() {
        AdManager.showInterstitial_ironSource("f");
        // Shown before any preload, the interstitial is refused at once with errorMessage(5) and
        // nothing else.
        assertEquals(Collections.singletonList("cc.Mgr.admob.errorMessage(5);"), Scripts.sent());

        AdManager.preloadInterstitial_ironSource();
        idle();
        AdManager.showInterstitial_ironSource("f");
        // Advancing by AD_MILLIS lets the ad close: it reports the present event, then CLOSE, then
        // openRemoveAdBundle_interstitial.
        idleFor(IronSource.AD_MILLIS);
        assertEquals(Arrays.asList("cc.Mgr.admob.errorMessage(5);",
                "cc.Mgr.admob.reportEvent(\"ad_will_present_screen\", \"interstitial\", \"f\", \"IronSource\");",
                CLOSE, "cc.Mgr.admob.openRemoveAdBundle_interstitial();"), Scripts.sent());

        assertEquals(1, loads("loadInterstitial"));
        // The close schedules a reload 10 seconds later, which raises the load count to 2.
        idleFor(10000);
        assertEquals(2, loads("loadInterstitial"));
    }

    @Test
    public void musicIsMutedDuringAnAdOnlyAfterMuteAdsZero() {
        AdManager.muteAds("0");
        AdManager.preloadInterstitial_ironSource();
        idle();
        AdManager.showInterstitial_ironSource("f");
        // With muting on, music is muted from the show until the close.
        assertTrue(musicMuted());
        idleFor(IronSource.AD_MILLIS);
        assertFalse(musicMuted());

        AdManager.muteAds("1");
        AdManager.preloadRewarded_ironSource();
        idle();
        AdManager.showRewardedVideoAd_ironSource("r");
        // After muteAds("1") a rewarded show leaves the music unmuted.
        assertFalse(musicMuted());
    }

    @Test
    public void rewardedVideoRewardsOnCloseWhenAvailable() {
        AdManager.preloadRewarded_ironSource();
        idle();
        AdManager.showRewardedVideoAd_ironSource("r");
        idleFor(IronSource.AD_MILLIS);
        assertEquals(Arrays.asList(
                "cc.Mgr.admob.reportEvent(\"ad_did_present\", \"rewarded\", \"r\", \"IronSource\");",
                CLOSE, "cc.Mgr.admob.getRewardFromVideo();"), Scripts.sent());

        // a network that rewards after the close
        RewardOrder.afterClose(true);
        AdManager.preloadRewarded_ironSource();
        idle();
        AdManager.showRewardedVideoAd_ironSource("r");
        idleFor(IronSource.AD_MILLIS);
        List<String> sent = Scripts.sent();
        // Only the last two scripts are checked because the first show's scripts are still in the
        // log; CLOSE comes before the reward even when the network rewards after closing.
        assertEquals(Arrays.asList(CLOSE, "cc.Mgr.admob.getRewardFromVideo();"), sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    public void rewardedVideoNotAvailableShowsOnceAvailableUnlessWaitingEnded() {
        AdManager.showRewardedVideoAd_ironSource("r");
        // An unavailable video is refused with errorMessage(6), yet the request is kept.
        assertEquals(Collections.singletonList("cc.Mgr.admob.errorMessage(6);"), Scripts.sent());
        idle();
        // Once the load completes, the waiting show goes ahead, and clearNeedShowTimer follows its
        // present event.
        assertEquals(Arrays.asList("cc.Mgr.admob.errorMessage(6);",
                "cc.Mgr.admob.reportEvent(\"ad_did_present\", \"rewarded\", \"r\", \"IronSource\");",
                "cc.Mgr.admob.clearNeedShowTimer();"), Scripts.sent());
        idleFor(IronSource.AD_MILLIS);

        // the close schedules a reload; a show asked for meanwhile waits, and endWaiting cancels it
        AdManager.showRewardedVideoAd_ironSource("s");
        AdManager.endWaiting();
        idleFor(10000);
        List<String> sent = Scripts.sent();
        // The last script is still the refusal, so the canceled show never presented after the
        // reload.
        assertEquals("cc.Mgr.admob.errorMessage(6);", sent.get(sent.size() - 1));
    }

    @Test
    public void rewardedVideoShowFailureClosesAndReports() {
        AdManager.showRewardedVideoAd_ironSource("r");
        AdManager.endWaiting();
        // Calling IronSource directly with no video loaded makes the show fail, which sends CLOSE
        // before the failure event.
        IronSource.showRewardedVideo("r");
        assertEquals(Arrays.asList("cc.Mgr.admob.errorMessage(6);", CLOSE,
                "cc.Mgr.admob.reportEvent(\"ad_did_fail_to_present\", \"rewarded\", \"r\", \"IronSource\");"),
                Scripts.sent());
    }

    @Test
    public void aFailedShowClosesUnmutesAndReloads() {
        AdManager.muteAds("0");
        AdManager.preloadRewarded_ironSource();
        AdManager.preloadInterstitial_ironSource();
        idle();
        AdManager.showRewardedVideoAd_ironSource("r");
        IronSource.showRewardedVideo("r"); // fails: the one ad is already showing
        // The failed second show unmutes the music that the first show muted.
        assertFalse(musicMuted());

        AdManager.showInterstitial_ironSource("f");
        IronSource.showInterstitial("f");
        assertFalse(musicMuted());
        List<String> sent = Scripts.sent();
        assertEquals(CLOSE, sent.get(sent.size() - 1));
        idleFor(10000);
        // The interstitial's failed show also schedules a reload 10 seconds later.
        assertEquals(2, loads("loadInterstitial"));
    }

    @Test
    public void bannerShowsAtTheBottomReportsClicksAndReloadsOnceAfterHide() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdManager.preloadBanner_ironSource();
        idle();
        AdManager.showBanner_ironSource("b");
        AdManager.showBanner_ironSource("b");
        int children = content.getChildCount();
        FrameLayout banner = (FrameLayout) content.getChildAt(children - 1);
        // The banner is the newest child of the content view, placed at the bottom by its
        // FrameLayout gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        banner.performClick();
        // A click sends only onClickBanner.
        assertEquals(Collections.singletonList("cc.Mgr.admob.onClickBanner();"), Scripts.sent());

        AdManager.hideBanner_ironSource();
        AdManager.hideBanner_ironSource();
        assertNull(banner.getParent());
        // A second hide destroys nothing more: only one destroyBanner is logged.
        assertEquals(1, loads("destroyBanner"));
        AdManager.showBanner_ironSource("b"); // the destroyed banner is not shown again
        assertEquals(children - 1, content.getChildCount());
        idleFor(10000);
        // Hiding schedules one reload 10 seconds later, giving a second loadBanner.
        assertEquals(2, loads("loadBanner"));
    }
}
