package com.renrotro.printphone.adapter;

import android.content.Context;

import com.renrotro.printphone.bean.TypeSortAdapter;

import java.util.List;

/**
 * One choice string per row, for the unit and grade choosers: the rows of TypeSortAdapter. The
 * caller reads the picked text from its own list by position.
 */
public class CheckAdapter extends TypeSortAdapter {

    public CheckAdapter(List<String> data, Context context) {
        super(context, data);
    }
}
