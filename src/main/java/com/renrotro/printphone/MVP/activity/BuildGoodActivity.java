/*
 * Shows the new-goods layout, sets its title bar text and closes the screen when the back button
 * is tapped. It has no presenter.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;

/**
 * The "build goods" screen opened from the main drawer: a title bar with a back button.
 */
public class BuildGoodActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before any findViewById, which only finds views once
        // this layout is set.
        setContentView(R.layout.activity_build_good);
        TextView titleName = findViewById(R.id.title_name);
        titleName.setText("新建商品");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null is allowed because BaseActivity checks the presenter for null before
        // attaching it in onCreate and before detaching it in onDestroy.
        return null;
    }
}
