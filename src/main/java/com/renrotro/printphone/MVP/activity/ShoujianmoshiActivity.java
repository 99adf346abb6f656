/*
 * Toggles a printer mode from one label and sends fixed label commands through GpAidlUtil. The
 * label text itself holds the state: a tap checks whether it reads "开启" or "关闭", sends the
 * matching hex command converted to bytes and then to Base64, and flips the text. The other row
 * sends a spaced hex string as it is, without that conversion.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;

public class ShoujianmoshiActivity extends BaseActivity implements View.OnClickListener {
    ImageView backImg;
    RelativeLayout relativeLayout;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoujianmoshi);
        backImg = findViewById(R.id.iv_back);
        textView = findViewById(R.id.trueimg);
        relativeLayout = findViewById(R.id.btn_gp);
        backImg.setOnClickListener(this);
        textView.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.trueimg:
                // String.equals compares against the CharSequence from getText, so a match needs
                // that object to be a String with the same text. Any other text makes the tap do
                // nothing.
                if("开启".equals(textView.getText())){
                    byte[] cmd = hexStringToBytes("1F1B1F7F12131415161723");
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(cmd, Base64.DEFAULT));
                    textView.setText("关闭");
                }else if("关闭".equals(textView.getText())){
                    textView.setText("开启");
                    byte[] cmd = hexStringToBytes("1F1B1F7F12131415161734");
                    GpAidlUtil.getInstance().sendLabelCommand(2, Base64.encodeToString(cmd, Base64.DEFAULT));
                }
                break;
            case R.id.btn_gp:
                String tsptext2="1F 1B 1F 7F 12 13 14 15 16 17 231F 1B 1F 7F 12 13 14 15 16 17 23";
                GpAidlUtil.getInstance().sendLabelCommand(2, tsptext2);
                break;
        }
    }
    /**
     * 将16进制字符串转化成字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Two characters make one byte, high nibble first: "A5" gives 0xA5, which is -91 as a Java
        // byte. Lowercase input works because of the toUpperCase above, and an odd final character
        // is dropped.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 单个16进制字符转为对应数值
     */
    private static byte charToByte(char c) {
        // Returns the digit's position in the table, 0 to 15. Any other character gives -1, whose
        // sign bits then spill into the combined byte in hexStringToBytes.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
