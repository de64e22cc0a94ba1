package com.ironsource.mediationsdk;

/** Sets whether the ironSource stand-in rewards a video after its close, for the tests alone. */
public final class RewardOrder {
    public static void afterClose(boolean after) {
        IronSource.rewardAfterClose = after;
    }
}
