/*
 * Calls userdaibiexchange on the shared API, answered with the DaiBiMoneyExchangeInfoBean type
 * that DaiBiMoneyExchangeInfoModel also receives.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.contract.UserDaiBiExchangeContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class UserDaiBiExchangeModel implements UserDaiBiExchangeContract.Model {

    @Override
    public Flowable<BaseObjectBean<DaiBiMoneyExchangeInfoBean>> userdaibiexchange(Context context, Boolean needSign, String path) {
        // Each subscription repeats the request, so a caller that must send it once should
        // subscribe only once.
        return RetrofitClient.getInstance(context,needSign).getApi().userdaibiexchange(path);
    }
}
