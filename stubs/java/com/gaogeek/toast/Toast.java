// Stand-in for the gaogeek toast library's Toast (not served by any registry): makes a plain
// platform toast.
package com.gaogeek.toast;

import android.content.Context;

public class Toast {

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }
}
