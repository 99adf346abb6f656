/*
 * Serves as a tab title for magicindicator's CommonNavigator. onSelected and onDeselected swap
 * both colour pairs at once. onLeave and onEnter do nothing, so colours switch with no gradual
 * change during a swipe. The setters must run before the first selection: the unset defaults of 0
 * give transparent text and, through setBackgroundResource(0), no background.
 */
package com.renrotro.printphone.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.renrotro.printphone.util.Util;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that switches text colour and background colour between the selected and the normal
 * state. The text colours are colour values; the background colours are colour resource ids.
 */
public class MySimplePagerTitleView extends TextView implements IPagerTitleView {
    private int mNormalColor;
    private int mSelectedColor;
    private int mNormalbgColor;
    private int mSelectedbgColor;

    public MySimplePagerTitleView(Context context) {
        super(context);
        // Centred, single-line text with 10 dp of padding at each side, converted to px by
        // Util.dip2px.
        setGravity(Gravity.CENTER);
        int padding = Util.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // The background value is a resource id, so it goes through setBackgroundResource and not
        // setBackgroundColor.
        setBackgroundResource(mSelectedbgColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setBackgroundResource(mNormalbgColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setmNormalbgColor(int mNormalbgColor) {
        this.mNormalbgColor = mNormalbgColor;
    }

    public void setmSelectedbgColor(int mSelectedbgColor) {
        this.mSelectedbgColor = mSelectedbgColor;
    }
}
