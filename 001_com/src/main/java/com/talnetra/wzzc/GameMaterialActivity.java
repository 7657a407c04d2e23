/*
 * Reads text from two input fields, wraps it in fixed markup strings and copies the result to the
 * clipboard with DataFileUtil.copyStr, with a toast for success or failure. Empty input shows a
 * prompt instead of copying. onCreate calls initView before initClick because the click setup
 * dereferences the view fields that initView assigns. Umeng records page start and end on resume
 * and pause.
 */
package com.talnetra.wzzc;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public class GameMaterialActivity extends AppCompatActivity {

    private EditText editDesc;
    private EditText editColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_material);
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        initView();
        initClick();
    }

    private void initClick() {
        back.setOnClickListener(v -> finish());

        copyDesc.setOnClickListener(v -> {
            String editText = editDesc.getText().toString();
            // isEmpty is true only for an empty string, so input made only of spaces is still
            // wrapped and copied.
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(this, "请输入内容生成！", Toast.LENGTH_SHORT).show();
            } else {
                // Input "abc" becomes "我这里有<SS_Normal_Color>abc</>!".
                if (DataFileUtil.copyStr("我这里有<SS_Normal_Color>" + editText + "</>!", this)) {
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The red and blue buttons both read editColor. For "abc", this one copies
        // "<red><blue>abc</></>".
        red.setOnClickListener(v -> {
            String editText = editColor.getText().toString();
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(this, "请输入内容生成！", Toast.LENGTH_SHORT).show();
            } else {
                if (DataFileUtil.copyStr("<red><blue>" + editText + "</></>", this)) {
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        blue.setOnClickListener(v -> {
            String editText = editColor.getText().toString();
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(this, "请输入内容生成！", Toast.LENGTH_SHORT).show();
            } else {
                // For "abc", this one copies "<blue>abc</>!".
                if (DataFileUtil.copyStr("<blue>" + editText + "</>!", this)) {
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * These fields are declared after the methods that use them but are assigned in initView,
     * which runs before initClick.
     */
    private ImageView back;
    private TextView copyDesc;
    private TextView red;
    private TextView blue;

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        editDesc = (EditText) findViewById(R.id.edit_desc);
        copyDesc = (TextView) findViewById(R.id.copy_desc);
        editColor = (EditText) findViewById(R.id.edit_color);
        red = (TextView) findViewById(R.id.red);
        blue = (TextView) findViewById(R.id.blue);
    }
    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // The page name is a literal that must match the one in onPause.
        MobclickAgent.onPageStart("GameMaterialActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GameMaterialActivity");
    }
}
