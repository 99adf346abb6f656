/*
 * Shows the settings menu with the current cache size and the app version, and offers cache
 * clearing plus links to the print settings and guide screens. The cache-size read and the version
 * lookup each catch their exceptions, so a failure leaves that label as the layout set it.
 */
package com.renrotro.printphone.MVP.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.util.DataCleanManager;

public class SetupActivity02 extends BaseActivity {
    TextView textView;
    TextView versionname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup02);
        textView=findViewById(R.id.cache);
        versionname=findViewById(R.id.versionname);
        try {
            textView.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager = SetupActivity02.this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionname1;
            int versioncode;
            versionname1 = packageInfo.versionName;
            versioncode = packageInfo.versionCode;
            // Only the version name is shown, prefixed with "v ".
            versionname.setText("v "+versionname1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void set(View view) {
        startActivity(PrintSetActivity.class);
    }

    public void back(View view) {
        finish();
    }

    public void clear(View view) {
        // Clearing runs on a new thread, and the label is set to "0kB" right away without waiting
        // for it. The shown size can therefore change before the files are actually gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataCleanManager.clearAllCache(SetupActivity02.this);
            }
        }).start();
        try {
            textView.setText("0kB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useway(View view) {
       startActivity(GuideActivity.class);
    }
}
