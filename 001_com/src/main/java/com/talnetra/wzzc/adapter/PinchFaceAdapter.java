/*
 * Shows face-setting entries from PinchFaceBean data, each with a picture, a usage count and a
 * title. Tapping an entry opens a centered popup with the entry's title and setting code and dims
 * the activity while it is open. The popup lets the user copy the code or close it. Each tap
 * builds a new popup; nothing is kept between taps.
 */
package com.talnetra.wzzc.adapter;

import android.app.Activity;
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

import com.talnetra.wzzc.DataFileUtil;
import com.talnetra.wzzc.R;
import com.talnetra.wzzc.bean.PinchFaceBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class PinchFaceAdapter extends RecyclerView.Adapter {

   private List<PinchFaceBean.DataBean> list;
   private String type;
   Activity activity;

    public PinchFaceAdapter(List<PinchFaceBean.DataBean> list, String type, Activity activity) {
        this.list = list;
        this.type = type;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pinch_face_item_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Glide loads the picture from getPic1 asynchronously into the row image, tied to the
        // activity's lifecycle.
        Glide.with(activity).load(list.get(position).getPic1()).into(viewHolder.img);
        // Example: a user count of 120 displays as "120使用过".
        viewHolder.num.setText(list.get(position).getUserCount()+"使用过");
        viewHolder.title.setText(list.get(position).getSettingTitle());
        // The lambda captures position, so the handler reads the item at that index when the row
        // is tapped.
        viewHolder.itemView.setOnClickListener(v -> {
            View view = LayoutInflater.from(activity).inflate(R.layout.pinch_face_window_view,null);
            ImageView close = view.findViewById(R.id.close);
            TextView title = view.findViewById(R.id.window_title);
            TextView textView = view.findViewById(R.id.code);
            TextView copy_code = view.findViewById(R.id.copy_code);
            title.setText(list.get(position).getSettingTitle());
            textView.setText(list.get(position).getSettingId());
            PopupWindow window = new PopupWindow(view);
            window.setHeight(550);
            window.setWidth(900);
            window.setOutsideTouchable(false);
            // Focusable, so the popup takes touch and back-key input while shown; touches outside
            // it don't close it.
            window.setFocusable(true);
            window.setBackgroundDrawable(null);
            window.showAtLocation(view, Gravity.CENTER,0,0);
            // Dims the activity to 70% opacity behind the popup; the dismiss listener resets it to
            // 1.0.
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha=0.7f;
            activity.getWindow().setAttributes(attributes);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    attributes.alpha=1.0f;
                    activity.getWindow().setAttributes(attributes);
                }
            });
            close.setOnClickListener(v1 -> window.dismiss());
            copy_code.setOnClickListener(v12 -> {
               // copyStr returns a boolean, which decides between the success and the failure
               // toast.
               if (DataFileUtil.copyStr(list.get(position).getSettingId(),activity)){
                   Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
               }else {
                   Toast.makeText(activity, "复制失败", Toast.LENGTH_SHORT).show();
               }
            });

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the image, usage-count and title views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView img;
        public TextView num,title;

        public ViewHolder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.img);
            num = view.findViewById(R.id.num);
            title = view.findViewById(R.id.title);
        }
    }

}
