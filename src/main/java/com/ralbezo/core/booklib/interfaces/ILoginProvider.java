/*
 * InitLoginProvider takes three app ids. WXLogin and BDLogin return nothing, so any result must
 * come back another way.
 */
package com.ralbezo.core.booklib.interfaces;

import android.content.Context;

/**
 * 第三方登录，CustumApplication.GetThirdLoginProvider给出实现类
 */
public interface ILoginProvider {
    public void InitLoginProvider(Context ctx, String wxappid, String bdappid, String qqappid);

    public void WXLogin();

    public void BDLogin();
}
