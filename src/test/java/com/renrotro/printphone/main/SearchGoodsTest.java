package com.renrotro.printphone.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.zxing.act.ScanActivity;
import com.litesuits.common.data.DataKeeper;
import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.Service.PrinterService;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.bean.PrintOrderBean;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the search button and Enter search the typed text; the camera scan searches its code; a single hit prints. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    private static String query() {
        List<HttpUrl> sent = Main.sent("admin/product_list.qdy");
        return sent.get(sent.size() - 1).queryParameter("q");
    }

    /** A USB label printer is set up on the printer screen. */
    private static void usbPrinter() {
        DataKeeper settings = App.getInstance().getDataKeeper();
        settings.put("labelprint_switch", 0L);
        settings.putInt("labelprint_device_type", 0);
        settings.put("labelusbprintname", "usb-label-printer");
    }

    /** The goods of the print jobs handed to the USB printer service so far. */
    private static List<GoodBean> printed(MainActivity main) {
        List<GoodBean> out = new ArrayList<>();
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) {
            if (PrinterService.class.getName().equals(started.getComponent().getClassName())) {
                out.addAll(new Gson().fromJson(started.getStringExtra("data_key"), PrintOrderBean.class).getList());
            }
        }
        return out;
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.edt_input)).setText(text);
    }

    @Test
    public void searchButtonSendsTheTypedText() throws Exception {
        MainActivity main = Main.open();
        type(main, "可乐");
        main.findViewById(R.id.btn_search).performClick();
        Host.until(() -> Main.count(main) == 1);
        assertEquals("可乐", query());
        assertEquals(Arrays.asList("可乐 330ml"), Main.rows(main, R.id.rv_goods));
    }

    @Test
    public void enterPrintsASingleHitAtOnce() throws Exception {
        usbPrinter();
        MainActivity main = Main.open();

        // a keyboard-wedge scanner types, then presses Enter: ten hits (added to the grid) print nothing
        type(main, "日用品1");
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.until(() -> Main.count(main) == 38);
        assertEquals("日用品1", query());
        assertEquals(0, printed(main).size());

        type(main, "6901234567892");
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        List<GoodBean> job = new ArrayList<>();
        Host.until(() -> job.addAll(printed(main)));
        assertEquals(1, job.size());
        assertEquals("6901234567892", job.get(0).getGoods_sn());
    }

    @Test
    public void scanSearchesTheCodeAndPrintsASingleHitWhenPrintImmediatelyIsOn() throws Exception {
        SharedPreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "lijidayin", true);
        usbPrinter();
        MainActivity main = Main.open();
        main.findViewById(R.id.btnCamera).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;

        // the scan screen: the code is typed in, then confirmed
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("6901234567809");
        form.getChildAt(1).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        Host.until(() -> Main.count(main) == 1);
        assertEquals("6901234567809", query());
        assertEquals(Arrays.asList("可乐 330ml"), Main.rows(main, R.id.rv_goods));
        List<GoodBean> job = new ArrayList<>();
        Host.until(() -> job.addAll(printed(main)));
        assertEquals("6901234567809", job.get(0).getGoods_sn());
    }
}
