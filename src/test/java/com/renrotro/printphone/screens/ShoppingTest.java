/*
 * Checks that each of the shopping screen's three buttons sends exactly one mini-program launch to
 * the WeChat set up by WeChat.install. That WeChat records the selection arguments of every query
 * made to its launch provider, and the test also checks that back finishes the screen.
 */
package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.ShoppingActivity;
import com.renrotro.printphone.R;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's shopping screen hands each of its three goods to WeChat as a mini-program page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Test
    public void eachButtonLaunchesItsMiniProgramPage() throws Exception {
        // Installed before the screen starts, so the WeChat package and its provider already exist
        // when the buttons are clicked.
        WeChat wechat = WeChat.install();
        Intent intent = Drawer.open(R.id.machinelist, ShoppingActivity.class);
        ShoppingActivity shopping = Host.start(ShoppingActivity.class, intent);
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3}) {
            shopping.findViewById(id).performClick();
            Host.idle(0);
        }
        // The expected list follows the click order btn1, btn2, btn3. Each entry is the
        // five-argument list WeChat.launch builds, so only the page path differs between them.
        assertEquals(Arrays.asList(
                WeChat.launch("pages/goodsDetail/goodsDetail?goodid=20108"),
                WeChat.launch("pages/goodsDetail/goodsDetail?goodid=7207"),
                WeChat.launch("pages/shopDetail/shopDetail?scene=5")), wechat.launches);

        shopping.findViewById(R.id.back).performClick();
        Host.idle(0);
        assertTrue(shopping.isFinishing());
    }
}
