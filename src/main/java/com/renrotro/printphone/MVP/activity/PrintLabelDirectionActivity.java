/*
 * Lets the user choose whether image labels print upright or reversed, and stores the choice in
 * two places. On opening, it reads the LabelDirection string preference and shows the check image
 * on the matching option. Each option's click writes an integer direction to the app data keeper
 * and the matching text to preferences, then moves the check mark.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.util.SharedPreferencesUtil;

/**
 * 图片面单正反方向
 */
public class PrintLabelDirectionActivity extends BaseActivity {

    /**
     * Tappable rows for the two directions; the two ImageViews below are their check marks.
     */
    RelativeLayout relativeLayouttrue;
    RelativeLayout relativeLayoutfalse;
    ImageView trueImageView;
    ImageView falseImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_label_direction);

        relativeLayouttrue = (RelativeLayout)findViewById(R.id.btn_true);
        relativeLayoutfalse = (RelativeLayout)findViewById(R.id.btn_false);
        trueImageView = (ImageView)findViewById(R.id.trueimg);
        falseImageView = (ImageView)findViewById(R.id.falseimg);

        //默认“正”
        if("正".equals(SharedPreferencesUtil.getString(this,"LabelDirection",""))){
            trueImageView.setVisibility(View.VISIBLE);
            falseImageView.setVisibility(View.GONE);
        }else if("反".equals(SharedPreferencesUtil.getString(this,"LabelDirection",""))){
            trueImageView.setVisibility(View.GONE);
            falseImageView.setVisibility(View.VISIBLE);
        }else if("".equals(SharedPreferencesUtil.getString(this,"LabelDirection",""))){
            trueImageView.setVisibility(View.VISIBLE);
            falseImageView.setVisibility(View.GONE);
        }

        relativeLayouttrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0正 1反
                App.getInstance().getDataKeeper().putInt("labelprintdirection", 0);
                // The text is saved alongside the integer so this screen can show the choice the
                // next time it opens.
                SharedPreferencesUtil.putString(PrintLabelDirectionActivity.this,"LabelDirection","正");
                trueImageView.setVisibility(View.VISIBLE);
                falseImageView.setVisibility(View.GONE);
            }
        });
        relativeLayoutfalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reversed stores the integer 1 and the text 反, mirroring the upright handler.
                App.getInstance().getDataKeeper().putInt("labelprintdirection", 1);
                SharedPreferencesUtil.putString(PrintLabelDirectionActivity.this,"LabelDirection","反");
                trueImageView.setVisibility(View.GONE);
                falseImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this screen works only with the two stores above.
        return null;
    }
}
