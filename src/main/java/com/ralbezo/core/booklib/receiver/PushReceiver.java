/*
 * Turns push payloads into app actions through CommandHelper. Each method builds its helper on the
 * application's TopContext when set, else on the given context, and catches and prints any
 * exception so callers never see one. Pass-through payloads go to HandleNotification, clicked
 * payloads go to HandleOp followed by a click report, and ready-made BookShelfTopRecom objects go
 * straight to HandleOp.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;

public class PushReceiver {
    /*vivo,小米的透传消息处理方法*/
    public void HandlePassThrougMessage(Context context, String bookRecomJson) {
        try {
            CustumApplication custumApplication = (CustumApplication) context.getApplicationContext();
            // Newlines are removed before fastjson parses the payload; malformed JSON throws and
            // ends in the catch below.
            AppNotifyInfo notifyInfo = JSONObject.parseObject(bookRecomJson.replace("\n", ""), AppNotifyInfo.class);
            CommandHelper commandHelper = null;
            if (custumApplication.TopContext != null) {
                commandHelper = new CommandHelper(custumApplication.TopContext, null);
            } else {
                commandHelper = new CommandHelper(context,  null);
            }
            commandHelper.HandleNotification(notifyInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*vivo,小米的通知点击方法*/
    public void HandleNotificationMessage(Context context, String bookRecomJson) {
        try {
            // The cast requires the application object to be this CustumApplication type; any
            // other throws ClassCastException, caught below.
            CustumApplication custumApplication = (CustumApplication) context.getApplicationContext();
            CommandHelper commandHelper = null;
            if (custumApplication.TopContext != null) {
                commandHelper = new CommandHelper(custumApplication.TopContext, null);
            } else {
                commandHelper = new CommandHelper(context,  null);
            }
            AppNotifyInfo notifyInfo = JSONObject.parseObject(bookRecomJson.replace("\n", ""), AppNotifyInfo.class);
            // A payload that parses to null, or that has no recommendation, does nothing; the
            // click is reported with its notify number only after HandleOp returns.
            if (notifyInfo != null) {
                if (notifyInfo.getNotifyRecom() != null) {
                    commandHelper.HandleOp(notifyInfo.getNotifyRecom());
                    AppNotifyInfo.ReportNotificationClick(context, notifyInfo.getNotifyNO());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*通用的点击方式，有其他的方式的话可以使用*/
    public void HandleSimpleMessage(Context context, BookShelfTopRecom booksimplerecom) {
        try {
            CustumApplication custumApplication = (CustumApplication) context.getApplicationContext();
            CommandHelper commandHelper = null;
            if (custumApplication.TopContext != null) {
                commandHelper = new CommandHelper(custumApplication.TopContext, null);
            } else {
                commandHelper = new CommandHelper(context, null);
            }
            commandHelper.HandleOp(booksimplerecom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
