/*
 * Calls getphoneverifycode on the shared API, whose answer's data is typed as a plain String.
 */
package com.ralbezo.core.booklib.model;

import android.content.Context;

import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.contract.PhoneVerifyCodeContract;
import com.ralbezo.core.booklib.net.RetrofitClient;

import io.reactivex.Flowable;

public class PhoneVerifyCodeModel implements PhoneVerifyCodeContract.Model {

    @Override
    public Flowable<BaseObjectBean<String>> getphoneverifycode(Context context, Boolean needSign, String path) {
        // needSign does not pick a client; the one shared instance serves every call.
        return RetrofitClient.getInstance(context,needSign).getApi().getphoneverifycode(path);
    }
}
