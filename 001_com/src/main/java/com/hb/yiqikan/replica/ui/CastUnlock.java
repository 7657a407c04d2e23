/*
 * Shows the dialog that unlocks the cast device list through rewarded ads. A single reward opens
 * the list once. When the catalog's castRepeatThree flag is set, a second button counts rewards in
 * repeat, which lives as long as this object, and reopens the dialog after each reward until the
 * counter is complete. Each reward call also receives show as its other callback, which reopens
 * this dialog.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hb.yiqikan.replica.state.Gates;

final class CastUnlock {
    private final PlaybackActivity owner;
    private final Gates.Counter repeat = new Gates.Counter(3);

    CastUnlock(PlaybackActivity owner) {
        this.owner = owner;
    }

    void show() {
        owner.app.analytics.event("cast_unlock", "dialog_open");
        boolean multi = owner.app.catalog.castRepeatThree;
        LinearLayout body = Ui.column(owner);
        Ui.pad(body, 20, 10);
        body.addView(Ui.center(owner, "完成任务后可查看局域网投屏设备", 14, 0xff646464));
        // Created before the buttons so their click lambdas can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(owner).setTitle("解锁投屏功能")
            .setView(body).setNegativeButton("关闭", null).create();
        body.addView(Ui.action(owner, "看视频解锁单次投屏", 0xffff541b, Color.WHITE, () -> {
            // While the primary ad is busy, the tap does nothing and the dialog stays open.
            if (owner.app.ads.primaryBusy()) return;
            owner.app.analytics.event("cast_unlock", "single_requested");
            dialog.dismiss();
            owner.reward("cast_single", owner::castDevices, this::show);
        }));
        if (multi) {
            Ui.gap(body, 8);
            body.addView(Ui.action(owner, "24h不限次投屏  " + repeat.value() + "/3",
                0xffff541b, Color.WHITE, () -> {
                    if (owner.app.ads.primaryBusy()) return;
                    owner.app.analytics.event("cast_unlock", "repeat_requested");
                    dialog.dismiss();
                    // The tag numbers the upcoming step; for example, value 0 gives cast_repeat_1.
                    owner.reward("cast_repeat_" + (repeat.value() + 1), () -> {
                        repeat.advance();
                        if (repeat.complete()) {
                            owner.toast("完成三次奖励，可查看本次设备列表");
                            owner.castDevices();
                        } else show();
                    }, this::show);
                }));
            body.addView(Ui.center(owner, "与参考行为一致：仅解锁本次设备列表，重开需重新完成 3 次。",
                12, 0xff646464));
        }
        // The ad slot is appended last, below the buttons.
        FrameLayout slot = owner.referenceDialogAdSlot();
        body.addView(slot, new LinearLayout.LayoutParams(-1, -2));
        owner.showReferenceDialog(dialog, "dialogCloseInters", slot);
    }
}
