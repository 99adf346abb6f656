/*
 * Hosts the online registration form in a WebView and turns a finished registration into an
 * activity result. The page is loaded in onCreate, and the client then watches every navigation.
 * When the URL reaches the success page, it takes the phone number from the URL, returns it as the
 * "loginPhone" extra with RESULT_OK and closes. The back key first steps back through the WebView
 * history and only leaves the screen when there is none.
 */
package com.renrotro.printphone.MVP.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;

public class RegisterActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        webView = findViewById(R.id.activity_store_webview);
        webView.loadUrl("https://register.example/#/public/mzuce?userfrom='androidPrint'");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });



        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled, so the matching key-up does not step back a
                // second time. Returning false when there is no history lets the activity handle
                // back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "onSuccess: url" + url);
                if (url.contains("public/msuccess")) {

                    Toast.makeText(RegisterActivity.this, "注册成功,请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Everything after "loginPhone=" is taken, including any later parameters; for
                    // example "...msuccess?loginPhone=12345" gives "12345". If the marker is
                    // missing, indexOf returns -1, so the substring starts at index 10 (-1 plus
                    // the marker's 11 characters).
                    intent.putExtra("loginPhone", url.substring(url.indexOf("loginPhone=") + "loginPhone=".length()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every page load, not just the first one, so the register page is
                // not loaded again once it is the page that finished.
                super.onPageFinished(view, url);
                // evaluateJavascript needs API 19
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if (!"https://register.example/#/public/mzuce".equals(url)) {
                        view.loadUrl("https://register.example/#/public/mzuce");
                    }
                } else {
                    view.evaluateJavascript("https://register.example/#/public/mzuce", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "onSuccess: value" + value);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Public with a View parameter so the layout can bind it as a click handler; it closes without
     * setting a result.
     */
    public void onClick(View view) {
        finish();
    }
}
