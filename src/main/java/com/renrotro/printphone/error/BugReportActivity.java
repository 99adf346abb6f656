/*
 * Builds its screen in code: the reported trace in a TextView inside a ScrollView, so long traces
 * can be scrolled.
 */
package com.renrotro.printphone.error;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the stack trace DefaultUncaughtHandler.reportException passes in "exceptionMsg".
 */
public class BugReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("程序异常");
        TextView textView = new TextView(this);
        // If the extra is missing, the text is null and the TextView shows nothing.
        textView.setText(getIntent().getStringExtra("exceptionMsg"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
