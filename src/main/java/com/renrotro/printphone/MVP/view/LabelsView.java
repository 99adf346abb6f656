/*
 * Lays out text labels in a wrapping flow and shows which label is selected by restyling it.
 * setLabels builds one padded TextView per item, tags it with its index and keeps the item in
 * labelData, so onClick can give the listener both the item and its position. onMeasure and
 * onLayout use the same wrap rule and the same gap, so the measured height matches where the
 * children end up.
 */
package com.renrotro.printphone.MVP.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow layout of TextView labels: labels fill a line left to right and wrap to the next line
 * when the width runs out. With SelectType.SINGLE a tapped label becomes the only selected one.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {
    private SelectType selectType;
    private OnLabelClickListener onLabelClickListener;
    private List<Object> labelData = new ArrayList<>();
    /**
     * Gap in pixels, used between labels on a line and between lines. It is set once in the
     * constructor from 10 dp.
     */
    private int space;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = Util.dip2px(context, 10);
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        // Changing the mode clears every label, so no selection carries over from the old mode.
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelected((TextView) getChildAt(i), false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    /**
     * Replaces all labels. The position given to the click listener indexes this list.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelData.clear();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            int padding = Util.dip2px(getContext(), 8);
            label.setPadding(padding * 2, padding, padding * 2, padding);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            // The tag is the index into both labels and labelData, and onClick reads it back.
            label.setTag(i);
            label.setOnClickListener(this);
            labelData.add(labels.get(i));
            setLabelSelected(label, false);
            addView(label);
        }
    }

    private void setLabelSelected(TextView label, boolean selected) {
        // A selected label draws its border and text in btn_bluebg, an unselected one in
        // textcolor. A new rounded drawable is built on every call.
        int color = getResources().getColor(selected ? R.color.btn_bluebg : R.color.textcolor);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(Util.dip2px(getContext(), 4));
        background.setStroke(Util.dip2px(getContext(), 1), color);
        label.setBackground(background);
        label.setTextColor(color);
        label.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        int position = (int) label.getTag();
        // Without SINGLE, a tap leaves every label's styling as it is and only notifies the
        // listener.
        if (selectType == SelectType.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                setLabelSelected((TextView) getChildAt(i), getChildAt(i) == label);
            }
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelData.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every label goes on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A label wraps only when its line already holds a label, so a label wider than
            // maxWidth sits alone on its own line. Example with maxWidth 300, space 30 and widths
            // 120, 120, 100: the line goes 120, then 120+30+120=270, which fits, then
            // 270+30+100=400, which is over 300, so the 100 starts line two.
            if (lineWidth > 0 && lineWidth + space + childWidth > maxWidth) {
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? space : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last line, which the loop never closes. With no children the height stays 0.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in this view's own coordinates, since children are placed relative to it.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // x already includes the gap after the previous label, so this is the same lineWidth +
            // space + childWidth test as onMeasure whenever the view gets the width it measured
            // against.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public enum SelectType {
        SINGLE
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }
}
