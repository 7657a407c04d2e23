/*
 * Lets the user pick an operating habit from a drop-down popup and writes the chosen label into
 * the xiguan text view. The create button then shows a centred popup holding a fixed code for that
 * label, which can be copied to the clipboard with DataFileUtil.copyStr. The xiguan text is the
 * only state linking the two steps, because create compares it with the three literal labels. The
 * labels set in the drop-down and the strings compared must therefore match exactly. While the
 * code popup is open, the activity window is dimmed and restored on dismiss, and Umeng records
 * page start and end.
 */
package com.talnetra.wzzc;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public class CreateSensitivityActivity extends AppCompatActivity {

    private ImageView back;
    private TextView brand;
    private LinearLayout caozuo;
    private ImageView create;
    /**
     * Holds the selected label. If its text matches none of the three labels, create shows a
     * prompt toast instead of a popup.
     */
    private TextView xiguan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sensitivity);
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        brand = (TextView) findViewById(R.id.brand);
        caozuo = (LinearLayout) findViewById(R.id.caozuo);
        create = (ImageView) findViewById(R.id.create);
        xiguan = (TextView) findViewById(R.id.xiguan);

        // Build.MODEL is the device model name reported by the system.
        brand.setText(Build.MODEL);

        back.setOnClickListener(v -> finish());
        caozuo.setOnClickListener(v -> {
            // Each tap inflates and shows a new popup, and no reference to it is kept outside this
            // lambda.
            View view = getLayoutInflater().inflate(R.layout.caoozuo_window, null);
            TextView two = view.findViewById(R.id.two);
            TextView three = view.findViewById(R.id.three);
            TextView four = view.findViewById(R.id.four);
            PopupWindow popupWindow = new PopupWindow(view);
            // 750 is in pixels, not dp, so its on-screen width changes with screen density.
            popupWindow.setWidth(750);
            popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the rest of the screen still receives input. Touches outside are
            // allowed to dismiss it.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(caozuo, 0, 0);

            // Each option writes its label into xiguan and closes the popup. The create button
            // later reads this value.
            two.setOnClickListener(v12 -> {
                xiguan.setText("二指");
                popupWindow.dismiss();
            });

            three.setOnClickListener(v1 -> {
                xiguan.setText("三指");
                popupWindow.dismiss();
            });

            four.setOnClickListener(v13 -> {
                xiguan.setText("四指");
                popupWindow.dismiss();
            });
        });

        create.setOnClickListener(v -> {
            // The label is read back from the view because no separate field stores the selection.
            String indexFinger = xiguan.getText().toString();
            if (indexFinger.equals("二指")) {
                View view = getLayoutInflater().inflate(R.layout.pinch_face_window_view, null);
                ImageView close = view.findViewById(R.id.close);
                TextView windowTitle = view.findViewById(R.id.window_title);
                TextView code = view.findViewById(R.id.code);
                TextView copyCode = view.findViewById(R.id.copy_code);

                windowTitle.setText("可以在游戏内搜索方案使用");
                // The same literal is repeated in the copy handler below, so a change must be made
                // in both places.
                code.setText("1562-8900-1267-8175-46");
                PopupWindow popupWindow = new PopupWindow(view);
                // Fixed pixel size of 900 by 550, independent of density.
                popupWindow.setHeight(550);
                popupWindow.setWidth(900);
                popupWindow.setOutsideTouchable(false);
                // Focusable, so the popup takes key input and the back key can dismiss it. Outside
                // touches do not close it.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                //背景色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Makes the whole activity window 70% opaque while the popup is open.
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                //回到初始背景色
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on every dismissal path, whether the close icon or the back key,
                        // and puts the window back to full opacity.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
                close.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                });
                copyCode.setOnClickListener(v12 -> {
                    // Inside the lambda, this is the activity. copyStr's boolean result decides
                    // which toast is shown.
                    if (DataFileUtil.copyStr("1562-8900-1267-8175-46", this)) {
                        Toast.makeText(CreateSensitivityActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreateSensitivityActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (indexFinger.equals("三指")) {
                // Same popup as the first branch. Only the code string differs, and it is repeated
                // again in the copy handler.
                View view = getLayoutInflater().inflate(R.layout.pinch_face_window_view, null);
                ImageView close = view.findViewById(R.id.close);
                TextView windowTitle = view.findViewById(R.id.window_title);
                TextView code = view.findViewById(R.id.code);
                TextView copyCode = view.findViewById(R.id.copy_code);

                windowTitle.setText("可以在游戏内搜索方案使用");
                code.setText("2979-4647-3740-9132-30");
                PopupWindow popupWindow = new PopupWindow(view);
                popupWindow.setHeight(550);
                popupWindow.setWidth(900);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                //背景色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                //回到初始背景色
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
                close.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                });
                copyCode.setOnClickListener(v12 -> {
                    if (DataFileUtil.copyStr("2979-4647-3740-9132-30", this)) {
                        Toast.makeText(CreateSensitivityActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreateSensitivityActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (indexFinger.equals("四指")) {
                // Third variant of the same popup with its own code. Any layout change must be
                // made in all three branches.
                View view = getLayoutInflater().inflate(R.layout.pinch_face_window_view, null);
                ImageView close = view.findViewById(R.id.close);
                TextView windowTitle = view.findViewById(R.id.window_title);
                TextView code = view.findViewById(R.id.code);
                TextView copyCode = view.findViewById(R.id.copy_code);

                windowTitle.setText("可以在游戏内搜索方案使用");
                code.setText("3067-4868-1740-5875-10");
                PopupWindow popupWindow = new PopupWindow(view);
                popupWindow.setHeight(550);
                popupWindow.setWidth(900);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                //背景色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                //回到初始背景色
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
                close.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                });
                copyCode.setOnClickListener(v12 -> {
                    if (DataFileUtil.copyStr("3067-4868-1740-5875-10", this)) {
                        Toast.makeText(CreateSensitivityActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreateSensitivityActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                // Reached when xiguan holds none of the three labels, for example before any
                // choice is made.
                Toast.makeText(CreateSensitivityActivity.this, "请选择操作习惯", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // The page name is a literal that must match the one in onPause so start and end pair up.
        MobclickAgent.onPageStart("CreateSensitivityActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CreateSensitivityActivity");
    }
}
