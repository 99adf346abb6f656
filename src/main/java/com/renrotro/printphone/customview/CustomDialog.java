package com.renrotro.printphone.customview;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog with the given theme (Translucent_NoTitle / Translucent_HaveTitle); callers set the
 * content view themselves.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
