/*
 * Shows a bundled HTML page from the app assets in a WebView under a fixed title, with JavaScript
 * turned on. A progress bar follows the page load. The hardware back key first steps back through
 * the page history, and the toolbar arrow closes the screen at once. No presenter is created.
 */
package com.renrotro.printphone.MVP.activity

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import butterknife.ButterKnife

import com.renrotro.printphone.R
import com.renrotro.printphone.base.BaseActivity
import com.renrotro.printphone.base.BasePresenter

import kotlinx.android.synthetic.main.activity_user_xieyi.*

class UserXieyiActivity<T, V : BasePresenter<T>> : BaseActivity<T, V>() {
    // Returns null, so this screen gives BaseActivity no presenter.
    override fun createPresenter(): V? {
        return null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_xieyi)
        ButterKnife.bind(this)
        findViewById<TextView>(R.id.tv_title_name).text="示例用户隐私协议"
        webView.loadUrl("file:///android_asset/index2.html")
        val webSettings=webView.settings
        // setWebContentsDebuggingEnabled only exists from API 19. The setting applies to every
        // WebView in the process, so only a debuggable build turns it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        //设置webview支持JS交互
        webSettings.setJavaScriptEnabled(true)

        webView.webChromeClient= object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Only a value of 100 hides the bar. Any lower value shows it again and updates
                // it, so a later navigation inside the page brings the bar back.
                if (newProgress == 100) {
                    //加载完毕
                    progressBar.visibility=View.GONE
                } else {
                    //加载中
                    progressBar.visibility=View.VISIBLE
                    progressBar.progress = newProgress
                }
            }
        }

        webView.setOnKeyListener(object: View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?):Boolean{
                // Only the key-down of back is checked, so the matching key-up falls through and
                // returns false.
                if (event?.action==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
                    if (webView.canGoBack()){
                        webView.goBack()
                        // Returning true consumes the key only while there is history to go back
                        // to.
                        return true
                    }
                }
                // Returning false lets the activity handle back as usual, which closes it once the
                // history is empty.
                return false
            }
        })
        // Unlike the back key, the arrow ignores the WebView history and closes the screen
        // directly.
        img_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
    }
}
