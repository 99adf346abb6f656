/*
 * Opens the goods edit dialog by long-pressing a grid row, fills it in, and checks both the
 * request sent to admin/goods_edit.qdy and the grid afterwards. choose() waits for the popup under
 * a field, reads its choices and picks one by text. sentBody() recovers the request's JSON from
 * log lines tagged "header". The first test narrows the grid by search to a good no other test
 * reads. The second puts its good's unit back through the API in a finally block.
 */
package com.renrotro.printphone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.customview.CustomDialog;
import com.renrotro.printphone.http.HttpMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A long press edits a good (admin/goods_edit.qdy) and the grid shows the new values. */
@RunWith(RobolectricTestRunner.class)
public class EditGoodTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /**
     * The long press must leave a showing CustomDialog as the latest dialog; any other dialog
     * fails the assertion.
     */
    private static Dialog edit(MainActivity main, String good) {
        Main.row(main, R.id.rv_goods, good).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        return dialog;
    }

    /** The choices of the list that drops down under a field; one is picked. */
    private static List<String> choose(String pick) throws Exception {
        // Waits both for a popup to exist and for it to be showing, since the list can appear
        // after the tap returns.
        Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_data);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter's getView and its tv_name text is read, so the
            // list need not be laid out.
            choices.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        list.performItemClick(null, choices.indexOf(pick), 0);
        return choices;
    }

    /** The body of the last edit request, as the app's HTTP log shows it. */
    private static JsonObject sentBody() {
        // Keeps the last log line that is a JSON object mentioning goods_spac, so repeated edits
        // give the latest body; null if none was logged.
        JsonObject body = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("header")) {
            if (item.msg.startsWith("{") && item.msg.contains("goods_spac")) body = new JsonParser().parse(item.msg).getAsJsonObject();
        }
        return body;
    }

    @Test
    public void editSendsTheChangesAndTheGridShowsThem() throws Exception {
        MainActivity main = Main.open();
        // a good no other test reads
        ((EditText) main.findViewById(R.id.edt_input)).setText("日用品28");
        // The search narrows the grid to one good; the wait confirms the grid changed before the
        // long press.
        main.findViewById(R.id.btn_search).performClick();
        Host.until(() -> Main.count(main) == 1);
        Dialog dialog = edit(main, "日用品28");

        // Confirming with no field changed is refused locally with a toast, and no edit request
        // goes out.
        dialog.findViewById(R.id.btn_qd).performClick();
        assertEquals("至少修改一个", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Main.sent("admin/goods_edit.qdy").size());

        ((EditText) dialog.findViewById(R.id.edt_jiage)).setText("9.99");
        // Tapping the unit field opens the popup that choose() reads.
        dialog.findViewById(R.id.edt_danwei).performClick();
        // the shop's units of type "1" (not the type "2" 箱)
        assertEquals(Arrays.asList("个", "瓶"), choose("瓶"));
        dialog.findViewById(R.id.edt_dengji).performClick();
        assertEquals(Arrays.asList("特级", "一级", "二级", "三级"), choose("一级"));
        dialog.findViewById(R.id.btn_qd).performClick();
        // The dialog closing is the sign that the request finished, so the log and the grid are
        // read after it.
        Host.until(() -> !dialog.isShowing());

        // The goods id travels as a query parameter, while the edited fields travel in the body.
        assertEquals("328", Main.sent("admin/goods_edit.qdy").get(0).queryParameter("goods_id"));
        JsonObject body = sentBody();
        assertEquals("6900000000328", body.get("goods_sn").getAsString());
        // One typed price sets both the shop and market prices, on the good and on its one spec
        // entry.
        assertEquals("9.99", body.get("shop_price").getAsString());
        assertEquals("9.99", body.get("market_price").getAsString());
        assertEquals("瓶", body.get("goods_unit").getAsString());
        assertEquals("一级", body.get("grade").getAsString());
        assertEquals(new JsonParser().parse("[{\"id\":\"28\",\"shop_price\":\"9.99\",\"market_price\":\"9.99\",\"product_sn\":\"P0028\"}]"),
                body.get("goods_spac"));
        // Once the dialog closes, the grid row shows the new price.
        assertEquals("￥9.99", ((TextView) Main.row(main, R.id.rv_goods, "日用品28").findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void weighedGoodTakesTheFixedWeighUnitsAndJinIsSentAs500g() throws Exception {
        MainActivity main = Main.open();
        Dialog dialog = edit(main, "香蕉");
        try {
            dialog.findViewById(R.id.edt_danwei).performClick();
            // For this good the units are the four weight units, and no unit request is sent to
            // build them.
            assertEquals(Arrays.asList("kg", "斤", "两", "g"), choose("斤"));
            assertEquals(0, Main.sent("admin/get_unit.qdy").size());
            dialog.findViewById(R.id.btn_qd).performClick();
            Host.until(() -> !dialog.isShowing());
            // The unit 斤 is sent as 500g; the finally block then sets 斤 back directly through the
            // API.
            assertEquals("500g", sentBody().get("goods_unit").getAsString());
        } finally {
            // the shop's data as the other tests know it
            HttpMethods.getInstance().getHttpApi().GoodsEdit("1", "102", new BodyData("{\"shop_id\":\"1\",\"goods_unit\":\"斤\"}")).blockingFirst();
        }
    }
}
