/*
 * View contract for a paged goods screen: getters supply category id, page number, page size and
 * edit text as query inputs, and callbacks receive classifications, a paged goods result, units
 * and an update result map.
 */
package com.renrotro.printphone.MVP.view;

import com.renrotro.printphone.base.BaseListResult;
import com.renrotro.printphone.base.IBaseView;
import com.renrotro.printphone.base.Unit;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.bean.GoodBean;

import java.util.List;
import java.util.Map;

public interface IMainRightView extends IBaseView {
    String getshopCatId();

    int getPageNo();

    int getPageSize();


    String geteditText();

    void getclassifylistsuccess(List<Classify> classifyList);

    void getgoodslistsuccess(BaseListResult<GoodBean> goodBeans);


    void setUnit(List<Unit> unitList);

    void UpdataSuccess(Map<String, Object> data);


    void clearEdt();

    void selectgoodslistsuccess(List<GoodBean> goodList, boolean isEanSelect);
}
