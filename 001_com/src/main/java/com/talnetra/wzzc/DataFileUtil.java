package com.talnetra.wzzc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Installed-app check, clipboard copy, and access to the folders under Android/data through the
 * external-storage documents provider and its folder picker.
 */
public class DataFileUtil {
    private static final String STORAGE = "/storage/emulated/0/";
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    /** The folder the picker grants: the tree every Android/data document is reached through. */
    private static final String ANDROID_DATA = "primary:Android/data";

    public static boolean isAvilible(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Puts text on the clipboard; false when there is no clipboard. */
    public static boolean copyStr(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        return true;
    }

    /**
     * "/storage/emulated/0/Android/data/a/b" -> the document "primary:Android/data/a/b" inside the
     * tree "primary:Android/data". As a tree URI it opens that tree's root, Android/data.
     */
    public static Uri toAndroidDataUrl(String path) {
        String relative = path.substring(STORAGE.length());
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, ANDROID_DATA);
        return DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + relative);
    }

    /**
     * Opens the system folder picker at path ("" opens Android/data); the picked folder comes back
     * to the activity's onActivityResult under requestCode.
     */
    public static void startFor(String path, Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, toAndroidDataUrl(path.isEmpty() ? STORAGE + "Android/data" : path));
        activity.startActivityForResult(intent, requestCode);
    }
}
