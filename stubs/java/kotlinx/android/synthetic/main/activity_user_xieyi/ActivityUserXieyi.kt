// Stand-in for the synthetic view properties the Kotlin Android Extensions compiler plugin would
// generate from res/layout/activity_user_xieyi.xml (the plugin does not run in this build): each
// property finds its view by id in the activity's content view.
package kotlinx.android.synthetic.main.activity_user_xieyi

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar

import com.renrotro.printphone.R

val Activity.webView: WebView
    get() = findViewById<WebView>(R.id.webView)!!

val Activity.progressBar: ProgressBar
    get() = findViewById<ProgressBar>(R.id.progressBar)!!

val Activity.img_back: ImageView
    get() = findViewById<ImageView>(R.id.img_back)!!
