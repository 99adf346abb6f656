/*
 * Robolectric tests of the screen MainActivity shows after login; each test opens it afresh
 * through Main.open against one server started once for the class. They check the shop and user
 * names in the header and drawer, that the menu button opens the drawer, that the preview image
 * holds a readable QR code, and that the service binder gets set. They also check the float stored
 * under "qwert" for a shop with ranks and for one without, and the intent the cashier button
 * starts.
 */
package com.renrotro.printphone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen after login, and the cashier app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs once before any test of the class, so every test logs in to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /**
     * Reads a TextView's current text by id; a cast error is thrown if the id belongs to another
     * kind of view.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsShopUserDrawerPreviewPrinterAndRanks() throws Exception {
        // The field is static and an earlier test may have set it, so it is cleared first;
        // assertNotNull below then proves that this opening bound it.
        MainActivity.binder = null;
        MainActivity main = Main.open();

        assertEquals("一号店", text(main, R.id.tv_shopname));
        assertEquals("admin", text(main, R.id.tv_name));
        assertEquals("一号店", text(main, R.id.shopname));
        assertEquals("admin(店长)", text(main, R.id.name));
        // the avatar is Glide's to load
        assertTrue(main.findViewById(R.id.sketch).getTag() instanceof Request);

        // Finds the menu button by its visible text rather than by id and clicks the first match;
        // get(0) throws if no view shows that text.
        ArrayList<View> menu = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(menu, "菜单", View.FIND_VIEWS_WITH_TEXT);
        menu.get(0).performClick();
        // Robolectric draws no frames: the test draws them, which runs the drawer's slide
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Forty rounds of 16 ms idling, each followed by a full draw, give the slide about 640 ms
        // of frames to finish before isDrawerOpen is checked.
        for (int i = 0; i < 40; i++) {
            Host.idle(16);
            main.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));

        // the preview label carries a real QR code at (150,50)
        Bitmap label = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.azaz)).getDrawable()).getBitmap();
        // Copies the 80 by 80 pixel block whose top left is (150,50), with a row stride of 80, and
        // decodes it; decode throws if it finds no QR code there.
        int[] pixels = new int[80 * 80];
        label.getPixels(pixels, 0, 80, 150, 50, 80, 80);
        assertEquals("19980521", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(80, 80, pixels)))).getText());

        assertNotNull(MainActivity.binder);

        // ranks 9.5 and 8.8: the highest rebate is kept
        Host.until(() -> SharedPreferencesUtil.getFloat(main, "qwert", 0) != 0);
        // The wait above ends on any non-zero value because 0 is the default passed for a missing
        // key; this pins the stored value to 9.5.
        assertEquals(9.5f, SharedPreferencesUtil.getFloat(main, "qwert", 0), 0);
    }

    @Test
    public void shopWithoutRanksStoresMinusOne() throws Exception {
        MainActivity main = Main.open("admin", "654321", "S1002");
        // Same wait on any non-zero value: -1 counts, so the test can't pass on the 0 default of a
        // key that was never written.
        Host.until(() -> SharedPreferencesUtil.getFloat(main, "qwert", 0) != 0);
        assertEquals(-1f, SharedPreferencesUtil.getFloat(main, "qwert", 0), 0);
    }

    @Test
    public void cashierButtonHandsItsIntentToTheSystem() throws Exception {
        MainActivity main = Main.open();
        main.findViewById(R.id.tv_tocasher).performClick();
        // Robolectric records the started intent instead of launching the other app, so the test
        // reads its component and extra; if nothing was started, getNextStartedActivity returns
        // null and getComponent then throws.
        Intent handed = shadowOf(main).getNextStartedActivity();
        assertEquals("com.renrotro.casher", handed.getComponent().getPackageName());
        assertEquals("com.renrotro.casher.MVP.activity.WelActivity", handed.getComponent().getClassName());
        assertEquals("标签助手", handed.getStringExtra("from"));
    }
}
