/*
 * Requests DaiBiMoneyExchangeInfoBean through getdaibimoneyexchangeinfo; UserDaiBiExchangeModel
 * receives the same bean type from its own call.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.contract.DaiBiMoneyExchangeInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class DaiBiMoneyExchangeInfoModel implements DaiBiMoneyExchangeInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<DaiBiMoneyExchangeInfoBean>> getdaibimoneyexchangeinfo(Context context, Boolean needSign, String path) {
        // The answer is decoded by the fastjson converter the client was built with; request
        // failures come back through onError.
        return RetrofitClient.getInstance(context,needSign).getApi().getdaibimoneyexchangeinfo(path);
    }
}
