/*
 * Wires a ListView and its pull-to-refresh frame so that a pull, or an idle stop at the list end,
 * calls loadData with PageNo set to the wanted page. initrefreshLayout installs the scroll
 * listener, footer spinner and refresh handler, and both paths share isLoading, so only one load
 * runs at a time.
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

/**
 * Base for list screens with pull-to-refresh and paging on scroll to the bottom. A load sets
 * isLoading; stoploadMoreanim is the only place outside init that clears it, so it must run after
 * each load or refresh and paging stay refused.
 */
public abstract class BaseListActivity extends BaseActivity
{
    public View loadMore;
    AnimationDrawable loadmoreanim;
    public boolean isLoading=false;
    public int START_PAGENO=1;
    /**
     * A refresh resets to START_PAGENO and each paged load adds one, so the first paged request
     * asks for page 2 by default.
     */
    public int PageNo=START_PAGENO;
    public int lastVisibleIndex =0;
    boolean isNoloadMore =false;
    /**
     * Read by initrefreshLayout to decide on the footer, so set it before that call; later it only
     * turns end-of-list paging into a toast.
     */
    public BaseListActivity setNoloadMore(boolean b){
        this.isNoloadMore =b;
        return this;
    }
    public void initrefreshLayout(ListView listv, PtrClassicFrameLayout refreshLayout){
        listv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Adapter myAdapter = view.getAdapter();
                // Fires only when the sum from onScroll equals the adapter count: first visible 15
                // plus 6 visible gives 21, matching a count of 21.
                if (!isLoading && scrollState == SCROLL_STATE_IDLE && myAdapter != null && lastVisibleIndex == myAdapter.getCount()) {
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
        loadMore = View.inflate(activity, R.layout.view_myheader, null);
        if (!isNoloadMore){
            listv.addFooterView(loadMore, null, false);
        }
        // The spinner is the drawable of the footer's loading image, so that image must hold an
        // AnimationDrawable or this cast throws.
        loadmoreanim= (AnimationDrawable)((ImageView)loadMore.findViewById(R.id.img_myheader_loading)).getDrawable();
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                logi("刷新");
                if (isLoading) {
                    showToast("正在加载");
                    return;
                }
                isLoading=true;
                // Reset before loadData so the refresh fetches the first page again.
                PageNo=START_PAGENO;
                loadData();
            }
        });
        // Starts idle with the footer collapsed; before layout the footer height is 0, so its
        // collapse padding is 0 too.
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
        if (loadmoreanim!=null){
            loadmoreanim.stop();
            loadMore.setVisibility(View.GONE);
            loadMore.setPadding(0,-loadMore.getHeight(),0,0);
        }
        if (refreshLayout!=null){
            refreshLayout.refreshComplete();
        }
        isLoading=false;
    }
}
