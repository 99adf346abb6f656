package com.renrotro.printphone.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Wires the activity's @ClickHandler methods as click listeners. Each method must take one View argument.
 */
public class Reflectt {

    /**
     * Must run after setContentView, because the ids are looked up in the activity's layout. An id
     * that is not in the layout is skipped.
     */
    public static void injectEvent(final Activity activity) {
        for (final Method method : activity.getClass().getDeclaredMethods()) {
            ClickHandler handler = method.getAnnotation(ClickHandler.class);
            if (handler == null) {
                continue;
            }
            View view = activity.findViewById(handler.id());
            if (view == null) {
                continue;
            }
            method.setAccessible(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        method.invoke(activity, v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
