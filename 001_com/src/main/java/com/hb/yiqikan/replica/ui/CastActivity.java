/*
 * Lists DLNA renderers on the local network for one episode and sends them play or stop commands.
 * onCreate resolves the episode URL from the intent extras. Scanning waits for a consent dialog,
 * and discovery, play and stop each run on one single-thread worker. Their results are posted back
 * through main, where stale() drops them if the activity is gone. The busy flag blocks overlapping
 * operations and the back key, while client and casting pair the Dlna instance that sent the last
 * accepted play with the device receiving it, so stop reaches that same device.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.yiqikan.replica.cast.Dlna;
import com.hb.yiqikan.replica.data.Catalog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CastActivity extends OwnActivity {
    private LinearLayout devices;
    private TextView state, scanButton, stopButton;
    private String url = "";
    /**
     * allowed only lives as long as this instance, so each new activity asks for consent again;
     * dead is set in onDestroy.
     */
    private boolean sourceNeedsRetry, allowed, busy, dead;
    private Dlna client;
    private Dlna.Device casting;
    /**
     * One thread serializes all network work, so a stop can't overlap a scan or a send.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // onCreate stops here before any view or field is set up.
        if (!allowRoute()) return;
        Catalog.Media media = app.catalog.get(getIntent().getStringExtra("mediaId"));
        if (media == null) {
            finish();
            return;
        }
        String requested = getIntent().getStringExtra("episodeId");
        // An unknown or missing episode id leaves url empty; the screen still opens so devices can
        // be browsed, but confirm refuses to cast.
        for (Catalog.Episode item : media.episodes) {
            if (item.id.equals(requested)) {
                url = item.url;
                sourceNeedsRetry = item.markedUnavailable;
                break;
            }
        }
        app.analytics.event("cast", "device_list_open");
        themeBars(true);
        LinearLayout root = Ui.column(this);
        root.setBackgroundColor(0xff2d2d2d);
        LinearLayout heading = Ui.title(this, "可用投屏设备", Color.WHITE, this::onBackPressed);
        heading.addView(Ui.link(this, "投屏说明", Color.WHITE, () -> message("投屏说明",
            "设备需和手机在同一个 Wi-Fi 或有线局域网并支持 DLNA。扫描后需要手动选择设备；电视能否播放取决于片源和格式。", "cast_help")));
        root.addView(heading);
        state = Ui.center(this, url.isEmpty() ? "当前剧集没有播放地址，仍可以查看局域网设备。"
            : "点击刷新设备，扫描同一局域网。", 14, Color.WHITE);
        root.addView(state);
        devices = Ui.column(this);
        Ui.fill(root, Ui.scroll(this, devices));
        LinearLayout actions = Ui.row(this);
        stopButton = Ui.link(this, "停止投屏", 0xffdddddd, this::stop);
        scanButton = Ui.link(this, "刷新设备", Color.WHITE, this::askScan);
        Ui.weighted(actions, stopButton);
        Ui.weighted(actions, scanButton);
        actions.addView(treasure());
        root.addView(actions);
        setContentView(root);
        // Sets the initial enabled state: scan on, and stop off because nothing is casting yet.
        buttons();
    }

    private void askScan() {
        if (busy) return;
        // Once consent is given, later refreshes scan directly.
        if (allowed) {
            scan();
            return;
        }
        showDialog(new AlertDialog.Builder(this).setTitle("允许扫描局域网？")
            .setMessage("仅查找同一局域网中的 DLNA 播放设备。需要你选择后才会向设备发送视频。")
            .setNegativeButton("取消", null)
            .setPositiveButton("允许扫描", (d, w) -> {
                allowed = true;
                scan();
            }).create(), null);
    }

    private void scan() {
        app.analytics.event("cast", "scan_requested");
        busy = true;
        buttons();
        devices.removeAllViews();
        state.setText("正在查找局域网设备…");
        worker.execute(() -> {
            try {
                Dlna found = new Dlna(getApplicationContext());
                List<Dlna.Device> list = found.discover();
                main.post(() -> {
                    if (stale()) return;
                    // 投屏进行中时保留原会话，停止指令仍发给原设备。
                    if (casting == null) client = found;
                    // Each row captures the Dlna instance that found it, so a later send uses that
                    // discovery's client even after another scan.
                    for (Dlna.Device item : list) {
                        TextView row = Ui.link(this, item.name + "  ·  MediaRenderer",
                            Color.WHITE, () -> confirm(found, item));
                        devices.addView(row);
                        Ui.separator(devices, 0xff494949);
                    }
                    app.analytics.event("cast", list.isEmpty() ? "scan_empty" : "scan_found");
                    state.setText(list.isEmpty() ? "未发现可用 DLNA 设备" : "请选择投屏设备");
                    busy = false;
                    buttons();
                });
            } catch (Exception e) {
                // Any failure, including one in the constructor, ends in fail, which clears busy
                // on the main thread.
                fail("未能扫描，请连接 Wi-Fi 或局域网后重试");
            }
        });
    }

    private void confirm(Dlna chosen, Dlna.Device device) {
        if (busy) return;
        if (url.isEmpty()) {
            toast("当前剧集没有可播放地址");
            return;
        }
        // 已有会话必须先原设备停止；投到新设备会使停止按钮失去控制目标。
        if (casting != null) {
            toast("请先停止当前投屏");
            return;
        }
        showDialog(new AlertDialog.Builder(this).setTitle("向该设备投屏？")
            .setMessage(device.name + (sourceNeedsRetry ? "\n此前检测未能播放该片源，本次将使用设备所在网络重试，仍可能失败。" : ""))
            .setNegativeButton("取消", null)
            .setPositiveButton("投屏", (d, w) -> send(chosen, device)).create(), null);
    }

    private void send(Dlna chosen, Dlna.Device device) {
        app.analytics.event("cast", "send_requested");
        busy = true;
        buttons();
        state.setText("正在发送播放指令…");
        worker.execute(() -> {
            try {
                chosen.play(device, url);
                main.post(() -> {
                    if (stale()) return;
                    app.analytics.event("cast", "command_accepted");
                    // client and casting change only after play returns without throwing, so a
                    // failed send leaves any earlier session untouched.
                    client = chosen;
                    casting = device;
                    busy = false;
                    buttons();
                    state.setText("设备已接收播放指令，实际播放请查看设备。");
                });
            } catch (Exception e) {
                fail("设备没有接受播放指令，请确认设备支持当前片源");
            }
        });
    }

    private void stop() {
        if (busy || casting == null || client == null) return;
        // The current session is copied before going async, so the worker stops that device even
        // if the fields change meanwhile.
        Dlna.Device target = casting;
        Dlna active = client;
        busy = true;
        buttons();
        worker.execute(() -> {
            try {
                active.stop(target);
                main.post(() -> {
                    if (stale()) return;
                    app.analytics.event("cast", "stop_accepted");
                    casting = null;
                    busy = false;
                    buttons();
                    state.setText("设备已接收停止指令。");
                });
            } catch (Exception e) {
                fail("停止指令未获确认，请在设备上检查");
            }
        });
    }

    /**
     * Shared error path for scan, send and stop: it logs the error, frees busy and shows the
     * message.
     */
    private void fail(String message) {
        main.post(() -> {
            if (stale()) return;
            app.analytics.event("cast", "operation_error");
            busy = false;
            buttons();
            state.setText(message);
        });
    }

    private boolean stale() {
        return dead || isFinishing() || isDestroyed();
    }

    private void buttons() {
        scanButton.setEnabled(!busy);
        scanButton.setAlpha(busy ? .5f : 1f);
        // Stop is usable only when idle and a device has accepted play.
        stopButton.setEnabled(!busy && casting != null);
        stopButton.setAlpha(!busy && casting != null ? 1f : .5f);
    }

    @Override public void onBackPressed() {
        // Back is ignored mid-operation; with an active cast it asks before leaving the device
        // playing.
        if (busy) {
            toast("设备操作进行中");
            return;
        }
        if (casting != null) {
            showDialog(new AlertDialog.Builder(this).setTitle("返回播放页？")
                .setMessage("设备可能会继续播放。可先点停止投屏。")
                .setNegativeButton("取消", null)
                .setPositiveButton("返回", (d, w) -> finish()).create(), null);
            return;
        }
        super.onBackPressed();
    }

    @Override protected void onDestroy() {
        dead = true;
        // dead is set before shutdownNow interrupts the worker, so any callback still queued on
        // main sees stale() and returns.
        worker.shutdownNow();
        super.onDestroy();
    }
}
