/*
 * Shows a three-column grid of weigh-label styles. A tap stores the chosen style in the app's data
 * keeper under "label_type", marks it in the adapter and redraws the grid. The view is inflated
 * once and reused on later onCreateView calls. The grid is refreshed each time the host shows this
 * page again.
 */
package com.renrotro.printphone.MVP.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.adapter.WeighTypeAdapter;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.base.BasePresenter;

public class WeighStyleFragment extends BaseFragment {
    private View rootView;
    RecyclerView gvTypecheck;
    WeighTypeAdapter weighTypeAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Detaches the kept view from its old parent so it can be returned and attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_weigh_style, container, false);
            gvTypecheck = rootView.findViewById(R.id.gv_typecheck);
            weighTypeAdapter = new WeighTypeAdapter(getActivity());
            // Three vertical columns. With GAP_HANDLING_NONE, items are not moved to fill gaps.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            gvTypecheck.setLayoutManager(layoutManager);
            gvTypecheck.setAdapter(weighTypeAdapter);
            weighTypeAdapter.setOnItemClickListener(new WeighTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The value is "2_" plus the tapped position, e.g. position 4 gives "2_4". The
                    // same string is passed to setCheck, so the stored choice and the marked item
                    // match.
                    App.getInstance().getDataKeeper().put("label_type", 2 + "_" + position);
                    weighTypeAdapter.setCheck(2 + "_" + position);
                    weighTypeAdapter.notifyDataSetChanged();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws only when the page becomes visible, so the grid reflects the adapter's current
        // check state.
        if (!hidden) {
            weighTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This page uses no presenter.
        return null;
    }

}
