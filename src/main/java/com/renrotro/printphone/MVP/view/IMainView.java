/*
 * View contract that adds no members to IBaseView.
 */
package com.renrotro.printphone.MVP.view;

import com.renrotro.printphone.base.IBaseView;

public interface IMainView extends IBaseView {
}
