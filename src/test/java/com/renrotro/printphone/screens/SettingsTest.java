/*
 * Checks the settings screen reached from the drawer. It sums the files in the internal and
 * external cache folders into a size label, and clears both folders from the clear-cache row. It
 * also shows the version name and starts PrintSetActivity and GuideActivity from their rows.
 * Drawer.row finds each row by its visible text and returns the text's parent for the click.
 */
package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.GuideActivity;
import com.renrotro.printphone.MVP.activity.PrintSetActivity;
import com.renrotro.printphone.MVP.activity.SetupActivity02;
import com.renrotro.printphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's settings show the real size of the cache folders, clear them, the version and the two links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /**
     * Creates the parent folders first, because the sub-folder in the path may not exist yet. It
     * then writes a file of the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * listFiles gives null for a missing folder, which is counted here as empty.
     */
    private static int count(File dir) {
        File[] files = dir.listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        Intent intent = Drawer.open(R.id.setting, SetupActivity02.class);
        Context app = RuntimeEnvironment.getApplication();
        // 2 MB in a sub-folder of the internal cache and 1 MB in the external one (beside what Glide keeps there)
        write(new File(app.getCacheDir(), "pics/a.png"), 2 << 20);
        write(new File(app.getExternalCacheDir(), "b.tmp"), 1 << 20);
        SetupActivity02 setup = Host.start(SetupActivity02.class, intent);

        TextView cache = setup.findViewById(R.id.cache);
        assertEquals("3MB", cache.getText().toString());
        assertEquals("v 1.0", ((TextView) setup.findViewById(R.id.versionname)).getText().toString());

        Drawer.row(setup, "清除缓存").performClick();
        // The label reads 0kB right after the click. The folders are checked through Host.until,
        // because the deletion may finish later.
        assertEquals("0kB", cache.getText().toString());
        Host.until(() -> count(app.getCacheDir()) == 0 && count(app.getExternalCacheDir()) == 0);

        Drawer.row(setup, "打印设置").performClick();
        assertEquals(PrintSetActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        Drawer.row(setup, "使用指南").performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }
}
