/*
 * Robolectric tests of how the main screen searches goods. The search button, an Enter key event
 * and a camera scan each send the entered text as the "q" parameter of a product_list request, and
 * a search after a load-more asks for page 1 again. The helpers read the app's request log through
 * Main.sent to get the last query and page, and drain the recorded service starts to see the goods
 * handed to PrinterService. With the usbPrinter settings in place, a search with a single hit
 * sends a print job, while ten hits print nothing.
 */
package com.renrotro.printphone.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The search button and Enter search the typed text; the camera scan searches its code; a single hit prints. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /**
     * Takes the "q" parameter of the latest product_list request; get throws when no such request
     * has been sent yet.
     */
    private static String query() {
        List<HttpUrl> sent = Main.sent("admin/product_list.qdy");
        return sent.get(sent.size() - 1).queryParameter("q");
    }

    /** A USB label printer is set up on the printer screen. */
    private static void usbPrinter() {
        // Written before Main.open in each test that uses it, so print jobs from that screen go to
        // PrinterService, where printed() looks for them.
        DataKeeper settings = App.getInstance().getDataKeeper();
        settings.put("labelprint_switch", 0L);
        settings.putInt("labelprint_device_type", 0);
        settings.put("labelusbprintname", "usb-label-printer");
    }

    /** The goods of the print jobs handed to the USB printer service so far. */
    private static List<GoodBean> printed(MainActivity main) {
        // Each getNextStartedService call removes the intent it returns, so this drains every
        // service start recorded so far and a later call sees only newer ones. Starts of other
        // services are read and dropped.
        List<GoodBean> out = new ArrayList<>();
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) {
            if (PrinterService.class.getName().equals(started.getComponent().getClassName())) {
                // The "data_key" extra holds a PrintOrderBean as JSON, and its list holds the
                // goods of that job.
                out.addAll(new Gson().fromJson(started.getStringExtra("data_key"), PrintOrderBean.class).getList());
            }
        }
        return out;
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.edt_input)).setText(text);
    }

    /** The camera button opens the scan screen; the code is typed in there, then confirmed. */
    private static void scan(MainActivity main, String code) {
        // The camera button starts the scan screen for a result. Its intent is built into a real
        // ScanActivity, which is filled in and confirmed, and the scanner's result code and data
        // are delivered back to main as a returning activity's result.
        main.findViewById(R.id.btnCamera).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        // The scan form is the first child of the content view, with the text field at index 0 and
        // the confirm button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Like query(), but reads the "page" parameter of the latest product_list request.
     */
    private static String lastPage() {
        List<HttpUrl> sent = Main.sent("admin/product_list.qdy");
        return sent.get(sent.size() - 1).queryParameter("page");
    }

    /** The grid pulled up at its end loads the next page. */
    private static void loadMore(MainActivity main, int shown) throws Exception {
        ((RecyclerView) main.findViewById(R.id.rv_goods)).scrollToPosition(Main.count(main) - 1);
        // Idling lets the grid lay out at its last position, so the drag starts at the end of the
        // list.
        Host.idle(0);
        // Drags the refresh layout 200 pixels upward, from y 250 to 50.
        Main.drag(main.findViewById(R.id.refreshLayout), 250, 50);
        // Waits for both a page 2 request and the expected row count, so that page's rows are in
        // before the caller goes on.
        Host.until(() -> "2".equals(lastPage()) && Main.count(main) == shown);
    }

    @Test
    public void searchesAfterLoadMoreStartAtTheFirstPage() throws Exception {
        MainActivity main = Main.open();
        // The first page holds 28 of the 30 goods, and page 2 adds the last two: 28 + 2 = 30.
        loadMore(main, 30);
        type(main, "可乐");
        main.findViewById(R.id.btn_search).performClick();
        Host.until(() -> Main.count(main) == 1);
        assertEquals("1", lastPage());
        assertEquals(Arrays.asList("可乐 330ml"), Main.rows(main, R.id.rv_goods));

        // the one hit pulled up loads page 2 of all goods (its last two) in its place
        loadMore(main, 2);
        scan(main, "6901234567809");
        // The grid already held rows before this search, so matching the query as well as the
        // count makes sure the single row comes from the scan's search.
        Host.until(() -> "6901234567809".equals(query()) && Main.count(main) == 1);
        assertEquals("1", lastPage());
        assertEquals(Arrays.asList("可乐 330ml"), Main.rows(main, R.id.rv_goods));
    }

    @Test
    public void searchButtonSendsTheTypedText() throws Exception {
        MainActivity main = Main.open();
        type(main, "可乐");
        main.findViewById(R.id.btn_search).performClick();
        Host.until(() -> Main.count(main) == 1);
        assertEquals("可乐", query());
        assertEquals(Arrays.asList("可乐 330ml"), Main.rows(main, R.id.rv_goods));

        // a text no goods match leaves no goods of the earlier search
        type(main, "无此商品");
        main.findViewById(R.id.btn_search).performClick();
        Host.until(() -> Main.count(main) == 0);
        assertEquals("无此商品", query());

        // the server can't be reached: the search says so and leaves the text selected for the next one
        ShopServer server = Host.server();
        // The port is read before stopping, so the finally block restarts the server on that same
        // port for the rest of the class even when an assertion fails.
        int port = HttpUrl.get(server.baseUrl()).port();
        server.stop();
        try {
            type(main, "雪碧");
            main.findViewById(R.id.btn_search).performClick();
            Host.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            EditText field = main.findViewById(R.id.edt_input);
            // A selection from 0 to 2 spans both characters of "雪碧", the whole typed text.
            assertEquals(0, field.getSelectionStart());
            assertEquals(2, field.getSelectionEnd());
        } finally {
            server.start(port);
        }
    }

    @Test
    public void enterPrintsASingleHitAtOnce() throws Exception {
        usbPrinter();
        MainActivity main = Main.open();

        // a keyboard-wedge scanner types, then presses Enter: ten hits (added to the grid) print nothing
        type(main, "日用品1");
        // The key goes to the window's decor view, as a hardware key does, not to the search
        // button.
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The first page's 28 rows plus the ten hits: 28 + 10 = 38.
        Host.until(() -> Main.count(main) == 38);
        assertEquals("日用品1", query());
        assertEquals(0, printed(main).size());

        type(main, "6901234567892");
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        List<GoodBean> job = new ArrayList<>();
        // addAll returns true only when printed() found at least one good. Because printed()
        // drains the recorded starts, job keeps what each poll collects, and the wait ends once a
        // job appears.
        Host.until(() -> job.addAll(printed(main)));
        assertEquals(1, job.size());
        assertEquals("6901234567892", job.get(0).getGoods_sn());
    }

    @Test
    public void scanSearchesTheCodeAndPrintsASingleHitWhenPrintImmediatelyIsOn() throws Exception {
        // Sets the "lijidayin" preference to true before the screen opens; this is the condition
        // the test's name gives for printing a scanned single hit.
        SharedPreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "lijidayin", true);
        usbPrinter();
        MainActivity main = Main.open();
        scan(main, "6901234567809");

        Host.until(() -> Main.count(main) == 1);
        assertEquals("6901234567809", query());
        assertEquals(Arrays.asList("可乐 330ml"), Main.rows(main, R.id.rv_goods));
        List<GoodBean> job = new ArrayList<>();
        Host.until(() -> job.addAll(printed(main)));
        assertEquals("6901234567809", job.get(0).getGoods_sn());
    }
}
