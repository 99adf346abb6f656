/*
 * Turns a JSON order of goods into printed price labels for three kinds of label printer. Every
 * print method parses its string argument into a PrintOrderBean and lays out one label per entry
 * of its goods list. The USBPrintType methods collect all labels in one LabelCommand and return
 * its bytes; GPBltPrint picks one of them by template code and hands the bytes, Base64-encoded, to
 * GpAidlUtil. The BltPrintType methods write each label straight to a Bluetooth socket on their
 * own thread, while JCBltPrint opens the zp printer and calls a JCBltPrintType method that paints
 * each label into a Bitmap and sends it with drawBitmap. All layouts read shared app state
 * (current user's shop name, the labelprintdirection setting, and for price blocks
 * MainActivity.huiyuanjiaBean and the qwert preference).
 */
package com.renrotro.printphone.MVP.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.zxing.util.QRCodeUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.bean.HuiyuanjiaBean;
import com.renrotro.printphone.bean.PrintOrderBean;
import com.renrotro.printphone.bean.ToastBean;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * Keeps no per-job state: apart from the constructor's context and the shared two-decimal
 * formatter, every print method reparses its own JSON argument and reads settings afresh through
 * App.getInstance(). A change to the labelprintdirection setting or to the current user's shop
 * name therefore shows up on the very next label printed, and two jobs do not share any
 * LabelCommand, socket or bitmap.
 */
public class LablePrintModel {
    private Context context;

    public LablePrintModel(Context context) {
        this.context = context;
    }

    /**
     * Two-decimal pattern for prices computed in this class, so 10.5 prints as 10.50 and 10 as
     * 10.00. It is shared by the USB, Bluetooth and bitmap layouts; USBPrintType6 declares a local
     * three-decimal formatter with the same name that hides this one inside that method.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Builds one 70 by 38 label per good and returns the whole batch as a single byte array for
     * the caller to send. Each label carries shop name, goods name, an optional CODE128 barcode of
     * product_sn, origin, guige, grade, unit, a member or qwert-based price block and the shop
     * price block. Compared with the other USB layouts it starts every label with addCls, uses a
     * gap of 4 and a barcode height of 30. An empty goods list yields a stream that holds only the
     * closing sound command.
     */
    public byte[] USBPrintType1(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        // One command object gathers every label; the setup commands are appended again for each
        // good, and each addPrint(1) at the end of the loop prints what has been built since the
        // previous one.
        LabelCommand tsc = new LabelCommand();
        // Read once before the loop, so every label in the batch carries the same shop name.
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addCls();
            tsc.addSize(70, 38);
            tsc.addGap(4);
            // The direction setting is read per label: 0 selects FORWARD, any other stored value
            // selects BACKWARD; mirroring stays NORMAL either way.
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(12, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            // Shop name at the top-left in double width and height; text this long is not cut, so
            // a long name runs past the label edge.
            tsc.addText(10, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, dianpuofname);

            // Goods name is drawn in single width and double height, so it fits more characters
            // per line than the shop name above it.
            tsc.addText(90, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, goodBeen.get(i).getGoods_name());
            String shop_price = goodBeen.get(i).getShop_price();
            // The barcode is only added when product_sn is present and non-empty, so goods without
            // a number simply leave the area under the text blank.
            if (goodBeen.get(i).getProduct_sn() != null && !"".equals(goodBeen.get(i).getProduct_sn())) {
                tsc.add1DBarcode(70, 190, LabelCommand.BARCODETYPE.CODE128, 30, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
            }
            // Guige, origin and grade are each printed only when non-null; an empty string still
            // adds a text command at its fixed position.
            if (goodBeen.get(i).getGuige() != null) {
                tsc.addText(75, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGuige());
            }
            if (goodBeen.get(i).getProduction_place() != null) {
                tsc.addText(75, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getProduction_place());
            }
            if (goodBeen.get(i).getGrade() != null) {
                tsc.addText(200, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGrade());
            }
            // Unit text always goes at (200,120); a null or empty unit takes the outer else
            // branch.
            if (goodBeen.get(i).getGoods_unit() != null && !"".equals(goodBeen.get(i).getGoods_unit())) {
                if (goodBeen.get(i).getGoods_unit().equals("")) {
                    tsc.addText(200, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                } else {
                    tsc.addText(200, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGoods_unit());
                }
            } else {
                tsc.addText(200, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            }

            // highestMemberPrice scans the member ranks for this good and returns -1 when none
            // applies. A found price is printed through Float.toString, e.g. 18.0, not through the
            // two-decimal formatter used by the fallback below.
            float HighestPrice = highestMemberPrice(goodBeen.get(i), shop_price);
            if (HighestPrice != -1.0f) {
                tsc.addText(305, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                tsc.addText(305, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
                tsc.addText(340, 150, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, HighestPrice + "");
            } else {
                // Without a member price, the block falls back to shop_price times the qwert
                // preference over 10, but only when that preference is stored (the lookup default
                // -1 marks it absent). Example: price "12.5" and qwert 8 give 12.5 × 8 / 10 =
                // 10.0, printed as 10.00. With neither source the member-price slot stays empty.
                // Float.parseFloat throws NumberFormatException on a non-numeric shop_price.
                if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) != -1) {
                    float XianjinPrice = Float.parseFloat(shop_price) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) / 10;
                    tsc.addText(305, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                    tsc.addText(305, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
                    tsc.addText(340, 150, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, decimalFormat.format(XianjinPrice) + "");
                }
            }

            // The shop price block is printed for every good, at y 200 to 230, below the optional
            // member-price block at y 120 to 150; the price itself uses FONT_3 at double size.
            tsc.addText(305, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            tsc.addText(305, 230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
            tsc.addText(340, 230, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, shop_price + "");
            // One copy per good; raising the count here would repeat each label rather than the
            // batch.
            tsc.addPrint(1);
        }
        // A single sound command after all labels, so the printer signals once per batch rather
        // than once per label.
        tsc.addSound(2, 100);
        // getCommand yields the accumulated command bytes and GpUtils.ByteTo_byte produces the
        // array handed back to the caller, who is responsible for sending it.
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Prints 70 by 38 labels like USBPrintType1 but writes them directly to the Bluetooth printer
     * stored under labelbltprintname. The work runs on a new thread, so the method returns before
     * anything is printed and reports no result to its caller. This layout has no member-price
     * block, uses gap 10 and barcode height 50, and places addCls after the setup commands.
     */
    public void BltPrintType1(String printzhuanhuan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The device is looked up by the stored address string;
                    // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a
                    // malformed address, which the catch below absorbs.
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(App.getInstance().getDataKeeper().get("labelbltprintname", ""));
                    BluetoothSocket socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(""));
                    // connect blocks until the RFCOMM link is up or throws IOException; running it
                    // here keeps that wait off the caller's thread.
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();
                    PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
                    List<GoodBean> goodBeen = printOrderBean.getList();
                    String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
                    for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                        // A fresh LabelCommand per good means each write below carries exactly one
                        // label's commands, so labels print as they are produced instead of after
                        // the whole list is built.
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(70, 38);
                        tsc.addGap(10);
                        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                        } else {
                            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        }
                        tsc.addReference(12, 8);
                        tsc.addTear(EscCommand.ENABLE.ON);
                        tsc.addCutter(EscCommand.ENABLE.ON);
                        // Clearing the image buffer after the size, gap, direction and cutter
                        // commands makes every label start blank even though each is sent
                        // separately.
                        tsc.addCls();
                        tsc.addText(10, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, dianpuofname);
                        tsc.addText(90, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, goodBeen.get(i1).getGoods_name());
                        String shop_price = goodBeen.get(i1).getShop_price();
                        // Barcode height 50 here, taller than the 30 used in USBPrintType1, with
                        // the same position and CODE128 type.
                        if (goodBeen.get(i1).getProduct_sn() != null && !"".equals(goodBeen.get(i1).getProduct_sn())) {
                            tsc.add1DBarcode(70, 190, LabelCommand.BARCODETYPE.CODE128, 50, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i1).getProduct_sn());
                        }
                        if (goodBeen.get(i1).getGuige() != null) {
                            tsc.addText(75, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGuige());
                        }
                        if (goodBeen.get(i1).getProduction_place() != null) {
                            tsc.addText(75, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getProduction_place());
                        }
                        if (goodBeen.get(i1).getGrade() != null) {
                            tsc.addText(200, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGrade());
                        }
                        // A null or empty unit prints the fallback text at the same (200,120)
                        // position as a real unit.
                        if (goodBeen.get(i1).getGoods_unit() != null && !"".equals(goodBeen.get(i1).getGoods_unit())) {
                            tsc.addText(200, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGoods_unit());
                        } else {
                            tsc.addText(200, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                        }
                        // Only the shop price block is printed in this Bluetooth layout, at y 230,
                        // with the price in FONT_3 at double size.
                        tsc.addText(305, 230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
                        tsc.addText(340, 230, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, shop_price + "");
                        tsc.addPrint(1);
                        // Each label is converted, written and flushed before the next good is
                        // processed, so a failure part-way leaves earlier labels already printed.
                        byte[] bytes = tsc.getCommand();
                        outputStream.write(GpUtils.ByteTo_byte(bytes));
                        outputStream.flush();
                    }
                    // The closing sound goes in its own small command after the loop, once per
                    // batch.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSound(2, 100);
                    byte[] bytes = tsc.getCommand();
                    outputStream.write(GpUtils.ByteTo_byte(bytes));
                    outputStream.flush();
                    // Closing the socket ends the connection after the final sound command has
                    // been flushed.
                    socket.close();
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Same content as USBPrintType1 but with the shop name moved to (250,6), other fields shifted
     * a few dots, gap 10, barcode height 50 and addCls placed after the cutter command. All labels
     * are collected into one command stream whose bytes are returned; an empty goods list returns
     * only the sound command.
     */
    public byte[] USBPrintType2(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i1 = 0; i1 < goodBeen.size(); i1++) {
            tsc.addSize(70, 38);
            tsc.addGap(10);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(12, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();
            // Shop name starts at x 250 in this template, to the right of where USBPrintType1
            // places it.
            tsc.addText(250, 6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, dianpuofname);
            tsc.addText(100, 58, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, goodBeen.get(i1).getGoods_name());
            String shop_price = goodBeen.get(i1).getShop_price();
            // The barcode is skipped when product_sn is null or empty, leaving the lower left of
            // the label free.
            if (goodBeen.get(i1).getProduct_sn() != null && !"".equals(goodBeen.get(i1).getProduct_sn())) {
                tsc.add1DBarcode(70, 188, LabelCommand.BARCODETYPE.CODE128, 50, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i1).getProduct_sn());
            }
            if (goodBeen.get(i1).getGuige() != null) {
                tsc.addText(72, 156, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGuige());
            }
            if (goodBeen.get(i1).getProduction_place() != null) {
                tsc.addText(72, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getProduction_place());
            }
            if (goodBeen.get(i1).getGrade() != null) {
                tsc.addText(204, 156, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGrade());
            }
            // Unit or fallback text at (204,120), aligned under the grade at (204,156).
            if (goodBeen.get(i1).getGoods_unit() != null && !"".equals(goodBeen.get(i1).getGoods_unit())) {
                tsc.addText(204, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGoods_unit());
            } else {
                tsc.addText(204, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            }

            // Same member-price logic as USBPrintType1: a member price from highestMemberPrice
            // wins, else the qwert-based price, else the slot stays empty.
            float HighestPrice = highestMemberPrice(goodBeen.get(i1), shop_price);
            if (HighestPrice != -1.0f) {
                tsc.addText(305, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                tsc.addText(305, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
                tsc.addText(340, 150, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, HighestPrice + "");
            } else {
                if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) != -1) {
                    // Example: shop_price "20" and qwert 9 give 20 × 9 / 10 = 18.0, printed as
                    // 18.00 by the two-decimal formatter.
                    float XianjinPrice = Float.parseFloat(shop_price) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) / 10;
                    tsc.addText(305, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                    tsc.addText(305, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
                    tsc.addText(340, 150, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, decimalFormat.format(XianjinPrice) + "");
                }
            }
            // The shop price block always follows at y 200 to 230, so it prints even when the
            // member block above is empty.
            tsc.addText(305, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            tsc.addText(305, 230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "");
            tsc.addText(340, 230, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, shop_price + "");
            tsc.addPrint(1);
        }
        // One sound command after the last label signals the end of the batch.
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Bluetooth counterpart of USBPrintType2 without the member-price block; the shop price is
     * printed alone at (370,225) in FONT_3 scaled 1 by 2, as in USBPrintType7. Runs on its own
     * thread, one LabelCommand per good, each written and flushed before the next.
     */
    public void BltPrintType2(String printzhuanhuan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(App.getInstance().getDataKeeper().get("labelbltprintname", ""));
                    BluetoothSocket socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(""));
                    // Blocking connect off the caller's thread; an IOException here skips the
                    // whole job through the catch below.
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();
                    PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
                    List<GoodBean> goodBeen = printOrderBean.getList();
                    String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
                    for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                        // Per-good command object, so each label goes out in its own write.
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(70, 38);
                        tsc.addGap(10);
                        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                        } else {
                            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        }
                        tsc.addReference(12, 8);
                        tsc.addTear(EscCommand.ENABLE.ON);
                        tsc.addCutter(EscCommand.ENABLE.ON);
                        // addCls after the setup commands clears the buffer for this label only.
                        tsc.addCls();
                        tsc.addText(250, 6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, dianpuofname);
                        tsc.addText(100, 58, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, goodBeen.get(i1).getGoods_name());
                        String shop_price = goodBeen.get(i1).getShop_price();
                        if (goodBeen.get(i1).getProduct_sn() != null && !"".equals(goodBeen.get(i1).getProduct_sn())) {
                            tsc.add1DBarcode(70, 188, LabelCommand.BARCODETYPE.CODE128, 50, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i1).getProduct_sn());
                        }
                        if (goodBeen.get(i1).getGuige() != null) {
                            tsc.addText(72, 156, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGuige());
                        }
                        if (goodBeen.get(i1).getProduction_place() != null) {
                            tsc.addText(72, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getProduction_place());
                        }
                        if (goodBeen.get(i1).getGrade() != null) {
                            tsc.addText(204, 156, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGrade());
                        }
                        if (goodBeen.get(i1).getGoods_unit() != null && !"".equals(goodBeen.get(i1).getGoods_unit())) {
                            tsc.addText(204, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGoods_unit());
                        } else {
                            tsc.addText(204, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                        }
                        // The price is the only price text on this Bluetooth layout; shop_price +
                        // "" prints "null" when the field is absent.
                        tsc.addText(370, 225, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shop_price + "");
                        tsc.addPrint(1);
                        byte[] bytes = tsc.getCommand();
                        outputStream.write(GpUtils.ByteTo_byte(bytes));
                        outputStream.flush();
                    }
                    // Final sound command sent once after every label has been flushed.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSound(2, 100);
                    byte[] bytes = tsc.getCommand();
                    outputStream.write(GpUtils.ByteTo_byte(bytes));
                    outputStream.flush();
                    socket.close();
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Small 50 by 30 label without shop name or barcode: goods name, shop price, guige and origin
     * at fixed positions, reference point (5,5). All labels go into one command stream whose bytes
     * are returned for the caller to send.
     */
    public byte[] USBPrintType3(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addSize(50, 30);
            tsc.addGap(10);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(5, 5);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();
            // Goods name at (46,60) in single size; it is not measured or cut, so a long name can
            // overrun the origin text printed at x 290 on the same row.
            tsc.addText(46, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGoods_name());
            String shop_price = goodBeen.get(i).getShop_price();
            if (goodBeen.get(i).getGuige() != null) {
                tsc.addText(46, 168, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGuige());
            }
            // The price line is always printed; a null shop_price becomes the text "null" through
            // string concatenation.
            tsc.addText(46, 112, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shop_price + "");
            // Origin shares the name's baseline at y 60, on the right half of the label.
            if (goodBeen.get(i).getProduction_place() != null) {
                tsc.addText(290, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getProduction_place());
            }
            // One copy per good; the sound command follows the loop once.
            tsc.addPrint(1);
        }
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Bluetooth counterpart of USBPrintType3 with the same 50 by 30 layout, sent label by label
     * over an insecure RFCOMM socket on a new thread. Nothing is returned; any exception ends the
     * job inside the thread.
     */
    public void BltPrintType3(String printzhuanhuan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(App.getInstance().getDataKeeper().get("labelbltprintname", ""));
                    BluetoothSocket socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(""));
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();
                    PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
                    List<GoodBean> goodBeen = printOrderBean.getList();
                    String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
                    for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                        // Per-good command so each label is flushed as soon as it is built.
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(50, 30);
                        tsc.addGap(10);
                        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                        } else {
                            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        }
                        tsc.addReference(5, 5);
                        tsc.addTear(EscCommand.ENABLE.ON);
                        tsc.addCutter(EscCommand.ENABLE.ON);
                        tsc.addCls();
                        tsc.addText(46, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGoods_name());
                        String shop_price = goodBeen.get(i1).getShop_price();
                        if (goodBeen.get(i1).getGuige() != null) {
                            tsc.addText(46, 168, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGuige());
                        }
                        // Price line at (46,112), between the name at y 60 and the guige at y 168.
                        tsc.addText(46, 112, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shop_price + "");
                        if (goodBeen.get(i1).getProduction_place() != null) {
                            tsc.addText(290, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getProduction_place());
                        }
                        tsc.addPrint(1);
                        byte[] bytes = tsc.getCommand();
                        outputStream.write(GpUtils.ByteTo_byte(bytes));
                        outputStream.flush();
                    }
                    // Closing sound sent after the last label, then the socket is closed.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSound(2, 100);
                    byte[] bytes = tsc.getCommand();
                    outputStream.write(GpUtils.ByteTo_byte(bytes));
                    outputStream.flush();
                    socket.close();
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Tall 40 by 70 label whose text lines are stacked downward through lineY rather than placed
     * at fixed rows: grade, goods name on up to two lines, product_sn, spec entries and guige,
     * with the barcode and price at fixed positions near the bottom. All labels are collected into
     * one command stream and its bytes are returned.
     */
    public byte[] USBPrintType4(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addSize(40, 70);
            tsc.addGap(5);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(8, 0);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();
            String shop_price = goodBeen.get(i).getShop_price();
            // lineY is the running baseline. Each field advances it by 50 and a wrapped second
            // name line by 25. Example with grade, a 30-character ASCII name, product_sn, two spec
            // entries and guige: 50 grade, 100 and 125 name, 175 number, 225 and 275 specs, 325
            // guige, all above the price at 376 and the barcode at 430.
            int lineY = 0;
            // Both branches advance lineY by 50, so the name always starts at y 100 whether or not
            // a grade exists.
            if (goodBeen.get(i).getGrade() != null && !goodBeen.get(i).getGrade().equals("")) {
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGrade() + "");
            } else {
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            }
            // goods_name must be non-null here, since length() is called on it directly; an empty
            // name adds no line and does not move lineY.
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                lineY = lineY + 50;
                String productname = goodBeen.get(i).getGoods_name() + "";
                if (getBytesLength(productname) < 25) {
                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, productname);
                } else {
                    int substring = substring(productname, 25);
                    String last = productname.substring(substring, productname.length());
                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, productname.substring(0, substring));
                    // A remainder still over 25 units is cut again and two of its kept characters
                    // are replaced by dots. Example: 60 ASCII characters put 24 on line one; the
                    // 36 left exceed 25, substring returns 24, so line two prints 22 characters
                    // plus two dots. Text past that is dropped.
                    if (getBytesLength(last) > 25) {
                        lineY = lineY + 25;
                        int substring1 = substring(last, 25);
                        tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, last.substring(0, substring1 - 2) + "..");
                    } else {
                        lineY = lineY + 25;
                        tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, last);
                    }
                }
            }
            // The number is printed as text at the current line and also as a CODE128 barcode at
            // the fixed y 430, height 80; the barcode's own readable text is disabled because the
            // number is already printed above it.
            if (goodBeen.get(i).getProduct_sn() != null && goodBeen.get(i).getProduct_sn().length() > 0) {
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getProduct_sn() + "");
                tsc.add1DBarcode(15, 430, LabelCommand.BARCODETYPE.CODE128, 80, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
            }
            // Each spec entry becomes one key:value line, 50 dots apart, in list order; there is
            // no limit on the count, so many entries push later lines toward the fixed price and
            // barcode area.
            if (goodBeen.get(i).getSpac_value() != null && goodBeen.get(i).getSpac_value().size() != 0) {
                Log.d("lyll", "33333");
                for (int j = 0; j < goodBeen.get(i).getSpac_value().size(); j++) {
                    lineY = lineY + 50;
                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getSpac_value().get(j).getKey() + ":" + goodBeen.get(i).getSpac_value().get(j).getValue());
                }
                if (goodBeen.get(i).getSpac_value().size() == 1) {
                    if ("".equals(goodBeen.get(i).getSpac_value().get(0).getKey())) {
                        lineY = lineY + 50;
                        tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                    } else if ("".equals(goodBeen.get(i).getSpac_value().get(0).getKey())) {
                        lineY = lineY + 50;
                        tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                    }
                }
            } else {
                Log.d("lyll", "44444");
                // With no spec entries lineY advances by 100 over two text commands, the same
                // advance two spec entries would give, so guige lands at the same height either
                // way.
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            }
            // Both branches advance lineY by 50, keeping the guige row's spacing fixed whether or
            // not guige is present.
            if (goodBeen.get(i).getGuige() != null) {
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGuige() + "");
            } else {
                lineY = lineY + 50;
                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            }
            // The price section is anchored at fixed coordinates, not at lineY, so it stays at the
            // bottom regardless of how many lines were stacked above.
            tsc.addText(15, 390, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            tsc.addText(180, 376, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shop_price + "");
            tsc.addPrint(1);
        }

        // A single sound command marks the end of the batch.
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Bluetooth version of the 40 by 70 stacked layout, written label by label on a new thread
     * over a secure RFCOMM socket. It differs from USBPrintType4 in that missing grade and spec
     * entries add no padding lines, product_sn is used without a null check, and guige is wrapped
     * onto two lines like the name. Exceptions are logged through Log.e and end the job.
     */
    public void BltPrintType4(String printzhuanhuan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(App.getInstance().getDataKeeper().get("labelbltprintname", ""));
                    // createRfcommSocketToServiceRecord is the secure RFCOMM variant, unlike the
                    // insecure socket the first three Bluetooth methods open.
                    BluetoothSocket socket = remoteDevice.createRfcommSocketToServiceRecord(UUID.fromString(""));
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();

                    PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
                    List<GoodBean> goodBeen = printOrderBean.getList();
                    for (int i = 0; i < goodBeen.size(); i++) {
                        // Fresh command object per good so each label is written and flushed on
                        // its own.
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(40, 70);
                        tsc.addGap(5);
                        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                        } else {
                            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        }
                        tsc.addReference(8, 0);
                        tsc.addTear(EscCommand.ENABLE.ON);
                        tsc.addCutter(EscCommand.ENABLE.ON);
                        tsc.addCls();
                        String shop_price = goodBeen.get(i).getShop_price();
                        int lineY = 0;
                        // Grade adds a line only when present; without it every following line
                        // moves up by 50.
                        if (goodBeen.get(i).getGrade() != null && goodBeen.get(i).getGrade().length() > 0) {
                            lineY = lineY + 50;
                            tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getGrade() + "");
                        }
                        // goods_name must be non-null; the wrapping matches USBPrintType4, 25
                        // units per line with a second line cut to fit.
                        if (goodBeen.get(i).getGoods_name().length() > 0) {
                            lineY = lineY + 50;
                            String productname = goodBeen.get(i).getGoods_name() + "";
                            if (getBytesLength(productname) < 25) {
                                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, productname);
                            } else {
                                int substring = substring(productname, 25);
                                String last = productname.substring(substring, productname.length());
                                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, productname.substring(0, substring));
                                if (getBytesLength(last) > 25) {
                                    lineY = lineY + 25;
                                    int substring1 = substring(last, 25);
                                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, last.substring(0, substring1 - 2) + "..");
                                } else {
                                    lineY = lineY + 25;
                                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, last);

                                }
                            }

                        }
                        // product_sn must be non-null here because length() is called without a
                        // check; a null value throws and ends the whole job through the catch.
                        if (goodBeen.get(i).getProduct_sn().length() > 0) {
                            lineY = lineY + 50;
                            tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getProduct_sn() + "");
                            tsc.add1DBarcode(15, 430, LabelCommand.BARCODETYPE.CODE128, 80, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
                        }
                        // One key:value line per spec entry; an empty list adds nothing and a null
                        // list is skipped.
                        if (goodBeen.get(i).getSpac_value() != null) {
                            for (int j = 0; j < goodBeen.get(i).getSpac_value().size(); j++) {
                                lineY = lineY + 50;
                                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getSpac_value().get(j).getKey() + ":" + goodBeen.get(i).getSpac_value().get(j).getValue());
                            }
                        }
                        if (goodBeen.get(i).getGuige() != null && goodBeen.get(i).getGuige().length() > 0) {
                            lineY = lineY + 50;
                            String guige = goodBeen.get(i).getGuige() + "";
                            if (getBytesLength(guige) < 25) {
                                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, guige);
                            } else {
                                int substring = substring(guige, 25);
                                String last = guige.substring(substring, guige.length());
                                tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, guige.substring(0, substring));
                                if (getBytesLength(last) > 25) {
                                    lineY = lineY + 25;
                                    int substring1 = substring(last, 25);
                                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, last.substring(0, substring1 - 2) + "..");
                                } else {
                                    lineY = lineY + 25;
                                    tsc.addText(15, lineY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, last);

                                }
                            }
                        }
                        // Price at fixed coordinates below the stacked text, as in the USB
                        // version.
                        tsc.addText(15, 390, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                        tsc.addText(180, 376, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shop_price + "");
                        tsc.addPrint(1);
                        // Convert, write and flush this label before moving to the next good.
                        byte[] bytes = tsc.getCommand();
                        outputStream.write(GpUtils.ByteTo_byte(bytes));
                        outputStream.flush();
                    }
                    // The sound command is sent once after the loop, then the socket is closed.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSound(2, 100);
                    byte[] bytes = tsc.getCommand();
                    outputStream.write(GpUtils.ByteTo_byte(bytes));
                    outputStream.flush();
                    socket.close();
                } catch (Exception e) {
                    // Logged with an empty tag; the thread ends here and the caller is not told of
                    // the failure.
                    Log.e("", e.getMessage());
                }
            }
        }).start();

    }

    /**
     * Compact 40 by 30 label with a one-line goods name, a readable CODE128 barcode and the shop
     * price. All labels are collected into one command stream whose bytes are returned; setup
     * commands repeat per good with reference point (10,0).
     */
    public byte[] USBPrintType5(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addSize(40, 30);
            tsc.addGap(5);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(10, 0);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();

            String shop_price = goodBeen.get(i).getShop_price();
            // goods_name must be non-null. Names under 25 units print whole; longer ones keep one
            // character fewer than substring allows plus two dots. Example: 30 ASCII characters
            // give substring 24, so 23 characters and "..", and 20 CJK characters (40 units) give
            // substring 12, so 11 characters and "..".
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String xianshiname = goodBeen.get(i).getGoods_name() + "";
                if (getBytesLength(xianshiname) < 25) {
                    tsc.addText(20, 15, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, xianshiname);
                } else {
                    int substring = substring(xianshiname, 25);
                    tsc.addText(20, 15, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, xianshiname.substring(0, substring - 1) + "..");
                }
            }
            // product_sn must be non-null; an empty one skips the barcode, which otherwise sits at
            // (20,110), 60 dots high, with its number printed by the printer.
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                tsc.add1DBarcode(20, 110, LabelCommand.BARCODETYPE.CODE128, 60, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
            }
            tsc.addText(20, 70, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            // Price drawn at (180,45) with double height, to the right of the name row.
            tsc.addText(180, 45, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shop_price + "");
            tsc.addPrint(1);
        }
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Bluetooth version of USBPrintType5 with the same layout, sent one label at a time on a new
     * thread over a secure RFCOMM socket. Here addCls follows the gap command directly, before
     * direction and reference. Exceptions are logged and end the job.
     */
    public void BltPrintType5(String printzhuanhuan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(App.getInstance().getDataKeeper().get("labelbltprintname", ""));
                    BluetoothSocket socket = remoteDevice.createRfcommSocketToServiceRecord(UUID.fromString(""));
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();
                    PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
                    List<GoodBean> goodBeen = printOrderBean.getList();
                    for (int i = 0; i < goodBeen.size(); i++) {
                        // Per-good command so each label is flushed separately.
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(40, 30);
                        tsc.addGap(5);
                        tsc.addCls();
                        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                        } else {
                            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        }
                        tsc.addReference(10, 0);
                        tsc.addTear(EscCommand.ENABLE.ON);
                        tsc.addCutter(EscCommand.ENABLE.ON);

                        String shop_price = goodBeen.get(i).getShop_price();
                        // Same name cut as USBPrintType5: under 25 units whole, else substring
                        // minus one character plus two dots.
                        if (goodBeen.get(i).getGoods_name().length() > 0) {
                            String xianshiname = goodBeen.get(i).getGoods_name() + "";
                            if (getBytesLength(xianshiname) < 25) {
                                tsc.addText(20, 15, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, xianshiname);
                            } else {
                                int substring = substring(xianshiname, 25);
                                tsc.addText(20, 15, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, xianshiname.substring(0, substring - 1) + "..");
                            }
                        }
                        // product_sn must be non-null; a null value throws and the catch ends the
                        // remaining labels.
                        if (goodBeen.get(i).getProduct_sn().length() > 0) {
                            tsc.add1DBarcode(20, 110, LabelCommand.BARCODETYPE.CODE128, 60, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
                        }
                        tsc.addText(20, 70, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                        tsc.addText(180, 45, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shop_price + "");
                        tsc.addPrint(1);

                        // Each label is written and flushed before the next good is read.
                        byte[] bytes = tsc.getCommand();
                        outputStream.write(GpUtils.ByteTo_byte(bytes));
                        outputStream.flush();
                    }
                    // Closing sound after all labels, then the socket is closed.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSound(2, 100);
                    byte[] bytes = tsc.getCommand();
                    outputStream.write(GpUtils.ByteTo_byte(bytes));
                    outputStream.flush();
                    socket.close();
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 40 by 30 weighing label: goods name in double height, a barcode built from product_sn plus
     * weight text, the shop price, a weight and price line chosen by goods unit, and the current
     * time from LocalModel.DataToString2. All labels go into one stream whose bytes are returned,
     * with reference point (0,0) and addCls issued right after the gap.
     */
    public byte[] USBPrintType6(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addSize(40, 30);
            tsc.addGap(5);
            tsc.addCls();
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(0, 0);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            // goods_name must be non-null. The name uses the same 25-unit cut as the compact
            // labels: whole when shorter, else substring minus one character plus two dots.
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                if (getBytesLength(productname) < 25) {
                    tsc.addText(0, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, productname);
                } else {
                    int substring = substring(productname, 25);
                    tsc.addText(0, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, productname.substring(0, substring - 1) + "..");
                }
            }
            // weight is derived from is_weigh with String.format and is reused in both the barcode
            // data and its printed copy below.
            String weight = String.format("", goodBeen.get(i).getIs_weigh());
            if (goodBeen.get(i).getProduct_sn() != null && goodBeen.get(i).getProduct_sn().length() > 0) {
                // The barcode data is product_sn, then weight, then weight's last character.
                // Because READABEL.DISABLE suppresses the printer's own digits, the same string is
                // printed underneath in FONT_2 at (60,200).
                tsc.add1DBarcode(28, 150, LabelCommand.BARCODETYPE.CODE128, 40, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn() + weight + weight.substring(weight.length() - 1, weight.length()));
                tsc.addText(60, 200, LabelCommand.FONTTYPE.FONT_2, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        goodBeen.get(i).getProduct_sn() + weight + weight.substring(weight.length() - 1, weight.length()));
            }

            tsc.addText(0, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            // Price printed raw from getShop_price without reformatting, in FONT_3 at (80,60).
            tsc.addText(80, 60, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price());
            // Local three-decimal formatter for weights; it hides the class's two-decimal field
            // for the rest of this loop body.
            DecimalFormat decimalFormat = new DecimalFormat("0.000");
            // The unit branches scale is_weigh by 500, 50 and 1000 respectively and print it with
            // three decimals, e.g. 1250 / 500 = 2.500. Each also prints the shop price at x 140 on
            // the same row.
            if (goodBeen.get(i).getGoods_unit() != null && goodBeen.get(i).getGoods_unit().equals("")) {
                String format = decimalFormat.format(goodBeen.get(i).getIs_weigh() * 1.0f / 500f);
                tsc.addText(0, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, format + "");
                tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "");
            } else if (goodBeen.get(i).getGoods_unit() != null && goodBeen.get(i).getGoods_unit().equals("")) {
                String format = decimalFormat.format(goodBeen.get(i).getIs_weigh() * 1.0f / 50f);
                tsc.addText(0, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, format + "");
                tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "");
            } else if (goodBeen.get(i).getGoods_unit() != null && goodBeen.get(i).getGoods_unit().equals("")) {
                String format = decimalFormat.format(goodBeen.get(i).getIs_weigh() * 1.0f / 1000f);
                tsc.addText(0, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, format + "");
                tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "");
            } else {
                // Fallback prints is_weigh unscaled and the shop price followed directly by the
                // unit text, e.g. price "8" and unit "kg" print 8kg.
                tsc.addText(0, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getIs_weigh() + "");
                tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "" + goodBeen.get(i).getGoods_unit());
            }
            // The time is taken from new Date() per label, so labels in one batch can show
            // different times if the clock ticks between them.
            tsc.addText(0, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "" + LocalModel.DataToString2(new Date()));
            tsc.addPrint(1);
        }
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * 70 by 38 layout with the same field positions as USBPrintType2 but without any member-price
     * or qwert block; only the shop price is printed, at (370,225) in FONT_3 scaled 1 by 2. All
     * labels are collected into one stream whose bytes are returned.
     */
    public byte[] USBPrintType7(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i1 = 0; i1 < goodBeen.size(); i1++) {
            tsc.addSize(70, 38);
            tsc.addGap(10);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(12, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();
            tsc.addText(250, 6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, dianpuofname);
            tsc.addText(100, 58, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, goodBeen.get(i1).getGoods_name());
            String shop_price = goodBeen.get(i1).getShop_price();
            // Barcode only for a present, non-empty product_sn, at (70,188), height 50, with
            // printed digits.
            if (goodBeen.get(i1).getProduct_sn() != null && !"".equals(goodBeen.get(i1).getProduct_sn())) {
                tsc.add1DBarcode(70, 188, LabelCommand.BARCODETYPE.CODE128, 50, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i1).getProduct_sn());
            }
            if (goodBeen.get(i1).getGuige() != null) {
                tsc.addText(72, 156, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGuige());
            }
            if (goodBeen.get(i1).getProduction_place() != null) {
                tsc.addText(72, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getProduction_place());
            }
            if (goodBeen.get(i1).getGrade() != null) {
                tsc.addText(204, 156, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGrade());
            }
            // Unit or fallback text at (204,120), beside the origin at (72,120).
            if (goodBeen.get(i1).getGoods_unit() != null && !"".equals(goodBeen.get(i1).getGoods_unit())) {
                tsc.addText(204, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i1).getGoods_unit());
            } else {
                tsc.addText(204, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            }
            // Single price line; a null shop_price prints as "null" through concatenation.
            tsc.addText(370, 225, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shop_price + "");
            tsc.addPrint(1);
        }
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Minimal 40 by 30 label with only the goods name, in double height, and a readable CODE128
     * barcode; no price is printed. All labels go into one command stream whose bytes are
     * returned.
     */
    public byte[] USBPrintType8(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addSize(40, 30);
            tsc.addGap(5);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(10, 0);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();

            // goods_name must be non-null; names of 25 units or more keep substring minus one
            // characters plus two dots, so 30 ASCII characters print as 23 and "..".
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String xianshiname = goodBeen.get(i).getGoods_name() + "";
                if (getBytesLength(xianshiname) < 25) {
                    tsc.addText(20, 35, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, xianshiname);
                } else {
                    int substring = substring(xianshiname, 25);
                    tsc.addText(20, 35, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, xianshiname.substring(0, substring - 1) + "..");
                }
            }
            // product_sn must be non-null; an empty value leaves the barcode out and the label
            // shows only the name.
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                tsc.add1DBarcode(20, 110, LabelCommand.BARCODETYPE.CODE128, 60, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
            }
            tsc.addPrint(1);
        }
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * Bluetooth weighing label in the shape of USBPrintType6, sent one label at a time on a new
     * thread over a secure RFCOMM socket, with reference point (5,0). The price is reparsed and
     * shown with two decimals, and the weight row prints is_weigh unscaled in every case.
     * Exceptions are logged and end the job.
     */
    public void BltPrintType6(String printzhuanhuan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(App.getInstance().getDataKeeper().get("labelbltprintname", ""));
                    BluetoothSocket socket = remoteDevice.createRfcommSocketToServiceRecord(UUID.fromString(""));
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();
                    PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
                    List<GoodBean> goodBeen = printOrderBean.getList();
                    for (int i = 0; i < goodBeen.size(); i++) {
                        // Per-good command object, flushed after each label.
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(40, 30);
                        tsc.addGap(5);
                        tsc.addCls();
                        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                        } else {
                            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        }
                        tsc.addReference(5, 0);
                        tsc.addTear(EscCommand.ENABLE.ON);
                        tsc.addCutter(EscCommand.ENABLE.ON);
                        // Same name handling as USBPrintType6: double height, cut at 25 units with
                        // two dots.
                        if (goodBeen.get(i).getGoods_name().length() > 0) {
                            String productname = goodBeen.get(i).getGoods_name() + "";
                            if (getBytesLength(productname) < 25) {
                                tsc.addText(0, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, productname);
                            } else {
                                int substring = substring(productname, 25);
                                tsc.addText(0, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, productname.substring(0, substring - 1) + "..");
                            }
                        }
                        String weight = String.format("", goodBeen.get(i).getIs_weigh());
                        // product_sn must be non-null here; the barcode data and its printed copy
                        // are built exactly as in USBPrintType6.
                        if (goodBeen.get(i).getProduct_sn().length() > 0) {
                            tsc.add1DBarcode(28, 150, LabelCommand.BARCODETYPE.CODE128, 40, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn() + weight + weight.substring(weight.length() - 1, weight.length()));
                            tsc.addText(60, 200, LabelCommand.FONTTYPE.FONT_2, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    goodBeen.get(i).getProduct_sn() + weight + weight.substring(weight.length() - 1, weight.length()));
                        }
                        // The price string is parsed and reformatted with the class's two-decimal
                        // formatter, so "5" prints as 5.00 and "3.456" as 3.46; a non-numeric
                        // price throws and ends the job through the catch.
                        tsc.addText(0, 60, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "" + decimalFormat.format(Float.parseFloat(goodBeen.get(i).getShop_price())));
                        // Weight is printed as is_weigh unscaled; unlike USBPrintType6 there is no
                        // division by a unit factor here.
                        tsc.addText(0, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getIs_weigh() + "");
                        // The unit branches only choose whether the unit text is appended to the
                        // price shown at (140,90); the else branch prints price and unit together.
                        if (goodBeen.get(i).getGoods_unit() != null && goodBeen.get(i).getGoods_unit().equals("")) {
                            tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "");
                        } else if (goodBeen.get(i).getGoods_unit() != null && goodBeen.get(i).getGoods_unit().equals("")) {
                            tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "");
                        } else {
                            tsc.addText(140, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, goodBeen.get(i).getShop_price() + "" + goodBeen.get(i).getGoods_unit());
                        }

                        // Time of printing for this label, formatted by LocalModel.DataToString2.
                        tsc.addText(0, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "" + LocalModel.DataToString2(new Date()));
                        tsc.addPrint(1);

                        // Each label is written and flushed before the next good.
                        byte[] bytes = tsc.getCommand();
                        outputStream.write(GpUtils.ByteTo_byte(bytes));
                        outputStream.flush();
                    }
                    // Closing sound sent once, then the socket is closed.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSound(2, 100);
                    byte[] bytes = tsc.getCommand();
                    outputStream.write(GpUtils.ByteTo_byte(bytes));
                    outputStream.flush();
                    socket.close();
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }
            }
        }).start();

    }

    /**
     * Prints one order on the GP printer through GpAidlUtil, passing 2 as the first argument of
     * every call. When getPrinterConnectStatus(2) returns 3 the chosen layout's bytes are sent at
     * once; otherwise openPort is called with printtype and lunxun blocks the calling thread until
     * the connection settles, posting an EventBus event if it fails. Template codes map to layouts
     * as 0_0 to 1, 0_1 to 2, 0_2 to 3, 0_3 to 7, 0_4 to 8, 0_5 to 4, 0_6 to 5, 0_7 to 9 and 0_8 to
     * 6; any other code sends nothing.
     */
    public void GPBltPrint(String printzhuanhuan, String printtype, String mubanbianhao) {
        Log.d("lyll", mubanbianhao);
        // The status check decides between sending immediately and opening the connection first;
        // both paths use the same code-to-layout mapping.
        if (GpAidlUtil.getInstance().getPrinterConnectStatus(2) == 3) {
            if (mubanbianhao.equals("0_0")) {
                // The layout's bytes are handed over as Base64 text; Base64.DEFAULT inserts line
                // breaks every 76 characters, which sendLabelCommand receives as part of the
                // string.
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType1(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_1")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType2(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_2")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType3(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_3")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType7(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_4")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType8(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_5")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType4(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_6")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType5(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_7")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType9(printzhuanhuan), Base64.DEFAULT));
            } else if (mubanbianhao.equals("0_8")) {
                GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType6(printzhuanhuan), Base64.DEFAULT));
            }
        } else {
            // Opens the connection with printtype as the third argument, then waits; the wait
            // happens on whatever thread called GPBltPrint.
            GpAidlUtil.getInstance().openPort(2, 4, printtype, 0);
            // lunxun returns only once the printer reports connected or disconnected, so this call
            // can block for as long as the connection attempt takes.
            if (lunxun()) {
                Log.d("lyll", "");
                if (mubanbianhao.equals("0_0")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType1(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_1")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType2(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_2")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType3(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_3")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType7(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_4")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType8(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_5")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType4(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_6")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType5(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_7")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType9(printzhuanhuan), Base64.DEFAULT));
                } else if (mubanbianhao.equals("0_8")) {
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(USBPrintType6(printzhuanhuan), Base64.DEFAULT));
                }
            } else {

                // On a failed connection a String event is posted to the default EventBus, so only
                // subscribers to String events are notified; no label is sent.
                EventBus.getDefault().post("");
            }
        }
    }

    // Polls the label printer every 500 ms until it is connected (true) or disconnected (false)
    private boolean lunxun() {
        return GpAidlUtil.getInstance().waitForConnectStatus(2);
    }


    /**
     * Prints one order on the zp Bluetooth printer on a new thread. When getPrintersState()
     * returns 1 the printer at print_devicesmacaaddress is opened first and a failed open posts a
     * ToastBean instead of printing; any other state prints straight away. Codes 0_0 to 0_9 select
     * JCBltPrintType1 to JCBltPrintType10 in order, a different mapping from GPBltPrint's, and the
     * API is closed after either path.
     */
    public void JCBltPrint(String printzhuanhuan, String print_devicesmacaaddress, String mubanbianhao) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The printer API object comes from App, so the JCBltPrintType methods called
                // below draw through the same instance via App.getInstance().getZpAPI().
                zpBluetoothPrinter api = App.getInstance().getZpAPI();
                Log.d("lyll", "check=" + mubanbianhao);
                if (api.getPrintersState() == 1) {
                    // openPrinterSync waits for the connection result before any drawing starts,
                    // which is why the whole method runs off the caller's thread.
                    boolean stateB = api.openPrinterSync(print_devicesmacaaddress);
                    if (stateB == true) {
                        if (mubanbianhao.equals("0_0")) {
                            JCBltPrintType1(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_1")) {
                            JCBltPrintType2(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_2")) {
                            JCBltPrintType3(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_3")) {
                            JCBltPrintType4(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_4")) {
                            JCBltPrintType5(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_5")) {
                            JCBltPrintType6(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_6")) {
                            JCBltPrintType7(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_7")) {
                            JCBltPrintType8(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_8")) {
                            JCBltPrintType9(printzhuanhuan);
                        } else if (mubanbianhao.equals("0_9")) {
                            JCBltPrintType10(printzhuanhuan);
                        }

                    } else {
                        // The ToastBean is posted on this background thread; EventBus subscribers
                        // choose their own delivery thread.
                        EventBus.getDefault().post(new ToastBean(""));
                    }
                } else {
                    // When the state check does not ask for an open, the selected layout draws
                    // through the API as it is, without connecting first.
                    if (mubanbianhao.equals("0_0")) {
                        JCBltPrintType1(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_1")) {
                        JCBltPrintType2(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_2")) {
                        JCBltPrintType3(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_3")) {
                        JCBltPrintType4(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_4")) {
                        JCBltPrintType5(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_5")) {
                        JCBltPrintType6(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_6")) {
                        JCBltPrintType7(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_7")) {
                        JCBltPrintType8(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_8")) {
                        JCBltPrintType9(printzhuanhuan);
                    } else if (mubanbianhao.equals("0_9")) {
                        JCBltPrintType10(printzhuanhuan);
                    }
                }
                // close runs after printing, after a failed open and when no code matched; it is
                // not reached if a layout method throws.
                api.close();
            }
        }).start();
    }

    /**
     * Paints a 560 by 304 label per good into a bitmap and sends it to the zp printer. Content
     * mirrors USBPrintType1: shop name and goods name in bold 36, origin, guige, unit and grade in
     * 16, a 260 by 40 barcode of product_sn with its number beneath, a member or qwert-based price
     * in size 60, and the shop price in size 52. Direction is applied only when the finished
     * bitmap is sent.
     */
    public void JCBltPrintType1(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        Log.d("lyll", goodBeen.toString());
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            // The bitmap size is also passed to drawBitmap, so both must change together when the
            // layout is resized.
            int wideth = 560;
            int height = 304;
            // Canvas drawing needs a mutable bitmap; copy with isMutable true supplies one to
            // paint on.
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            // The paint starts bold at size 36 for the two headline texts and is switched to
            // normal at size 16 before the smaller fields.
            p.setTextSize(36);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            canvas.drawText(dianpuofname, 10, 40, p);
            // drawText places the baseline at the given y, so the name at y 93 sits just under the
            // shop name at y 40 with room for its 36-pixel glyphs.
            canvas.drawText(goodBeen.get(i).getGoods_name(), 85, 93, p);

            p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            p.setTextSize(16);
            // Each optional field is drawn only when non-null; empty strings still reach drawText
            // and leave nothing visible.
            if (goodBeen.get(i).getProduction_place() != null) {
                canvas.drawText(goodBeen.get(i).getProduction_place(), 75, 135, p);
            }
            if (goodBeen.get(i).getGuige() != null) {
                canvas.drawText(goodBeen.get(i).getGuige(), 75, 165, p);
            }
            if (goodBeen.get(i).getGoods_unit() != null) {
                canvas.drawText(goodBeen.get(i).getGoods_unit(), 200, 135, p);
            }
            if (goodBeen.get(i).getGrade() != null) {
                canvas.drawText(goodBeen.get(i).getGrade(), 200, 165, p);
            }
            // The barcode bitmap is generated per good at 260 by 40 and placed at (40,175); its
            // number is drawn as text at y 230 below it.
            Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i).getProduct_sn(), 260, 40, false);
            canvas.drawBitmap(b, (float) 40, (float) 175, p);
            canvas.drawText(goodBeen.get(i).getProduct_sn(), 120, 230, p);
            p.setTextSize(40);
            String shop_price = goodBeen.get(i).getShop_price();
            // Same choice as the USB layout: a member price from highestMemberPrice is drawn
            // through Float.toString, else the qwert-based price with two decimals, else nothing.
            float HighestPrice = highestMemberPrice(goodBeen.get(i), shop_price);
            if (HighestPrice != -1.0f) {
                p.setTextSize(25);
                canvas.drawText("", 315, 125, p);
                p.setTextSize(60);
                canvas.drawText(HighestPrice + "", 310, 175, p);
            } else {
                if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) != -1) {
                    p.setTextSize(25);
                    canvas.drawText("", 315, 125, p);
                    p.setTextSize(60);
                    // Example: shop_price "15" and qwert 8 give 15 × 8 / 10 = 12.0, drawn as 12.00
                    // at size 60.
                    float XianjinPrice = Float.parseFloat(shop_price) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) / 10;
                    canvas.drawText(decimalFormat.format(XianjinPrice) + "", 310, 175, p);
                }
            }
            // The shop price block is always drawn, at y 210 to 255 on the right half of the
            // label.
            p.setTextSize(25);
            canvas.drawText("", 315, 210, p);
            p.setTextSize(52);
            canvas.drawText(shop_price + "", 310, 255, p);
            // The same bitmap is sent in both cases; only the rotation argument changes, 0 for the
            // default setting and 180 otherwise.
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 180, 1);

            }
        }
    }

    /**
     * Paints the USBPrintType2-style label into a 560 by 304 bitmap per good. The direction
     * setting is read once before the loop and selects one of two complete layouts: the forward
     * one sends with rotation 0, the other uses shifted coordinates (shop name at (350,70) instead
     * of (230,40), barcode at (72,225) instead of (22,185)) and smaller member-price text, and
     * sends with rotation 180.
     */
    public void JCBltPrintType2(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        // Read once per call, so every label in the batch uses the same layout branch.
        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
            for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                int wideth = 560;
                int height = 304;
                Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
                Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(btp);
                Paint p = new Paint();
                p.setColor(Color.BLACK);

                p.setTextSize(36);
                p.setTextAlign(Paint.Align.LEFT);
                p.setAntiAlias(true);
                p.setLinearText(true);
                p.setFakeBoldText(true);
                p.setStyle(Paint.Style.FILL);
                p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Forward layout: shop name at x 230 and goods name at (66,86), both bold 36.
                canvas.drawText(dianpuofname, 230, 40, p);
                canvas.drawText(goodBeen.get(i1).getGoods_name(), 66, 86, p);

                p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                p.setTextSize(24);
                if (goodBeen.get(i1).getProduction_place() != null) {
                    canvas.drawText(goodBeen.get(i1).getProduction_place(), 68, 120, p);
                }
                if (goodBeen.get(i1).getGuige() != null) {
                    canvas.drawText(goodBeen.get(i1).getGuige(), 76, 170, p);
                }
                if (goodBeen.get(i1).getGoods_unit() != null) {
                    canvas.drawText(goodBeen.get(i1).getGoods_unit(), 212, 120, p);
                }
                if (goodBeen.get(i1).getGrade() != null) {
                    canvas.drawText(goodBeen.get(i1).getGrade(), 216, 170, p);
                }
                // Barcode bitmap 288 by 40 at (22,185), with its number in size 18 at y 248.
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i1).getProduct_sn(), 288, 40, false);
                canvas.drawBitmap(b, (float) 22, (float) 185, p);
                p.setTextSize(18);
                canvas.drawText(goodBeen.get(i1).getProduct_sn(), 72, 248, p);

                String shop_price = goodBeen.get(i1).getShop_price();
                // Member price if a rank applies, else the qwert-based price with two decimals,
                // else the block stays empty.
                float HighestPrice = highestMemberPrice(goodBeen.get(i1), shop_price);
                if (HighestPrice != -1.0f) {
                    p.setTextSize(25);
                    canvas.drawText("", 315, 125, p);
                    p.setTextSize(60);
                    canvas.drawText(HighestPrice + "", 310, 175, p);
                } else {
                    if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) != -1) {
                        p.setTextSize(25);
                        canvas.drawText("", 315, 125, p);
                        p.setTextSize(60);
                        float XianjinPrice = Float.parseFloat(shop_price) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) / 10;
                        canvas.drawText(decimalFormat.format(XianjinPrice) + "", 310, 175, p);
                    }
                }
                // Shop price always drawn at size 52, baseline y 255.
                p.setTextSize(25);
                canvas.drawText("", 315, 210, p);
                p.setTextSize(52);
                canvas.drawText(shop_price + "", 310, 255, p);
                // Forward layout is always sent with rotation 0 inside this branch.
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 0, 1);
            }
        } else {
            for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                int wideth = 560;
                int height = 304;
                Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
                Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(btp);
                Paint p = new Paint();
                p.setColor(Color.BLACK);

                p.setTextSize(36);
                p.setTextAlign(Paint.Align.LEFT);
                p.setAntiAlias(true);
                p.setLinearText(true);
                p.setFakeBoldText(true);
                p.setStyle(Paint.Style.FILL);
                p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Rotated layout: every element is shifted right and down compared with the
                // forward branch before the bitmap is turned by 180.
                canvas.drawText(dianpuofname, 350, 70, p);
                canvas.drawText(goodBeen.get(i1).getGoods_name(), 126, 126, p);

                p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                p.setTextSize(24);
                if (goodBeen.get(i1).getProduction_place() != null) {
                    canvas.drawText(goodBeen.get(i1).getProduction_place(), 120, 170, p);
                }
                if (goodBeen.get(i1).getGuige() != null) {
                    canvas.drawText(goodBeen.get(i1).getGuige(), 120, 200, p);
                }
                if (goodBeen.get(i1).getGoods_unit() != null) {
                    canvas.drawText(goodBeen.get(i1).getGoods_unit(), 240, 170, p);
                }
                if (goodBeen.get(i1).getGrade() != null) {
                    canvas.drawText(goodBeen.get(i1).getGrade(), 240, 200, p);
                }
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i1).getProduct_sn(), 288, 40, false);
                canvas.drawBitmap(b, (float) 72, (float) 225, p);
                p.setTextSize(18);
                canvas.drawText(goodBeen.get(i1).getProduct_sn(), 152, 280, p);

                String shop_price = goodBeen.get(i1).getShop_price();
                // Same price choice as the forward branch, but the block is drawn at sizes 16 and
                // 52 with baselines 135 and 183.
                float HighestPrice = highestMemberPrice(goodBeen.get(i1), shop_price);
                if (HighestPrice != -1.0f) {
                    p.setTextSize(16);
                    canvas.drawText("", 315, 135, p);
                    p.setTextSize(52);
                    canvas.drawText(HighestPrice + "", 310, 183, p);
                } else {
                    if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) != -1) {
                        p.setTextSize(16);
                        canvas.drawText("", 315, 135, p);
                        p.setTextSize(52);
                        float XianjinPrice = Float.parseFloat(shop_price) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1) / 10;
                        canvas.drawText(decimalFormat.format(XianjinPrice) + "", 310, 183, p);
                    }
                }

                // Shop price block at baseline 246, slightly higher than in the forward branch.
                p.setTextSize(16);
                canvas.drawText("", 315, 200, p);
                p.setTextSize(52);
                canvas.drawText(shop_price + "", 310, 246, p);
                // Rotated layout is always sent with rotation 180 inside this branch.
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 180, 1);
            }
        }
    }

    /**
     * Paints the small USBPrintType3-style label into a 400 by 240 bitmap per good: goods name,
     * origin on the same row, price and guige, all in bold 26, with no shop name or barcode. The
     * direction setting chooses rotation 0 or 180 when the bitmap is sent.
     */
    private void JCBltPrintType3(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        for (int i1 = 0; i1 < goodBeen.size(); i1++) {
            int wideth = 400;
            int height = 240;
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            p.setTextSize(26);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            // goods_name must be non-null; drawText throws on a null string and the exception
            // stops the remaining labels.
            canvas.drawText(goodBeen.get(i1).getGoods_name(), 70, 90, p);
            if (goodBeen.get(i1).getProduction_place() != null) {
                canvas.drawText(goodBeen.get(i1).getProduction_place(), 305, 90, p);
            }
            if (goodBeen.get(i1).getGuige() != null) {
                canvas.drawText(goodBeen.get(i1).getGuige(), 85, 180, p);
            }
            // A null price prints as "null" through concatenation.
            canvas.drawText(goodBeen.get(i1).getShop_price() + "", 66, 135, p);

            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 180, 1);
            }
        }
    }

    /**
     * Paints the USBPrintType7-style label, a 560 by 304 bitmap per good with only the shop price
     * in the price area. Like JCBltPrintType2 it reads the direction once and keeps a separate
     * shifted layout for the 180-degree case; the price is drawn at (360,266) forward and at
     * (360,296) rotated.
     */
    public void JCBltPrintType4(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
            for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                int wideth = 560;
                int height = 304;
                Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
                Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(btp);
                Paint p = new Paint();
                p.setColor(Color.BLACK);

                p.setTextSize(36);
                p.setTextAlign(Paint.Align.LEFT);
                p.setAntiAlias(true);
                p.setLinearText(true);
                p.setFakeBoldText(true);
                p.setStyle(Paint.Style.FILL);
                p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Forward layout fields use the same coordinates as JCBltPrintType2's forward
                // branch.
                canvas.drawText(dianpuofname, 230, 40, p);
                canvas.drawText(goodBeen.get(i1).getGoods_name(), 66, 86, p);

                p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                p.setTextSize(24);
                if (goodBeen.get(i1).getProduction_place() != null) {
                    canvas.drawText(goodBeen.get(i1).getProduction_place(), 68, 120, p);
                }
                if (goodBeen.get(i1).getGuige() != null) {
                    canvas.drawText(goodBeen.get(i1).getGuige(), 76, 170, p);
                }
                if (goodBeen.get(i1).getGoods_unit() != null) {
                    canvas.drawText(goodBeen.get(i1).getGoods_unit(), 212, 120, p);
                }
                if (goodBeen.get(i1).getGrade() != null) {
                    canvas.drawText(goodBeen.get(i1).getGrade(), 216, 170, p);
                }
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i1).getProduct_sn(), 288, 40, false);
                canvas.drawBitmap(b, (float) 22, (float) 185, p);
                p.setTextSize(18);
                canvas.drawText(goodBeen.get(i1).getProduct_sn(), 72, 248, p);
                // Single price at size 52, placed lower and further right than the two-block price
                // area of JCBltPrintType2.
                p.setTextSize(52);
                canvas.drawText(goodBeen.get(i1).getShop_price() + "", 360, 266, p);
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 0, 1);
            }
        } else {
            for (int i1 = 0; i1 < goodBeen.size(); i1++) {
                int wideth = 560;
                int height = 304;
                Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
                Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(btp);
                Paint p = new Paint();
                p.setColor(Color.BLACK);

                p.setTextSize(36);
                p.setTextAlign(Paint.Align.LEFT);
                p.setAntiAlias(true);
                p.setLinearText(true);
                p.setFakeBoldText(true);
                p.setStyle(Paint.Style.FILL);
                p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Rotated layout shifts every element right and down before the 180-degree send.
                canvas.drawText(dianpuofname, 350, 70, p);
                canvas.drawText(goodBeen.get(i1).getGoods_name(), 126, 126, p);

                p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                p.setTextSize(24);
                if (goodBeen.get(i1).getProduction_place() != null) {
                    canvas.drawText(goodBeen.get(i1).getProduction_place(), 120, 170, p);
                }
                if (goodBeen.get(i1).getGuige() != null) {
                    canvas.drawText(goodBeen.get(i1).getGuige(), 120, 200, p);
                }
                if (goodBeen.get(i1).getGoods_unit() != null) {
                    canvas.drawText(goodBeen.get(i1).getGoods_unit(), 240, 170, p);
                }
                if (goodBeen.get(i1).getGrade() != null) {
                    canvas.drawText(goodBeen.get(i1).getGrade(), 240, 200, p);
                }
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i1).getProduct_sn(), 288, 40, false);
                canvas.drawBitmap(b, (float) 72, (float) 225, p);
                p.setTextSize(18);
                canvas.drawText(goodBeen.get(i1).getProduct_sn(), 152, 280, p);
                p.setTextSize(52);
                // The price baseline 296 leaves only 8 pixels above the bitmap's bottom edge at
                // 304.
                canvas.drawText(goodBeen.get(i1).getShop_price() + "", 360, 296, p);
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, wideth, height, 180, 1);
            }
        }
    }

    /**
     * Paints a tall 320 by 560 label per good: grade, goods name, goods_sn, up to two spec values
     * on rows 210 and 260, guige, price, and a 320 by 64 barcode at the bottom. Widths are
     * measured in pixels with Paint.measureText and cut with breakText. When the direction setting
     * is not 0 the bitmap is sent with rotation 180 and a height of 530 instead of 560.
     */
    private void JCBltPrintType6(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        Log.d("lyll", printOrderBean.toString());
        for (int i = 0; i < goodBeen.size(); i++) {
            int wideth = 320;
            int height = 560;
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            // Bold size 25 is used for every text row except the price, which switches to size 30
            // and right alignment near the end.
            p.setTextSize(25);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setFakeBoldText(true);

            String shop_price = goodBeen.get(i).getShop_price();
            // Grade row at y 60; a null or empty grade takes the else branch.
            if (goodBeen.get(i).getGrade() != null && !goodBeen.get(i).getGrade().equals("")) {
                canvas.drawText("" + goodBeen.get(i).getGrade(), 10, 60, p);
            } else {
                canvas.drawText("", 10, 60, p);
            }
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                // The width test measures the name with the paint as it was before the typeface
                // switch, while breakText below uses the bold sans-serif face.
                float width = p.measureText(productname);
                p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                if (width > 280) {
                    // breakText returns how many leading characters fit in 280 pixels; the name
                    // keeps one fewer plus two dots, so an index of 12 draws 11 characters and
                    // "..".
                    int index = p.breakText(productname, 0, productname.length(), true, 280, null);
                    canvas.drawText("" + productname.substring(0, index - 1) + "..", 10, 110, p);
                } else {
                    canvas.drawText(productname + "", 10, 110, p);
                }
            }
            // goods_sn must be non-null. It is cut at 180 pixels the same way, keeping breakText's
            // count minus one plus two dots.
            if (p.measureText(goodBeen.get(i).getGoods_sn()) > 180) {
                int index = p.breakText(goodBeen.get(i).getGoods_sn(), 0, goodBeen.get(i).getGoods_sn().length(), true, 180, null);
                canvas.drawText("" + goodBeen.get(i).getGoods_sn().substring(0, index - 1) + "..", 10, 160, p);
            } else {
                canvas.drawText("" + goodBeen.get(i).getGoods_sn(), 10, 160, p);
            }
            // getSpac_value must be non-null since isEmpty is called directly. Spec values are
            // placed on rows 210 and 260 according to their keys; lists of other lengths than one
            // or two draw neither row.
            if (goodBeen.get(i).getSpac_value().isEmpty()) {
                canvas.drawText("", 10, 210, p);
                canvas.drawText("", 10, 260, p);
            } else {
                if (goodBeen.get(i).getSpac_value().size() == 1) {
                    if (goodBeen.get(i).getSpac_value().get(0) == null) {
                        canvas.drawText("", 10, 210, p);
                        canvas.drawText("", 10, 260, p);
                    } else if (goodBeen.get(i).getSpac_value().get(0).toString().equals("")) {
                        canvas.drawText("", 10, 210, p);
                        canvas.drawText("", 10, 260, p);
                    } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 10, 260, p);
                        canvas.drawText("", 10, 210, p);
                    } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 10, 210, p);
                        canvas.drawText("", 10, 260, p);
                    }
                }
                if (goodBeen.get(i).getSpac_value().size() == 2) {
                    if (goodBeen.get(i).getSpac_value().get(1) == null) {
                        if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 10, 260, p);
                            canvas.drawText("", 10, 210, p);
                        } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 10, 210, p);
                            canvas.drawText("", 10, 260, p);
                        }
                    } else if (goodBeen.get(i).getSpac_value().get(1).toString().equals("")) {
                        if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 10, 260, p);
                            canvas.drawText("", 10, 210, p);
                        } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 10, 210, p);
                            canvas.drawText("", 10, 260, p);
                        }
                    } else if (goodBeen.get(i).getSpac_value().get(1).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 10, 260, p);
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 10, 210, p);
                    } else if (goodBeen.get(i).getSpac_value().get(1).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 10, 210, p);
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 10, 260, p);
                    }
                }
            }
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                // A null guige is replaced before measuring, since measureText throws on null.
                String guige = goodBeen.get(i).getGuige();
                if (guige == null || guige.equals("")) {
                    guige = "";
                }
                float width = p.measureText(guige);
                p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                if (width > 180) {
                    int index = p.breakText(guige, 0, guige.length(), true, 280, null);
                    canvas.drawText("" + guige.substring(0, index - 1) + "..", 10, 310, p);
                } else {
                    canvas.drawText("" + guige, 10, 310, p);
                }
            }
            // Price row at y 380, with the price text below it set to size 30 and aligned right.
            canvas.drawText("", 10, 380, p);
            p.setTextSize(30);
            p.setTextAlign(Paint.Align.RIGHT);
            // With right alignment the price's right edge sits at x 240 whatever its width, so
            // longer prices grow to the left.
            canvas.drawText(goodBeen.get(i).getShop_price() + "", 240, 380, p);
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                // The barcode is 320 wide and 320 / 5 = 64 high, drawn from x -30 so its left 30
                // pixels fall outside the bitmap.
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i).getProduct_sn(), 320, 320 / 5, false);
                canvas.drawBitmap(b, -30, 400, p);
            }


            // The height argument differs by direction: 560 for the default setting and 530 for
            // the rotated one.
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 560, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 530, 180, 1);

            }
        }
    }

    /**
     * Paints a 320 by 240 label per good with the goods name, a 300 by 64 barcode and the product
     * number beneath it. Text alignment is CENTER throughout, so every x coordinate given to
     * drawText is the centre of the text rather than its left edge.
     */
    private void JCBltPrintType5(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        for (int i = 0; i < goodBeen.size(); i++) {
            int wideth = 320;
            int height = 240;
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            p.setTextSize(36);
            // CENTER alignment means the name drawn at x 70 is centred there, so names wider than
            // 140 pixels extend past the left edge of the bitmap.
            p.setTextAlign(Paint.Align.CENTER);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setFakeBoldText(true);

            String shop_price = goodBeen.get(i).getShop_price();
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                // Width measured at bold size 36; a name over 280 pixels is cut to breakText's
                // count minus one plus two dots.
                float width = p.measureText(productname);
                if (width > 280) {
                    int index = p.breakText(productname, 0, productname.length(), true, 280, null);
                    canvas.drawText(productname.substring(0, index - 1) + "..", 70, 70, p);
                } else {
                    canvas.drawText(productname + "", 70, 70, p);
                }
            }
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            p.setTextSize(22);
            // product_sn must be non-null; the barcode is drawn only when it is non-empty, but the
            // number text below is drawn either way.
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i).getProduct_sn(), 300, 64, false);
                canvas.drawBitmap(b, 0, 90, p);

            }
            p.setTextAlign(Paint.Align.CENTER);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            // Number centred on x 160, the horizontal middle of the 320-pixel bitmap, at baseline
            // 178 just under the barcode ending at y 154.
            canvas.drawText(goodBeen.get(i).getProduct_sn(), 160, 178, p);

            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 240, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 240, 180, 1);

            }
        }
    }

    /**
     * Paints a 320 by 240 label per good: the goods name at the top, a price row with the price
     * right-aligned at x 250, a 300 by 80 barcode, and the product number centred under it. The
     * direction setting chooses rotation 0 or 180 when the bitmap is sent.
     */
    private void JCBltPrintType7(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        Log.d("lyll", printOrderBean.toString());
        for (int i = 0; i < goodBeen.size(); i++) {
            int wideth = 320;
            int height = 240;
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            p.setTextSize(22);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setFakeBoldText(true);

            String shop_price = goodBeen.get(i).getShop_price();
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                // Measured and drawn at the same size 22, so the 280-pixel check and the breakText
                // cut agree in this layout.
                float width = p.measureText(productname);
                p.setTextSize(22);
                p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                if (width > 280) {
                    int index = p.breakText(productname, 0, productname.length(), true, 280, null);
                    canvas.drawText(productname.substring(0, index - 1) + "..", 30, 50, p);
                } else {
                    canvas.drawText(productname + "", 30, 50, p);
                }
            }
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            canvas.drawText("", 30, 80, p);
            // Right alignment fixes the price's right edge at x 250 on the same baseline as the
            // row text drawn at x 30.
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(shop_price + "", 250, 80, p);
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                // Barcode 300 by 80 from x -10, so it spans x -10 to 290 and y 100 to 180.
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i).getProduct_sn(), 300, 80, false);
                canvas.drawBitmap(b, -10, 100, p);
            }

            // Number centred on x 140 at baseline 200, below the barcode.
            p.setTextAlign(Paint.Align.CENTER);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(goodBeen.get(i).getProduct_sn(), 140, 200, p);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 240, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 240, 180, 1);

            }
        }
    }

    /**
     * Paints a portrait 240 by 320 label per good: goods name in size 36, up to two spec values on
     * rows 100 and 130, goods_sn, price, and a barcode turned 90 degrees along the right side with
     * the product number written vertically beside it.
     */
    private void JCBltPrintType8(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        Log.d("lyll", printOrderBean.toString());
        for (int i = 0; i < goodBeen.size(); i++) {
            int wideth = 240;
            int height = 320;
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            p.setTextSize(22);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setFakeBoldText(true);

            String shop_price = goodBeen.get(i).getShop_price();
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                // The width is measured at size 22, but the name is drawn and cut at size 36.
                // Example: a name 120 pixels wide at 22 passes the 130-pixel test and is drawn
                // whole, although at 36 it is about 120 × 36 / 22 ≈ 196 pixels.
                float width = p.measureText(productname);
                p.setTextSize(36);
                p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                if (width > 130) {
                    int index = p.breakText(productname, 0, productname.length(), true, 130, null);
                    canvas.drawText(productname.substring(0, index - 1) + "..", 0, 70, p);
                } else {
                    canvas.drawText(productname + "", 0, 70, p);
                }
            }
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            p.setTextSize(18);
            p.setTextAlign(Paint.Align.LEFT);

            // goods_sn must be non-null; at size 18 it is cut to breakText's count for 80 pixels
            // minus one, plus two dots.
            if (p.measureText(goodBeen.get(i).getGoods_sn()) > 80) {
                int index = p.breakText(goodBeen.get(i).getGoods_sn(), 0, goodBeen.get(i).getGoods_sn().length(), true, 80, null);
                canvas.drawText("" + goodBeen.get(i).getGoods_sn().substring(0, index - 1) + "..", 0, 160, p);
            } else {
                canvas.drawText("" + goodBeen.get(i).getGoods_sn(), 0, 160, p);
            }
            // getSpac_value must be non-null. Spec values go on rows 100 and 130 according to
            // their keys; only lists of one or two entries are drawn.
            if (goodBeen.get(i).getSpac_value().isEmpty()) {
                canvas.drawText("", 0, 100, p);
                canvas.drawText("", 0, 130, p);
            } else {
                if (goodBeen.get(i).getSpac_value().size() == 1) {
                    if (goodBeen.get(i).getSpac_value().get(0) == null) {
                        canvas.drawText("", 0, 100, p);
                        canvas.drawText("", 0, 130, p);
                    } else if (goodBeen.get(i).getSpac_value().get(0).toString().equals("")) {
                        canvas.drawText("", 0, 100, p);
                        canvas.drawText("", 0, 130, p);
                    } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 0, 130, p);
                        canvas.drawText("", 0, 100, p);
                    } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 0, 100, p);
                        canvas.drawText("", 0, 130, p);
                    }
                }
                if (goodBeen.get(i).getSpac_value().size() == 2) {
                    if (goodBeen.get(i).getSpac_value().get(1) == null) {
                        if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 0, 130, p);
                            canvas.drawText("", 0, 100, p);
                        } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 0, 100, p);
                            canvas.drawText("", 0, 130, p);
                        }
                    } else if (goodBeen.get(i).getSpac_value().get(1).toString().equals("")) {
                        if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 0, 130, p);
                            canvas.drawText("", 0, 100, p);
                        } else if (goodBeen.get(i).getSpac_value().get(0).getKey().equals("")) {
                            canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 0, 100, p);
                            canvas.drawText("", 0, 130, p);
                        }
                    } else if (goodBeen.get(i).getSpac_value().get(1).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 0, 130, p);
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 0, 100, p);
                    } else if (goodBeen.get(i).getSpac_value().get(1).getKey().equals("")) {
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(1).getValue(), 0, 100, p);
                        canvas.drawText("" + goodBeen.get(i).getSpac_value().get(0).getValue(), 0, 130, p);
                    }
                }
            }
            canvas.drawText("", 0, 190, p);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p.setTextSize(30);
            // Price in bold 30 at baseline 230, left-aligned at x 0.
            canvas.drawText(goodBeen.get(i).getShop_price() + "", 0, 230, p);
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i).getProduct_sn(), 300, 50, false);
                // The 300 by 50 barcode is rotated 90 degrees about its centre; createBitmap with
                // the matrix returns a new 50 by 300 bitmap, which drawn at x 130 covers x 130 to
                // 180 and y 0 to 300.
                Matrix matrix = new Matrix();
                matrix.setRotate(90, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
                Bitmap rotatedBarcode = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                canvas.drawBitmap(rotatedBarcode, 130, 0, p);

            }

            p.setTextAlign(Paint.Align.CENTER);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            p.setTextSize(22);
            // Rotating the canvas by -90 about (200,158) makes the centred number run bottom to
            // top through that point, to the right of the barcode strip. The rotation is not
            // undone, so anything drawn after this line would also be rotated.
            canvas.rotate(-90, 200, 158);
            canvas.drawText(goodBeen.get(i).getProduct_sn(), 200, 158, p);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 240, 320, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 240, 320, 180, 1);

            }
        }
    }

    /**
     * Paints a 320 by 240 weighing label per good: goods name in size 36, a price row with the
     * price in bold 30, a line with is_weigh and the price, a 300 by 64 barcode, and the centred
     * product number. The direction setting chooses rotation 0 or 180 when the bitmap is sent.
     */
    private void JCBltPrintType9(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        Log.d("lyll", printOrderBean.toString());
        for (int i = 0; i < goodBeen.size(); i++) {
            int wideth = 320;
            int height = 240;
            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            p.setTextSize(22);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setFakeBoldText(true);

            String shop_price = goodBeen.get(i).getShop_price();
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                // Width measured at size 22 before switching to 36, so names up to 280 pixels at
                // the smaller size are drawn whole at the larger one.
                float width = p.measureText(productname);
                p.setTextSize(36);
                p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                if (width > 280) {
                    int index = p.breakText(productname, 0, productname.length(), true, 280, null);
                    canvas.drawText(productname.substring(0, index - 1) + "..", 20, 40, p);
                } else {
                    canvas.drawText(productname + "", 20, 40, p);
                }
            }
            p.setTextSize(22);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            canvas.drawText("", 20, 80, p);
            p.setTextAlign(Paint.Align.LEFT);
            p.setTextSize(30);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            // The price starts at x 80 on the same baseline as the row label drawn at x 20.
            canvas.drawText(shop_price + "", 80, 80, p);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            p.setTextSize(18);
            p.setTextAlign(Paint.Align.LEFT);

            // is_weigh and the shop price are concatenated on one line at size 18, e.g. weight 500
            // and price "9.9" print as 5009.9 with nothing between them but the surrounding empty
            // strings.
            canvas.drawText("" + goodBeen.get(i).getIs_weigh() + "" + goodBeen.get(i).getShop_price() + "", 20, 110, p);

            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                // Barcode 300 wide and 320 / 5 = 64 high at y 130, so it ends at y 194, above the
                // number at baseline 218.
                Bitmap b = QRCodeUtil.createBarcode(goodBeen.get(i).getProduct_sn(), 300, 320 / 5, false);
                canvas.drawBitmap(b, 0, 130, p);

            }

            p.setTextAlign(Paint.Align.CENTER);
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(goodBeen.get(i).getProduct_sn(), 140, 218, p);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 240, 0, 1);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 320, 240, 180, 1);

            }
        }
    }

    /**
     * Paints a small 240 by 140 label per good with the price at the left, a 90 by 90
     * two-dimensional code of product_sn at (95,20), and the goods name cut to seven characters at
     * the top. Unlike the other bitmap layouts it passes 0 as the last drawBitmap argument.
     */
    public void JCBltPrintType10(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        Log.d("lyll", goodBeen.toString());
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i1 = 0; i1 < goodBeen.size(); i1++) {
            int wideth = 240;
            int height = 140;

            Bitmap temp = Bitmap.createBitmap(wideth, height, Bitmap.Config.ARGB_8888);
            Bitmap btp = temp.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(btp);
            Paint p = new Paint();
            p.setColor(Color.BLACK);

            p.setTextSize(26);
            p.setTextAlign(Paint.Align.LEFT);
            p.setAntiAlias(true);
            p.setLinearText(true);
            p.setFakeBoldText(true);
            p.setStyle(Paint.Style.FILL);
            p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Price in bold 26 at baseline 90, left of the code image.
            canvas.drawText(goodBeen.get(i1).getShop_price() + "", 0, 90, p);

            // The code encodes product_sn as it stands; it is generated per good at 90 by 90
            // pixels.
            Bitmap b = QRCodeUtil.create2DCoderBitmap(goodBeen.get(i1).getProduct_sn(), 90, 90);
            canvas.drawBitmap(b, 95f, 20f, p);


            p.setTextSize(26);
            String goods_name = goodBeen.get(i1).getGoods_name();
            // Names longer than six characters keep their first seven, so a seven-character name
            // prints unchanged and a ten-character name loses its last three; shorter names print
            // whole.
            if (goods_name.length() > 6) {
                String substring = goods_name.substring(0, 7);
                canvas.drawText(substring, 0, 27, p);
            } else {
                canvas.drawText(goods_name, 0, 27, p);
            }
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                // Width and height are passed as literals that match the bitmap's 240 by 140.
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 240, 140, 0, 0);
            } else {
                App.getInstance().getZpAPI().drawBitmap(btp, 0, 0, 240, 140, 180, 0);
            }
        }
    }

    // Counts CJK characters as two units and everything else as one
    @SuppressLint("NewApi")
    private int getBytesLength(String productname) {
        // Example: two CJK characters followed by "ab" give 2 + 2 + 1 + 1 = 6 units; an empty
        // string gives 0.
        int valueLength = 0;
        char[] chars = productname.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                valueLength = valueLength + 2;
            } else {
                valueLength++;
            }

        }
        return valueLength;
    }

    /**
     * The range U+4E00 to U+9FA5 is the main CJK Unified Ideographs block; full-width punctuation,
     * kana and rarer ideographs outside it count as one unit.
     */
    private boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    // Returns how many leading characters fit into maxLength units (CJK characters count as two)
    private int substring(String productname, int maxLength) {
        // The builder only mirrors the characters accepted so far, so its length is the number of
        // leading characters that fit. For maxLength 25, all-ASCII text returns 24 and all-CJK
        // text returns 12, since the 13th ideograph would bring the total to 26.
        StringBuilder builder = new StringBuilder();
        int valueLength = 0;
        char[] chars = productname.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                // A CJK character is counted first and then tested, so it is accepted only when
                // its full two units fit within maxLength.
                valueLength = valueLength + 2;
                if (valueLength <= maxLength) {
                    builder.append(c);
                } else {
                    return builder.length();
                }
            } else {
                // A non-CJK character is accepted only while two units are still free, even though
                // it adds one; this is why 25 ASCII units stop at 24 characters and why a final
                // one-unit slot is never filled.
                if (valueLength + 2 <= maxLength) {
                    valueLength++;
                    builder.append(c);
                } else {
                    return builder.length();
                }
            }

        }
        return builder.length();
    }

    /**
     * Writes a bitmap as an uncompressed 24-bit BMP file on external storage: a 14-byte file
     * header, a 40-byte info header, then pixel rows written bottom-up with each row padded to a
     * multiple of 4 bytes. A null bitmap returns without touching the file, and I/O errors are
     * printed and otherwise ignored.
     */
    private void saveBmp(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int nBmpWidth = bitmap.getWidth();
        int nBmpHeight = bitmap.getHeight();
        // Each row holds 3 bytes per pixel plus width mod 4 bytes of padding, which makes every
        // row a multiple of 4 bytes. Example: width 321 gives 963 + 1 = 964 bytes per row, width
        // 560 gives 1680 with no padding.
        int bufferSize = (nBmpWidth * 3 + nBmpWidth % 4) * nBmpHeight;

        try {
            String filename = "/sdcard/test.bmp";
            File file = new File(filename);

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // File header fields in order: type word, total size (54 header bytes plus pixel
            // data), two reserved zero words, and the pixel offset 54.
            FileOutputStream fileos = new FileOutputStream(filename);
            int bfType = 0x4d42;
            long bfSize = 14 + 40 + bufferSize;
            int bfReserved1 = 0;
            int bfReserved2 = 0;
            long bfOffBits = 14 + 40;
            writeWord(fileos, bfType);
            writeDword(fileos, bfSize);
            writeWord(fileos, bfReserved1);
            writeWord(fileos, bfReserved2);
            writeDword(fileos, bfOffBits);
            // Info header: 40-byte size, width, positive height (rows stored bottom-up), one
            // plane, 24 bits per pixel, no compression, and zeros for image size, resolution and
            // palette counts.
            long biSize = 40L;
            long biWidth = nBmpWidth;
            long biHeight = nBmpHeight;
            int biPlanes = 1;
            int biBitCount = 24;
            long biCompression = 0L;
            long biSizeImage = 0L;
            long biXpelsPerMeter = 0L;
            long biYPelsPerMeter = 0L;
            long biClrUsed = 0L;
            long biClrImportant = 0L;

            writeDword(fileos, biSize);
            writeLong(fileos, biWidth);
            writeLong(fileos, biHeight);
            writeWord(fileos, biPlanes);
            writeWord(fileos, biBitCount);
            writeDword(fileos, biCompression);
            writeDword(fileos, biSizeImage);
            writeLong(fileos, biXpelsPerMeter);
            writeLong(fileos, biYPelsPerMeter);
            writeDword(fileos, biClrUsed);
            writeDword(fileos, biClrImportant);
            byte bmpData[] = new byte[bufferSize];
            int wWidth = (nBmpWidth * 3 + nBmpWidth % 4);
            // nRealCol walks from the last stored row down to 0 while nRow walks the bitmap top to
            // bottom, so the top pixel row lands at the end of the pixel data as BMP expects.
            int nCol = 0, nRealCol = nBmpHeight - 1;
            for (int nRow = 0; nRow < nBmpHeight; nRow++, nRealCol--) {
                for (nCol = 0; nCol < nBmpWidth; nCol++) {
                    // Only red, green and blue are kept and stored in blue, green, red order; the
                    // alpha channel is dropped, so transparent pixels are written with whatever
                    // colour bits they hold.
                    int clr = bitmap.getPixel(nCol, nRow);
                    int nOffset = nRealCol * wWidth + nCol * 3;
                    bmpData[nOffset] = (byte) Color.blue(clr);
                    bmpData[nOffset + 1] = (byte) Color.green(clr);
                    bmpData[nOffset + 2] = (byte) Color.red(clr);
                }
            }
            fileos.write(bmpData);
            fileos.flush();
            fileos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void writeWord(FileOutputStream stream, int value)
            throws IOException {
        // Writes the low 16 bits of value in little-endian order, e.g. 0x0102 becomes the bytes 02
        // 01.
        byte[] b = new byte[2];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);
        stream.write(b);
    }

    protected void writeDword(FileOutputStream stream, long value)
            throws IOException {
        // Writes the low 32 bits of value in little-endian order; higher bits are discarded.
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);
        b[2] = (byte) (value >> 16 & 0xff);
        b[3] = (byte) (value >> 24 & 0xff);
        stream.write(b);
    }

    protected void writeLong(FileOutputStream stream, long value)
            throws IOException {
        // Despite the long parameter, writes only the low 32 bits in little-endian order, exactly
        // like writeDword.
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);
        b[2] = (byte) (value >> 16 & 0xff);
        b[3] = (byte) (value >> 24 & 0xff);
        stream.write(b);
    }

    /**
     * Prints a 40 by 30 label whose text runs vertically: a readable barcode at the top, then the
     * price and text columns rotated 270 degrees and stepped 45 dots to the left from x 235. Print
     * density is set once before the loop, and all labels are collected into one command stream
     * whose bytes are returned.
     */
    public byte[] USBPrintType9(String printzhuanhuan) {
        PrintOrderBean printOrderBean = new Gson().fromJson(printzhuanhuan, PrintOrderBean.class);
        List<GoodBean> goodBeen = printOrderBean.getList();
        LabelCommand tsc = new LabelCommand();
        // Density is added once for the whole batch, not per label, and precedes every label's
        // setup commands.
        tsc.addDensity(LabelCommand.DENSITY.DNESITY2);
        String dianpuofname = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < goodBeen.size(); i++) {
            tsc.addSize(40, 30);
            tsc.addGap(5);
            if (App.getInstance().getDataKeeper().getInt("labelprintdirection", 0) == 0) {
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            } else {
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

            }
            tsc.addReference(0, 0);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCutter(EscCommand.ENABLE.ON);
            tsc.addCls();
            String shop_price = goodBeen.get(i).getShop_price();
            // product_sn must be non-null; a non-empty number becomes a CODE128 barcode at
            // (15,10), only 25 dots high so the text columns below have room.
            if (goodBeen.get(i).getProduct_sn().length() > 0) {
                tsc.add1DBarcode(15, 10, LabelCommand.BARCODETYPE.CODE128, 25, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, 2, 1, goodBeen.get(i).getProduct_sn());
            }
            // With ROTATION_270 each text's anchor is its starting point and the text runs from
            // there along the label, so x picks the column and y 224 or 229 the start position.
            tsc.addText(235, 229, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, shop_price + "");
            tsc.addText(190, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
            // startDrawX tracks the next column and each column sits 45 dots left of the previous
            // one. Example with two spec entries: columns at 145 and 100, then the number at 55
            // and the name at 10; with no specs the two fallback columns also end at 100, giving
            // the same positions.
            int startDrawX = 190;
            if (goodBeen.get(i).getSpac_value() == null || goodBeen.get(i).getSpac_value().size() == 0) {
                tsc.addText(startDrawX - 45, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                tsc.addText(startDrawX - 45 * 2, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                startDrawX = startDrawX - 45 * 2;
            } else {
                for (int i2 = 0; i2 < goodBeen.get(i).getSpac_value().size(); i2++) {
                    String drawText = goodBeen.get(i).getSpac_value().get(i2).getKey() + ":" + goodBeen.get(i).getSpac_value().get(i2).getValue();
                    // Each key:value text is cut to its first seven characters, e.g. "Color:Red"
                    // prints as "Color:R"; the number of spec columns is not capped, so three or
                    // more entries push the name column to negative x.
                    String substringtoDraw = drawText.length() > 7 ? drawText.substring(0, 7) : goodBeen.get(i).getSpac_value().get(i2).getKey() + ":" + goodBeen.get(i).getSpac_value().get(i2).getValue();
                    tsc.addText(startDrawX - 45, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, substringtoDraw);
                    startDrawX = startDrawX - 45;
                }
                if (goodBeen.get(i).getSpac_value().size() == 1) {
                    if ("".equals(goodBeen.get(i).getSpac_value().get(0).getKey())) {
                        tsc.addText(startDrawX - 45, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                        startDrawX = startDrawX - 45;
                    } else if ("".equals(goodBeen.get(i).getSpac_value().get(0).getKey())) {
                        tsc.addText(startDrawX - 45, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "");
                        startDrawX = startDrawX - 45;
                    }
                }
            }
            // One more 45-dot step separates the spec columns from the number column.
            startDrawX = startDrawX - 45;
            // Numbers longer than seven characters keep their first seven plus two dots, so a
            // 13-digit number prints as its first seven digits and "..".
            String partnumber = (goodBeen.get(i).getProduct_sn().length() > 7 ? goodBeen.get(i).getProduct_sn().substring(0, 7) + ".." : goodBeen.get(i).getProduct_sn());
            tsc.addText(startDrawX, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, partnumber + "");
            startDrawX = startDrawX - 45;
            if (goodBeen.get(i).getGoods_name().length() > 0) {
                String productname = goodBeen.get(i).getGoods_name() + "";
                // The name column allows 14 units. Example: 20 ASCII characters give substring 13,
                // so 12 characters and two dots are printed; 10 CJK characters (20 units) give
                // substring 7, so 6 characters and two dots.
                if (getBytesLength(productname) < 14) {
                    tsc.addText(startDrawX, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, productname);
                } else {
                    int substring = substring(productname, 14);
                    tsc.addText(startDrawX, 224, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, productname.substring(0, substring - 1) + "..");
                }
            }
            // One copy per good, followed by a single sound command after the loop.
            tsc.addPrint(1);
        }
        tsc.addSound(2, 100);
        byte[] bytes = tsc.getCommand();
        return GpUtils.ByteTo_byte(bytes);
    }

    /**
     * The highest member price of a good over the member ranks: a rank's own price, or the shop
     * price times the rank's rebate over 10 where the rank has none. -1 when no rank matches.
     */
    private static float highestMemberPrice(GoodBean good, String shop_price) {
        // Reads the static bean held by MainActivity, so the member ranks must be loaded before
        // any layout that calls this runs; a null bean, data or list throws NullPointerException.
        HuiyuanjiaBean huiyuanjiaBean = MainActivity.huiyuanjiaBean;
        float HighestPrice = -1.0f;
        // Every rank is checked against every user-price entry of the good, so the result is the
        // maximum over all matching pairs, and a rank with no matching entry contributes nothing.
        for (int j = 0; j < huiyuanjiaBean.getData().getList().size(); j++) {
            int id = huiyuanjiaBean.getData().getList().get(j).getId();
            float rebate = huiyuanjiaBean.getData().getList().get(j).getRebate();
            for (GoodBean.UserPriceBean userPriceBean : good.getUser_price()) {
                // rankid is parsed as an integer; a non-numeric rankid throws
                // NumberFormatException, which in the USB and bitmap layouts reaches their
                // callers.
                if (Integer.parseInt(userPriceBean.getRankid()) == id) {
                    if (!"".equals(userPriceBean.getRankprice())) {
                        // Example: shop_price "20", rank 1 with rebate 9 and no own price gives 20
                        // × 9 / 10 = 18, rank 2 with own price "15" gives 15, so 18.0 is returned.
                        if (Float.parseFloat(userPriceBean.getRankprice()) > HighestPrice) {
                            HighestPrice = Float.parseFloat(userPriceBean.getRankprice());
                        }
                    } else {
                        // With an empty rank price the shop price is scaled by the rank's rebate
                        // over 10, so rebate 8 on price 25 gives 20.0.
                        if (Float.parseFloat(shop_price) * rebate / 10 > HighestPrice) {
                            HighestPrice = Float.parseFloat(shop_price) * rebate / 10;
                        }
                    }
                }
            }
        }
        return HighestPrice;
    }
}
