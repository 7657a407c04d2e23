/*
 * Shows the teen-mode screen with screenshots blocked, rebuilding the whole view through render
 * after each step. With the mode on, render shows a status page whose close button re-renders in
 * exit mode to ask for the password for TeenMode.disable. With the mode off, it collects a PIN and
 * confirmation for TeenMode.enable. A successful close restarts MainActivity in a cleared task.
 */
package com.hb.yiqikan.replica.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.yiqikan.replica.ReplicaApp;
import com.hb.yiqikan.replica.state.TeenMode;

public final class TeenActivity extends Activity {
    private ReplicaApp app;

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        // FLAG_SECURE keeps the PIN screens out of screenshots and the recents thumbnail.
        app = (ReplicaApp) getApplication(); getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); render(false);
    }

    private EditText pin(LinearLayout root, String hint) {
        // Numeric keypad with masked digits; LengthFilter caps input at 8 characters, and turning
        // off state saving keeps typed digits from coming back after recreation.
        EditText e = new EditText(this); e.setHint(hint); e.setSingleLine(); e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)}); e.setSaveEnabled(false); root.addView(e); return e;
    }

    private void render(boolean exit) {
        LinearLayout root = Ui.column(this); Ui.pad(root, 24, 24); root.setBackgroundColor(Ui.WHITE);
        root.addView(Ui.center(this, "青少年模式", 24, Ui.INK)); Ui.gap(root, 24);
        if (app.teen.enabled() && !exit) {
            root.addView(Ui.center(this, "青少年模式已开启", 20, Ui.INK));
            root.addView(Ui.center(this, "当前暂停影视、任务奖励及广告。请合理安排休息时间。", 15, Ui.GRAY));
            Ui.gap(root, 20); root.addView(Ui.action(this, "关闭青少年模式", Ui.ORANGE, Ui.WHITE, () -> render(true)));
        } else {
            // Read once per render, so the click handler acts on the state at build time; a
            // successful enable calls render(false), which then lands in the status branch.
            boolean turningOff = app.teen.enabled();
            root.addView(Ui.text(this, turningOff ? "请输入设置的密码" : "设置 4–8 位数字密码，请妥善保管。关闭模式时需要验证密码。", 15, Ui.GRAY));
            EditText password = pin(root, turningOff ? "输入密码" : "设置密码"); EditText confirm = turningOff ? null : pin(root, "确认密码");
            TextView msg = Ui.text(this, "", 14, 0xffbd241c); root.addView(msg);
            root.addView(Ui.action(this, turningOff ? "确认关闭" : "开启青少年模式", Ui.ORANGE, Ui.WHITE, () -> {
                TeenMode teen = app.teen;
                boolean ok = turningOff ? teen.disable(password.getText().toString()) : teen.enable(password.getText().toString(), confirm.getText().toString());
                // Both fields are cleared after every attempt, success or failure, so a wrong PIN
                // must be typed again.
                password.setText(""); if (confirm != null) confirm.setText("");
                if (!ok) msg.setText(turningOff ? "密码不正确，请重试" : "请输入 4–8 位数字，并确保两次密码一致");
                else if (turningOff) { startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish(); }
                else render(false);
            }));
            // Cancel at the password prompt goes back to the status page; cancel during setup
            // leaves the screen.
            root.addView(Ui.link(this, "取消", Ui.GRAY, () -> { if (turningOff) render(false); else finish(); }));
        }
        setContentView(root);
    }

    /**
     * While the mode is on, Back cannot close this screen; the task moves behind other apps
     * instead.
     */
    @Override public void onBackPressed() { if (app.teen.enabled()) moveTaskToBack(true); else super.onBackPressed(); }
}
