/*
 * Implements the contract's model by handing a caller-built path to APIService's
 * getappfacetofaceinfo; the returned Flowable sends no request until something subscribes to it.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.AppFaceToFaceInfoBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.AppFaceToFaceInfoContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class AppFaceToFaceInfoModel implements AppFaceToFaceInfoContract.Model {

    @Override
    public Flowable<BaseObjectBean<AppFaceToFaceInfoBean>> getappfacetofaceinfo(Context context, Boolean needSign, String path) {
        // needSign goes only to getInstance, and path becomes the encoded segment after user/.
        return RetrofitClient.getInstance(context,needSign).getApi().getappfacetofaceinfo(path);
    }

}
