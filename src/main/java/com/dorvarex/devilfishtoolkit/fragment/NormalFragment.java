/*
 * Shows one category of tools, chosen by the "key" argument, in a two-column grid, and opens the
 * matching tool screen on a tap. onCreate copies the entries for that key into the instance list
 * menuData. onCreateView then inflates the shared menu layout and builds the adapter over that
 * list. No span lookup is set, so every entry takes exactly one column.
 */
package com.dorvarex.devilfishtoolkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvarex.devilfishtoolkit.BiliBiliActivity;
import com.dorvarex.devilfishtoolkit.IdCardActivity;
import com.dorvarex.devilfishtoolkit.QRCodeActivity;
import com.dorvarex.devilfishtoolkit.R;
import com.dorvarex.devilfishtoolkit.RubbishActivity;
import com.dorvarex.devilfishtoolkit.TiktokActivity;
import com.dorvarex.devilfishtoolkit.UrlGenerateActivity;
import com.dorvarex.devilfishtoolkit.adapter.MenuAdapter;
import com.dorvarex.devilfishtoolkit.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NormalFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NormalFragment extends Fragment {

    private View view;
    private RecyclerView mRvMenu;
    private MenuAdapter menuAdapter;

    /**
     * Holds this fragment's own list of entries. addAll copies references, so the Menu objects are
     * shared with the static lists, but adding or removing entries here leaves those lists
     * unchanged.
     */
    private List<Menu> menuData = new ArrayList<>();

    public NormalFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the category key into the arguments, which onCreate reads back. onCreate calls
     * getArguments() without a null check, so instances need to be created through this method.
     */
    public static NormalFragment newInstance(String param1) {
        NormalFragment fragment = new NormalFragment();
        Bundle args = new Bundle();
        args.putString("key", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all, container, false);
        // initView has to run before initLayoutManager, which uses mRvMenu.
        initView(view);
        initLayoutManager();
        return view;
    }

    private void initLayoutManager() {
        // The adapter gets menuData itself rather than a copy, so it shows exactly the entries
        // onCreate added. With two columns and no span lookup, five entries fill rows of two, two
        // and one.
        menuAdapter = new MenuAdapter(menuData);
        mRvMenu.setHasFixedSize(true);
        mRvMenu.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvMenu.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes menuData, the same list handed to the adapter. An unknown
            // toolsType does nothing.
            String toolsType = menuData.get(position).getToolsType();
            // Each known toolsType opens its tool screen with the host activity as context, while
            // "more" only shows a short toast.
            switch (toolsType) {
                case "bilibili":
                    BiliBiliActivity.launchActivity(getActivity());
                    break;
                case "tiktok":
                    TiktokActivity.launchActivity(getActivity());
                    break;
                case "qr":
                    QRCodeActivity.launchActivity(getActivity());
                    break;
                case "more":
                    Toast.makeText(getActivity(), "更多工具开发中...", Toast.LENGTH_SHORT).show();
                    break;
                case "rubbish":
                    RubbishActivity.launchActivity(getActivity());
                    break;
                case "id_card":
                    IdCardActivity.launchActivity(getActivity());
                    break;
                case "url":
                    UrlGenerateActivity.launchActivity(getActivity());
                    break;
            }
        });
    }

    private void initView(View view) {
        mRvMenu = view.findViewById(R.id.rv_menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so menuData is filled before the adapter is built.
        // Each instance starts with an empty list, so recreating the fragment does not duplicate
        // entries.
        super.onCreate(savedInstanceState);
        //根据标签获取数据
        if ("VIDEO".equals(getArguments().get("key"))) {
            // VIDEO maps to videoData, LIFT to liveData and PRACTICAL to practicalData. The match
            // is case-sensitive, so any other key, or no key at all, leaves menuData empty and the
            // grid shows nothing.
            menuData.addAll(Menu.videoData);
        } else if ("LIFT".equals(getArguments().get("key"))) {
            menuData.addAll(Menu.liveData);
        } else if ("PRACTICAL".equals(getArguments().get("key"))) {
            menuData.addAll(Menu.practicalData);
        }
    }
}
