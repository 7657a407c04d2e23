package com.talnetra.wzzc.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.talnetra.wzzc.config.ActivityStackManager;

/**
 * Base of the screens: sets the layout getContentViewId gives, then initBundleData binds views and
 * init starts the screen. Each screen is kept on the app's activity stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The Pangle ad loader; a screen that shows ads sets it in getContentViewId. */
    protected TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getManager().add(this);
        setContentView(getContentViewId());
        initBundleData();
        init();
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getManager().remove(this);
        super.onDestroy();
    }

    protected abstract int getContentViewId();

    protected abstract void initBundleData();

    protected abstract void init();

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
