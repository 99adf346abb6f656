package com.renrotro.printphone.main;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.http.HttpMethods;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Categories, the goods grid, sub-categories with "返回", pull to refresh and load more (shop S1001: 30 goods, 28 a page). */
@RunWith(RobolectricTestRunner.class)
public class BrowseGoodsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /** A parameter of the last goods query sent. */
    private static String last(String name) {
        List<HttpUrl> sent = Main.sent("admin/product_list.qdy");
        return sent.get(sent.size() - 1).queryParameter(name);
    }

    /** The shop's server sets the shop and market price of 红富士苹果 (goods 101). */
    private static void apple(String shopPrice, String marketPrice) {
        HttpMethods.getInstance().getHttpApi().GoodsEdit("1", "101", new BodyData("{\"shop_id\":\"1\",\"goods_spac\":[{\"id\":\"1\",\"shop_price\":\""
                + shopPrice + "\",\"market_price\":\"" + marketPrice + "\"}]}")).blockingFirst();
    }

    private static String price(MainActivity main, String name) {
        return ((TextView) Main.row(main, R.id.rv_goods, name).findViewById(R.id.tv_money)).getText().toString();
    }

    @Test
    public void showsCategoriesAndTheFirstPage() throws Exception {
        // the shop sells 红富士苹果 below its shop price
        Host.login("admin", "123456", "S1001");
        apple("6.80", "5.80");
        try {
            MainActivity main = Main.open();
            assertEquals(Arrays.asList("全部", "水果", "饮料", "日用品"), Main.rows(main, R.id.lv_classify));
            assertEquals(28, Main.count(main));
            assertEquals("红富士苹果", Main.rows(main, R.id.rv_goods).get(0));
            // a row shows the lowest of its prices
            assertEquals("￥5.80", price(main, "红富士苹果"));
            assertEquals("￥3.50", price(main, "香蕉"));
        } finally {
            apple("6.80", "6.80");
        }
    }

    @Test
    public void categoryWithSubCategoriesShowsThemWithBack() throws Exception {
        MainActivity main = Main.open();
        Main.row(main, R.id.lv_classify, "水果").performClick();
        Host.until(() -> Main.count(main) == 3);
        assertEquals(Arrays.asList("水果全部", "返回", "苹果", "香蕉"), Main.rows(main, R.id.lv_classify));
        assertEquals("10", last("shop_cat_id"));

        Main.row(main, R.id.lv_classify, "苹果").performClick();
        Host.until(() -> Main.count(main) == 1);
        assertEquals(Arrays.asList("红富士苹果"), Main.rows(main, R.id.rv_goods));

        Main.row(main, R.id.lv_classify, "返回").performClick();
        Host.until(() -> Main.count(main) == 28 && Main.rows(main, R.id.lv_classify).size() == 4);
        assertEquals(Arrays.asList("全部", "水果", "饮料", "日用品"), Main.rows(main, R.id.lv_classify));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshReloadsTheFirst() throws Exception {
        MainActivity main = Main.open();
        RecyclerView goods = main.findViewById(R.id.rv_goods);
        View refresh = main.findViewById(R.id.refreshLayout);

        goods.scrollToPosition(27);
        Host.idle(0);
        Main.drag(refresh, 250, 50);
        Host.until(() -> Main.count(main) == 30);
        assertEquals("2", last("page"));

        // each load ended, so the next pulls load again: page 3 (empty), then the first page
        Main.drag(refresh, 250, 50);
        Host.until(() -> "3".equals(last("page")));
        goods.scrollToPosition(0);
        Host.idle(0);
        int[] shown = {0};
        goods.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        // (pulled again until page 3 has ended its load)
        Host.until(() -> {
            Main.drag(refresh, 50, 250);
            return "1".equals(last("page"));
        });
        Host.until(() -> shown[0] > 0);
        // a first page the grid already starts with leaves it as it is
        assertEquals(30, Main.count(main));
    }
}
