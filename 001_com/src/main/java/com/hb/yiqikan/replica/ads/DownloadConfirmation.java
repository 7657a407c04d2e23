/*
 * Keeps the download-choice overlay state for one scene and forwards real changes to Ads on the
 * main handler's thread; opened and dismissed are aliases for show and hide. Repeated show or hide
 * calls do nothing, and after close no further change is reported.
 */
package com.hb.yiqikan.replica.ads;

import android.os.Looper;

/** Tracks whether an SDK download confirmation overlay is shown for one scene. */
final class DownloadConfirmation {
    private final Ads ads;
    private final String scene;
    private boolean visible;
    private boolean closed;

    DownloadConfirmation(Ads ads, String scene) {
        this.ads = ads;
        this.scene = scene;
    }

    void show() {
        update(true);
    }

    void hide() {
        update(false);
    }

    void opened() {
        show();
    }

    void dismissed() {
        hide();
    }

    private void update(boolean desired) {
        Runnable update = () -> {
            if (closed || visible == desired) return;
            visible = desired;
            ads.sdkDownloadOverlay(this, desired);
            ads.note(scene, desired ? "download_choice_opened" : "download_choice_closed");
        };
        // Runs at once on the handler's looper thread and posts otherwise, so visible only changes
        // on that thread.
        if (Looper.myLooper() == ads.main.getLooper()) {
            update.run();
        } else {
            ads.main.post(update);
        }
    }

    void close() {
        if (Looper.myLooper() != ads.main.getLooper()) {
            ads.main.post(this::close);
            return;
        }
        if (closed) return;
        closed = true;
        visible = false;
        ads.sdkDownloadOverlay(this, false);
    }
}
