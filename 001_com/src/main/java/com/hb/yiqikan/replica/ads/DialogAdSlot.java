/*
 * Frame container for dialog ads that starts hidden and lets its children draw beyond its bounds
 * and padding.
 */
package com.hb.yiqikan.replica.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class DialogAdSlot extends FrameLayout {
    public DialogAdSlot(Context context) {
        super(context);
        setVisibility(GONE);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
