/*
 * Starts the app as on a SUNMI S2 with scale readings set through system properties, opens the
 * main screen, selects the weigh template and saves a zp Bluetooth printer, so that tapping a
 * weighed good opens the weigh dialog. Tests change the reading with scale() midway and poll the
 * dialog's weight field until the new value shows, because it is updated from the scale-reader
 * thread. Confirming prints, and the label image is read back from dir. After each test the reader
 * thread is interrupted and the properties are cleared, so no reading carries into the next test.
 */
package com.renrotro.printphone.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.fragment.DialogFragment;
import com.renrotro.printphone.MVP.fragment.MainRightFragment;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.GoodBean;

import java.io.File;
import java.util.List;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Under the weigh template a weighed good opens the weigh dialog fed by the SUNMI scale, which prints. */
@RunWith(RobolectricTestRunner.class)
public class WeighAndPrintTest {
    private File dir;
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /** The app started on a SUNMI S2 (it connects the scale), the weigh template and a zp printer saved. */
    @Before
    public void sunmi() throws Exception {
        dir = Printing.printerDir();
        // Readings are set before App.onCreate runs again under the SUNMI brand and S2 model, so
        // the scale it connects starts at 1250 g, stable.
        scale(1250, 1);
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("S2");
        // Rerun by hand because Robolectric created the app before ShadowBuild changed the brand
        // and model.
        App.getInstance().onCreate();
        main = Printing.main();
        App.getInstance().getDataKeeper().put("label_type", "2_0");
        Printing.savedBluetooth(Printing.ZP, "00:11:22:33:44:66");
    }

    @After
    public void scaleOff() {
        // The reader thread is found by name, since the test holds no reference to it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("scale-reader")) t.interrupt();
        }
        System.clearProperty("stub.scale.net");
        System.clearProperty("stub.scale.status");
    }

    /** What the scale reads: net grams and status (1 = stable). */
    private static void scale(int net, int status) {
        System.setProperty("stub.scale.net", String.valueOf(net));
        System.setProperty("stub.scale.status", String.valueOf(status));
    }

    private DialogFragment dialog() {
        Host.idle(0);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogFragment");
    }

    private String text(int id) {
        return ((TextView) dialog().getView().findViewById(id)).getText().toString();
    }

    private View confirm() {
        return dialog().getView().findViewById(R.id.btn_qd);
    }

    @Test
    public void aWeighedGoodIsWeighedAndPrinted() throws Exception {
        Printing.tap(main, "西瓜");

        // 1250 g shows as 1.250 kg; at 2.2 a kg the subtotal is 1.25 × 2.2 = 2.75.
        Host.until(() -> "1.250".equals(text(R.id.edt_weight)));
        assertEquals("单价(元/kg)", text(R.id.tv_unitprice));
        assertEquals("2.2", text(R.id.edt_unitprice));
        assertEquals("2.75", text(R.id.edt_subtotal));
        assertFalse(Printing.goodsTicked(main));

        confirm().performClick();
        // Waits for both a single zp-*.png label in dir and the SDK state turning to 1.
        Host.until(() -> Printing.zp(dir).size() == 1 && App.getInstance().getZpAPI().getPrintersState() == 1);
        // the weigh template (40x30 at 8 dots a mm)
        Bitmap label = BitmapFactory.decodeFile(Printing.zp(dir).get(0).getPath());
        // 40 mm × 8 = 320 dots wide and 30 mm × 8 = 240 dots high.
        assertEquals(320, label.getWidth());
        assertEquals(240, label.getHeight());
    }

    @Test
    public void confirmNeedsAStableReadingOfAPositiveWeight() throws Exception {
        Printing.tap(main, "西瓜");
        Host.until(() -> "1.250".equals(text(R.id.edt_weight)));
        assertTrue(confirm().isEnabled());

        // Status 0 is not a stable reading: the weight still updates, but confirm is disabled.
        scale(1300, 0);
        Host.until(() -> "1.300".equals(text(R.id.edt_weight)));
        assertFalse(confirm().isEnabled());

        // Zero grams keeps confirm disabled even when stable.
        scale(0, 1);
        Host.until(() -> "0.000".equals(text(R.id.edt_weight)));
        assertFalse(confirm().isEnabled());

        // 4 g is a positive reading, but it shows as 0.00 kg: confirming asks for the good
        scale(4, 1);
        Host.until(() -> "0.004".equals(text(R.id.edt_weight)));
        assertTrue(confirm().isEnabled());
        confirm().performClick();
        Host.idle(500);
        assertEquals("请放入要称重的商品", ShadowToast.getTextOfLatestToast());
        // No label file is written.
        assertTrue(Printing.zp(dir).isEmpty());
    }

    @Test
    public void theDialogWeighsInTheGoodsUnitAtItsLowestPrice() throws Exception {
        MainRightFragment goods = (MainRightFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_right);
        // Each row holds the unit, the expected price and weight labels, and 1250 g in that unit:
        // 2.500 in 500 g units, 25.000 in 50 g units, 1250.000 in grams.
        String[][] units = {{"500g", "单价(元/斤)", "重量(斤)", "2.500"}, {"50g", "单价(元/两)", "重量(两)", "25.000"}, {"g", "单价(元/g)", "重量(g)", "1250.000"}};
        for (String[] unit : units) {
            // With prices of 3.00, 2.50 and 0, the field shows 2.5 for every unit: the lowest
            // nonzero price, not converted to the unit.
            goods.showWeightDialogFragment(new Gson().fromJson("{\"goods_name\":\"西瓜\",\"goods_unit\":\"" + unit[0]
                    + "\",\"shop_price\":\"3.00\",\"market_price\":\"2.50\",\"promote_price\":\"0\",\"product_sn\":\"P0003\",\"is_weigh\":1}", GoodBean.class));
            Host.until(() -> unit[3].equals(text(R.id.edt_weight)));
            assertEquals(unit[1], text(R.id.tv_unitprice));
            assertEquals(unit[2], text(R.id.tv_weight));
            assertEquals("2.5", text(R.id.edt_unitprice));
            // Cancel before the next unit, so only one dialog holds the tag that dialog() looks
            // up.
            dialog().getView().findViewById(R.id.btn_qx).performClick();
            Host.idle(0);
        }

        // a weighed good sold by a unit the scale does not weigh in
        Printing.tap(main, "红富士苹果");
        assertEquals("称重商品单位不正确", ShadowToast.getTextOfLatestToast());
    }
}
