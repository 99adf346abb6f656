package com.renrotro.printphone.adapter;

import android.app.Activity;

import com.renrotro.printphone.R;

/**
 * Grid of weighing label types: the currency grid drawn from the printtype arrays, marking a row
 * only when the "label_type" group is "2".
 */
public class WeighTypeAdapter extends CurrencyTypeAdapter {

    public WeighTypeAdapter(Activity activity) {
        super(activity, R.array.printtype_size, R.array.printtype_pic_height, R.array.printtype_image, "2");
    }
}
