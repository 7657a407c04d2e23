/*
 * Downloads a URL into a file with OkHttp, reports progress and the result through
 * OnDownloadListener, and opens the system installer for an APK. It also checks whether a package
 * has a launch intent. One shared instance holds a single OkHttpClient that every download reuses.
 * download creates the target file first and then queues the request. Its callbacks run on
 * OkHttp's worker threads, not the main thread.
 */
package com.talnetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * Created on the first get() call and returned on every later call.
     */
    private static DownloadUtil downloadUtil;
    /**
     * One client serves every download, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的目录
     * @param listener 下载监听
     */
    public void download(final String fileName, final String url, final String saveDir, final OnDownloadListener listener) throws Exception {
        // mkdir creates only the last path segment, so the parent of saveDir must already exist.
        File fileDir = new File(saveDir);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        final File file = new File(fileDir + "/" + fileName);
        // An existing file is kept here, and FileOutputStream later truncates it and writes from
        // the start.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, so download() ends before any bytes arrive. Listener methods
        // run on a background thread and must post to the UI thread to touch views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves behind the empty file created above.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status (404, 500) brings an error page, not the file.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                InputStream is = response.body().byteStream();
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                // -1 when the server sends no length (a chunked reply).
                int total = (int) response.body().contentLength();
                int progress = 0;
                try {
                    fos = new FileOutputStream(file);
                    int len = 0;
                    // read returns -1 only at end of stream, and len is the count of bytes filled
                    // in buf. It can be fewer than 2048, so only buf[0..len) is written.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        progress += len;
                        //下载进度回调
                        if (total > 0) {
                            // The float math avoids integer division, which would give 0. Example:
                            // 1024 of 4096 bytes gives 0.25 * 100 = 25.
                            listener.onDownloading((int) (((float) progress / (float) total) * 100));
                        }
                    }
                } catch (Exception e) {
                    // Returning here skips the success check below, while the finally block still
                    // closes both streams.
                    listener.onDownloadFailed();
                    e.printStackTrace();
                    return;
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
                //下载完成
                if (total == -1 || progress == response.body().contentLength()) {
                    // Success is reported when the length is unknown or when the byte count
                    // matches the declared length. A short body reports neither success nor
                    // failure.
                    listener.onDownloadSuccess();
                }
            }
        });
    }

    // 回调接口，下载监听
    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * Percent from 0 to 100. It is called only when the server sends a length.
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    // 安装apk
    public void install(String filePath, String fileName, Activity activity) {
        //获取手机上的文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        //设置intent的data和Type属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Before N the raw file URI is passed directly. startActivityForResult below uses
            // request code 1.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        //跳转
        activity.startActivityForResult(intent, 1);
    }

    //检查应用是否已安装
    public static boolean isAppInstalled(Context context, String packageName) {//参数2是要跳转的应用的包名
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // getLaunchIntentForPackage returns null when there is no launcher entry, so an installed
        // package without one also yields false.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {//没安装要跳转的app应用
            return false;
        } else {
            return true;
        }
    }
}
