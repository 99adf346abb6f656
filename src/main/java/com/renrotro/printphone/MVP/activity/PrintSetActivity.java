/*
 * Shows the saved print settings and lets the user change them. Label style and label direction
 * are read from SharedPreferencesUtil and shown as text, while the switch reads and writes the
 * boolean under "lijidayin" directly. The row handlers each open a separate screen for one
 * setting, and onResume reads the keys again so a value stored there under the same key appears on
 * return. Since onResume always follows onCreate, the style and direction set in onCreate are set
 * a second time at once.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.customview.SlideSwitch;
import com.renrotro.printphone.util.SharedPreferencesUtil;

public class PrintSetActivity extends BaseActivity {

    TextView label_style,label_direction,print_type,label_text_size;
    SlideSwitch slideSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_set);
        label_style = findViewById(R.id.label_style);
        label_direction = findViewById(R.id.label_direction);
        print_type = findViewById(R.id.print_type);
        slideSwitch = findViewById(R.id.slideSwitch);
        label_text_size= findViewById(R.id.label_text_size);

        label_style.setText(SharedPreferencesUtil.getString(this, "LabelStyle", "样式1"));
        label_direction.setText(SharedPreferencesUtil.getString(this, "LabelDirection", "正"));
        // The switch gets its saved state before the listener is attached, so restoring the state
        // cannot reach the listener and write the same value back.
        slideSwitch.setState(SharedPreferencesUtil.getBoolean(this,"lijidayin",false));
        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Each toggle writes the flag at once, so the value is kept however the user then
                // leaves the screen.
                SharedPreferencesUtil.putBoolean(PrintSetActivity.this,"lijidayin",true);
            }

            @Override
            public void close() {
                SharedPreferencesUtil.putBoolean(PrintSetActivity.this,"lijidayin",false);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Style, direction and text size are read again on every resume, so a value chosen on a
        // child screen shows when the user returns.
        label_style.setText(SharedPreferencesUtil.getString(this, "LabelStyle", "样式1"));
        label_direction.setText(SharedPreferencesUtil.getString(this, "LabelDirection", "正"));
        // printSize maps 1 to 4 to a fixed label. A missing key (-1) or any other value shows an
        // empty label.
        switch (SharedPreferencesUtil.getInt(this,"printSize",-1)){
            case 1:
                label_text_size.setText("原来大小");
                break;
            case 2:
                label_text_size.setText("长二倍");
                break;
            case 3:
                label_text_size.setText("宽二倍");
                break;
            case 4:
                label_text_size.setText("长宽二倍");
                break;
                default:
                    label_text_size.setText("");
                    break;
        }
    }

    /**
     * The four public methods taking a View are click handlers named from the layout. Each opens
     * one child screen, and onResume shows that screen's choice on return.
     */
    public void labelStyle(View view) {
        startActivity(PrintLabelStyleActivity.class);
    }

    public void back(View view) {
        finish();
    }

    public void labelDirection(View view) {
        startActivity(PrintLabelDirectionActivity.class);
    }

    public void printType(View view) {
        startActivity(PrintTypeActivity.class);
    }

    public void labelSize(View view) {
        startActivity(PrintLabelSizeActivity.class);
    }
}
