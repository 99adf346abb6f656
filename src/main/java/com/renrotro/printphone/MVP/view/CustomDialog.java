/*
 * Wraps a view supplied by the caller in a dialog with the Translucent_NoTitle style. The Builder
 * holds the context and the view until create builds the dialog, and create does not show it, so
 * the caller still calls show.
 */
package com.renrotro.printphone.MVP.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renrotro.printphone.R;

/**
 * A Dialog built around a caller-supplied content view (the update download dialog).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CustomDialog create() {
            // Uses the same style as the loading dialog that BaseActivity.createLoadingDialog
            // builds.
            CustomDialog dialog = new CustomDialog(context, R.style.Translucent_NoTitle);
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
