/*
 * Shows a bundled HTML page from the app's assets in a WebView under a fixed title, with a
 * progress bar that hides when loading reaches 100. The Back key first steps back through the page
 * history, and the title bar's back button closes the screen.
 */
package com.renrotro.printphone.MVP.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;

public class XieyiActivity extends BaseActivity {
    @Bind(R.id.activity_store_progress)
    ProgressBar progressBar;
    @Bind(R.id.activity_store_webview)
    WebView webView;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_register);
        ButterKnife.bind(this);
        tvTitleName.setText("示例协议");
        webView.loadUrl("file:///android_asset/index.html");
        WebSettings webSettings = webView.getSettings();
        // Remote WebView debugging is turned on only for debuggable builds, and only from API 19,
        // where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setJavaScriptEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page has finished loading and the bar is hidden; any other value
                // shows the bar with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Back is consumed, and only while the WebView has history;
                // returning false otherwise lets the activity handle Back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)//表示按返回键 时的操作
                    {
                        if (webView.canGoBack()) {
                            webView.goBack();//后退
                            return true;//已处理
                        }
                    }
                }

                return false;
            }
        });

    }


    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        // Only tv_back is bound to this handler, so the switch just finishes the screen.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
