/*
 * Finds a downloaded APK whose package name matches a target and starts the system installer for
 * it. checkAndInstall scans a directory and, when asked, passes the match to installApk, which
 * builds the intent through getAppInstallIntent inside a Runnable given to SdkTaskExecutor. The
 * intent carries a FileProvider content Uri from Android N on and a file Uri before N. On O and
 * later without install permission, it opens the unknown-sources settings screen instead. Intent
 * and Uri failures are logged and reported rather than thrown.
 */
package com.zalvotra.mmsdk.pdexe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalvotra.mmsdk.common.thread.SdkTaskExecutor;
import com.zalvotra.mmsdk.common.utils.AppUtils;
import com.zalvotra.mmsdk.common.utils.ConstantInfo;
import com.zalvotra.mmsdk.common.utils.ReportUtils;
import com.zalvotra.mmsdk.common.utils.Utils;
import com.zalvotra.mmsdk.permission.androidsupport.FileProvider;

import java.io.File;
import java.util.List;

public class ApkInstaller {
    /**
     * Returns true when some file in apkDir has package name pkgname, and the first match ends the
     * scan. With install false it only checks. A null or empty file list, or a null pkgname, gives
     * false.
     */
    public static boolean checkAndInstall(Context context, String apkDir, String pkgname, boolean install) {
        List<String> files = Utils.getFilesAllName(apkDir);
        boolean exist = false;
        String apkPath = null;
        if (files != null && !files.isEmpty()) {
            for (int i = 0; i < files.size(); i++) {
                String apkPackageName = AppUtils.getApkPackageName(context, files.get(i));
                if (!TextUtils.isEmpty(apkPackageName) && apkPackageName.equals(pkgname)) {
                    apkPath = files.get(i);
                    exist = true;
                    break;
                }
            }
        }
        if (exist) {
            SdkLog.info("[" + pkgname + "]已下载");
            if (install && !TextUtils.isEmpty(apkPath)) {
                SdkLog.info("直接安装 " + apkPath);
                installApk(context, apkPath);
            }
        } else {
            SdkLog.info("[" + pkgname + "]未下载");
        }
        return exist;
    }

    /**
     * Always returns an intent: the ACTION_VIEW intent with NEW_TASK, which is needed when context
     * is not an Activity, exists before the try. After an exception the caller may therefore get
     * it without data.
     */
    public static Intent getAppInstallIntent(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SdkLog.info("installApk--" + apkPath + "---" + AppUtils.getAppPackageName(context));
            Uri uri = null;
            // From O, installing needs the unknown-sources permission. Without it the intent is
            // replaced by one opening this app's settings entry, so the caller lands in settings
            // instead of the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context.getPackageManager().canRequestPackageInstalls()) {
                    uri = getApkUri(context, apkPath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (uri != null) {
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    }
                } else {
                    SdkLog.error("请开启未知应用安装权限");
                    intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + AppUtils.getAppPackageName(context)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = getApkUri(context, apkPath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (uri != null) {
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            }
        } catch (Throwable e) {
            logAndReport(context, "获取应用安装Intent失败(getAppInstallIntent):", e);
        }
        return intent;
    }

    /**
     * Only logs when ConstantInfo reports that installing packages can't be used. Otherwise the
     * started activity may be the settings screen rather than the installer.
     */
    public static void installApk(final Context context, final String apkPath) {
        if (ConstantInfo.isCanUseInstallPackages()) {
            SdkTaskExecutor.runOnIoWorkerIfMain(new Runnable() {
                public void run() {
                    Intent intent = ApkInstaller.getAppInstallIntent(context, apkPath);
                    context.startActivity(intent);
                }
            });
        } else {
            SdkLog.error("install packages permission denied");
        }
    }

    private static Uri getApkUri(Context context, String apkPath) {
        try {
            // The authority is the app package name plus a fixed suffix, for example
            // com.example.app gives com.example.app.bfmobfileprovider. Any failure is reported and
            // yields null, which leaves the intent without data.
            return FileProvider.getUriForFile(context, AppUtils.getAppPackageName(context) + ".bfmobfileprovider", new File(apkPath));
        } catch (Throwable th) {
            logAndReport(context, "获取应用安装Uri失败(getApkUri):apkPath=" + apkPath, th);
            return null;
        }
    }

    /**
     * Appends th.toString() straight onto msg, with nothing added when th is null. The combined
     * text is logged and sent to ReportUtils.exReport under a fixed code and label.
     */
    private static void logAndReport(Context context, String msg, Throwable th) {
        String exceptionStr = "";
        if (th != null) {
            exceptionStr = th.toString();
        }
        StringBuilder msgBuilder = new StringBuilder(msg);
        msgBuilder.append(exceptionStr);
        SdkLog.error(msgBuilder.toString());
        ReportUtils.exReport(context, 999984, "App信息采集失败", msgBuilder.toString());
    }
}
