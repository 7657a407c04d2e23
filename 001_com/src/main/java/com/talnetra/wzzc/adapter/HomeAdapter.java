/*
 * Lays out home sections as rows, each with a title, a header link text and a nested three-column
 * grid that SmallListAdapter fills from the section's own item list. The first row's header offers
 * re-authorization and a tutorial; every other row shows a QQ group prompt.
 */
package com.talnetra.wzzc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.wzzc.R;
import com.talnetra.wzzc.bean.HomeBean;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {


    private List<HomeBean> list;
    private Activity context;



    public HomeAdapter(List<HomeBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.big_list_item_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(list.get(position).getTitle());
        // Only position 0 gets the authorization text; every later position shares the group text.
        if (position==0){
            viewHolder.extend.setText("重新授权  |  修改教程");
        }else {
            viewHolder.extend.setText("加入QQ群");
        }

        // A fresh adapter and grid layout manager are created on each bind, so a recycled row
        // always shows the current section's items.
        SmallListAdapter adapter = new SmallListAdapter(list.get(position).getList(),context);
        viewHolder.recyclerView.setAdapter(adapter);
        viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context,3));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title, header text and nested list views found in big_list_item_view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView title, extend;
        private RecyclerView recyclerView;

        public ViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            extend = view.findViewById(R.id.extend);
            recyclerView = view.findViewById(R.id.recycler);
        }
    }
}
