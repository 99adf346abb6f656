/*
 * Exercises MainActivity's balance panel against the local LabelScale from Scale.device and a test
 * server started once per class: ticking goods, syncing and clearing the scale, cancelling a sync,
 * search and the category popup, the PLU line and price format, and the toasts when no scale
 * answers. balance logs in, stores the scale address under dahua_ip, opens the panel and waits for
 * its list. ticks and names read the laid-out rows, and sent reads request URLs back from the HTTP
 * log. Scale.device resets the shared scale on each call, so plus and commands reflect the current
 * test.
 */
package com.renrotro.printphone.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotro.printphone.App;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.fragment.ToBalanceFragment;
import com.renrotro.printphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import scale.LabelScale;

/** The weighed goods pushed to the network label scale from the main screen's balance slot. */
@RunWith(RobolectricTestRunner.class)
public class ScaleSyncTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /** Logged in, the scale's address set in the setup, the balance slot open with its three weighed goods. */
    private static MainActivity balance(String scaleIp) throws Exception {
        Host.grantAll();
        Host.services();
        Host.login("admin", "123456", "S1001");
        // Stored before the screen starts; the sync and clear buttons read it, and an empty value
        // makes sync ask for a connection instead.
        App.getInstance().getDataKeeper().put("dahua_ip", scaleIp);
        MainActivity main = Host.start(MainActivity.class);
        main.findViewById(R.id.tv_balance).performClick();
        // three goods and the list's load-more footer
        Host.until(() -> goods(main).getAdapter() != null && goods(main).getAdapter().getItemCount() == 4);
        // Runs the main-looper work due now, so the rows are laid out before the test reads them.
        Host.idle(0);
        // Toasts from login and loading are dropped, so the counts and latest-toast checks see
        // only the test's own.
        ShadowToast.reset();
        return main;
    }

    private static RecyclerView goods(MainActivity main) {
        return main.findViewById(R.id.rv_goods);
    }

    /**
     * One entry per laid-out row that has an img_check view; it is true when the drawable came
     * from duoxuan_check. The load-more footer has no such view and is skipped, and only laid-out
     * children count, not the whole adapter.
     */
    private static List<Boolean> ticks(MainActivity main) {
        Host.idle(0);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < goods(main).getChildCount(); i++) {
            ImageView check = goods(main).getChildAt(i).findViewById(R.id.img_check);
            if (check != null) out.add(shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.duoxuan_check);
        }
        return out;
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    /** The names shown in the laid-out rows of a list (categories, goods). */
    private static List<String> names(RecyclerView rv) {
        // Idling first lets a pending layout finish before the rows are read.
        Host.idle(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** The requests the app sent to an API, as its HTTP log shows them. */
    private static List<HttpUrl> sent(String api) {
        List<HttpUrl> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("header")) {
            if (item.msg.startsWith("--> ") && item.msg.contains(api)) out.add(HttpUrl.get(item.msg.substring(item.msg.indexOf(' ', 4) + 1)));
        }
        return out;
    }

    private static void untilToast(String text) throws InterruptedException {
        // The toast text must match exactly; the 300 ms idle afterwards lets work posted along
        // with the result run before the assertions.
        Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        Host.idle(300);
    }

    @Test
    public void syncsTickedGoodsClearsTheScaleAndGoesBack() throws Exception {
        // Called first because it assigns Scale.ip, which balance then stores as the scale
        // address.
        LabelScale scale = Scale.device();
        MainActivity main = balance(Scale.ip);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_balance).getVisibility());

        click(main, R.id.tv_all_choose);
        assertEquals(Arrays.asList(true, true, true), ticks(main));
        click(main, R.id.tv_all_nochoose);
        assertEquals(Arrays.asList(false, false, false), ticks(main));
        // Ticks the second good only, so the invert below turns [false, true, false] into [true,
        // false, true].
        goods(main).getChildAt(1).performClick();
        click(main, R.id.tv_fan_nochoose);
        assertEquals(Arrays.asList(true, false, true), ticks(main));

        click(main, R.id.tv_queren);
        untilToast("同步到秤成功");
        // one run, one report (the first run after start used to end a reply early and report twice)
        assertEquals(1, ShadowToast.shownToastCount());
        // The keys are the four-digit PLU numbers of the ticked first and third goods.
        assertEquals("[0001, 0003]", scale.plus().keySet().toString());
        assertEquals("红富士苹果", scale.plus().get("0001").name);
        assertEquals("西瓜", scale.plus().get("0003").name);
        // A successful sync clears every tick.
        assertEquals(Arrays.asList(false, false, false), ticks(main));

        click(main, R.id.tv_clean);
        untilToast("清除同步成功");
        List<String> sent = scale.commands();
        // These two commands are the last the clear sends, after which the scale holds no PLUs.
        assertEquals(Arrays.asList("!0IA", "!0HA"), sent.subList(sent.size() - 2, sent.size()));
        assertEquals(0, scale.plus().size());
        // cleared: the button rests for ten minutes
        assertFalse(main.findViewById(R.id.tv_clean).isEnabled());

        // a failed connect after those runs, then a run of two: it ends at its second reply
        App.getInstance().getDataKeeper().put("dahua_ip", Scale.NONE);
        // Rows 0 and 1 are ticked; the failed sync keeps the ticks, so the retry below sends the
        // same two goods without ticking them again.
        goods(main).getChildAt(0).performClick();
        goods(main).getChildAt(1).performClick();
        click(main, R.id.tv_queren);
        untilToast("失败，请确认服务器是否连接");
        App.getInstance().getDataKeeper().put("dahua_ip", Scale.ip);
        ShadowToast.reset();
        click(main, R.id.tv_queren);
        untilToast("同步到秤成功");
        // Real time for the scale's socket thread to finish, then an idle to run what it posted,
        // so a second success toast would be counted.
        Thread.sleep(300);
        Host.idle(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("[0001, 0002]", scale.plus().keySet().toString());
        assertEquals(Arrays.asList(false, false, false), ticks(main));

        // The back button leaves the balance panel for the print panel.
        click(main, R.id.tv_fanhui);
        assertEquals(View.GONE, main.findViewById(R.id.ly_balance).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_print).getVisibility());
    }

    @Test
    public void searchSendsTheTypedTextAndASubCategoryReloadsTheWeighedGoods() throws Exception {
        MainActivity main = balance(Scale.ip);
        ((EditText) main.findViewById(R.id.edt_input)).setText("香蕉");
        click(main, R.id.btn_search);
        // Two items: the one matching good and the load-more footer.
        Host.until(() -> goods(main).getAdapter().getItemCount() == 2);
        List<HttpUrl> searched = sent("admin/product_list.qdy");
        // The last product_list request carries the typed text as q.
        assertEquals("香蕉", searched.get(searched.size() - 1).queryParameter("q"));
        assertEquals(Arrays.asList("香蕉"), names(goods(main)));

        // 水果 opens the second-level popup with its sub-categories; a pick loads the weighed goods again
        RecyclerView classes = main.findViewById(R.id.lv_classify);
        // The top-level categories with the all entry first; index 1 is the one with
        // sub-categories.
        assertEquals(Arrays.asList("全部", "水果", "饮料", "日用品"), names(classes));
        classes.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The sub-category list is the popup's own lv_classify, not the screen's.
        RecyclerView subs = popup.getContentView().findViewById(R.id.lv_classify);
        // each row fills the popup's width: the second is scrolled to
        assertEquals(Arrays.asList("苹果"), names(subs));
        subs.scrollToPosition(1);
        assertEquals(Arrays.asList("香蕉"), names(subs));
        // The adapter holds both sub-categories, although one row is laid out at a time.
        assertEquals(2, subs.getAdapter().getItemCount());
        // Waits for three goods plus the footer before counting goods_list requests, so the pick
        // below is measured from a settled count.
        Host.until(() -> goods(main).getAdapter().getItemCount() == 4);
        int loads = sent("admin/goods_list.qdy").size();
        subs.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        Host.until(() -> sent("admin/goods_list.qdy").size() == loads + 1);
        // get(loads) is the first request after the pick, and its is_weigh parameter must be 1.
        assertEquals("1", sent("admin/goods_list.qdy").get(loads).queryParameter("is_weigh"));
        Host.until(() -> goods(main).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aCancelledSyncSendsNoFurtherGoods() throws Exception {
        LabelScale scale = Scale.device();
        MainActivity main = balance(Scale.ip);
        click(main, R.id.tv_all_choose);
        // the scale holds its reply to the first good while the user cancels the progress
        synchronized (scale) {
            // The click and the cancel both happen inside the block, so the cancel lands before
            // the first reply is released.
            click(main, R.id.tv_queren);
            Host.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            // Gives the first good time to reach the scale before the cancel.
            Thread.sleep(300);
            ShadowDialog.getLatestDialog().cancel();
            Host.idle(0);
        }
        // Once the monitor is released, real time and an idle let any further sends happen; only
        // PLU 0001 may have arrived.
        Thread.sleep(500);
        Host.idle(0);
        assertEquals("[0001]", scale.plus().keySet().toString());
    }

    @Test
    public void pluLineCarriesPaddedNumberUnitPriceAndAreaCodedName() throws Exception {
        LabelScale scale = Scale.device();
        MainActivity main = balance(Scale.ip);
        // the scale counts in 斤: prices go out doubled, in fen (西瓜 2.20 -> 440, not 440.00000000000006)
        App.getInstance().getDataKeeper().put("dahua_danwei", "01");
        // Row 2 is the third good, PLU 0003.
        goods(main).getChildAt(2).performClick();
        click(main, R.id.tv_queren);
        untilToast("同步到秤成功");
        // The whole line is compared, so any change to a field's width, padding or order fails
        // here.
        assertEquals("!0V0003A6900000000103" + "000440" + "0000000008" + "69" + "000000000000000000000000000000000000000000000000"
                + "B" + "46872547" + "C2910D4314E", scale.plus().get("0003").line);
    }

    @Test
    public void priceFieldFollowsTheScaleUnitAndPluNumbersArePadded() {
        // The fragment is never attached; return_place and return_plu are called as plain helpers
        // whose results depend on dahua_danwei, as the cases show.
        ToBalanceFragment balance = new ToBalanceFragment();
        // At 6.8 per unit, 00 gives 680 fen padded to six digits; 02 gives ten times that, 03
        // twenty, 04 a hundred and 05 a thousand. The unknown unit x gives the 00 result.
        String[][] cases = {{"00", "000680"}, {"02", "006800"}, {"03", "013600"}, {"04", "068000"}, {"05", "680000"}, {"x", "000680"}};
        for (String[] c : cases) {
            App.getInstance().getDataKeeper().put("dahua_danwei", c[0]);
            // The unit code is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], balance.return_place(6.8));
        }
        // seven digits pass unpadded
        assertEquals("1234500", balance.return_place(12345));
        assertEquals("0007", balance.return_plu("7"));
        assertEquals("0123", balance.return_plu("123"));
        // Five digits do not fit the four-digit PLU field, so the result is null.
        assertNull(balance.return_plu("10000"));
    }

    @Test
    public void withoutAReachableScaleNothingIsSent() throws Exception {
        MainActivity main = balance("");
        main.findViewById(R.id.tv_all_choose).performClick();
        click(main, R.id.tv_queren);
        // Checked without waiting: with no address, the sync stops on the click itself.
        assertEquals("请在设置中连接", ShadowToast.getTextOfLatestToast());

        // an address of this machine where no scale listens
        App.getInstance().getDataKeeper().put("dahua_ip", Scale.NONE);
        // Clear dials the address where nothing listens and reports the connection failure.
        click(main, R.id.tv_clean);
        untilToast("失败，请确认服务器是否连接");
    }
}
