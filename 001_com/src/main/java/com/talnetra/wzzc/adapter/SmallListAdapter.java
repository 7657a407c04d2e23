/*
 * Shows a list of tweak options and, once the user has watched enough reward ads, rewrites one
 * config file inside another app's Android/data folder. Tapping a row reads a shared ad counter
 * from SharedPreferences. Below 4, tapping plays a reward ad. Each closed ad bumps the counter and
 * opens or refreshes a popup saying how many views remain. At 4 or more, tapping calls startTask,
 * which picks an action from the row's displayed title. That action is either a toast or a
 * delete-and-recreate of UserCustom.ini through DocumentFile, filled with one of four fixed text
 * blocks. The counter, the popup and its two views are adapter fields, so every row shares them,
 * and one unlock opens every row.
 */
package com.talnetra.wzzc.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.wzzc.Constant;
import com.talnetra.wzzc.DataFileUtil;
import com.talnetra.wzzc.KsRewardUtil;
import com.talnetra.wzzc.R;
import com.talnetra.wzzc.ScreenUtil;
import com.talnetra.wzzc.bean.ListBean;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Adapter for the option list, with no view-type split: every position is inflated from
 * small_list_item_view and bound through the same click flow. It owns the popup, the in-memory ad
 * counter and the target file Uri, so all rows read and change one shared state.
 */
public class SmallListAdapter extends RecyclerView.Adapter {
    /**
     * Backing data for the rows; it must be non-null because getItemCount and onBindViewHolder
     * call into it directly, and its order decides which icon and title each position shows.
     */
    private List<ListBean> list;
    /**
     * Kept as an Activity rather than a plain Context because the code needs getWindow for
     * dimming, isDestroyed before showing the popup and startActivity for the permission screen,
     * besides inflation and toasts.
     */
    Activity context;
    /**
     * The one popup shared by all rows; showWindow reuses it while it is showing and builds a new
     * one otherwise, so at most one popup from this adapter is visible at a time.
     */
    private PopupWindow window;
    /**
     * Views inside the current popup. They are reassigned whenever a new popup is inflated, and
     * otherwise still point at the visible popup, so showWindow can update its text on later
     * calls.
     */
    private TextView count_desc, enter;
    /**
     * Document Uri that DataFileUtil.toAndroidDataUrl returns for the config file's path.
     * startTask opens it as a single document and deletes it before writing a replacement in the
     * same folder.
     */
    private Uri pubgmdUCiniUri = DataFileUtil.toAndroidDataUrl("/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/" +
            "ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini");
    /**
     * Log tag used by the count log in showWindow and the write-failure log in startTask.
     */
    private String TAG = "SmallListAdapter";
    /**
     * Stays empty in this class; startTask passes it unchanged to DataFileUtil.startFor when
     * folder access has not yet been granted.
     */
    private String path = "";
    /**
     * In-memory copy of the "count" value in the "adCount" preferences. It is re-read from
     * preferences before each decision, and showWindow compares it with 4 to choose between
     * updating and dismissing the popup.
     */
    int count = 0;
    /**
     * Takes the list and the hosting activity as they are; nothing is copied or checked, so later
     * changes to the list show up only after the adapter is told to refresh.
     */
    public SmallListAdapter(List<ListBean> list, Activity c) {
        this.list = list;
        this.context = c;
    }

    /**
     * Inflates one row with the parent passed in and attachToRoot false, so the RecyclerView can
     * apply the row layout's params and add the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the activity as the inflater source, so the row is inflated in the activity's
        // theme.
        View view = LayoutInflater.from(context).inflate(R.layout.small_list_item_view, parent, false);
        // Wraps the view in the inner ViewHolder, which looks up icon, title and the clickable
        // area once per row instead of on each bind.
        return new ViewHolder(view);
    }

    /**
     * Fills a row and installs its click flow. The listener captures this holder and the
     * preferences, and reads the title text at click time. startTask therefore acts on whatever
     * title the recycled row shows when tapped, not on the position it was first bound for.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Safe to cast because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // getImg must return a drawable resource id, since it goes straight to setImageResource.
        viewHolder.icon.setImageResource(list.get(position).getImg());
        // This displayed text is the key startTask later matches against, so the titles in the
        // list must match the strings checked there exactly, or contain them.
        viewHolder.title.setText(list.get(position).getTitle());
        // All rows share the same private "adCount" file, so ads watched from any row count toward
        // unlocking every row.
        SharedPreferences sharedPreferences=context.getSharedPreferences("adCount", Context.MODE_PRIVATE);
        // A new listener replaces the old one on every bind, so a recycled row never keeps a
        // listener from its previous position.
        viewHolder.setting_picture.setOnClickListener(v -> {
            // Re-read on each tap so that progress saved by earlier ad closes, or by an earlier
            // app session, decides the branch; 0 when nothing was stored yet.
            count=sharedPreferences.getInt("count", 0);
            // Four ad views unlock the feature. With a stored count of 3 the tap plays another ad;
            // with 4 or more it goes straight to the file work.
            if(count>=4){
                // The catch below takes any exception from startTask. That includes a
                // NullPointerException from a missing folder in the document walk, and it turns
                // each one into a failure toast instead of a crash.
                try {
                    // Runs synchronously on the click, so the file deletion, creation and writing
                    // all happen on the main thread.
                    startTask(viewHolder);
                } catch (Exception e) {
                    // Prints the stack trace for debugging before telling the user; the exception
                    // is not rethrown.
                    e.printStackTrace();
                    // "修改失败" means the modification failed; it covers every failure that escapes
                    // startTask.
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }else {
                // Starts the reward ad and then registers the callbacks on the same singleton. The
                // callbacks below drive the counting and the popup.
                KsRewardUtil.getInstance().showAd(context);
                // The listener captures the preferences and uses the adapter's shared count, so
                // whichever row started the ad, the increment goes to the one global counter.
                KsRewardUtil.getInstance().setOnRewardListener(new KsRewardUtil.onRewardListener() {
                    // Hook invoked when the reward ad starts.
                    @Override
                    public void onStart() {
                        // Loads the interstitial while the reward ad is playing, so it can be
                        // ready to show in onClose below.
                        ScreenUtil.getInstance().loadAd();
                    }

                    // Handles the end of a reward ad: records the view, then makes sure the popup
                    // appears or updates, and then shows the interstitial.
                    @Override
                    public void onClose() {
                        // Counts one more view on top of the value read at tap time or by the
                        // previous close, e.g. 2 becomes 3.
                        count=count+1;
                        // commit writes synchronously, so the value is on disk before the popup
                        // re-reads it; apply could leave showWindow racing the write.
                        sharedPreferences.edit().putInt("count", count).commit();
                        // Reads back the value just committed, so count and the stored value agree
                        // before showWindow runs.
                        count=sharedPreferences.getInt("count", 0);
                        // The Constant.isScreenLoad flag decides the order. When it is true, the
                        // popup waits until the interstitial closes; otherwise it opens right away
                        // and the interstitial is shown over it.
                        if (Constant.isScreenLoad){
                            // Registers the interstitial close hook before showAd is called below,
                            // so the close is not missed.
                            ScreenUtil.getInstance().setOnScreenListener(new ScreenUtil.onScreenListener() {
                                // Hook invoked when the interstitial closes.
                                @Override
                                public void onClose() {
                                    // Shows or refreshes the progress popup only after the
                                    // interstitial is gone, using the count already committed
                                    // above.
                                    showWindow(sharedPreferences);
                                }
                            });
                        }else {
                            // No interstitial is waited for, so the popup is handled at once with
                            // the new count.
                            showWindow(sharedPreferences);
                        }
                        // Shown in both branches, and only after the listener choice above has
                        // been made.
                        ScreenUtil.getInstance().showAd(context);
                    }
                });
            }
        });

    }

    /**
     * Keeps the progress popup in step with the stored count. Below 4 it creates the popup if none
     * is showing, then rewrites its text and re-wires its callbacks. At 4 or more it only
     * dismisses a showing popup, so the user taps the row again to run the file work.
     */
    void showWindow(SharedPreferences sharedPreferences) {
        // Uses the field as set by the caller; with the current flow onClose has just committed
        // and re-read it, e.g. 3 keeps the popup, 4 closes it.
        if(count<4) {
            // An already visible popup is reused as it is, so repeated ad closes update one popup
            // instead of stacking new ones.
            if(window!=null&&window.isShowing()){
            }else {
                // Inflated with a null parent because a PopupWindow has no parent view; sizes come
                // from setWidth and setHeight below.
                View inflate = LayoutInflater.from(context).inflate(R.layout.popup_view, null);
                // Repointed to the new popup's text so the update below goes to the popup about to
                // be shown.
                count_desc = inflate.findViewById(R.id.count_desc);
                // Repointed to the new popup's button; its click handler is set further down for
                // both new and reused popups.
                enter = inflate.findViewById(R.id.enter);
                //创建 PopupWindow
                window = new PopupWindow(inflate);
                // 设置宽高
                window.setWidth(900);
                // Fixed size in pixels, 900 by 500, so its physical size on screen varies with
                // density.
                window.setHeight(500);
                //点击外部是否消失
                window.setOutsideTouchable(false);
                // Clears the popup background; the popup draws only what popup_view provides.
                window.setBackgroundDrawable(null);
                // Dims the whole activity while the popup is up; the dismiss listener set below
                // brings it back to 1.
                setAlpha(0.7f);
                // Showing a popup requires a live window token, so nothing is shown once the
                // activity is destroyed; the text and listener steps below still run on the
                // unshown popup.
                if(!context.isDestroyed()) {
                    // Centered over the screen; the anchor view only supplies the window token,
                    // and 0,0 means no offset from the center.
                    window.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                }
            }

            // Re-reads the stored value so the message matches what is on disk even if the field
            // fell behind.
            count=sharedPreferences.getInt("count", 0);
            // Logs the current count at error level under the adapter tag, with the label text
            // shown.
            Log.e(TAG, "onBindViewHolder: "+count);
            // Shows how many views remain. With a count of 1 the text asks for 4 minus 1, so 3
            // more ads; the text is only built while count is below 4, so the number stays between
            // 1 and 4.
            count_desc.setText("还需观看"+(4-count)+"次广告解锁该功能");
            // Reset on every call, so the latest listener wins; any dismissal, from the else
            // branch below or otherwise, undoes the dimming.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Hook invoked when the popup closes.
                @Override
                public void onDismiss() {
                    // Restores full opacity to the activity window dimmed by setAlpha(0.7f) above.
                    setAlpha(1f);
                }
            });
            // The popup button plays another reward ad. No listener is registered here, so
            // counting and popup updates for that ad depend on the listener installed by the row
            // click.
            enter.setOnClickListener(new View.OnClickListener() {
                // Click handler for the popup button.
                @Override
                public void onClick(View v) {
                    // Launches a reward ad from inside the popup; once it closes, the click-flow
                    // listener bumps the count and calls back into this method.
                    KsRewardUtil.getInstance().showAd(context);
                }
            });
        }else {
            // Count has reached 4 or more; only an existing, showing popup needs closing, and a
            // null window is skipped.
            if(window!=null&&window.isShowing()){
                // Triggers the dismiss listener, which restores the activity's alpha.
                window.dismiss();
            }
        }
    }

    /**
     * 修改透明度的界面
     */
    private void setAlpha(float alpha) {
        // The attributes belong to the hosting activity's window, so the change affects the whole
        // screen behind the popup, not only the list.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Expected range is 0.0 for fully transparent to 1.0 for opaque; this adapter passes 0.7
        // to dim and 1 to restore.
        params.alpha = alpha;//0.0-1.0
        // The new alpha takes effect only once the changed params are set back on the window.
        context.getWindow().setAttributes(params);
    }

    /**
     * Runs the action chosen by the row's current title. Five exact titles only show a toast. Any
     * other title goes through a permission check and a folder-access check, and then through
     * replacing UserCustom.ini with a fixed text block picked by keyword. Exceptions other than
     * IOException propagate to the caller's catch.
     */
    private void startTask(ViewHolder viewHolder) {
            // Exact, case-sensitive equals on the displayed text: "超高音质" only shows the "修改成功"
            // (modified successfully) toast and writes nothing.
            if (viewHolder.title.getText().toString().equals("超高音质")) {
                // Success toast for the first exact title; no file or permission work runs for it.
                Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
            } else if (viewHolder.title.getText().toString().equals("超级陀螺仪")) {

                // "超级陀螺仪" and the three titles below only get a message saying the feature affects
                // game balance and was pulled indefinitely.
                Toast.makeText(context,"影响游戏平衡已无限期下架",Toast.LENGTH_SHORT).show();
            } else if (viewHolder.title.getText().toString().equals("衣服美化")) {
                // "衣服美化" gets the same message as the title above and does no other work.
                Toast.makeText(context,"影响游戏平衡已无限期下架",Toast.LENGTH_SHORT).show();
            } else if (viewHolder.title.getText().toString().equals("载具美化")) {
                // "载具美化" gets the same message and does no other work.
                Toast.makeText(context,"影响游戏平衡已无限期下架",Toast.LENGTH_SHORT).show();
            } else if (viewHolder.title.getText().toString().equals("枪械美化")) {
                // "枪械美化" gets the same message and does no other work.
                Toast.makeText(context,"影响游戏平衡已无限期下架",Toast.LENGTH_SHORT).show();
            }else {
                //权限的处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //判断是否有 所有文件管理的权限
                    if (!Environment.isExternalStorageManager()) {
                        //申请 所有文件管理 的权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        // Opens the system screen for the all-files access permission; the user
                        // has to come back and tap the row again, since nothing resumes the task
                        // afterwards.
                        context.startActivity(intent);
                        // Stops here so no file work is tried without the permission; on API
                        // levels below R this whole check is skipped.
                        return;
                    }
                }

                //如果之前没有申请过
                if (!context.getSharedPreferences("getData", Context.MODE_PRIVATE).getBoolean("data", false)) {
                    //申请访问Android/data目录
                    DataFileUtil.startFor(path, context, 300);
                } else {
                    //文件处理 删除src 新加dst
                    DocumentFile src = DocumentFile.fromSingleUri(
                            context,
                            pubgmdUCiniUri
                    );
                    // Tree document for the config's parent folder, built from a tree Uri from
                    // DataFileUtil.toAndroidDataUrl; the name lookups below start from this
                    // document.
                    DocumentFile dst = DocumentFile.fromTreeUri(
                            context,
                            DataFileUtil.toAndroidDataUrl("/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/" +
                                    "ShadowTrackerExtra/Saved/Config/Android"));
                    // First step of a name-by-name walk from the tree document down to the Android
                    // config folder. Only this step is null-checked; a missing folder later throws
                    // a NullPointerException that the click handler's catch turns into the failure
                    // toast.
                    DocumentFile dfPubg = dst.findFile("com.tencent.tmgp.pubgmhd");
                    // A missing package folder is taken to mean the target app is not installed.
                    if (dfPubg == null) {
                        // Tells the user the target app was not detected and to check that it is
                        // installed.
                        Toast.makeText(context, "未检测到和平精英，请检查是否安装", Toast.LENGTH_SHORT).show();
                        // Nothing has been deleted yet at this point, so returning here leaves the
                        // existing config untouched.
                        return;
                    }
                    // Each findFile searches the children of the previous folder for one exact
                    // display name.
                    DocumentFile dfFiles = dfPubg.findFile("files");
                    // Next folder in the chain under files.
                    DocumentFile dfUE4Game = dfFiles.findFile("UE4Game");
                    // Next folder in the chain; the same name appears twice in a row and is looked
                    // up once per level.
                    DocumentFile dfShadowTrackerExtra = dfUE4Game.findFile("ShadowTrackerExtra");
                    // Second folder with the same name, one level below the first.
                    DocumentFile dfShadowTrackerExtra1 = dfShadowTrackerExtra.findFile("ShadowTrackerExtra");
                    // Next folder in the chain under the second same-named folder.
                    DocumentFile dfSaved = dfShadowTrackerExtra1.findFile("Saved");
                    // Next folder in the chain under Saved.
                    DocumentFile dfConfig = dfSaved.findFile("Config");
                    // Folder that will receive the new UserCustom.ini; createFile below is called
                    // on it.
                    DocumentFile dfAndrid = dfConfig.findFile("Android");

                    // Refers to the existing config document opened from the field Uri near the
                    // top of this branch.
                    DocumentFile uCiniFile = src;
                    // Removes the existing file before creating one of the same name; the boolean
                    // result is ignored, so a failed or missing delete does not stop the steps
                    // below.
                    uCiniFile.delete();

                    // Creates an empty document named UserCustom.ini with a generic binary MIME
                    // type; a null result means the provider refused, which the next check
                    // reports.
                    DocumentFile dfUCiniCopy = dfAndrid.createFile("application/octet-stream", "UserCustom.ini");
                    //写入文件
                    try {
                        // Only writes when the new document exists. When it does not, the old file
                        // has already been deleted and the user sees the not-found toast instead.
                        if (dfUCiniCopy != null) {

                            // Writes go through the ContentResolver because the target is a
                            // document Uri in another app's data folder, not a path this app can
                            // open directly.
                            ContentResolver cr = context.getContentResolver();
                            // Opens the new document's stream for writing from its Uri.
                            OutputStream outputStream = cr.openOutputStream(dfUCiniCopy.getUri());
                            // Wraps the stream with the platform default charset; every block
                            // written below is plain ASCII text, so the output bytes match the
                            // literal characters.
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                            // Keyword matching uses contains and is tried in order "流畅", "高清",
                            // "抗锯齿", "全部", so the first keyword found in the title picks the
                            // block. A title with none of them writes nothing, but the empty file
                            // still gets the success toast.
                            if (viewHolder.title.getText().toString().contains("流畅")) {
                                // Writes the block for titles containing "流畅", verbatim. It is INI
                                // text with a "[UserCustom DeviceProfile]" section followed by
                                // repeated "[BackUp DeviceProfile]" sections. Each entry is a
                                // "+CVars=" line carrying an opaque hex value that this code never
                                // parses or changes.
                                writer.write("[UserCustom DeviceProfile]\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444F\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D160E260A181409151C0B0A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261D1C090D11260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526382B34260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11261D1C090D11260A0D1C171A1015\n" +
                                        "+CVars=3E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=3E352638343D261A1614090B1C0A0A1C1D26382D3A260D1C010D\n" +
                                        "+CVars=0B572C0A1C0B2A11181D160E2A0E100D1A114448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E2D384449\n" +
                                        "+CVars=0B5734161B10151C313D2B44495749\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44495749\n" +
                                        "+CVars=0B57383A3C2A2A0D00151C4448\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44495749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "");
                            } else if (viewHolder.title.getText().toString().contains("高清")) {
                                // Writes the block for titles containing "高清". It has the same
                                // section layout as the first block, and its "+CVars=" entries
                                // differ from the first block's at the top of the first section.
                                writer.write("[UserCustom DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444A\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E11444F\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D160E260A181409151C0B0A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261D1C090D11260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526382B34260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11261D1C090D11260A0D1C171A1015\n" +
                                        "+CVars=3E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=3E352638343D261A1614090B1C0A0A1C1D26382D3A260D1C010D\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "");
                            } else if (viewHolder.title.getText().toString().contains("抗锯齿")) {
                                // Writes the block for titles containing "抗锯齿", with the same
                                // section layout. The first section opens with a different set of
                                // "+CVars=" entries from the other blocks.
                                writer.write("[UserCustom DeviceProfile]\n" +
                                        "+CVars=0B57292C3B3E342A38382A0C0909160B0D4448\n" +
                                        "+CVars=0B5734161B10151C342A3838444D5749\n" +
                                        "+CVars=0B57342A38383A160C170D444D5749\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444F\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D160E260A181409151C0B0A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261D1C090D11260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526382B34260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11261D1C090D11260A0D1C171A1015\n" +
                                        "+CVars=3E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=3E352638343D261A1614090B1C0A0A1C1D26382D3A260D1C010D\n" +
                                        "+CVars=0B572C0A1C0B2A11181D160E2A0E100D1A114448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E2D384449\n" +
                                        "+CVars=0B5734161B10151C313D2B44495749\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44495749\n" +
                                        "+CVars=0B57383A3C2A2A0D00151C4448\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44495749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "49\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "");
                            } else if (viewHolder.title.getText().toString().contains("全部")) {
                                // Writes the block for titles containing "全部". Its first section
                                // holds the largest list of "+CVars=" entries of the four,
                                // followed by the same backup sections as the others.
                                writer.write("[UserCustom DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C342A3838444D5749\n" +
                                        "+CVars=0B57342A38383A160C170D444D5749\n" +
                                        "+CVars=0B57292C3B3E3418012A0C0909160B0D280C1815100D00351C0F1C15444B\n" +
                                        "+CVars=0B57292C3B3E353D2B4448\n" +
                                        "+CVars=0B57292C3B3E342A38382A0C0909160B0D4448\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444F\n" +
                                        "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444F\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D160E260A181409151C0B0A\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261D1C090D11260D1C010D0C0B1C\n" +
                                        "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526382B34260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11261D1C090D11260A0D1C171A1015\n" +
                                        "+CVars=3E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C\n" +
                                        "+CVars=3E352638343D261A1614090B1C0A0A1C1D26382D3A260D1C010D\n" +
                                        "+CVars=0B572C0A1C0B2A11181D160E2A0E100D1A114448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E2D384449\n" +
                                        "+CVars=0B5734161B10151C313D2B44495749\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44495749\n" +
                                        "+CVars=0B57383A3C2A2A0D00151C4448\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44495749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "49\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "\n" +
                                        "[BackUp DeviceProfile]\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C44485749\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n" +
                                        "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                                        "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C4448\n" +
                                        "+CVars=0B5729180B0D101A151C35363D3B10180A4449\n" +
                                        "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4448\n" +
                                        "+CVars=0B573D1C0D18101534161D1C444B\n" +
                                        "+CVars=0B572A11181D160E280C1815100D004448\n" +
                                        "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D1016174448494B4D\n" +
                                        "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                                        "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449574C\n" +
                                        "+CVars=0B573418013817100A160D0B160900444D\n" +
                                        "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n" +
                                        "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n" +
                                        "+CVars=0B5734161B10151C573D00171814101A361B131C1A0D2A11181D160E4448\n" +
                                        "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                                        "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                                        "+CVars=1F161510181E1C5734101735363D4449\n" +
                                        "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n" +
                                        "+CVars=0B5734161B10151C573F160B1A1C3C17181B151C303B354448\n" +
                                        "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +
                                        "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n" +
                                        "+CVars=0B5734161B10151C313D2B4449\n" +
                                        "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D4449\n" +
                                        "+CVars=0B573B15161614280C1815100D004449\n" +
                                        "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                                        "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                                        "+CVars=0B5734161B10151C5738150E18000A2B1C0A16150F1C3D1C090D114449\n" +
                                        "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C342A38384448\n" +
                                        "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E4449\n" +
                                        "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                                        "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                                        "+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n" +
                                        "+CVars=0B572C0A1C0B2D1C1814280C1815100D003C171118171A1C2A1C0D0D10171E4449\n" +
                                        "+CVars=0B5734161B10151C573C17181B151C303B354449\n" +
                                        "\n" +
                                        "\n" +
                                        "");
                            }
                            // Pushes buffered text down to the document stream before closing.
                            writer.flush();
                            // Closing the BufferedWriter also closes the wrapped
                            // OutputStreamWriter and the stream from openOutputStream.
                            writer.close();
                            // Reported after any matched or unmatched keyword, since reaching this
                            // line only needs the writes not to throw.
                            Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();

                        } else {
                            // "未查找到修改文件" tells the user the file to modify was not found; this
                            // runs when createFile returned null.
                            Toast.makeText(context, "未查找到修改文件", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        // Only IOException from opening or writing the stream is caught here; it
                        // is logged with its message under the same label as the count log.
                        Log.e(TAG, "onBindViewHolder: " + e.getMessage());
                        // Same failure toast as the click handler's catch, so users see one
                        // message whichever step failed.
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }


    }

    /**
     * Row count comes straight from the list, so an empty list shows no rows and a null list
     * throws.
     */
    @Override
    public int getItemCount() {
        // Read on each layout pass; after the list changes, the adapter must be notified for the
        // new size to show.
        return list.size();
    }

    /**
     * Holds the three views a row needs, found once when the row is created. It is an inner,
     * non-static class, so each holder keeps a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its text is both what the user sees and the key startTask matches.
         */
        public TextView title;
        /**
         * Shows the drawable resource id from each list item.
         */
        public ImageView icon;
        /**
         * Tapping this area, not the whole row, starts the ad or the file task.
         */
        public LinearLayout setting_picture;

        /**
         * Receives the view inflated from small_list_item_view in onCreateViewHolder.
         */
        public ViewHolder(@NonNull View itemView) {
            // Passes the row view to the RecyclerView base holder, which keeps it as itemView.
            super(itemView);
            // These ids must exist in small_list_item_view; a missing one leaves the field null
            // and the first bind throws.
            icon = (ImageView) itemView.findViewById(R.id.icon);
            // Looked up from the same layout as the icon.
            title = (TextView) itemView.findViewById(R.id.title);
            // The cast requires the setting_picture element in the layout to be a LinearLayout.
            setting_picture = (LinearLayout) itemView.findViewById(R.id.setting_picture);
        }
    }

}
