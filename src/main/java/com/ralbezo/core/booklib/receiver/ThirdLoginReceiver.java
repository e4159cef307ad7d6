/*
 * Logs a user in with third-party account data. An AsyncTask calls UserDataService.UserAutoLogin
 * on a worker thread, then checks the result in onPostExecute. On success it stores the user on
 * the application object; otherwise it shows a toast. It is a plain class, not a broadcast
 * receiver, so callers create it and call LoginApp. A successful login ends with a login-success
 * broadcast.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.entity.user.AutoLoginResultInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

/**
 * 第三方登录
 */
public class ThirdLoginReceiver {


    /**
     * 登录App
     *
     * @param context
     */
    public void LoginApp(final Context context, final String opensite, final String unionid, final String nickname, final String headimg, final String sex) {

        // The task keeps the caller's context until the request finishes, and uses it for the
        // application object, the cache, toasts and the broadcast.
        new AsyncTask<Object, Object, ObjectParsing<AutoLoginResultInfo>>() {


            @Override
            protected void onPostExecute(ObjectParsing<AutoLoginResultInfo> resultInfoObjectParsing) {
                super.onPostExecute(resultInfoObjectParsing);

                try {
                    if (resultInfoObjectParsing != null) {
                        // Success needs code 0, data with user info, and a user id that passes
                        // StringUtils.isNotNull and is not "0"; any other result shows the
                        // server's message instead.
                        if (resultInfoObjectParsing.getCode() == 0 &&
                                resultInfoObjectParsing.getData() != null && resultInfoObjectParsing.getData().getUserInfo() != null
                                && StringUtils.isNotNull(resultInfoObjectParsing.getData().getUserInfo().getUserID()) &&
                                !resultInfoObjectParsing.getData().getUserInfo().getUserID().equalsIgnoreCase("0")) {
                            CustumApplication _CustumApplication = (CustumApplication) context.getApplicationContext();
                            IndexDataCache cache = new IndexDataCache<ObjectParsing<BaseParsing>>(context, "indexdata");
                            cache.CacheIndexData("commonpage", "listtype=v4.usercenter&cache=false", null, 1);

                            // Everything is stored on the shared application object before the
                            // broadcast, so receivers of the broadcast already see the new user,
                            // recommendations and changdu values.
                            _CustumApplication.setUsercenterneedrefresh(true);
                            _CustumApplication.setUserRecom(resultInfoObjectParsing.getData().getUserRecom());
                            _CustumApplication.SetUserInfo(resultInfoObjectParsing.getData().getUserInfo());
                            try {
                                // A null or non-numeric seconds value throws NumberFormatException
                                // here; it is logged and skipped, and the URL below is still
                                // stored.
                                _CustumApplication.setChangDuEndTime(Long.parseLong(resultInfoObjectParsing.getData().getChangduSeconds()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            _CustumApplication.setChangDuURL(resultInfoObjectParsing.getData().getChangduURL());

                            Intent n = new Intent("android.intent.action.user_userloginsuccess");
                            context.sendBroadcast(n);
                        } else {
                            CustomToAst.ShowToast(context, resultInfoObjectParsing.getMessage());
                        }
                    } else {
                        // A null result means the request itself failed, so a fixed retry message
                        // is shown.
                        CustomToAst.ShowToast(context, "登录失败，请稍候重试！");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected ObjectParsing<AutoLoginResultInfo> doInBackground(Object... objects) {
                // Runs on the worker thread; its return value, possibly null, is handed to
                // onPostExecute.
                return UserDataService.UserAutoLogin(context, opensite, unionid, nickname, headimg, sex, "1");
            }
        }.execute();

    }
}
