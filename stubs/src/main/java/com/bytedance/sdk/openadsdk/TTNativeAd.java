package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the Pangle native-ad type that holds the render listener. */
public interface TTNativeAd {
    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
