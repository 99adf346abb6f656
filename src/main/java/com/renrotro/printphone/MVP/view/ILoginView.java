/*
 * View contract supplying the phone, password and user name strings for login.
 */
package com.renrotro.printphone.MVP.view;

import com.renrotro.printphone.base.IBaseView;

public interface ILoginView extends IBaseView {
    String getPhone();

    String getPassWord();

    String getUserName();
}
