package com.renrotro.printphone.main;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.robolectric.shadows.ShadowLog;

/** The main screen as a user reaches it: logged in at the stand-in, services bound, first goods page shown. */
final class Main {
    private Main() {
    }

    static MainActivity open(String username, String password, String shopSn) throws Exception {
        Host.grantAll();
        Host.services();
        Host.login(username, password, shopSn);
        MainActivity main = Host.start(MainActivity.class);
        Host.until(() -> rows(main, R.id.lv_classify).size() > 0);
        return main;
    }

    /** The shop admin of shop S1001 (30 goods, 28 a page). */
    static MainActivity open() throws Exception {
        MainActivity main = open("admin", "123456", "S1001");
        Host.until(() -> count(main) > 0);
        return main;
    }

    static int count(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.rv_goods)).getAdapter().getItemCount();
    }

    /** The names shown in the rows of a list (categories, goods) that are laid out. */
    static List<String> rows(MainActivity main, int list) {
        Host.idle(0);
        RecyclerView rv = main.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    static View row(MainActivity main, int list, String name) {
        RecyclerView rv = main.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** A finger drags the view vertically from one y to another. */
    static void drag(View v, float fromY, float toY) {
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The requests the app sent to an API, as its HTTP log shows them. */
    static List<HttpUrl> sent(String api) {
        List<HttpUrl> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("header")) {
            if (item.msg.startsWith("--> ") && item.msg.contains(api)) out.add(HttpUrl.get(item.msg.substring(item.msg.indexOf(' ', 4) + 1)));
        }
        return out;
    }
}
