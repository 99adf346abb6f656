/*
 * Turns a JSON print order into TSC label commands and sends one label per goods item through the
 * printer binder held in MainActivity. checkConnection is the entry point: it asks the binder
 * whether a printer is linked, reconnects over Bluetooth through connectionAgain when it is not,
 * and then passes the order to select. select picks a layout by its code. Each layout method
 * parses the JSON with Gson and queues a separate write job per item, and that job's ProcessData
 * callback builds the command list when the binder asks for it. All layouts read the static
 * magnifications set by setXY, and the two price layouts also read the member-rank data in
 * MainActivity.huiyuanjiaBean and a stored float preference.
 */
package com.renrotro.printphone.MVP.model;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.bean.HuiyuanjiaBean;
import com.renrotro.printphone.bean.PrintOrderBean;
import com.renrotro.printphone.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.UiExecute;
import net.posprinter.utils.DataForSendToPrinterPos80;
import net.posprinter.utils.DataForSendToPrinterTSC;

/**
 * Used only through static methods, so the fields below are shared by every caller and by every
 * job built from this class.
 */
public class Printt {

    /**
     * Horizontal text magnification, starting at 1. In layouts 0_0, 0_1 and 0_5 it is also passed
     * in the barcode's narrow-bar width slot, so setXY widens those barcodes too.
     */
    static int xMultiplication = 1;
    /**
     * Vertical text magnification, starting at 1. Rows that pass a literal 2 ignore it.
     */
    static int yMultiplication = 1;
    /**
     * Used only for the fallback member price, which always shows two decimals (for example 47.04
     * or 95.00). The rank-based member price is printed without it.
     */
    static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Changes xMultiplication and yMultiplication for every later label, including jobs already
     * queued whose commands have not been built yet.
     */
    public static void setXY(int x, int y) {
        Printt.xMultiplication = x;
        Printt.yMultiplication = y;
    }


    /**
     * data is the JSON order, name is passed to connectBtPort when a reconnect is needed, and num
     * is the layout code that select switches on. MainActivity.binder must already be set before
     * this is called, or the call throws NullPointerException.
     */
    public static void checkConnection(final String data, final String name, final String num) {
        //先检测当前是否连接
        Log.d("lyll", "name====" + name);
        // When a printer is linked, the order prints at once. Otherwise connectionAgain tries to
        // connect first and prints only if that works.
        MainActivity.binder.checkLinkedState(new UiExecute() {
            @Override
            public void onsucess() {
                // name travels along to select, but select never reads it.
                Printt.select(data,name,num);
                Log.d("lyll", "111111");
            }

            @Override
            public void onfailed() {
                // The same three arguments are handed on, so the retry prints exactly the order
                // that was requested.
                Printt.connectionAgain(data,name,num);
                Log.d("lyll", "222222");
            }
        });
    }

    /**
     * Maps a label code to its printer method: "0_4" goes to printNameBarcodeLabel and "0_5" to
     * printDetailLabel. "0_2", "0_3" and "0_9" only show a toast. An unknown
     * code does nothing and gives no feedback. A null num throws NullPointerException in the
     * switch.
     */
    public static void select(final String data, String name, String num) {
        // No case here leads to printDataMatrixSampleLabel, so that layout prints only when it is
        // called directly.
        switch (num) {
            case "0_0":
                Log.d("lyll", "1");
                Printt.printPriceLabel(data);
                break;
            case "0_1":
                Log.d("lyll", "2");
                Printt.printShiftedPriceLabel(data);
                break;
            case "0_2":
                Log.d("lyll", "3   wu");
                // The application context lets this static method show a toast without holding an
                // Activity.
                Toast.makeText(App.getInstance().getApplicationContext(), "暂不支持此标签", Toast.LENGTH_SHORT).show();
                break;
            case "0_3":
                Log.d("lyll", "4   wu");
                Toast.makeText(App.getInstance().getApplicationContext(), "暂不支持此标签", Toast.LENGTH_SHORT).show();
                break;
            case "0_4":
                Log.d("lyll", "5");
                Printt.printNameBarcodeLabel(data);
                break;
            case "0_5":
                Log.d("lyll", "6");
                Printt.printDetailLabel(data);
                break;
            case "0_6":
                Log.d("lyll", "7");
                Printt.printNamePriceBarcodeLabel(data);
                break;
            case "0_7":
                Log.d("lyll", "8");
                Printt.printRotatedDetailLabel(data);
                break;
            case "0_8":
                Log.d("lyll", "9");
                Printt.printNetContentLabel(data);
                break;
            case "0_9":
                Log.d("lyll", "9");
                Toast.makeText(App.getInstance().getApplicationContext(), "暂不支持此标签", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    /**
     * Connects to the Bluetooth port given by name and then sends the Pos80 auto-return state
     * command with 0x1f. select runs only after that write succeeds. Either failure only logs, so
     * the order is dropped and the user sees no toast.
     */
    public static void connectionAgain(final String data, final String name, final String num) {
        //当检测当前未连接 则会重新连接
        MainActivity.binder.connectBtPort(name, new UiExecute() {
            @Override
            public void onsucess() {
                // The print is nested inside this write's success callback, so labels are sent
                // only after both the connection and this setup command succeeded.
                MainActivity.binder.write(DataForSendToPrinterPos80.openOrCloseAutoReturnPrintState(0x1f), new UiExecute() {
                    @Override
                    public void onsucess() {
                        Log.d("lyll", "蓝牙连接成功");
                        Printt.select(data, name, num);
                    }

                    @Override
                    public void onfailed() {
                        Log.d("lyll", "蓝牙连接失败");
                    }
                });
            }

            @Override
            public void onfailed() {
                Log.d("lyll", "蓝牙连接失败");
            }
        });

    }

    //0_0 价格标签 70x38  店铺名称  商品名称 产地 规格 单位 等级 条码 会员价 零售价
    public static void printPriceLabel(String data) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, and bean.getList() then throws
        // NullPointerException. An order whose list is missing fails at lists.size() instead.
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // Queues one job per goods item, and each job ends in its own print command. An order of
        // three items gives three 70x38 labels, and an empty list queues nothing.
        for (int i = 0; i < lists.size(); i++) {
            // The loop index is not effectively final, so the anonymous callback captures this
            // copy to know which item it builds.
            final int finalI = i;
            // The first callback only logs the job's outcome. A failed item is not retried, and
            // the later items are still queued.
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    // Set before any text command is built, so the Chinese text in this label is
                    // encoded as GBK bytes.
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    // TSPL header: label size in millimetres, zero gap, and then CLS to clear the
                    // image buffer before anything is drawn.
                    list.add(DataForSendToPrinterTSC.sizeBymm(70.0, 38.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());
                    //店铺名称
                    list.add(DataForSendToPrinterTSC.text(20, 15, "TSS24.BF2",
                            0, 2, 2, App.getInstance().getCurrentUser().getShop_name()));

                    //商品名称
                    list.add(DataForSendToPrinterTSC.text(100, 65, "TSS24.BF2",
                            0, 2, 2, lists.get(finalI).getGoods_name()));

                    //产地
                    if (lists.get(finalI).getProduction_place() != null) {
                        // Optional fields are skipped when null but printed when empty. They use
                        // the shared xMultiplication and yMultiplication, while the shop name and
                        // goods name use a fixed 2.
                        list.add(DataForSendToPrinterTSC.text(80, 130, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getProduction_place()));
                    }

                    //规格   面料
                    if (lists.get(finalI).getGuige() != null) {
                        // Guige prints under the production place, in the same column at x=80.
                        list.add(DataForSendToPrinterTSC.text(80, 165, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGuige()));
                    }

                    //单位
                    if (lists.get(finalI).getGoods_unit() != null) {
                        // Unit and grade form a second column at x=210, beside production place
                        // and guige. The barcode starts below both columns at y=200.
                        list.add(DataForSendToPrinterTSC.text(210, 130, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGoods_unit()));
                    }

                    //等级
                    if (lists.get(finalI).getGrade() != null) {
                        list.add(DataForSendToPrinterTSC.text(210, 165, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGrade()));
                    }

                    //条码
                    list.add(DataForSendToPrinterTSC.barCode(80, 200, "128", 30, 1, 0, xMultiplication, 1, lists.get(finalI).getProduct_sn()));

                    // 取各会员等级中最高的会员价
                    String shop_price = lists.get(finalI).getShop_price();
                    // -1 means no rank has matched yet. jiesuan holds only the fallback value used
                    // when no rank matches.
                    float price = -1;
                    float jiesuan = -1;
                    // Read from the static field when the job is built. If the rank list has not
                    // been loaded yet, getData() on null throws NullPointerException.
                    HuiyuanjiaBean huiyuanjiaBean = MainActivity.huiyuanjiaBean;
                    // The outer loop visits every member rank. The inner loop finds this item's
                    // user_price entries whose rankid equals that rank's id. An item with no
                    // matching entry leaves price at -1.
                    for (int i = 0; i < huiyuanjiaBean.getData().getList().size(); i++) {
                        int id = huiyuanjiaBean.getData().getList().get(i).getId();
                        float rebate = huiyuanjiaBean.getData().getList().get(i).getRebate();
                        for (GoodBean.UserPriceBean userPriceBean : lists.get(finalI).getUser_price()) {
                            // rankid is a string parsed as an int, so a non-numeric rankid throws
                            // NumberFormatException and this label's command list is never
                            // returned.
                            if (Integer.parseInt(userPriceBean.getRankid()) == id) {
                                // An explicit rank price is used as it is. An empty one means the
                                // price is derived from the rank's rebate instead.
                                if (!"".equals(userPriceBean.getRankprice())) {
                                    if (Float.parseFloat(userPriceBean.getRankprice()) > price) {
                                        price = Float.parseFloat(userPriceBean.getRankprice());
                                    }
                                } else {
                                    // The rebate works on a base of 10, so shop_price "100" with
                                    // rebate 8.5 gives 85.0. Across all ranks the largest
                                    // candidate wins: with 85.0 and an explicit "90", the label
                                    // shows 90.0.
                                    if ((Float.parseFloat(shop_price) * rebate) / 10 > price) {
                                        price = (Float.parseFloat(shop_price) * rebate) / 10;
                                    }
                                }
                            }
                        }
                    }
                    // Any matched price, even 0, is greater than -1 and prints. It is concatenated
                    // as a float, so 90 appears as 会员价￥90.0 rather than with two decimals.
                    if (price != -1) {
                        list.add(DataForSendToPrinterTSC.text(350, 190, "TSS24.BF2",
                                0, 2, 2, "会员价￥" + price));
                    } else if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1f) != -1) {
                        // Fallback when no rank matched: the float stored under "qwert" is read
                        // again and applied like a rebate on base 10. For example, shop_price
                        // "58.8" with 8 gives 47.04. When nothing is stored, the -1f default skips
                        // this branch and no member price row is printed.
                        jiesuan = (Float.parseFloat(lists.get(finalI).getShop_price()) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1f)) / 10;
                        list.add(DataForSendToPrinterTSC.text(350, 190, "TSS24.BF2",
                                0, 2, 2, "会员价￥" + decimalFormat.format(jiesuan)));
                    }

                    // The retail price is the raw shop_price string, printed at y=220 just under
                    // the member price row with no formatting.
                    list.add(DataForSendToPrinterTSC.text(350, 220, "TSS24.BF2",
                            0, 2, 2, "零售价￥" + lists.get(finalI).getShop_price()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    // The binder sends this list for one label, and print(1) at its end prints one
                    // copy.
                    return list;
                }
            });
        }
    }


    //0_1 价格标签 70x38 店铺名称右移 条码上移
    public static void printShiftedPriceLabel(String data) {
        // Layout 0_1: the same content and rules as printPriceLabel. The only differences are that
        // the shop name moves right to x=200 and the barcode moves up to y=185. The member-price and
        // retail-price positions are the same.
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // As in layout 0_0, there is one job and one label per item, and an empty list prints
        // nothing.
        for (int i = 0; i < lists.size(); i++) {
            final int finalI = i;
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                // Runs when the job is built, so later setXY calls or rank-data changes affect
                // labels whose jobs are still waiting.
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    list.add(DataForSendToPrinterTSC.sizeBymm(70.0, 38.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());
                    //店铺名称
                    list.add(DataForSendToPrinterTSC.text(200, 15, "TSS24.BF2",
                            0, 2, 2, App.getInstance().getCurrentUser().getShop_name()));

                    //商品名称
                    list.add(DataForSendToPrinterTSC.text(100, 65, "TSS24.BF2",
                            0, 2, 2, lists.get(finalI).getGoods_name()));

                    //产地
                    if (lists.get(finalI).getProduction_place() != null) {
                        // The optional rows keep the layout 0_0 positions and rules: production
                        // place and guige at x=80, unit and grade at x=210, and each row is
                        // skipped only when its value is null.
                        list.add(DataForSendToPrinterTSC.text(80, 130, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getProduction_place()));
                    }

                    //规格   面料
                    if (lists.get(finalI).getGuige() != null) {
                        list.add(DataForSendToPrinterTSC.text(80, 165, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGuige()));
                    }

                    //单位
                    if (lists.get(finalI).getGoods_unit() != null) {
                        list.add(DataForSendToPrinterTSC.text(210, 130, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGoods_unit()));
                    }

                    //等级
                    if (lists.get(finalI).getGrade() != null) {
                        list.add(DataForSendToPrinterTSC.text(210, 165, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGrade()));
                    }

                    //条码
                    list.add(DataForSendToPrinterTSC.barCode(80, 185, "128", 30, 1, 0, xMultiplication, 1, lists.get(finalI).getProduct_sn()));

                    // 取各会员等级中最高的会员价
                    String shop_price = lists.get(finalI).getShop_price();
                    // The same member-price rule as printPriceLabel. -1 means no rank matched. An
                    // explicit rank price wins, an empty one uses shop_price times rebate over 10,
                    // and the highest is kept.
                    float price = -1;
                    float jiesuan = -1;
                    HuiyuanjiaBean huiyuanjiaBean = MainActivity.huiyuanjiaBean;
                    // This i is a separate local inside the callback. The goods item is always
                    // reached through finalI.
                    for (int i = 0; i < huiyuanjiaBean.getData().getList().size(); i++) {
                        int id = huiyuanjiaBean.getData().getList().get(i).getId();
                        float rebate = huiyuanjiaBean.getData().getList().get(i).getRebate();
                        for (GoodBean.UserPriceBean userPriceBean : lists.get(finalI).getUser_price()) {
                            // A non-numeric rankid or rank price throws while parsing, and this
                            // label is then not built.
                            if (Integer.parseInt(userPriceBean.getRankid()) == id) {
                                if (!"".equals(userPriceBean.getRankprice())) {
                                    if (Float.parseFloat(userPriceBean.getRankprice()) > price) {
                                        price = Float.parseFloat(userPriceBean.getRankprice());
                                    }
                                } else {
                                    if ((Float.parseFloat(shop_price) * rebate) / 10 > price) {
                                        price = (Float.parseFloat(shop_price) * rebate) / 10;
                                    }
                                }
                            }
                        }
                    }
                    // Plain float concatenation here, so a matched 85 prints as 85.0, while the
                    // fallback below is cut to two decimals.
                    if (price != -1) {
                        list.add(DataForSendToPrinterTSC.text(350, 190, "TSS24.BF2",
                                0, 2, 2, "会员价￥" + price));
                    } else if (SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1f) != -1) {
                        // Fallback from the value stored under "qwert", as in printPriceLabel. For
                        // example, 100 with 9.5 gives "95.00".
                        jiesuan = (Float.parseFloat(lists.get(finalI).getShop_price()) * SharedPreferencesUtil.getFloat(App.getInstance().getApplicationContext(), "qwert", -1f)) / 10;
                        list.add(DataForSendToPrinterTSC.text(350, 190, "TSS24.BF2",
                                0, 2, 2, "会员价￥" + decimalFormat.format(jiesuan)));
                    }

                    // The retail price is again the unformatted shop_price string with a ￥ prefix.
                    list.add(DataForSendToPrinterTSC.text(350, 220, "TSS24.BF2",
                            0, 2, 2, "零售价￥" + lists.get(finalI).getShop_price()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    return list;
                }
            });
        }
    }


    //0_5 一般明细打印 40x70 等级 商品名称 款号 尺码 颜色 面料 单价 吊牌码
    public static void printDetailLabel(String data) {
        // Layout 0_5: a 40x70 mm detail label. Rows sit about 50 dots apart, from y=50 to y=410,
        // all using the shared xMultiplication and yMultiplication.
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // One 40x70 label per goods item, each queued as its own job.
        for (int i = 0; i < lists.size(); i++) {
            final int finalI = i;
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    // GBK is set before the first text command so that the Chinese prefixes on
                    // every row encode correctly.
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    list.add(DataForSendToPrinterTSC.sizeBymm(40.0, 70.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());
                    //等级
                    if (lists.get(finalI).getGrade() != null && !lists.get(finalI).getGrade().equals("")) {
                        // A grade that is neither null nor empty prints after a full-width colon.
                        // Otherwise the else branch prints 无 after an ASCII colon.
                        list.add(DataForSendToPrinterTSC.text(20, 50, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, "等级：" + lists.get(finalI).getGrade()));
                    } else {
                        list.add(DataForSendToPrinterTSC.text(20, 50, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, "等级:" + "无"));
                    }

                    //商品名称
                    list.add(DataForSendToPrinterTSC.text(20, 110, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "品名:" + lists.get(finalI).getGoods_name()));

                    //款号
                    list.add(DataForSendToPrinterTSC.text(20, 160, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "款号：" + lists.get(finalI).getGoods_sn()));

                    //尺码    颜色
                    if (lists.get(finalI).getSpac_value().isEmpty()) {
                        // No specification entries means both the size and the colour rows print
                        // 无. A null spac_value list would already have thrown NullPointerException
                        // at isEmpty().
                        list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, "尺码：无"));
                        list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, "颜色：无"));
                    } else {
                        // One entry: its key chooses which row gets its value, and the other row
                        // prints 无. An entry that is null, or whose toString() is empty, gives 无
                        // in both rows. A key other than 颜色 or 尺码 matches no branch, and then
                        // neither row is printed.
                        if (lists.get(finalI).getSpac_value().size() == 1) {
                            // Null is tested first because every later branch calls a method on
                            // the entry.
                            if (lists.get(finalI).getSpac_value().get(0) == null) {
                                list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "尺码：无"));
                                list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "颜色：无"));
                            } else if (lists.get(finalI).getSpac_value().get(0).toString().equals("")) {
                                list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "尺码：无"));
                                list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "颜色：无"));
                            } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("颜色")) {
                                list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "尺码：无"));
                                list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                            } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("尺码")) {
                                list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "颜色：无"));
                            }
                        }
                        // Two entries: if the second is null or has an empty toString(), only the
                        // first entry's key is used, as with one entry. Otherwise the second
                        // entry's key decides and the first entry's value fills the other row.
                        // Three or more entries match neither size test, so both rows are left
                        // out.
                        if (lists.get(finalI).getSpac_value().size() == 2) {
                            if (lists.get(finalI).getSpac_value().get(1) == null) {
                                // The first entry is dereferenced here without a null test, so a
                                // null first entry throws NullPointerException.
                                if (lists.get(finalI).getSpac_value().get(0).getKey().equals("颜色")) {
                                    list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "尺码：无"));
                                    list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("尺码")) {
                                    list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                    list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "颜色：无"));
                                }
                            } else if (lists.get(finalI).getSpac_value().get(1).toString().equals("")) {
                                if (lists.get(finalI).getSpac_value().get(0).getKey().equals("颜色")) {
                                    list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "尺码：无"));
                                    list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("尺码")) {
                                    list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                    list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                            0, xMultiplication, yMultiplication, "颜色：无"));
                                }
                            } else if (lists.get(finalI).getSpac_value().get(1).getKey().equals("颜色")) {
                                // For [{尺码: M}, {颜色: 红}] this branch prints 尺码：M and 颜色：红. The
                                // first entry's value becomes the size without its key being read.
                                list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(1).getValue()));
                            } else if (lists.get(finalI).getSpac_value().get(1).getKey().equals("尺码")) {
                                // Reversed order, such as [{颜色: 红}, {尺码: M}], gives the same two
                                // rows through this branch.
                                list.add(DataForSendToPrinterTSC.text(20, 210, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(1).getValue()));
                                list.add(DataForSendToPrinterTSC.text(20, 260, "TSS24.BF2",
                                        0, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                            }
                        }
                    }

                    //面料
                    if (lists.get(finalI).getGuige() == null) {
                        // A null guige prints 面料：无. An empty guige prints the prefix with nothing
                        // after it.
                        list.add(DataForSendToPrinterTSC.text(20, 310, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, "面料：无"));
                    } else {
                        list.add(DataForSendToPrinterTSC.text(20, 310, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, "面料：" + lists.get(finalI).getGuige()));
                    }

                    //单价
                    list.add(DataForSendToPrinterTSC.text(20, 360, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "单价"));
                    // The price value sits at x=200 on the same line as its caption and is the raw
                    // shop_price string.
                    list.add(DataForSendToPrinterTSC.text(200, 360, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, lists.get(finalI).getShop_price()));

                    //吊牌码
                    list.add(DataForSendToPrinterTSC.barCode(20, 410, "128", 40, 1, 0, xMultiplication, 1, lists.get(finalI).getProduct_sn()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    // The barcode before print is 40 dots high at y=410, and its narrow-bar width
                    // follows xMultiplication, so raising setXY widens it.
                    return list;
                }
            });
        }
    }


    //0_4 名称及条码打印 40x30  名称 条码
    public static void printNameBarcodeLabel(String data) {
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // One 40x30 label per goods item, holding only the name and a barcode.
        for (int i = 0; i < lists.size(); i++) {
            final int finalI = i;
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    // The label stock here is 40x30 mm, smaller than the price layouts, which is
                    // why the name is truncated below.
                    list.add(DataForSendToPrinterTSC.sizeBymm(40.0, 30.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());
                    //名称
                    if (lists.get(finalI).getGoods_name().length() > 10) {
                        // The vertical magnification is fixed at 2, while the horizontal one
                        // follows xMultiplication.
                        list.add(DataForSendToPrinterTSC.text(30, 20, "TSS24.BF2",
                                0, xMultiplication, 2, lists.get(finalI).getGoods_name().substring(0, 10) + "..."));
                    } else {
                        // Names of up to 10 characters print whole. Longer names are cut to the
                        // first 10 characters plus "...", so a 12-character name prints as 13
                        // characters. A null goods name throws NullPointerException at length()
                        // above.
                        list.add(DataForSendToPrinterTSC.text(30, 20, "TSS24.BF2",
                                0, xMultiplication, 2, lists.get(finalI).getGoods_name()));
                    }
                    //条码
                    list.add(DataForSendToPrinterTSC.barCode(30, 100, "128", 50, 1, 0, 2, 1, lists.get(finalI).getProduct_sn()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    // The barcode uses a fixed narrow width of 2, not xMultiplication, so on this
                    // layout setXY changes only the name's width.
                    return list;
                }
            });
        }
    }


    //0_6 名称及零售价及条码打印 40x30 名称 条码 零售价
    public static void printNamePriceBarcodeLabel(String data) {
        // Layout 0_6: a 40x30 mm label with the name, the retail price and a barcode. The name is
        // truncated as in printNameBarcodeLabel.
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // One 40x30 label per goods item, built when the binder runs each job.
        for (int i = 0; i < lists.size(); i++) {
            final int finalI = i;
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    list.add(DataForSendToPrinterTSC.sizeBymm(40.0, 30.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());

                    //名称
                    if (lists.get(finalI).getGoods_name().length() > 10) {
                        // The name sits higher, at y=10, which leaves y=70 free for the price row.
                        // It uses the same 10-character truncation as layout 0_4, and its height
                        // stays fixed at 2.
                        list.add(DataForSendToPrinterTSC.text(30, 10, "TSS24.BF2",
                                0, xMultiplication, 2, lists.get(finalI).getGoods_name().substring(0, 10) + "..."));
                    } else {
                        list.add(DataForSendToPrinterTSC.text(30, 10, "TSS24.BF2",
                                0, xMultiplication, 2, lists.get(finalI).getGoods_name()));
                    }

                    //零售价
                    list.add(DataForSendToPrinterTSC.text(30, 70, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "零售价"));
                    // The amount at x=200 is ￥ followed by the raw shop_price string, on the same
                    // line as the caption at x=30. Unlike the name, this row follows
                    // yMultiplication.
                    list.add(DataForSendToPrinterTSC.text(200, 70, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "￥" + lists.get(finalI).getShop_price()));

                    //条码
                    list.add(DataForSendToPrinterTSC.barCode(30, 120, "128", 50, 1, 0, 2, 1, lists.get(finalI).getProduct_sn()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    // The barcode at y=120 has a fixed narrow width of 2 and a height of 50, so it
                    // does not follow setXY.
                    return list;
                }
            });
        }
    }


    //0_7 旋转明细打印 40×30  名称 尺码 颜色 款号 零售价 条码
    public static void printRotatedDetailLabel(String data) {
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // One 40x30 label per goods item, with every text field turned sideways.
        for (int i = 0; i < lists.size(); i++) {
            final int finalI = i;
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    list.add(DataForSendToPrinterTSC.sizeBymm(40.0, 30.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());

                    //名称
                    if (lists.get(finalI).getGoods_name().length() > 5) {
                        // Each text row uses rotation 90, so every field becomes a vertical
                        // column. The columns step left by 50 dots, from the name at x=300 to the
                        // price amount at x=50, all starting at y=0. Names longer than 5
                        // characters are cut to 5 plus "...".
                        list.add(DataForSendToPrinterTSC.text(300, 0, "TSS24.BF2",
                                90, xMultiplication, yMultiplication, lists.get(finalI).getGoods_name().substring(0, 5) + "..."));
                    } else {
                        list.add(DataForSendToPrinterTSC.text(300, 0, "TSS24.BF2",
                                90, xMultiplication, yMultiplication, lists.get(finalI).getGoods_name()));
                    }


                    //尺码    颜色
                    if (lists.get(finalI).getSpac_value().isEmpty()) {
                        // Size and colour follow the same rules as printDetailLabel, but they go
                        // into the columns at x=250 and x=200 instead of rows.
                        list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                90, xMultiplication, yMultiplication, "尺码：无"));
                        list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                90, xMultiplication, yMultiplication, "颜色：无"));
                    } else {
                        // One entry: its key chooses the column. A null entry or an empty
                        // toString() gives 无 in both columns, and an unknown key prints neither
                        // column.
                        if (lists.get(finalI).getSpac_value().size() == 1) {
                            if (lists.get(finalI).getSpac_value().get(0) == null) {
                                list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "尺码：无"));
                                list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "颜色：无"));
                            } else if (lists.get(finalI).getSpac_value().get(0).toString().equals("")) {
                                list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "尺码：无"));
                                list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "颜色：无"));
                            } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("颜色")) {
                                list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "尺码：无"));
                                list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                            } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("尺码")) {
                                list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "颜色：无"));
                            }
                        }
                        // Two entries: the second entry's key decides unless that entry is null or
                        // has an empty toString(). Three or more entries print neither column.
                        if (lists.get(finalI).getSpac_value().size() == 2) {
                            if (lists.get(finalI).getSpac_value().get(1) == null) {
                                if (lists.get(finalI).getSpac_value().get(0).getKey().equals("颜色")) {
                                    list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "尺码：无"));
                                    list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("尺码")) {
                                    list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                    list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "颜色：无"));
                                }
                            } else if (lists.get(finalI).getSpac_value().get(1).toString().equals("")) {
                                if (lists.get(finalI).getSpac_value().get(0).getKey().equals("颜色")) {
                                    list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "尺码：无"));
                                    list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                } else if (lists.get(finalI).getSpac_value().get(0).getKey().equals("尺码")) {
                                    list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                    list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                            90, xMultiplication, yMultiplication, "颜色：无"));
                                }
                            } else if (lists.get(finalI).getSpac_value().get(1).getKey().equals("颜色")) {
                                list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                                list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(1).getValue()));
                            } else if (lists.get(finalI).getSpac_value().get(1).getKey().equals("尺码")) {
                                list.add(DataForSendToPrinterTSC.text(250, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "尺码：" + lists.get(finalI).getSpac_value().get(1).getValue()));
                                list.add(DataForSendToPrinterTSC.text(200, 0, "TSS24.BF2",
                                        90, xMultiplication, yMultiplication, "颜色：" + lists.get(finalI).getSpac_value().get(0).getValue()));
                            }
                        }
                    }

                    //款号
                    if (lists.get(finalI).getGoods_sn().length() > 5) {
                        // Goods numbers longer than 5 characters are cut to 5 plus two dots, so
                        // "AB12345" prints as 款号：AB123.. . A null goods_sn throws
                        // NullPointerException at length().
                        list.add(DataForSendToPrinterTSC.text(150, 0, "TSS24.BF2",
                                90, xMultiplication, yMultiplication, "款号：" + lists.get(finalI).getGoods_sn().substring(0, 5) + ".."));
                    } else {
                        list.add(DataForSendToPrinterTSC.text(150, 0, "TSS24.BF2",
                                90, xMultiplication, yMultiplication, "款号：" + lists.get(finalI).getGoods_sn()));
                    }

                    //零售价
                    list.add(DataForSendToPrinterTSC.text(100, 0, "TSS24.BF2",
                            90, xMultiplication, yMultiplication, "零售价"));
                    // The amount column at x=50 is ￥ plus the raw shop_price string, next to the
                    // caption column at x=100.
                    list.add(DataForSendToPrinterTSC.text(50, 0, "TSS24.BF2",
                            90, xMultiplication, yMultiplication, "￥" + lists.get(finalI).getShop_price()));

                    //条码
                    list.add(DataForSendToPrinterTSC.barCode(50, 155, "128", 30, 1, 0, 2, 1, lists.get(finalI).getProduct_sn()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    // The barcode before print is drawn with rotation 0 at (50,155), unlike the
                    // sideways text, and its narrow width is fixed at 2.
                    return list;
                }
            });
        }
    }


    //0_8 净含量打印 40×30 名称 价格 净含量 单价 条码
    public static void printNetContentLabel(String data) {
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // One 40x30 label per goods item, each queued as its own job.
        for (int i = 0; i < lists.size(); i++) {
            final int finalI = i;
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    list.add(DataForSendToPrinterTSC.sizeBymm(40.0, 30.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());

                    //名称
                    if (lists.get(finalI).getGoods_name().length() > 10) {
                        // The name starts at the top edge, y=0, and is truncated to 10 characters
                        // plus "..." as in layouts 0_4 and 0_6. The rows below step by 40 dots:
                        // price at 40, net content at 80, unit price at 120 and barcode at 160.
                        list.add(DataForSendToPrinterTSC.text(30, 0, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGoods_name().substring(0, 10) + "..."));
                    } else {
                        list.add(DataForSendToPrinterTSC.text(30, 0, "TSS24.BF2",
                                0, xMultiplication, yMultiplication, lists.get(finalI).getGoods_name()));
                    }

                    //零售价
                    list.add(DataForSendToPrinterTSC.text(30, 40, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "价格:￥" + lists.get(finalI).getShop_price()));

                    //净含量
                    list.add(DataForSendToPrinterTSC.text(30, 80, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "净含量:" + lists.get(finalI).getIs_weigh() + "g/包 "));


                    //单价
                    list.add(DataForSendToPrinterTSC.text(30, 120, "TSS24.BF2",
                            0, xMultiplication, yMultiplication, "单价:" + lists.get(finalI).getShop_price() + "元/g"));

                    //条码
                    list.add(DataForSendToPrinterTSC.barCode(30, 160, "128", 30, 1, 0, 2, 1, lists.get(finalI).getProduct_sn()));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    // The net content row prints getIs_weigh() followed by "g/包 ", and the
                    // unit-price row repeats shop_price followed by "元/g". Neither value is
                    // calculated here.
                    Log.d("lyll", "content");
                    return list;
                }
            });
        }
    }


    //数据矩阵标签打印 24x14  固定的示例内容
    public static void printDataMatrixSampleLabel(String data) {
        // The order is parsed only to count its items. One 24x14 label is queued per goods item,
        // but no item field is read, so every label is the same.
        Gson gson = new Gson();
        PrintOrderBean bean = gson.fromJson(data, PrintOrderBean.class);
        final List<GoodBean> lists = bean.getList();
        // No finalI copy is made because the callback never refers to an item.
        for (int i = 0; i < lists.size(); i++) {
            MainActivity.binder.writeDataByYouself(new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "print ok !");
                }

                @Override
                public void onfailed() {
                    Log.d("lyll", "print not ok !");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    DataForSendToPrinterTSC.setCharsetName("gbk");
                    list.add(DataForSendToPrinterTSC.sizeBymm(24.0, 14.0));
                    list.add(DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
                    list.add(DataForSendToPrinterTSC.cls());

                    // Font "3" is a built-in printer font rather than TSS24.BF2, and the text on
                    // this label is fixed.
                    list.add(DataForSendToPrinterTSC.text(20, 15, "3",
                            0, xMultiplication, yMultiplication, "cabbage"));


                    list.add(DataForSendToPrinterTSC.text(20, 75, "3",
                            0, xMultiplication, yMultiplication, "100"));

                    // The Data Matrix symbol at (110,40) uses fixed arguments, so its content
                    // never depends on the order.
                    list.add(DataForSendToPrinterTSC.dmatrix(110, 40, 100, 100, "", "111111"));

                    //打印
                    list.add(DataForSendToPrinterTSC.print(1));
                    Log.d("lyll", "content");
                    // Like the other layouts, the list ends with print(1), so each queued job
                    // gives a single copy.
                    return list;
                }
            });
        }
    }


}
