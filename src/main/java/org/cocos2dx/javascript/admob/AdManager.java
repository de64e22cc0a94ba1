package org.cocos2dx.javascript.admob;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.Utils;

/**
 * 广告管理类
 */
public class AdManager {

    /**
     * Must be set before initAds or any show, hide or preload call. Every method here dereferences
     * it without a null check.
     */
    public static AppActivity curActivity;

    /**
     * Shared by every banner added through showBanner_ironSource. The bottom gravity is applied
     * only in initAds.
     */
    private static FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                                    FrameLayout.LayoutParams.WRAP_CONTENT);

    public static boolean isInit = false;
    //-------------------------debug-----------------------------------
    private static boolean debug_flag = false;
    /**
     * Set by the reward callback and cleared when playback starts. A reward is sent on close only
     * if the reward callback came during that viewing; one that comes after the close is sent at once.
     */
    private static boolean shouldReward = false;
    private static boolean isRewardedClosed = false;
    private static boolean isLoadingBanner = false;
    /**
     * True while a rewarded show is waiting for an ad to become available. It is cleared when the
     * deferred show runs or by endWaiting.
     */
    private static boolean needShowAd = false;
    //-----------------------ironSource---------------------
    private static IronSourceBannerLayout banner;
    //-----------------------formats----------------------

    private static String currentBannerFeature;
    private static String currentRewardedFeature;
    private static String currentIntertitialFeature;
    //-----------------------mute audio-------------------
    private static AudioManager audioManager;
    /**
     * Music volume is read once in initAds and never refreshed. A volume of 0 at init turns
     * muteSound and unmuteSound into no-ops for the whole session.
     */
    private static int audioVolume;
    private static boolean isMute = false;

    /**
     * 初始化
     */
    public static void initAds() {
        audioManager = (AudioManager) curActivity.getSystemService(Context.AUDIO_SERVICE);
        audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        params.gravity = Gravity.BOTTOM;

        //-----------------------ironSource--------------------------------------------
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Called after a rewarded video has been viewed completely and the user is eligible for reward.
             * @param placement the reward the user will get.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.w("ironSourceRewarded", "onRewardedVideoAdRewarded.");
                if (isRewardedClosed) {
                    String js = String.format("cc.Mgr.admob.getRewardFromVideo();");
                    curActivity.send2Js(js);
                } else {
                    shouldReward = true;
                }
                if (debug_flag) {
                    String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                        "ad_did_earn_reward", "rewarded", currentRewardedFeature, "IronSource");
                    curActivity.send2Js(js);
                }

                Utils.trackEvent_adjust("glmwsk");
            }
            /**
             * Invoked when the RewardedVideo ad view has clicked.
             * @param placement the placement object which contains the placement name and reward data
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.w("ironSourceRewarded", "onRewardedVideoAdClicked.");
                Utils.trackEvent_adjust("368vrl");
            }

            /**
             * Invoked when the RewardedVideo ad view is about to be closed.
             * Your activity will now regain its focus.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.w("ironSourceRewarded", "onRewardedVideoAdEnded.");
                // closeAdHandler is always sent. getRewardFromVideo follows it only when the
                // reward callback already fired for this viewing; a later one sends it itself.
                isRewardedClosed = true;
                String js = String.format("cc.Mgr.admob.closeAdHandler();");
                curActivity.send2Js(js);
                if (shouldReward) {
                    String js1 = String.format("cc.Mgr.admob.getRewardFromVideo();");
                    curActivity.send2Js(js1);
                }
                if (debug_flag) {
                    String js1 = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                        "ad_did_dismiss", "rewarded", currentRewardedFeature, "IronSource");
                    curActivity.send2Js(js1);
                }
                //unmute sound
                unmuteSound();
                //reload
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        preloadRewarded_ironSource();
                    }
                }, 10000);

            }

            /**
             * Invoked when the user is about to return to the application after closing
             * the RewardedVideo ad.
             */
            @Override
            public void onRewardedVideoAdEnded() {
            }

            /**
             * Invoked when the RewardedVideo ad view has opened.
             * Your activity will lose focus.
             */
            @Override
            public void onRewardedVideoAdOpened() {
            }
            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - value will change to true when rewarded videos are available.
             *                    You can then show the video by calling showRewardedVideo().
             *                    Value will change to false when no videos are available.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.w("ironSourceRewarded", "onRewardedVideoLoaded.");
                if (available) {
                    if (debug_flag) {
                        String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\");", "ad_did_receive", "rewarded");
                        curActivity.send2Js(js);
                    }
                    // a show was requested before the ad was available
                    if (needShowAd) {
                        IronSource.showRewardedVideo(currentRewardedFeature);

                        if (isMute) {
                            muteSound();
                        }

                        String js = String.format("cc.Mgr.admob.clearNeedShowTimer();");
                        curActivity.send2Js(js);

                        // Cleared after the show so a later availability change does not start a
                        // second ad.
                        needShowAd = false;
                    }
                } else {
                    Log.w("ironSourceRewarded", "onRewardedVideoLoadedFailed.");
                    if (debug_flag) {
                        String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\");", "ad_load_failed", "rewarded");
                        curActivity.send2Js(js);
                    }
                    //reload
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            preloadRewarded_ironSource();
                        }
                    }, 10000);
                }
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                Log.w("ironSourceRewarded", "onRewardedVideoAdShowFailed.");
                String js = String.format("cc.Mgr.admob.closeAdHandler();");
                curActivity.send2Js(js);
                // Reported whether or not debug_flag is set, unlike the load events.
                String js1 = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                    "ad_did_fail_to_present", "rewarded", currentRewardedFeature, "IronSource");
                curActivity.send2Js(js1);
                //unmute sound
                unmuteSound();
                //reload
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        preloadRewarded_ironSource();
                    }
                }, 10000);
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                Log.w("ironSourceRewarded", "onRewardedVideoAdStarted.");
                String js1 = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                    "ad_did_present", "rewarded", currentRewardedFeature, "IronSource");
                curActivity.send2Js(js1);

                // Reset at start so a reward from an earlier viewing cannot carry into this one.
                shouldReward = false;
                isRewardedClosed = false;
            }
        });
        //-----------------------ironSource--------------------------------------------
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * This method is invoked when the interstitial ad has data and is ready to be shown.<br>
             */
            @Override
            public void onInterstitialAdReady() { //onInterstitialLoaded
                Log.w("ironSourceInterstitial", "onInterstitialLoaded.");
                if (debug_flag) {
                    String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\");", "ad_did_receive", "interstitial");
                    curActivity.send2Js(js);
                }
            }
            /**
             * This method is invoked when the interstitial ad fails to load.<br>
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Log.w("ironSourceInterstitial", "onInterstitialFailed.");
                if (debug_flag) {
                    String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\");", "ad_load_failed", "interstitial");
                    curActivity.send2Js(js);
                }
                // reload
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        preloadInterstitial_ironSource();
                    }
                }, 10000);
            }
            /**
             * This method is invoked when an interstitial ad is opened.
             */
            @Override
            public void onInterstitialAdOpened() {  //onInterstitialShown
                Log.w("ironSourceInterstitial", "onInterstitialShown.");
                String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                    "ad_will_present_screen", "interstitial", currentIntertitialFeature, "IronSource");
                curActivity.send2Js(js);

            }
            /**
             * This method is invoked when the interstitial ad is closed and the user goes back to the
             * application screen.
             */
            @Override
            public void onInterstitialAdClosed() { //onInterstitialDismissed
                Log.w("ironSourceInterstitial", "onInterstitialDismissed.");
                if (debug_flag) {
                    String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                        "ad_did_dismiss_screen", "interstitial", currentIntertitialFeature, "IronSource");
                    curActivity.send2Js(js);
                }
                String js = String.format("cc.Mgr.admob.closeAdHandler();");
                curActivity.send2Js(js);
                //unmute sound
                unmuteSound();
                // Sent on every close, after closeAdHandler and after the audio is restored.
                String js1 = String.format("cc.Mgr.admob.openRemoveAdBundle_interstitial();");
                curActivity.send2Js(js1);

                // reload
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        preloadInterstitial_ironSource();
                    }
                }, 10000);
            }
            /**
             * This method is invoked when an interstitial ad has opened, but failed to present.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.w("ironSourceInterstitial", "onInterstitialAdShowFailed.");
                String js = String.format("cc.Mgr.admob.closeAdHandler();");
                curActivity.send2Js(js);
                //unmute sound
                unmuteSound();
                // reload
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        preloadInterstitial_ironSource();
                    }
                }, 10000);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.w("ironSourceInterstitial", "onInterstitialAdShowSucceeded.");
            }

            @Override
            public void onInterstitialAdClicked() {
                Log.w("ironSourceInterstitial", "onInterstitialClicked.");
                if (debug_flag) {
                    String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                        "ad_will_leave_application", "interstitial", currentIntertitialFeature, "IronSource");
                    curActivity.send2Js(js);
                }
                // Uses the same tracking token as rewarded and banner clicks.
                Utils.trackEvent_adjust("368vrl");
            }
        });
    }

    /**
     * 静音
     * @param value "0" 时广告播放静音，其他值不静音
     */
    public static void muteAds(String value) {
        // "0" mutes during ad playback and any other value unmutes. A null value throws
        // NullPointerException. Only the flag changes here; the stream is muted at the next show.
        if (value.equals("0")) {
            isMute = true;
        }else{
            isMute = false;
        }
    }

    private static void muteSound() {
        // Skips when the music volume was 0 at init, so a stream that was silent then is never
        // touched.
        if (audioVolume <= 0) {
            return;
        }
        // Only unmuteSound, called from a close or show-failure callback, undoes this mute.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    private static void unmuteSound() {
        if (audioVolume <= 0) {
            return;
        }
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    public static void endWaiting() {
        // Cancels a pending deferred rewarded show. An ad that becomes available afterwards is not
        // shown automatically.
        needShowAd = false;
    }

    public static void showAdsTool() {
    }

    //----------------------------------------------Ironsource--------------------------------------
    public static void preloadInterstitial_ironSource() {
        curActivity.runOnUiThread(new Runnable() {
            public void run() {
                IronSource.loadInterstitial();
            }
        });
    }

    public static void showInterstitial_ironSource(final String feature) {
        // Recorded before posting so the interstitial callbacks report this feature.
        currentIntertitialFeature = feature;
        curActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(feature);
                    // The stream is muted after the show call, and only when muteAds set the flag.
                    if (isMute) { muteSound();}
                }
                else {
                    // No pending request is kept for interstitials. The script side gets error 5
                    // and must ask again itself.
                    String js = String.format("cc.Mgr.admob.errorMessage(5);");
                    curActivity.send2Js(js);
                }
            }
        });
    }

    public static void preloadRewarded_ironSource() {
        curActivity.runOnUiThread(new Runnable() {
            public void run() {
                IronSource.isRewardedVideoAvailable();
            }
        });
    }

    public static void showRewardedVideoAd_ironSource(final String feature) {
        Log.w("ironSource_tracker", "start_show_ad.");
        // The deferred show in the availability callback also reads this value.
        currentRewardedFeature = feature;
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IronSource.isRewardedVideoAvailable()) {
                    Log.w("ironSource_tracker", "show_ad");
                    IronSource.showRewardedVideo(feature);
                    if (isMute) { muteSound();}
                } else {
                    Log.w("ironSource_tracker", "no_ad_loaded");
                    String js = String.format("cc.Mgr.admob.errorMessage(6);");
                    curActivity.send2Js(js);
                    // Error 6 goes to the script side. The show then runs automatically when
                    // availability turns true, unless endWaiting clears the flag first.
                    needShowAd = true;
                }
            }
        });
    }

    public static void preloadBanner_ironSource() {

        curActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Replaces the banner reference on each call, destroying a previous banner that
                // is not shown.
                if (banner != null && banner.getParent() == null) {
                    IronSource.destroyBanner(banner);
                }
                banner = IronSource.createBanner(curActivity, ISBannerSize.BANNER);
                banner.setBannerListener(new BannerListener() {
                    /**
                     * Invoked once the banner has loaded
                     * */
                    @Override
                    public void onBannerAdLoaded() {
                        Log.w("ironSourceBanner", "onBannerLoaded.");
                        if (debug_flag) {
                            String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\");", "ad_did_receive", "banner");
                            curActivity.send2Js(js);
                        }
                        // Clears the flag set in hideBanner_ironSource so a later hide can
                        // schedule another load.
                        isLoadingBanner = false;
                    }
                    /**
                     * Invoked when the banner loading process has failed.
                     * @param error describing the reason of failure
                     */
                    @Override
                    public void onBannerAdLoadFailed(IronSourceError error) {
                        Log.w("ironSourceBanner", "onBannerFailed.");
                        if (debug_flag) {
                            String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\");", "ad_load_failed", "banner");
                            curActivity.send2Js(js);
                        }
                        isLoadingBanner = false;
                    }
                    /**
                     * Invoked when end user clicks on the banner ad
                     */
                    @Override
                    public void onBannerAdClicked() {
                        Log.w("ironSourceBanner", "onBannerClicked.");
                        if (debug_flag) {
                            String js = String.format("cc.Mgr.admob.reportEvent(\"%s\", \"%s\", \"%s\", \"%s\");",
                                "ad_did_leave_application", "banner", currentBannerFeature, "IronSource");
                            curActivity.send2Js(js);
                        }
                        String js = String.format("cc.Mgr.admob.onClickBanner();");
                        curActivity.send2Js(js);

                        Utils.trackEvent_adjust("368vrl");
                    }
                    /**
                     * Notifies the presentation of a full screen content following user click
                     */
                    @Override
                    public void onBannerAdScreenPresented() {
                        Log.w("ironSourceBanner", "onBannerAdScreenPresented.");
                    }

                    /**
                     * Notifies the presented screen has been dismissed
                     */
                    @Override
                    public void onBannerAdScreenDismissed() {
                        Log.w("ironSourceBanner", "onBannerAdScreenDismissed.");
                    }
                    /**
                     * Invoked when the user leaves the app
                     */
                    @Override
                    public void onBannerAdLeftApplication() {
                        Log.w("ironSourceBanner", "onBannerAdLeftApplication.");
                    }
                });
                IronSource.loadBanner(banner);
            }
        });
    }

    public static void showBanner_ironSource(final String feature) {

        curActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Only a banner made by preloadBanner_ironSource and not yet shown is added, since a
                // view can be added only once. The shared params place it at the bottom.
                if (banner != null && banner.getParent() == null) {
                    curActivity.addContentView(banner, params);
                }
                currentBannerFeature = feature;
            }
        });
    }

    public static void hideBanner_ironSource() {

        curActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Only a banner that is attached is removed and destroyed. A banner that was never
                // shown is kept.
                if (banner != null && banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                    IronSource.destroyBanner(banner);
                    banner = null;
                }
                // load a new banner after 10 seconds
                if (!isLoadingBanner) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            preloadBanner_ironSource();
                        }
                    }, 10000);
                    // Set on the UI thread right after scheduling. The delayed load itself runs 10
                    // s later.
                    isLoadingBanner = true;
                }
            }
        });
    }

    public static boolean getInitState() {
        return isInit;
    }
}
