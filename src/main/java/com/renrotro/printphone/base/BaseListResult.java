package com.renrotro.printphone.base;

import java.util.List;

/**
 * One page of a paged list: the rows and the total page count.
 */
public class BaseListResult<T> {
    private int total_pages;
    private List<T> list;

    public int getTotal_pages() {
        return total_pages;
    }

    public List<T> getList() {
        return list;
    }
}
