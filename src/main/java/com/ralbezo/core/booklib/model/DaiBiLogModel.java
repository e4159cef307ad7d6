/*
 * Fetches the DaiBi log as a BaseArrayBean of DaiBiLogBean items from the shared Retrofit API.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.DaiBiLogBean;
import com.ralbezo.core.booklib.contract.DaiBiLogContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class DaiBiLogModel implements DaiBiLogContract.Model {

    @Override
    public Flowable<BaseArrayBean<DaiBiLogBean>> getdaibilog(Context context, Boolean needSign, String path) {
        // Each subscription to this Flowable issues a fresh request.
        return RetrofitClient.getInstance(context,needSign).getApi().getdaibilog(path);
    }
}
