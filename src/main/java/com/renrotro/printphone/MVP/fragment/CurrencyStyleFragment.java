/*
 * Shows the general-purpose label styles from CurrencyTypeAdapter in a three-column vertical
 * staggered grid. Tapping an item saves "0_" plus its position under the "label_type" key and
 * marks that item checked in the adapter. The clothing style grid writes the same key with a "1_"
 * prefix, so the last tap in either grid decides the stored style. The view and adapter are built
 * once and reused, and the grid is redrawn each time the fragment is shown again.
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
import com.renrotro.printphone.adapter.CurrencyTypeAdapter;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.base.BasePresenter;

public class CurrencyStyleFragment extends BaseFragment {
    private View rootView;
    CurrencyTypeAdapter currencyTypeAdapter;
    RecyclerView gvTypecheck;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must be detached from its old parent before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_lable_currency, container, false);
            gvTypecheck = rootView.findViewById(R.id.gv_typecheck);

            currencyTypeAdapter = new CurrencyTypeAdapter(getActivity());
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3 //params1 设置列数或行数
                    , StaggeredGridLayoutManager.VERTICAL);//params2 方向 ,可纵向 可横向
            // With gap handling off, the layout manager does not move items between columns to
            // close gaps after scrolling.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            gvTypecheck.setLayoutManager(layoutManager);
            gvTypecheck.setAdapter(currencyTypeAdapter);
            currencyTypeAdapter.setOnItemClickListener(new CurrencyTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // The position becomes part of the stored value, so the first item (pos 0)
                    // stores "0_0".
                    App.getInstance().getDataKeeper().put("label_type", "0_" + pos);
                    currencyTypeAdapter.setCheck("0_" + pos);
                    currencyTypeAdapter.notifyDataSetChanged();
                }
            });

        }

        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the fragment works only with the adapter and the stored "label_type"
        // value.
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Redraws every row on becoming visible, so the checked state is shown again after the
            // fragment was hidden.
            currencyTypeAdapter.notifyDataSetChanged();
        }
    }
}
