// Stand-in for the ironSource ad SDK. No ad network is reached: blank ads are loaded and shown by
// calling the registered listeners in the SDK's order. A load completes later on the main looper,
// so a show may find no ad ready; a shown ad closes once it has played for AD_MILLIS. A destroyed
// banner gets no more callbacks.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    public static final long AD_MILLIS = 5000;

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static boolean rewardedVideoLoading;
    /** Some ad networks reward only after the close; the tests may set that order. */
    static boolean rewardAfterClose;

    private static void later(long delayMillis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init " + appKey);
        interstitialReady = false;
        rewardedVideoAvailable = false;
        rewardedVideoLoading = false;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        later(0, () -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placement) {
        Log.i(TAG, "showInterstitial " + placement);
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialReady = false;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        later(AD_MILLIS, listener::onInterstitialAdClosed);
    }

    /** Starts a load when no video is available or loading, as the SDK does on its own. */
    public static boolean isRewardedVideoAvailable() {
        if (!rewardedVideoAvailable && !rewardedVideoLoading) {
            Log.i(TAG, "loadRewardedVideo");
            rewardedVideoLoading = true;
            later(0, () -> {
                rewardedVideoLoading = false;
                rewardedVideoAvailable = true;
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            });
        }
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placement) {
        Log.i(TAG, "showRewardedVideo " + placement);
        RewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        rewardedVideoAvailable = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        later(AD_MILLIS, () -> {
            listener.onRewardedVideoAdEnded();
            if (!rewardAfterClose) {
                listener.onRewardedVideoAdRewarded(new Placement(placement));
            }
            listener.onRewardedVideoAdClosed();
            if (rewardAfterClose) {
                listener.onRewardedVideoAdRewarded(new Placement(placement));
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner");
        later(0, () -> {
            if (banner.listener != null) {
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner");
        banner.listener = null;
    }
}
