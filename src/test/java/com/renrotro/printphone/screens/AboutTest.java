package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.AboutActivity;
import com.renrotro.printphone.MVP.activity.UserXieyiActivity;
import com.renrotro.printphone.MVP.activity.XieyiActivity;
import com.renrotro.printphone.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The drawer's about screen, its version, the two agreements (Reflectt's @ClickHandler links) and their back keys. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /** The page the web view loads is packaged with the app. */
    private static String asset(android.app.Activity activity, String url) throws Exception {
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Robolectric's WebView keeps no record of the process-wide debugging switch: this one does. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        static boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void aboutOpensBothAgreements() throws Exception {
        Intent intent = Drawer.open(R.id.aboutapp, AboutActivity.class);
        AboutActivity about = Host.start(AboutActivity.class, intent);
        assertEquals("v1-1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.info).performClick();
        Intent info = shadowOf(about).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), info.getComponent().getClassName());
        Host.idle(0);
        about.findViewById(R.id.userinfo).performClick();
        Intent userinfo = shadowOf(about).getNextStartedActivity();
        assertEquals(UserXieyiActivity.class.getName(), userinfo.getComponent().getClassName());

        // the service agreement: a followed link is undone by the back key, then back closes the page
        XieyiActivity xieyi = Host.start(XieyiActivity.class, info);
        WebView web = xieyi.findViewById(R.id.activity_store_webview);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertEquals("file:///android_asset/index.html", url);
        assertTrue(asset(xieyi, url).contains("<h2>示例协议</h2>"));
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "#more");
        // the key as Android's WebView hands it to the screen's key listener (Robolectric's WebView has no engine to do so)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        // at the first page the key is left to the screen, which closes
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertFalse(xieyi.isFinishing());
        xieyi.dispatchKeyEvent(back);
        xieyi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(xieyi.isFinishing());

        // the privacy agreement (Kotlin) and its back button
        UserXieyiActivity<?, ?> user = Host.start(UserXieyiActivity.class, userinfo);
        url = shadowOf((WebView) user.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/index2.html", url);
        assertTrue(asset(user, url).contains("<h2>示例用户隐私协议</h2>"));
        assertEquals("示例用户隐私协议", ((TextView) user.findViewById(R.id.tv_title_name)).getText().toString());
        user.findViewById(R.id.img_back).performClick();
        assertTrue(user.isFinishing());

        // a release build leaves web debugging off for every web view of the app
        assertFalse(DebugSwitch.enabled);

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
