/*
 * Shows the print type screen with two selectable rows and two images looked up by id. Both rows
 * send their clicks to this activity's onClick, which tells them apart by view id, and back closes
 * the screen.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;

public class PrintTypeActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout relativeLayout01,relativeLayout02;
    ImageView imageView01,imageView02;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_type);
        relativeLayout01 = findViewById(R.id.btn_qd);
        relativeLayout02 = findViewById(R.id.btn_gp);
        imageView01= findViewById(R.id.trueimg);
        imageView02= findViewById(R.id.falseimg);

        // The activity itself is the listener for both rows, so any new row must also be added as
        // a case in onClick.
        relativeLayout01.setOnClickListener(this);
        relativeLayout02.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_qd:
                break;
            case R.id.btn_gp:
                break;
        }
    }

    public void back(View view) {
        finish();
    }
}
