package com.ralbezo.core.booklib.net;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.ralbezo.core.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit client for the app's API, on the base_url resource. Answers are read with fastjson
 * and returned as Flowables.
 */
public class RetrofitClient {

    private static volatile RetrofitClient instance;
    private APIService api;

    private RetrofitClient(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getApplicationContext().getString(R.string.base_url))
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(APIService.class);
    }

    /**
     * The flag is the one the request path was signed with (SignUtility.GetRequestParams): the
     * signature travels in the path, so both kinds of request share this client.
     */
    public static RetrofitClient getInstance(Context context, Boolean needSign) {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient(context);
                }
            }
        }
        return instance;
    }

    public APIService getApi() {
        return api;
    }
}
