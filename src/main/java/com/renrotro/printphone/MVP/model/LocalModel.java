package com.renrotro.printphone.MVP.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.litesuits.common.data.DataKeeper;
import com.renrotro.printphone.App;
import com.renrotro.printphone.Service.PrinterService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地工具：日期格式、图片保存、网络状态、确认框和标签打印分发
 */
public class LocalModel {

    public static String DataToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // 按天的日期，登录计数按它判断是否同一天
    public static String DataToString2(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 保存为 <外部存储>/casher/Picture/<name>.jpg
    public static boolean SavePicture(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/casher/Picture/");
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return saved;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkState(context);
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Sends one print job to the printer saved on the printer screen. Copies are already in the
     * job (MainRightFragment.print repeats each good "fenshu" times), and each driver reads the
     * direction itself. A saved Bluetooth printer gets the job; otherwise it goes to the USB
     * PrinterService, which shows its own hint when no USB printer is chosen.
     */
    public static void printLabel(final String printOrderJson, Activity activity) {
        DataKeeper dataKeeper = App.getInstance().getDataKeeper();
        String label_type = dataKeeper.get("label_type", "0_0");
        final String address = dataKeeper.get("labelbltprintname", "");
        String devicename = dataKeeper.get("labelbltdevicename", "");
        if (dataKeeper.getInt("labelprint_device_type", 0) == 3 && !"".equals(address)) {
            // The Bluetooth drivers number all templates in one row "0_0".."0_9": the three 1_x
            // follow the five 0_x and 2_0 comes after them (1_0 = 0_5, 2_0 = 0_8), the same
            // templates PrinterService picks for these codes.
            String[] code = label_type.split("_");
            int index = Integer.parseInt(code[1]) + ("1".equals(code[0]) ? 5 : "2".equals(code[0]) ? 8 : 0);
            final String muban = "0_" + index;
            final LablePrintModel model = new LablePrintModel(activity);
            // 与 BluetoothActivity.connectblt 相同的按设备名选驱动
            if (devicename.contains("B3_")) {
                model.JCBltPrint(printOrderJson, address, muban);
            } else if (!devicename.contains("_")) {
                Printt.checkConnection(printOrderJson, address, muban);
            } else {
                // GPBltPrint 会等待端口连接，放到子线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        model.GPBltPrint(printOrderJson, address, muban);
                    }
                }).start();
            }
        } else {
            // USB：PrinterService 自己按 label_type 选模板
            Intent intent = new Intent(activity, PrinterService.class);
            intent.putExtra("print_type", label_type);
            intent.putExtra("usbprintname", dataKeeper.get("labelusbprintname", ""));
            intent.putExtra("data_key", printOrderJson);
            activity.startService(intent);
        }
    }
}
