package com.renrotro.printphone.bean;

/**
 * A spec value of a goods item. GoodBean.SpacValueBean implements it, so the elements of
 * getSpac_value() can be read through this type.
 */
public interface SpacValueBean {
    String getValue();
}
