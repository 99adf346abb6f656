// Stand-in for the original app's zxing scan module's ScanActivity (a local module, not served by
// any registry). The camera is a device, so the code is typed in: confirm returns result code 1111
// with the code as String extra "pid".
package com.google.zxing.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ScanActivity extends Activity {
    private static final int RESULT_SCANNED = 1111;

    private EditText edtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        edtCode = new EditText(this);
        edtCode.setSingleLine();
        edtCode.setHint("条码");
        Button btnConfirm = new Button(this);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edtCode.getText().toString().trim();
                // Nothing was scanned yet.
                if (code.length() == 0) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("pid", code);
                setResult(RESULT_SCANNED, data);
                finish();
            }
        });
        layout.addView(edtCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(btnConfirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
