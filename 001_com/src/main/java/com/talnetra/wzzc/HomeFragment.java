/*
 * Home tab that gates several feature entries behind a count of rewarded ads watched, fills a
 * two-section list, and can float a draggable overlay button over other apps. onCreateView reads
 * the stored counter, wires views, data and clicks, preloads a screen ad and shows it 1.5 s later,
 * and preloads a rewarded ad while fewer than four have been watched. Each gated click rereads the
 * counter; below four it calls lookAd, whose close callback raises and saves the counter, then
 * after an optional screen ad calls showWindow to show or remove the remaining-count popup. The
 * start button checks overlay permission before adding the overlay through WindowManager.
 */
package com.talnetra.wzzc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.wzzc.adapter.HomeAdapter;
import com.talnetra.wzzc.bean.HomeBean;
import com.talnetra.wzzc.bean.ListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Section list backing the adapter; initData clears and refills it each time a view is
     * created.
     */
    private List<HomeBean> list = new ArrayList<>();
    private RecyclerView recycler;
    private LinearLayout pinch_face,big_sensitivity,create_sensitivity,game_material;
    /**
     * count_desc and enter belong to the popup layout and stay null until showWindow first
     * inflates it.
     */
    private TextView start,count_desc,enter;
    /**
     * Remaining-count popup, created once and then reused, so later showWindow calls only update
     * its text and listeners.
     */
    private PopupWindow window;
    private ImageView course_img;
    /**
     * Preferences file holding the number of rewarded ads watched under key "count"; a value of 4
     * or more unlocks the gated entries.
     */
    private SharedPreferences adCount;
    /**
     * In-memory copy of that counter, reread before each gated click and after each reward so it
     * matches storage.
     */
    private int count = 0;
    private  String TAG = HomeFragment.class.getSimpleName();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Read before the preload decision below so it uses the stored count; with no stored value
        // the count starts at 0.
        adCount = getActivity().getSharedPreferences("adCount", Context.MODE_PRIVATE);
        count = adCount.getInt("count",0);
        Log.e(TAG, "onCreateView: "+count);
        initView(view);
        initData();
        initClick();
        // The screen ad is preloaded here and shown 1500 ms later, giving the load a head start
        // before showAd is called.
        ScreenUtil.getInstance().loadAd();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtil.getInstance().showAd(getActivity());
            }
        },1500);
        // Once four ads have been watched no rewarded ad is preloaded, because the gated entries
        // no longer ask for one.
        if (count<4){
            KsRewardUtil.getInstance().loadAd();
        }
        return view;
    }

    /**
     * Returns true when overlays may be drawn, or on API levels below 23, where there is no
     * runtime check. Otherwise returns false, after opening the overlay settings page with request
     * code 200 where the device has one.
     */
    protected boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测是否有悬浮窗权限
            if (!Settings.canDrawOverlays(getActivity())) {
                //申请悬浮窗权限
                Toast.makeText(getActivity(), "需要悬浮窗权限", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                List<ResolveInfo> resolveInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // If no activity can handle the settings intent, permission cannot be given here.
                if (resolveInfoList == null || resolveInfoList.isEmpty()) {
                    return false;
                }
                // The method returns false even after opening settings, so the user has to tap
                // start again once permission is granted.
                startActivityForResult(intent, 200);
                return false;
            }
        }
        return true;
    }

    private void initClick() {
        // Start proceeds only with overlay permission; if the fixed target package is installed, a
        // confirm dialog adds the overlay and launches it, otherwise the overlay is still added
        // and a not-found toast is shown.
        start.setOnClickListener(view -> {
            if (checkOverlayPermission()){
                if (DataFileUtil.isAvilible("com.tencent.tmgp.pubgmhd",getContext())){
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("每次从该应用点击加速启动才能加速成功")
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initWindow();
                                    // getLaunchIntentForPackage returns null when the package has
                                    // no launchable activity, in which case the overlay stays but
                                    // nothing is launched.
                                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.tmgp.pubgmhd");
                                    if (intent != null) {
                                        // NEW_TASK starts the other app in its own task rather
                                        // than on this app's back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .show();
                }else {
                    initWindow();
                        Toast.makeText(getContext(),"未检测到此应用",Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Every gated entry follows the same rule: reread the stored counter so rewards earned
        // since the last click count, and below 4, or with no attached activity, play a rewarded
        // ad instead of opening the feature.
        course_img.setOnClickListener(view -> {
            count = adCount.getInt("count",0);
            if (count<4 || getActivity() == null){
                lookAd();
            }else {
                Intent intent = new Intent(getActivity(), CourseActivity.class);
                startActivity(intent);
            }
        });
        pinch_face.setOnClickListener(view -> {
            count = adCount.getInt("count",0);
            if (count<4 || getActivity() == null){
                lookAd();
            }else {
                Intent intent = new Intent(getActivity(), PinchFaceActivity.class);
                startActivity(intent);
            }
        });
        game_material.setOnClickListener(view -> {
            count = adCount.getInt("count",0);
            if (count<4 || getActivity() == null){
                lookAd();
            }else {
                Intent intent = new Intent(getActivity(), GameMaterialActivity.class);
                startActivity(intent);
            }
        });
        big_sensitivity.setOnClickListener(view -> {
            count = adCount.getInt("count",0);
            if (count<4 || getActivity() == null){
                lookAd();
            }else {
                // Even when unlocked, this entry only shows a not-yet-available toast.
                Toast.makeText(getActivity(),"本功能暂未开放",Toast.LENGTH_SHORT).show();

            }
        });
        create_sensitivity.setOnClickListener(view -> {
            count = adCount.getInt("count",0);
            if (count<4 || getActivity() == null){
                lookAd();
            }else {
                Intent intent = new Intent(getActivity(), CreateSensitivityActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Registers a new reward listener on each call, replacing the one held by the shared
     * KsRewardUtil, then shows the ad.
     */
    private void lookAd() {
        KsRewardUtil.getInstance().setOnRewardListener(new KsRewardUtil.onRewardListener() {
            @Override
            public void onClose() {
                // Increment, commit synchronously, then reread so the field matches storage; for
                // example a stored 2 becomes 3, and the popup then asks for 1 more ad.
                count++;
                adCount.edit().putInt("count",count).commit();
                count = adCount.getInt("count",0);
                // When Constant.isScreenLoad is set, the screen ad plays first and the popup waits
                // for its close callback; otherwise the popup appears at once.
                if (Constant.isScreenLoad){
                    ScreenUtil.getInstance().setOnScreenListener(new ScreenUtil.onScreenListener() {
                        @Override
                        public void onClose() {
                            showWindow();
                        }
                    });
                    ScreenUtil.getInstance().showAd(getActivity());
                }else {
                    showWindow();
                }

            }

            // A rewarded video starting also triggers a screen ad preload, so one may be ready for
            // the close path above.
            @Override
            public void onStart() {
                ScreenUtil.getInstance().loadAd();
            }
        });
        KsRewardUtil.getInstance().showAd(getActivity());
    }

    /**
     * At 4 or more the popup is closed if it is showing; below 4 it is built once at 900 by 500
     * px, centered, with outside taps not closing it, and the activity dimmed to 0.7.
     */
    private void showWindow() {
        if (count>=4){
            if(window!=null&&window.isShowing()){
                window.dismiss();
            }
        }else {
            if (window == null){
                //获取popview布局文件
                View show = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view, null);
                count_desc = show.findViewById(R.id.count_desc);
                enter = show.findViewById(R.id.enter);
                //创建PopupWindow对象，设置大小
                window = new PopupWindow(show);
                window.setWidth(900);
                window.setHeight(500);
                //设置点击空白处PopupWindow不消失
                window.setOutsideTouchable(false);
                window.setBackgroundDrawable(null);
                setAlpha(0.7f);
                // Shown only when first created; later calls reach an already-visible window and
                // just refresh it.
                window.showAtLocation(show, Gravity.CENTER, 0, 0);
            }
            // Remaining ads is 4 minus count, so a count of 1 shows 3.
            count_desc.setText("还需观看"+(4-count)+"次广告解锁该功能");
            // Dismissal undoes the 0.7 dim applied when the popup was first shown.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(1f);
                }
            });
            // The popup button plays another rewarded ad, whose close runs the listener from
            // lookAd again, repeating until count reaches 4.
            enter.setOnClickListener(view -> KsRewardUtil.getInstance().showAd(getActivity()));
        }
    }

    /**
     * Builds two fixed sections, six picture-quality entries and three cosmetic entries, each
     * pairing a game image with a label.
     */
    private void initData() {
       List<ListBean> qualityItems = new ArrayList<>();
        List<ListBean> beautyItems = new ArrayList<>();

        qualityItems.add(new ListBean(R.mipmap.game_arknights,"流畅120帧"));
        qualityItems.add(new ListBean(R.mipmap.game_azurlane,"超高清120帧"));
        qualityItems.add(new ListBean(R.mipmap.game_bhxy,"抗锯齿120帧"));
        qualityItems.add(new ListBean(R.mipmap.game_cywl,"全部画质"));
        qualityItems.add(new ListBean(R.mipmap.game_fate_grand_order,"超高音质"));
        qualityItems.add(new ListBean(R.mipmap.game_icey,"超级陀螺仪"));

        beautyItems.add(new ListBean(R.mipmap.game_arknights,"衣服美化"));
        beautyItems.add(new ListBean(R.mipmap.game_azurlane,"载具美化"));
        beautyItems.add(new ListBean(R.mipmap.game_bhxy,"枪械美化"));

        // The fragment may outlive its view, and a new view starts from an empty list.
        list.clear();
        list.add(new HomeBean("画质修改",qualityItems));
        list.add(new HomeBean("美化专区",beautyItems));

        HomeAdapter adapter = new HomeAdapter(list, getActivity());
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        course_img = view.findViewById(R.id.course_img);
        pinch_face = view.findViewById(R.id.pinch_face);
        big_sensitivity = view.findViewById(R.id.big_sensitivity);
        create_sensitivity = view.findViewById(R.id.create_sensitivity);
        game_material = view.findViewById(R.id.game_material);
        start = view.findViewById(R.id.start);
        recycler = view.findViewById(R.id.recycler);
    }

    /**
     * Dims or restores the whole activity window through its layout alpha; needs the fragment to
     * be attached, since it goes through getActivity.
     */
    private void setAlpha(float f) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Adds a 150 by 150 px overlay at offset (100, 50), using the application overlay type on API
     * 26 and up and the older system alert type below; it relies on overlay permission having been
     * granted, and each call adds a separate overlay.
     */
    final void initWindow(){
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        View windowView = LayoutInflater.from(getActivity()).inflate(R.layout.window_view, null);
        ImageView close = windowView.findViewById(R.id.close);
        //窗口布局属性
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE leaves key input with the app underneath the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.format = PixelFormat.RGBA_8888;

        //宽高是窗口的真实大小
        layoutParams.width = 150;
        layoutParams.height = 150;

        layoutParams.x = 100;
        layoutParams.y = 50;

        windowManager.addView(windowView, layoutParams);

        //滑动
        windowView.setOnTouchListener(new View.OnTouchListener() {

            private int x;
            private int y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        layoutParams.x = layoutParams.x + movedX;
                        layoutParams.y = layoutParams.y + movedY;
                        windowManager.updateViewLayout(windowView, layoutParams);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button is removed before the attachment check, so it disappears
                // even when the fragment is no longer attached.
                windowManager.removeView(windowView);
                if (getActivity() == null){
                    return;
                }
                View dismiss_view = LayoutInflater.from(getActivity()).inflate(R.layout.window_dismiss_view, null);
                TextView dismiss = dismiss_view.findViewById(R.id.text_hint);
                TextView text_dismiss = dismiss_view.findViewById(R.id.text_dismiss);

                // A second 800 by 150 px overlay with the same type, flags and position replaces
                // the button; tapping either of its two text views removes it.
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                layoutParams.format = PixelFormat.RGBA_8888;

                //宽高是窗口的真实大小
                layoutParams.width = 800;
                layoutParams.height = 150;

                layoutParams.x = 100;
                layoutParams.y = 50;

                dismiss.setOnClickListener((view1) ->{
                    windowManager.removeView(dismiss_view);
                });
                text_dismiss.setOnClickListener((view1)->{
                    windowManager.removeView(dismiss_view);
                });

                windowManager.addView(dismiss_view, layoutParams);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing is paired, starting on resume and ending on pause.
        MobclickAgent.onPageStart(HomeFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HomeFragment.class.getSimpleName());
    }
}
