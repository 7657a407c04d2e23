/*
 * Shows four feature entries in a two-column grid. onCreateView inflates the layout, and initView
 * finds the RecyclerView. initData then builds the list and attaches the adapter. initView must
 * run first, because initData dereferences recycler. The list is rebuilt on every onCreateView.
 */
package com.talnetra.wzzc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.wzzc.adapter.FunctionAdapter;
import com.talnetra.wzzc.bean.FunctionBean;

import java.util.ArrayList;

public class FunctionFragment extends Fragment {
    private RecyclerView recycler;
    private ArrayList<FunctionBean> list;
    public FunctionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_function, container, false);

        initView(inflate);
        initData();
        return inflate;
    }

    private void initData() {
        list = new ArrayList<>();
        // Each entry holds an icon resource, a title and a subtitle. Their order here is the order
        // shown in the grid.
        list.add(new FunctionBean(R.mipmap.nielian, "捏脸代码", "抖音快手点赞，拼多多砍价"));
        list.add(new FunctionBean(R.mipmap.game_wuzhi, "游戏物质代码", "点外卖先领劵，拼多多砍价"));
        list.add(new FunctionBean(R.mipmap.dashen, "大神灵敏度", "每天更新，海量破解游戏"));
        list.add(new FunctionBean(R.mipmap.create_lingmin, "灵敏度生成", "抖音快手点赞，拼多多砍价"));

        // The hosting activity is passed as the context. It is non-null here because the fragment
        // is attached while its view is created.
        FunctionAdapter functionAdapter = new FunctionAdapter(list,getActivity());
        recycler.setAdapter(functionAdapter);
        // Two columns, so the four entries form two rows.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    private void initView(View inflate) {
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
    }
}
