/*
 * About screen that shows the title, and the app's version code and name read from the package
 * manager. Back closes the screen through the ButterKnife-bound onClick. Taps on the title, "info"
 * and "userinfo" views go to methods marked with @ClickHandler, which Reflectt.injectEvent
 * connects after the layout is set. The info and userinfo handlers open XieyiActivity and
 * UserXieyiActivity.
 */
package com.renrotro.printphone.MVP.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.util.ClickHandler;
import com.renrotro.printphone.util.Reflectt;

public class AboutActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Bind(R.id.version)
    TextView textView;
    @Bind(R.id.back)
    ImageView back;
    PackageInfo info;
    String packageName;
    @Bind(R.id.title_name)
    TextView title_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the bound ids resolve in this layout.
        ButterKnife.bind(this);
        title_name.setText("关于标签助手");
        packageName = getPackageName();
        try {
            info = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, versionCode 5 and versionName "1.0.4" give the text "v5-1.0.4".
        textView.setText("v" + info.versionCode + "-" + info.versionName);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The @ClickHandler methods below refer to view ids in this layout, so this runs after the
        // layout is set.
        Reflectt.injectEvent(this);
    }
    @OnClick(R.id.back)
    void onClick(View view){
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @ClickHandler(id = R.id.title_name)
    public void titleName(View v) {
        Log.d("lyll", "annotationType====> i is proxy method");
    }
    @ClickHandler(id = R.id.info)
    public void info(View v) {
        // Uses the BaseActivity startActivity(Class) helper.
        startActivity(XieyiActivity.class);
    }
    @ClickHandler(id = R.id.userinfo)
    public void userinfo(View v) {
        startActivity(UserXieyiActivity.class);
    }

}
