package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's dislike types: the callback an ad's dislike choice goes to. */
public class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onCancel();
        default void onSelected(int position, String value) { }
    }
}
