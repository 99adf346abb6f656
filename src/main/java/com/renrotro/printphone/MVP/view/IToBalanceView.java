/*
 * View contract typed to Goods: getters supply category id, page number, page size and edit text,
 * and callbacks receive classifications, a paged Goods result or a selected Goods list.
 */
package com.renrotro.printphone.MVP.view;

import com.renrotro.printphone.base.BaseListResult;
import com.renrotro.printphone.base.IBaseView;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.bean.Goods;

import java.util.List;

public interface IToBalanceView extends IBaseView {
    String getshopCatId();

    int getPageNo();

    int getPageSize();


    String geteditText();

    void getclassifylistsuccess(List<Classify> classifyList);

    void getgoodslistsuccess(BaseListResult<Goods> goodBeans);

    void clearEdt();

    void selectgoodslistsuccess(List<Goods> goodList, boolean isEanSelect);

}
