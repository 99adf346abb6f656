/*
 * Sends one fixed sample price label to a label printer that uses the TSC command language,
 * through the binder held statically by MainActivity. writeDataByYouself takes two objects: a
 * UiExecute that only logs success or failure under the tag "lyll", and a ProcessData that builds
 * the print job. The order of the job list is the order of the commands: label size, gap, buffer
 * clear, text and barcode drawing, and finally print. All content and positions are hard-coded.
 */
package com.renrotro.printphone.MVP.model

import android.util.Log

import com.renrotro.printphone.MVP.activity.MainActivity

import net.posprinter.posprinterface.ProcessData
import net.posprinter.posprinterface.UiExecute
import net.posprinter.utils.DataForSendToPrinterTSC

class Print{

     companion object {
        /**
         * 打印标签
         */
         fun printSamplePriceLabel() {
             MainActivity.binder.writeDataByYouself(object : UiExecute {
                    override fun onsucess() {
                        Log.d("lyll", "print ok !")
                    }

                    override fun onfailed() {
                        Log.d("lyll", "print not ok !")
                    }
                }, object : ProcessData {
                    // A new list is built on each call. Each element holds the bytes of one
                    // command.
                    override fun processDataBeforeSend(): ArrayList<ByteArray> {
                        var list = ArrayList<ByteArray>()
                        // The charset is set before any text command is built, so the Chinese
                        // strings are encoded as GBK, the code of the TSS24.BF2 font.
                        DataForSendToPrinterTSC.setCharsetName("gbk")
                        // The label is 70 by 38 mm, with a gap of 0 for paper that has no gaps.
                        list.add(DataForSendToPrinterTSC.sizeBymm(70.0,38.0))//设置标签尺寸，按照实际尺寸设置
                        list.add(DataForSendToPrinterTSC.gapBymm(0.0,0.0))//设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                        // CLS must come after the size and gap settings and before any drawing, so
                        // that earlier buffer content is not printed with this label.
                        list.add(DataForSendToPrinterTSC.cls())//清除打印缓冲区
                        // The text arguments are x and y in dots, the font, rotation 0, and
                        // horizontal and vertical scaling 1.
                        list.add(DataForSendToPrinterTSC.text(20, 15, "TSS24.BF2", 0, 1, 1, "大白菜"))//绘制字体
                        list.add(DataForSendToPrinterTSC.text(100, 65, "5", 0, 1, 1, "name"))//绘制商品名称
                        list.add(DataForSendToPrinterTSC.text(80, 130, "1", 0, 1, 1, "place"))//绘制商品产地
                        list.add(DataForSendToPrinterTSC.text(210, 130, "1", 0, 1, 1, "unit"))//绘制商品单位
                        list.add(DataForSendToPrinterTSC.text(80, 165, "1", 0, 1, 1, "gradle"))//绘制商品等级
                        list.add(DataForSendToPrinterTSC.text(210, 165, "1", 0, 1, 1, "level"))//绘制商品包装
                        // This draws a Code 128 barcode at (80,185), 30 dots high, with its text
                        // printed below, no rotation and narrow and wide bar widths of 1.
                        list.add(DataForSendToPrinterTSC.barCode(80, 185, "128", 30, 1, 0, 1, 1, "abcdef12345"))//绘制条形码
                        list.add(DataForSendToPrinterTSC.text(350, 220, "TSS24.BF2", 0, 1, 1, "￥100"))//绘制商品价格
                        // PRINT must be the last command because it prints the finished buffer.
                        // The argument gives 1 copy.
                        list.add(DataForSendToPrinterTSC.print(1))//最后一个参数为打印标签的份数
                        Log.d("lyll", "content")
                        return list;
                    }
                });
        }

    }
}
