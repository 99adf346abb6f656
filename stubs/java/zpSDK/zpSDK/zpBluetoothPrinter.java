// Stand-in for the zp (Zicox) Bluetooth label printer SDK's zpBluetoothPrinter (not served by any
// registry). The printer is a device, so the stand-in only keeps the connected address, and each
// bitmap drawn on a connected printer is printed as one label: it is written as a PNG
// <stub.printer.dir>/zp-<n>.png (default folder: <java.io.tmpdir>/stub-printer), where a run can
// read it back.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class zpBluetoothPrinter {

    /**
     * getPrintersState values. The callers open the printer when the state is 1 and close it
     * before reconnecting when it is not, so 1 means no printer is connected.
     */
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_DISCONNECTED = 1;

    /**
     * Address of the connected printer; null while none is connected.
     */
    private String address;

    public zpBluetoothPrinter(Context context) {
    }

    public synchronized int getPrintersState() {
        return address != null ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    /**
     * Connects on the calling thread.
     *
     * @return true when the printer at the address is connected
     */
    public synchronized boolean openPrinterSync(String address) {
        this.address = BluetoothAdapter.checkBluetoothAddress(address) ? address : null;
        return this.address != null;
    }

    public synchronized void close() {
        address = null;
    }

    /**
     * Prints the bitmap as one label: scaled into (x, y, width, height) on a white page, which is
     * turned by rotate degrees (0 or 180). Nothing is printed while no printer is connected.
     *
     * @param mode the callers pass 1, or 0 for the 240x140 label; its effect is not visible from
     *             them, so the stand-in does not use it
     */
    public synchronized void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotate, int mode) {
        if (address == null) {
            return;
        }
        Bitmap page = Bitmap.createBitmap(x + width, y + height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + width, y + height), null);
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            page = Bitmap.createBitmap(page, 0, 0, page.getWidth(), page.getHeight(), matrix, true);
        }
        File dir = new File(System.getProperty("stub.printer.dir",
                new File(System.getProperty("java.io.tmpdir"), "stub-printer").getPath()));
        dir.mkdirs();
        int n = 1;
        while (new File(dir, "zp-" + n + ".png").exists()) {
            n++;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "zp-" + n + ".png"))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("zpBluetoothPrinter", "label not printed: " + e.getMessage());
        }
    }
}
