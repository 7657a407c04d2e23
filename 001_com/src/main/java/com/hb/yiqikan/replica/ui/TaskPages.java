/*
 * Builds the task sections of the main screen (seven-day sign-in, red packets, extra bonuses) and
 * the treasure-chest dialog from the counts and policy held in app.tasks. Every claim goes through
 * reward, which takes a LocalTasks request for the type and today's date and runs the activity's
 * reward flow. It then completes the request as granted or not, and calls notifyTaskChange so coin
 * displays refresh. The caller's complete callback usually re-renders or reopens the page. Each
 * method uses today() as the date key, so counts and eligibility are per local day.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.yiqikan.replica.state.LocalTasks;

final class TaskPages {
    private TaskPages() {}
    static String today() { return LocalTasks.date(System.currentTimeMillis()); }
    static void reward(OwnActivity activity, String type, Runnable complete) {
        // While the primary ad slot is busy, the tap is ignored and complete is not run.
        if (activity.app.ads.primaryBusy()) return;
        LocalTasks.Request request = activity.app.tasks.request(type, today());
        // A null request means the task is not eligible today. The page is still notified and
        // completed so it redraws with the current state.
        if (request == null) { activity.toast("尚未达到领取条件或今天已领取"); notifyTaskChange(activity); complete.run(); return; }
        activity.reward("task_" + type, () -> {
            // complete(request, true, ...) returning false means the task state changed during the
            // reward, so the user is told to recheck instead of being credited.
            activity.toast(activity.app.tasks.complete(request, true, today()) ? "已领取本机金币" : "领取状态已变化，请重新查看");
            notifyTaskChange(activity); complete.run();
        }, () -> { activity.app.tasks.complete(request, false, today()); notifyTaskChange(activity); complete.run(); });
    }
    private static void notifyTaskChange(OwnActivity activity) {
        // Coin displays refresh on any activity, but the task list is refreshed only when the host
        // is MainActivity.
        activity.onCoinsChanged();
        if (activity instanceof MainActivity) ((MainActivity) activity).tasksChanged();
    }
    static void signAndRed(MainActivity activity, LinearLayout body, Runnable refresh) {
        LocalTasks tasks = activity.app.tasks;
        body.addView(Ui.bold(activity, "新人七天签到", 20, 0xFF181818));
        body.addView(Ui.text(activity, "限新人首周七天 · 每天可领取一次 · 本机金币", 13, 0xFF646464));
        LinearLayout days = Ui.row(activity);
        // Days up to signDays show a check mark; later days show the per-day coins. For example,
        // with signDays 3, days 1–3 are checked and days 4–7 show +signCoins.
        for (int day = 1; day <= 7; day++) Ui.weighted(days, Ui.center(activity, "第" + day + "天\n" + (day <= tasks.signDays() ? "✓" : "+" + tasks.policy.signCoins), 11, day <= tasks.signDays() ? 0xFFFF541B : 0xFF646464));
        body.addView(days);
        // The label checks its cases in order: all seven done, signed today, newcomer window over,
        // otherwise the action. Whether the button is enabled is decided separately by eligible.
        TextView sign = Ui.action(activity, tasks.signDays() >= 7 ? "七天签到已完成" : tasks.signedToday(today()) ? "今日已签到" :
                tasks.newcomerDaysLeft(today()) == 0 ? "新人签到已结束" : "看视频签到", 0xFFFF541B, 0xFFFFFFFF, () -> reward(activity, "sign", refresh));
        sign.setEnabled(tasks.eligible("sign", today())); body.addView(sign);
        Ui.gap(body, 14); body.addView(Ui.bold(activity, "连续红包", 20, 0xFF181818));
        body.addView(Ui.text(activity, "今日 " + tasks.count("red", today()) + "/" + tasks.policy.redLimit + " 次 · 每次 +" + tasks.policy.redCoins + " 本机金币", 14, 0xFF646464));
        TextView red = Ui.action(activity, "看视频领红包", 0xFFFFEFE6, 0xFF9C320B, () -> reward(activity, "red", refresh));
        red.setEnabled(tasks.eligible("red", today())); body.addView(red);
        body.addView(Ui.text(activity, "红包记为本机金币，不是现金，不可提现。", 12, 0xFF646464));
    }
    static void extras(MainActivity activity, LinearLayout body, Runnable refresh) {
        LocalTasks tasks = activity.app.tasks;
        body.addView(Ui.bold(activity, "额外奖励", 20, 0xFF181818));
        String[] names = {"翻倍奖励", "领取红包", "开启小宝箱", "开启大宝箱"};
        for (int i = 0; i < 4; i++) {
            // EXTRA[i], names[i], policy.bonuses[i] and policy.targets[i] describe the same bonus,
            // so all four arrays are indexed together up to 4.
            int finished = tasks.count(LocalTasks.EXTRA[i], today()); boolean claimed = tasks.bonusClaimed(i, today());
            LinearLayout row = Ui.row(activity); Ui.pad(row, 10, 8); row.setBackground(Ui.bg(activity, 0xFFFFFFFF, 10));
            LinearLayout text = Ui.column(activity); text.addView(Ui.bold(activity, names[i] + "  +" + tasks.policy.bonuses[i] + " 金币", 15, 0xFF181818));
            // Progress is capped at the target, for example finished 5 with target 3 shows "3/3".
            text.addView(Ui.text(activity, Math.min(finished, tasks.policy.targets[i]) + "/" + tasks.policy.targets[i] + " 次 · 每日", 13, 0xFF646464)); Ui.weighted(row, text);
            // index copies i so the click lambda captures a fixed value.
            int index = i; String label = claimed ? "已领取" : finished >= tasks.policy.targets[i] ? "领取" : "去完成";
            TextView button = Ui.action(activity, label, 0xFFFFEFE6, 0xFFFF541B, () -> {
                // The count is checked again at click time, because it may have changed since the
                // row was built. Below the target, bonus 1 starts a red-packet reward and the
                // others open the treasure dialog.
                if (tasks.count(LocalTasks.EXTRA[index], today()) >= tasks.policy.targets[index]) {
                    boolean granted = tasks.claimBonus(index, today());
                    if (granted) { notifyTaskChange(activity); activity.toast("已领取本机金币"); }
                    refresh.run();
                } else if (index == 1) reward(activity, "red", refresh); else treasure(activity);
            });
            button.setEnabled(!claimed);
            row.addView(button); body.addView(row); Ui.gap(body, 8);
        }
    }
    static void treasure(OwnActivity activity) {
        LocalTasks tasks = activity.app.tasks; LinearLayout panel = Ui.column(activity); Ui.pad(panel, 20, 10);
        // bigNext decides whether this round is the big chest; the type string and the coin amount
        // both follow from it.
        boolean big = tasks.bigNext(); String type = big ? "big" : "small"; int coins = big ? tasks.policy.bigCoins : tasks.policy.smallCoins;
        panel.addView(Ui.center(activity, big ? "大宝箱" : "小宝箱", 24, 0xFFFF541B)); TextView timer = Ui.center(activity, "", 15, 0xFF646464); panel.addView(timer);
        panel.addView(Ui.center(activity, "前台停留满 " + tasks.policy.roundSeconds + " 秒可领取 · +" + coins + " 本机金币", 13, 0xFF646464));
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("观影宝箱").setView(panel).setNegativeButton("关闭", null).create();
        // The reward's completion reopens treasure, so the dialog is rebuilt for the next round
        // with fresh state.
        TextView claim = Ui.action(activity, "看视频开启" + (big ? "大宝箱" : "小宝箱"), 0xFFFF541B, 0xFFFFFFFF, () -> { dialog.dismiss(); reward(activity, type, () -> treasure(activity)); });
        panel.addView(claim);
        // The doubling button appears only while a pending double amount is above zero.
        if (tasks.pendingDouble() > 0) { Ui.gap(panel, 8); panel.addView(Ui.action(activity, "上次奖励翻倍  +" + tasks.pendingDouble() + " 金币", 0xFFFFEFE6, 0xFFFF541B, () -> { dialog.dismiss(); reward(activity, "double", () -> treasure(activity)); })); }
        panel.addView(Ui.center(activity, "每开启 " + tasks.policy.smallBeforeBig + " 个小宝箱后，下一轮为大宝箱。", 12, 0xFF646464));
        FrameLayout ad = activity.referenceDialogAdSlot(); panel.addView(ad, new LinearLayout.LayoutParams(-1, -2));
        activity.showReferenceDialog(dialog, "dialogCloseInters", ad);
        // Refreshes the countdown every second until the chest can be claimed.
        Runnable tick = new Runnable() { @Override public void run() {
            // The loop stops once the dialog closes or the activity is ending, so it never updates
            // views that are gone.
            if (!dialog.isShowing() || activity.isFinishing() || activity.isDestroyed()) return;
            // The count is capped at roundSeconds, for example treasureSeconds 45 with
            // roundSeconds 30 shows "30/30 秒".
            String current = Math.min(tasks.policy.roundSeconds, tasks.treasureSeconds()) + "/" + tasks.policy.roundSeconds + " 秒";
            // Text and enabled state are set only when they differ, so the one-second ticks do not
            // rewrite unchanged views.
            if (!current.contentEquals(timer.getText())) timer.setText(current);
            boolean eligible = tasks.eligible(type, today()); if (claim.isEnabled() != eligible) claim.setEnabled(eligible);
            // No further tick is posted once the chest becomes eligible.
            if (!eligible) activity.main.postDelayed(this, 1000);
        } };
        // The first tick runs at once, so the timer and button are correct before the first
        // one-second delay.
        tick.run();
    }
}
