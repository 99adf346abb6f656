/*
 * Keeps its state only in isOpen. A click flips it, schedules a redraw and then calls the listener
 * with the new state. setState changes the position without calling the listener, so saved state
 * can be restored without firing open or close. All drawing is derived from the current width and
 * height.
 */
package com.renrotro.printphone.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrotro.printphone.R;
import com.renrotro.printphone.util.Util;

/**
 * An on/off switch: a rounded track (blue when on, gray when off) with a white knob at the right
 * or left end. A tap flips it and tells the listener; setState only sets the position.
 */
public class SlideSwitch extends View {
    private boolean isOpen;
    private SlideListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // state.
                isOpen = !isOpen;
                invalidate();
                if (listener != null) {
                    if (isOpen) {
                        listener.open();
                    } else {
                        listener.close();
                    }
                }
            }
        });
    }

    public void setState(boolean open) {
        isOpen = open;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 × 28 dp; resolveSize keeps an exact size from the parent and caps
        // the default at an at-most limit.
        setMeasuredDimension(resolveSize(Util.dip2px(getContext(), 50), widthMeasureSpec),
                resolveSize(Util.dip2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A radius of half the height gives fully round ends. For example, a 56 px height gives a
        // radius of 28, a knob radius of 24 at a density of 2, and a knob centre 28 px in from the
        // left (off) or right (on).
        float radius = height / 2f;
        track.set(0, 0, width, height);
        paint.setColor(getResources().getColor(isOpen ? R.color.btn_bluebg : R.color.gray));
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobRadius = radius - Util.dip2px(getContext(), 2);
        float knobX = isOpen ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, knobRadius, paint);
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
