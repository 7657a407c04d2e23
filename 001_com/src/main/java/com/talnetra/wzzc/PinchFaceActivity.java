/*
 * Shows face categories as tabs over a single frame. It reads a JSON file from assets, parses it
 * with Gson into PinchFaceBean, and passes the full data list to one ListFragment per tab title.
 * All fragments are added to the same container at once and stay alive, and switching tabs only
 * shows the selected one and hides the others. Tab position i therefore always maps to
 * fragments[i] and titleList[i]. Page start and end are reported to Umeng in onResume and onPause.
 */
package com.talnetra.wzzc;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnetra.wzzc.bean.PinchFaceBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PinchFaceActivity extends AppCompatActivity {
    private TabLayout tab;
    private ImageView back;
    private FrameLayout frame;
    /**
     * titleList and fragments are filled in the same loop and share indexes, and the tabs are
     * added in this order too.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_face);
        StatusBarUtil.transparencyBar(PinchFaceActivity.this);
        StatusBarUtil.StatusBarLightMode(PinchFaceActivity.this);
        // initView must run before initData, which uses tab and adds the fragments into frame.
        initView();
        initData();
        initClick();
    }

    private void initData() {
        titleList.add("动漫");
        titleList.add("古风");
        titleList.add("大叔");
        titleList.add("小鲜肉");
        titleList.add("帅哥");
        titleList.add("御姐");
        titleList.add("恶搞");
        titleList.add("美女");
        titleList.add("萝莉");
        String json = readTextFromAssets();
        Gson gson = new Gson();
        PinchFaceBean pinchFaceBean = gson.fromJson(json, PinchFaceBean.class);
        List<PinchFaceBean.DataBean> data = pinchFaceBean.getData();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments restored after a recreation carry no data; the new ones below replace them.
        for (Fragment restored : manager.getFragments()) {
            transaction.remove(restored);
        }
        for(int i=0;i<titleList.size();i++){
            // Every tab's fragment receives the same data list, and only the title passed
            // alongside it tells them apart.
            fragments.add(new ListFragment(titleList.get(i),data));
            transaction.add(R.id.frame,fragments.get(i));
            // Only the first fragment starts visible. This matches TabLayout selecting the first
            // tab automatically when it is added, and because the listener is registered after
            // this loop, that automatic selection does not run onTabSelected.
            if(i==0){
                transaction.show(fragments.get(i));
            }else {
                transaction  .hide(fragments.get(i));
            }
            tab.addTab(tab.newTab().setText(titleList.get(i)));
        }
        transaction.commit();
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabs) {
                // A new transaction is needed here because the one from initData has already been
                // committed. Every fragment is touched, so exactly one ends up shown, for example
                // position 2 shows fragments[2] and hides the other eight.
                FragmentTransaction transaction = manager.beginTransaction();
                for(int i=0;i<titleList.size();i++){
            if(i==tabs.getPosition()){
                transaction. show(fragments.get(i));
            }else {
                transaction.hide(fragments.get(i));
            }
        }
       transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabs) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabs) {

            }
        });
    }

    private void initClick() {
        back.setOnClickListener(v -> finish());
    }

    private void initView() {
        back = findViewById(R.id.back);
        tab = findViewById(R.id.tab);
        frame = findViewById(R.id.frame);
    }

    private String readTextFromAssets(){
        String json =null;
        try {
            // Lines are joined without their newline characters, which does not affect JSON
            // parsing. On any IOException the stack trace is printed and null is returned.
            InputStreamReader inputReader = new InputStreamReader(getAssets().open("nl.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            json = buffer.toString();
            inputReader.close();
            bufReader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so Umeng can time the visit.
        MobclickAgent.onPageStart("PinchFaceActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PinchFaceActivity");
    }
}
