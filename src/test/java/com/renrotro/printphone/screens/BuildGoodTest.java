/*
 * Checks that the drawer's build-goods entry starts BuildGoodActivity, that the screen titles
 * itself 新建商品 and that its back button finishes it. Drawer.open has already asserted that the
 * intent names BuildGoodActivity, so the intent handed to Host.start is known to be the one the
 * drawer produced.
 */
package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.BuildGoodActivity;
import com.renrotro.printphone.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's build-goods entry opens its screen, which goes back. */
@RunWith(RobolectricTestRunner.class)
public class BuildGoodTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Test
    public void opensFromTheDrawerAndGoesBack() throws Exception {
        // Drawer.open logs in as the clerk of shop S1001 before tapping the entry.
        Intent intent = Drawer.open(R.id.buildgood, BuildGoodActivity.class);
        BuildGoodActivity build = Host.start(BuildGoodActivity.class, intent);
        assertEquals("新建商品", ((TextView) build.findViewById(R.id.title_name)).getText().toString());
        build.findViewById(R.id.back).performClick();
        assertTrue(build.isFinishing());
    }
}
