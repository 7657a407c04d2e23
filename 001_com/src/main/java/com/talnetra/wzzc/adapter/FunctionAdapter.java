/*
 * Shows a list of feature entries, each with an icon, title and description, and locks four of
 * them behind a count of watched reward ads stored in the "adCount" preferences. A click re-reads
 * the stored count. At 4 or more it opens the matching screen; below that, lookAd plays a reward
 * ad. When that ad closes, the count is incremented and saved, a screen ad is shown if
 * Constant.isScreenLoad is set, and showWindow then either reports how many ads remain or closes
 * the prompt. The click handler, the ad callbacks and showWindow all share the count, preferences
 * and popup fields.
 */
package com.talnetra.wzzc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.wzzc.Constant;
import com.talnetra.wzzc.CreateSensitivityActivity;
import com.talnetra.wzzc.GameMaterialActivity;
import com.talnetra.wzzc.KsRewardUtil;
import com.talnetra.wzzc.PinchFaceActivity;
import com.talnetra.wzzc.R;
import com.talnetra.wzzc.ScreenUtil;
import com.talnetra.wzzc.bean.FunctionBean;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter {

    private List<FunctionBean> list;
    /**
     * Holds the last count read from or written to preferences; the ad callbacks update it before
     * showWindow compares it with 4.
     */
    private int count;
    private Activity context;
    /**
     * Kept so that a later ad close updates the popup already on screen instead of stacking a new
     * one.
     */
    private PopupWindow window;
    private TextView count_desc,enter;
    private SharedPreferences adCount;


    public FunctionAdapter(ArrayList<FunctionBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.function_list_item_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.icon.setImageResource(list.get(position).getImg());
        viewHolder.title.setText(list.get(position).getTitle());
        viewHolder.desc.setText(list.get(position).getDesc());
        // The preferences handle is set here and reused by lookAd's callback, which can only run
        // after a click on a row that has been bound.
        adCount = context.getSharedPreferences("adCount", Context.MODE_PRIVATE);
        count = adCount.getInt("count", 0);//判断进入次数
        viewHolder.itemView.setOnClickListener(v -> {
            String title = list.get(position).getTitle();
            // Re-read on every click because the stored value may have grown since this row was
            // bound.
            count = adCount.getInt("count", 0);
            // Titles other than these four fall through with no action.
            if (title.equals("捏脸代码")) {
                if (count>=4){ //大于等于4，可以访问
                    context.startActivity(new Intent(context, PinchFaceActivity.class));
                }else {
                    lookAd();
                }
            }else if (title.equals("游戏物质代码")){
               if (count>=4){
                   context.startActivity(new Intent(context, GameMaterialActivity.class));
               }else {
                   lookAd();
               }
            }else if (title.equals("大神灵敏度")){
                // Once unlocked, this entry only shows a "not yet open" toast instead of opening a
                // screen.
                if (count>=4){
                    Toast.makeText(context, "本功能暂未开放", Toast.LENGTH_SHORT).show();
                }else {
                    lookAd();
                }
            }else if (title.equals("灵敏度生成")){
                if (count>=4){
                    context.startActivity(new Intent(context,CreateSensitivityActivity.class));
                }else {
                    lookAd();
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Plays a reward ad and registers the callbacks that count it; onStart preloads a screen ad so
     * it can follow the reward ad.
     */
    private void lookAd() {
        KsRewardUtil.getInstance().showAd(context);
        KsRewardUtil.getInstance().setOnRewardListener(new KsRewardUtil.onRewardListener() {
            @Override
            public void onStart() {
                ScreenUtil.getInstance().loadAd();
            }

            @Override
            public void onClose() {
                // Example: a stored 2 becomes 3, is committed synchronously and read back, so the
                // field matches what is persisted.
                count = count + 1;
                adCount.edit().putInt("count", count).commit();//存入当前观看广告次数
                count = adCount.getInt("count",0);
                // With a screen ad ready, the popup waits until that ad closes; otherwise it
                // appears right away.
                if (Constant.isScreenLoad){
                    ScreenUtil.getInstance().setOnScreenListener(new ScreenUtil.onScreenListener() {
                        @Override
                        public void onClose() {
                            showWindow();
                        }
                    });
                    ScreenUtil.getInstance().showAd(context);
                }else {
                    showWindow();
                }
            }
        });
    }

    private void showWindow() {
        // Reaching 4 closes any open prompt; the user must tap the entry again to open its screen.
        if (count>=4){

            if (window!=null&&window.isShowing()){
                window.dismiss();
            }
        }else {
            // A new popup is built and shown only when none is visible; an open one just gets its
            // text and listeners refreshed below.
            if (window==null||!window.isShowing()){
                View view = LayoutInflater.from(context).inflate(R.layout.popup_view,null);
                count_desc = view.findViewById(R.id.count_desc);
                enter = view.findViewById(R.id.enter);
                window = new PopupWindow(view);
                // Fixed pixel size of 900 by 500, whatever the screen density.
                window.setWidth(900);
                window.setHeight(500);
                window.setOutsideTouchable(false);
                window.setBackgroundDrawable(null);
                // Dims the activity to 70% opacity; the dismiss listener set below restores full
                // opacity.
                setAlpha(0.7f);
                // The popup is not shown over a destroyed activity, although the dim has already
                // been applied.
                if (!context.isDestroyed()){
                    window.showAtLocation(view, Gravity.CENTER,0,0);
                }
            }
            // Example: a count of 1 gives "3 more ads" in the message, since 4 minus 1 is 3.
            count_desc.setText("还需观看"+(4-count)+"次广告解锁该功能");
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(1f);
                }
            });
            // The button plays another reward ad through the same KsRewardUtil instance, without
            // registering a new listener here.
            enter.setOnClickListener(v -> KsRewardUtil.getInstance().showAd(context));
        }
    }
    /**
     *  添加黑色半透明背景
     *
     */
    private void setAlpha(float f) {
        // Sets the activity window's alpha to f: 0.7 dims it, 1 restores it.
        WindowManager.LayoutParams lp =context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }
    /**
     * Holds the icon, title and description views of one row, looked up once per inflated view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title,desc;
        public ViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
        }
    }
}
