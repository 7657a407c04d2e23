package com.talnetra.wzzc.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talnetra.wzzc.R;
import com.talnetra.wzzc.base.BaseActivity;
import com.talnetra.wzzc.config.ActivityStackManager;
import com.talnetra.wzzc.util.LogUtils;
import com.talnetra.wzzc.util.ToastUtils;

/**
 * Gate activity that opens GameActivity only once storage, phone and location permissions are all
 * held. Each group has its own request code so a denial or a return from settings can be traced
 * back to that one group.
 */
public class RequestPermissionActivity extends BaseActivity {

    private static final String TAG = RequestPermissionActivity.class.getSimpleName();

    private static final int OPEN_SET_REQUEST_CODE_STORAGE = 15;

    /**
     * Request codes must stay distinct: 15, 16 and 17 serve both the permission callback and the
     * settings-screen result, and the code alone picks which flag to update.
     */
    private static final int OPEN_SET_REQUEST_CODE_PHONE = OPEN_SET_REQUEST_CODE_STORAGE + 1;

    private static final int OPEN_SET_REQUEST_CODE_LOCATION = OPEN_SET_REQUEST_CODE_PHONE + 1;

    private String[] PERMISSIONS_STORAGE = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private String[] PERMISSIONS_PHONE = new String[]{ Manifest.permission.READ_PHONE_STATE };
    private String[] PERMISSIONS_LOCATION = new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION };

    private boolean storagePermission;
    private boolean phonePermission;
    private boolean locationPermission;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_request_permission;
    }

    @Override
    protected void init() {
        // Runtime permissions apply only from API 23 (M). On older versions they are granted at
        // install, so all three flags are set true directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lacksPermissions(PERMISSIONS_STORAGE)) {
                LogUtils.i(TAG, "缺少权限去申请");
                // One group is asked at a time, as Android cancels a request made while another is
                // open. Each grant runs init again, which asks the next missing group, and the game
                // starts once all three are held.
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, OPEN_SET_REQUEST_CODE_STORAGE);
                return;
            } else {
                LogUtils.i(TAG, "已经全部打开权限");
                storagePermission = true;
            }
            if (lacksPermissions(PERMISSIONS_PHONE)) {
                LogUtils.i(TAG, "缺少权限去申请");
                ActivityCompat.requestPermissions(this, PERMISSIONS_PHONE, OPEN_SET_REQUEST_CODE_PHONE);
                return;
            } else {
                LogUtils.i(TAG, "已经全部打开权限");
                phonePermission = true;
            }
            if (lacksPermissions(PERMISSIONS_LOCATION)) {
                LogUtils.i(TAG, "缺少权限去申请");
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, OPEN_SET_REQUEST_CODE_LOCATION);
                return;
            } else {
                LogUtils.i(TAG, "已经全部打开权限");
                locationPermission = true;
            }
        } else {
            storagePermission = true;
            phonePermission = true;
            locationPermission = true;
        }
        // Covers the case where every permission was already held, so no callback will ever arrive
        // to start the game.
        if (storagePermission && phonePermission && locationPermission) {
            startGame();
        }
    }

    @Override
    protected void initBundleData() {

    }

    /**
     * 请求所有权限 回调:RequestCode不同，回调处理方法不同
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求权限处理结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each result updates only its own flag. A denial shows a dialog that leads to system
        // settings or ends the app, so the flags never become true on a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_SET_REQUEST_CODE_STORAGE) {
            if (hasAllPermissionsGranted(grantResults)) {
                LogUtils.i(TAG, "用户允许打开权限");
                storagePermission = true;
            } else {
                LogUtils.i(TAG, "用户拒绝打开权限");
                showPermissionDialog("请去设置页面打开文件读写权限", OPEN_SET_REQUEST_CODE_STORAGE);
            }
        }
        if (requestCode == OPEN_SET_REQUEST_CODE_PHONE) {
            if (hasAllPermissionsGranted(grantResults)) {
                LogUtils.i(TAG, "用户允许打开权限");
                phonePermission = true;
            } else {
                LogUtils.i(TAG, "用户拒绝打开权限");
                showPermissionDialog("请去设置页面打开手机状态权限", OPEN_SET_REQUEST_CODE_PHONE);
            }
        }
        if (requestCode == OPEN_SET_REQUEST_CODE_LOCATION) {
            if (hasAllPermissionsGranted(grantResults)) {
                LogUtils.i(TAG, "用户允许打开权限");
                locationPermission = true;
            } else {
                LogUtils.i(TAG, "用户拒绝打开权限");
                showPermissionDialog("请去设置页面打开网络位置权限", OPEN_SET_REQUEST_CODE_LOCATION);
            }
        }
        // A grant goes on to the next missing group; init starts the game once all are held.
        if (hasAllPermissionsGranted(grantResults)) {
            init();
        }
    }

    /**
     * 跳转到授权界面回调 Activity回调。
     *
     * @param requestCode 区分打开哪个权限
     * @param resultCode  回调的结果，可能是RESULT_OK
     * @param data        data值，这里无意义
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no grant result, so the permission is checked again here. If
        // it is still missing, it is requested again, and a further denial brings back the dialog,
        // looping until granted or cancelled.
        if (requestCode == OPEN_SET_REQUEST_CODE_STORAGE) {
            if (lacksPermissions(PERMISSIONS_STORAGE)) {
                LogUtils.i(TAG, "缺少读写文件权限去申请");
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, OPEN_SET_REQUEST_CODE_STORAGE);
                return;
            } else {
                storagePermission = true;
            }
        }
        if (requestCode == OPEN_SET_REQUEST_CODE_PHONE) {
            if (lacksPermissions(PERMISSIONS_PHONE)) {
                LogUtils.i(TAG, "缺少手机权限去申请");
                ActivityCompat.requestPermissions(this, PERMISSIONS_PHONE, OPEN_SET_REQUEST_CODE_PHONE);
                return;
            } else {
                phonePermission = true;
            }
        }
        if (requestCode == OPEN_SET_REQUEST_CODE_LOCATION) {
            if (lacksPermissions(PERMISSIONS_LOCATION)) {
                LogUtils.i(TAG, "缺少位置权限去申请");
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, OPEN_SET_REQUEST_CODE_LOCATION);
                return;
            } else {
                locationPermission = true;
            }
        }
        // The group is held now: go on to the next missing one, or start the game.
        init();
    }

    /**
     * 全部授权 判断是否已经全部授权，这里的判断是如果用户对其中一个权限做了拒绝就返回false.
     *
     * @param grantResults 授权结果集
     * @return true:全部授权 false:只要有一个未授权
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array is a cancelled request, which grants nothing. Only PERMISSION_DENIED
        // counts as a refusal.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否缺少权限
     *
     * @return true:缺少 false:不缺少
     */
    public boolean lacksPermissions(String... permissions) {
        // True as soon as any one permission is missing. An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     *
     * @return true:缺少 false:不缺少
     */
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 显示提示对话框
     *
     * @param text        提示内容
     * @param requestCode 区分哪个权限
     */
    private void showPermissionDialog(String text, int requestCode) {
        new AlertDialog.Builder(this).setTitle(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The request code goes on to the settings screen so onActivityResult
                        // knows which group to re-check.
                        toSetActivity(requestCode);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showToast(getApplicationContext(), "您取消设置权限，应用将退出");
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Cancel leaves the app entirely rather than continuing without the permission.
                ActivityStackManager.getManager().exitApp(RequestPermissionActivity.this);
            }
        }).create().show();
    }

    /**
     * 跳转到应用设置页面，手动打开权限
     *
     * @param requestCode 区分哪个权限
     */
    private void toSetActivity(int requestCode) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI aims the details screen at this app's own settings page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 授权成功,开启游戏
     */
    private void startGame() {
        startActivity(new Intent(this, GameActivity.class));
        // Finishing removes this gate from the back stack, so Back from GameActivity does not
        // return here.
        finish();
    }
}
