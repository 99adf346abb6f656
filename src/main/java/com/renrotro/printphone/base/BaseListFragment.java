/*
 * Gives list fragments pull-to-refresh and paging: initrefreshLayout hooks a ListView and refresh
 * frame so a pull reloads from START_PAGENO and an idle stop at the list end loads PageNo + 1,
 * both through loadData. isLoading is set when a load starts and, outside initrefreshLayout,
 * cleared only by stoploadMoreanim, so the subclass must call it when each load ends or both
 * triggers stay blocked.
 */
package com.renrotro.printphone.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.renrotro.printphone.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseListFragment extends BaseFragment
{
    public View loadMore;
    AnimationDrawable loadmoreanim;
    public boolean isLoading=false;
    public int START_PAGENO=1;
    public int PageNo=START_PAGENO;

    public int lastVisibleIndex =0;
    boolean isNoloadMore =false;
    public BaseListFragment setNoloadMore(boolean b){
        this.isNoloadMore =b;
        return this;
    }

    public void initrefreshLayout(ListView listv, PtrClassicFrameLayout refreshLayout){
        listv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Adapter myAdapter = view.getAdapter();
                if (!isLoading && scrollState == SCROLL_STATE_IDLE && myAdapter != null && lastVisibleIndex == myAdapter.getCount()) {
                    // With paging turned off, reaching the end only shows a toast and leaves
                    // PageNo unchanged.
                    if (isNoloadMore){
                        showToast("没有更多数据加载");
                        return;
                    }
                    isLoading=true;
                    PageNo++;
                    loadData();
                    startloadMoreanim();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });
        // getActivity() is null while the fragment is detached, so call this only while attached.
        loadMore = View.inflate(getActivity(), R.layout.view_myheader, null);
        // Checked once here, so setNoloadMore(true) must come before initrefreshLayout to keep the
        // footer out.
        if (!isNoloadMore){
            listv.addFooterView(loadMore, null, false);
        }
        loadmoreanim= (AnimationDrawable)((ImageView)loadMore.findViewById(R.id.img_myheader_loading)).getDrawable();
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                logi("刷新");
                // Refused while any load runs, so a pull cannot reset PageNo under a paging
                // request.
                if (isLoading) {
                    showToast("正在加载");
                    return;
                }
                isLoading=true;
                PageNo=START_PAGENO;
                loadData();
            }
        });
        stoploadMoreanim(refreshLayout);
        refreshLayout.refreshComplete();
        isLoading=false;
    }
    public void startloadMoreanim(){
        loadmoreanim.start();
        loadMore.setVisibility(View.VISIBLE);
        loadMore.setPadding(0,0,0,0);
    }
    public void stoploadMoreanim(PtrClassicFrameLayout refreshLayout){
        // Skips the footer when initrefreshLayout has not yet run; a null refreshLayout is also
        // accepted.
        if (loadmoreanim!=null){
            loadmoreanim.stop();
            loadMore.setVisibility(View.GONE);
            // Negative top padding equal to its height collapses the footer's space; before the
            // first layout the height is 0.
            loadMore.setPadding(0,-loadMore.getHeight(),0,0);
        }
        if (refreshLayout!=null){
            refreshLayout.refreshComplete();
        }
        isLoading=false;
    }
}
