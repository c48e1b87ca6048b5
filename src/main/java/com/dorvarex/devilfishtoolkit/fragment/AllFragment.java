/*
 * Shows the full tool menu as a two-column grid whose first entry spans the whole row, and opens
 * the matching tool screen on a tap. onCreateView inflates the layout, finds the RecyclerView and
 * then builds the adapter over the static Menu.allData list. The click handler reads the tapped
 * entry from that same list, so list positions and adapter positions always agree.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AllFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AllFragment extends Fragment {

    private View view;
    private RecyclerView mRvMenu;
    private MenuAdapter menuAdapter;

    public AllFragment() {
        // Required empty public constructor
    }


    /**
     * Stores param1 in the arguments bundle under "key". Unlike constructor parameters, arguments
     * survive the system recreating the fragment.
     */
    public static AllFragment newInstance(String param1) {
        AllFragment fragment = new AllFragment();
        Bundle args = new Bundle();
        args.putString("key", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all, container, false);
        // initView has to come first because initLayoutManager uses mRvMenu.
        initView(view);
        initLayoutManager();
        return view;
    }

    private void initLayoutManager() {
        menuAdapter = new MenuAdapter(Menu.allData);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout when they happen.
        mRvMenu.setHasFixedSize(true);
        mRvMenu.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvMenu.setAdapter(menuAdapter);

        // Returns how many of the two columns a position occupies. With five entries, position 0
        // fills row one alone, and positions 1–2 and 3–4 share rows two and three.
        menuAdapter.setGridSpanSizeLookup((gridLayoutManager, viewType, position) -> {
            if (position == 0) {
                //第一行占2个空间
                return 2;
            }
            return 1;
        });

        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            String toolsType = Menu.allData.get(position).getToolsType();
            // Each known toolsType opens its screen with the host activity as context. "more" only
            // shows a short toast, and any value not listed does nothing.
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
}
