// Stand-in for the ironSource SDK's banner view: a blank grey bar of the banner's size whose
// click reaches the banner listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (size.height * activity.getResources().getDisplayMetrics().density));
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onBannerAdClicked();
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
