/*
 * Shows a full-screen guide image loaded with Glide and closes the screen when the image button is
 * tapped or when back(View) is called. The View parameter of back(View) gives it the signature of
 * a layout click handler.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;

public class GuideActivity extends BaseActivity {
    ImageView imageView;
    ImageView imgbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide2);
        imageView = (ImageView) findViewById(R.id.img);
        imgbtn = (ImageView) findViewById(R.id.imgbtn);
        // Glide decodes the mipmap away from the main thread and ties the load to this activity's
        // lifecycle.
        Glide.with(GuideActivity.this).load(R.mipmap.bgguide).into(imageView);
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen needs no presenter; its only action is closing itself.
        return null;
    }
    public void back(View view){
        finish();
    }
}
