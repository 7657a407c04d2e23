/*
 * Shows the course screen with a transparent status bar and light status-bar icons. The back icon
 * simply finishes the activity.
 */
package com.talnetra.wzzc;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class CourseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
    }
}
