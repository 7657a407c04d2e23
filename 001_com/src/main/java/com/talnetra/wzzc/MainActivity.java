/*
 * Hosts the home and function tabs as fragments stacked in one FrameLayout and switches between
 * them with hide and show, so each keeps its view and state. It also handles the result of request
 * 300: when a URI comes back, it stores a flag, keeps the granted read/write access persistently
 * and shows a toast.
 */
package com.talnetra.wzzc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private FrameLayout frame_layout;
    /**
     * Parallel to titleList: index i holds the fragment for tab i.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    private TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        fragmentList.add(new HomeFragment());
        fragmentList.add(new FunctionFragment());
        titleList.add("首页");
        titleList.add("功能");

        initView();
        initData();
    }

    private void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments restored after a recreation are replaced by the new ones below.
        for (Fragment restored : fragmentManager.getFragments()) {
            transaction.remove(restored);
        }
        // Tabs are added before the listener is attached, so the first tab's automatic selection
        // triggers no switch; controlFragment shows index 0 directly.
        for (int i = 0; i < fragmentList.size(); i++) {
            tab_layout.addTab(tab_layout.newTab().setText(titleList.get(i)));
            transaction.add(R.id.frame_layout, fragmentList.get(i));
        }
        // Commits the removals, additions and the initial show/hide together in one transaction.
        controlFragment(transaction, 0);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                controlFragment(transaction, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows the fragment at the given position, hides all others and commits the transaction it
     * was given, which cannot be used again afterwards.
     */
    private void controlFragment(FragmentTransaction transaction, int postion) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == postion) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }

    private void initView() {
        frame_layout = findViewById(R.id.frame_layout);
        tab_layout = findViewById(R.id.tab_layout);
        // A zero height hides the selected-tab indicator.
        tab_layout.setSelectedTabIndicatorHeight(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing is stored or granted.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 300:
                Uri uri = data.getData();
                if (uri != null) {
                    SharedPreferences getData = getSharedPreferences("getData", MODE_PRIVATE);
                    getData.edit().putBoolean("data",true).commit();
                    // Requests persistent access with only the read and write bits the result
                    // carried, so access survives restarts.
                    getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    Toast.makeText(this, "获取权限成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

}
