/*
 * Builds a three-page settings screen: a pager of fragments with a row of titles above it.
 * onCreate sets the layout, binds the views and creates the two lists. It then fills them in
 * loadFragment, which wires the pager and the title row to each other. Page changes are forwarded
 * from the pager to the indicator, and a tap on a title moves the pager, so the two stay in step
 * in both directions.
 */
package com.renrotro.printphone.MVP.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrotro.printphone.MVP.fragment.ChengFragment;
import com.renrotro.printphone.MVP.fragment.LabelPrinterFragment;
import com.renrotro.printphone.MVP.fragment.PrintStyleFragment;
import com.renrotro.printphone.R;
import com.renrotro.printphone.adapter.MyFragmentPagerAdapter;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.customview.CustomViewPager;
import com.renrotro.printphone.customview.MySimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SetupActivity extends BaseActivity {


    @Bind(R.id.indicator_container)
    MagicIndicator indicatorContainer;
    @Bind(R.id.vp_set)
    CustomViewPager vpSet;
    MyFragmentPagerAdapter adapter;
    List<BaseFragment> fragmentList;
    List<String> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Binding must come after setContentView, since the views are looked up in the layout just
        // set. loadFragment in turn needs both lists created before it runs.
        ButterKnife.bind(this);
        fragmentList=new ArrayList<>();
        mDataList=new ArrayList<>();
        loadFragment();
    }

    private void loadFragment() {
        // Fragments and titles are added in the same order because the title at index i in
        // mDataList labels page i; adding one without the other breaks that pairing.
        fragmentList.add(new PrintStyleFragment());
        fragmentList.add(new LabelPrinterFragment());
        fragmentList.add(new ChengFragment());
        mDataList.add("打印格式");
        mDataList.add("标签设置");
        mDataList.add("标签秤设置");
        adapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
        vpSet.setOffscreenPageLimit(0);
        vpSet.setAdapter(adapter);

        // Forwarding all three pager callbacks lets the indicator follow both swipes and the page
        // changes made by title clicks.
        vpSet.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorContainer.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicatorContainer.onPageScrollStateChanged(state);
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count comes from mDataList, not from the fragment list, so it is three
                // once loadFragment has run.
                return mDataList == null ? 0 : mDataList.size();

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MySimplePagerTitleView simplePagerTitleView = new MySimplePagerTitleView(context);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(mDataList.get(index));
                // The background colours are passed as resource ids, while the text colours below
                // are resolved through getResources first.
                simplePagerTitleView.setmNormalbgColor(R.color.translucent);
                simplePagerTitleView.setmSelectedbgColor(R.color.dialog_bg);

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textcolor));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color66));

                // index is captured per title, so each title jumps straight to its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vpSet.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        // With adjust mode off, titles keep their own width and the row can scroll, instead of the
        // titles splitting the width equally.
        commonNavigator.setAdjustMode(false);
        indicatorContainer.setNavigator(commonNavigator);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
