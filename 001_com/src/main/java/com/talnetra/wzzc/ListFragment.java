/*
 * Shows, in a two-column grid, only the items whose tag equals the fragment's type, with the item
 * list and type supplied through the two-argument constructor.
 */
package com.talnetra.wzzc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.wzzc.adapter.PinchFaceAdapter;
import com.talnetra.wzzc.bean.PinchFaceBean;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {
    private List<PinchFaceBean.DataBean> data;
    private String type;

    /**
     * With this constructor data stays null, so initView builds an empty grid.
     */
    public ListFragment(){
        super();
    }
    public ListFragment(String type,List<PinchFaceBean.DataBean> data){
        this.data = data;
        this.type = type;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler);
        List<PinchFaceBean.DataBean> dataBeanList = new ArrayList<>();
        // Null data gives an empty list; each item's getTag() must be non-null, as equals is
        // called on it.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getTag().equals(type)){
                    dataBeanList.add(data.get(i));
                }
            }
        }
        // The adapter receives the filtered items together with the type they were filtered by.
        PinchFaceAdapter adapter = new PinchFaceAdapter(dataBeanList, type, getActivity());
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
    }
}
