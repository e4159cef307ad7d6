/*
 * Places a top-up order with the server on a background task, then builds an MD5-signed order
 * string for the IpaynowPlugin and starts payment. InitUtility must run first: it sets the
 * context, handler and plug-in that UserPay, StartPay and the result methods read. Plug-in results
 * become a tagged "[success]" or "[fail]" string, sent to the handler or passed straight to
 * HandleWeiXinPayResult, which shows a toast and flags the application on success.
 */
package com.ralbezo.core.booklib.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.cache.SettingHelper;
import com.ralbezo.core.booklib.entity.user.UserPayResult;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.webservice.UserDataService;

import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 支付工具类。UserPay 先向服务器下单（userpay），再交给现在支付插件付款；付款结果以消息
 * 10000624（obj 为 "[success]…" 或 "[fail]…"）回到页面的 callback，页面再交给
 * HandleWeiXinPayResult。A screen that receives the plug-in's result itself (it implements
 * ReceivePayResult, as PayActivity does) gets it directly.
 */
public class PayUtility implements ReceivePayResult {
    /**
     * All four fields are set by InitUtility; UnInitUtility clears only payplugin and callback, so
     * ctx and application stay set afterwards.
     */
    private Context ctx = null;
    private Handler callback = null;
    private CustumApplication application = null;
    private IpaynowPlugin payplugin = null;

    /**
     * 初始化支付工具。handler receives message 10000624 with the pay result; it may be null, and
     * the result is then handled here.
     */
    public void InitUtility(Context context, Handler handler) {
        ctx = context;
        callback = handler;
        application = (CustumApplication) context.getApplicationContext();
        // Kept so StartPay and UnInitUtility reuse this plug-in object.
        payplugin = IpaynowPlugin.getInstance().init(context);
    }

    /**
     * 释放支付工具（页面销毁时）
     */
    public void UnInitUtility(Context context) {
        if (payplugin != null) {
            payplugin.onActivityDestroy();
        }
        // With callback null, a later plug-in result falls back to HandleWeiXinPayResult instead
        // of messaging a finished screen.
        payplugin = null;
        callback = null;
    }

    /**
     * 用户充值付款
     *
     * @param paytype        支付方式（服务器给出的 weixinpaytype / alipaytype / bankpaytype / directpaytype）
     * @param paymoney       金额（元）
     * @param specialpaytype 充值套餐类型，0为普通充值
     * @param bookid         相关书籍，没有为0
     * @param pluspara       附加参数，原样带给服务器
     */
    public void UserPay(final int paytype, final int paymoney, final int specialpaytype, final int bookid, final String pluspara) {
        // Without InitUtility there is no context, so the call is dropped with no feedback.
        if (ctx == null) {
            return;
        }
        // Created before the server call so the same number goes to userpay and to the plug-in
        // order in StartPay.
        final String tradeno = CreateTradeNo();
        // The spinner stays up until onPostExecute hides it, whatever the server answered.
        new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
        new AsyncTask<Object, Object, ObjectParsing<UserPayResult>>() {
            @Override
            protected ObjectParsing<UserPayResult> doInBackground(Object... params) {
                // Runs off the main thread; the amount is sent as text, e.g. 30 becomes "30", and
                // a null pluspara as an empty string.
                return UserDataService.UserPay(ctx, bookid, paytype, specialpaytype,
                        String.valueOf(paymoney), pluspara == null ? "" : pluspara, tradeno);
            }

            @Override
            protected void onPostExecute(ObjectParsing<UserPayResult> result) {
                super.onPostExecute(result);
                LoadingPopUp.HidePopup();
                if (result == null) {
                    CustomToAst.ShowToast(ctx, "充值请求提交失败，请稍后再试");
                } else if (result.getCode() == 0) {
                    // 下单成功，调起支付
                    StartPay(paytype, paymoney, tradeno, pluspara);
                } else if (result.getCode() == 888) {
                    CustomToAst.ShowToast(ctx, result.getMessage());
                    // For 888 the message is shown first, then recomop is run through
                    // CommandHelper with the same handler.
                    new CommandHelper(ctx, callback).HandleOp(result.getRecomop());
                } else {
                    // Any other code, including the default 1 of an answer that never loaded, only
                    // shows the message, e.g. NoResponseMessage.
                    CustomToAst.ShowToast(ctx, result.getMessage());
                }
            }
        }.execute();
    }

    /**
     * Hands the order to the payment plug-in. The order is signed with the app id and key that
     * PayActivity stored from the server's pay info ("appid", "key").
     */
    private void StartPay(int paytype, int paymoney, String tradeno, String pluspara) {
        // A TreeMap keeps the keys sorted by name, so the pre-sign string below lists them in that
        // order.
        Map<String, String> order = new TreeMap<String, String>();
        // Read with an empty default, so an unset appid or key still builds an order, with empty
        // values.
        order.put("appId", SettingHelper.GetSettingValue(ctx, "appid", ""));
        order.put("mhtOrderNo", tradeno);
        // Name and detail show whole yuan, e.g. 30 gives 充值30元, while mhtOrderAmt below is 30 *
        // 100 = 3000 fen.
        order.put("mhtOrderName", "充值" + paymoney + "元");
        order.put("mhtOrderDetail", "充值" + paymoney + "元");
        order.put("mhtOrderType", "01");
        order.put("mhtCurrencyType", "156");
        // 金额单位为分
        order.put("mhtOrderAmt", String.valueOf(paymoney * 100));
        // Taken after the server answered, so it can be later than the time inside tradeno.
        order.put("mhtOrderStartTime", DateUtils.yyyyMMddHHmmss.format(new Date()));
        order.put("mhtCharset", "UTF-8");
        String channel = GetPayChannel(paytype);
        // An empty channel adds no payChannelType entry, so it also stays out of the signed text.
        if (!channel.equalsIgnoreCase("")) {
            order.put("payChannelType", channel);
        }
        // mhtReserved is added only when pluspara has text, so null and empty both leave it out of
        // the order and the signature.
        if (pluspara != null && !pluspara.equalsIgnoreCase("")) {
            order.put("mhtReserved", pluspara);
        }
        StringBuilder presign = new StringBuilder();
        // Every pair ends with &, e.g. appId=A&mhtCharset=UTF-8&…&, so the trailing & separates
        // the last pair from the hashed key appended next.
        for (Map.Entry<String, String> item : order.entrySet()) {
            presign.append(item.getKey()).append("=").append(item.getValue()).append("&");
        }
        // 签名：按参数名排序的 key=value 串 + "&" + MD5(key)
        String signature = MD5Utils.md5_32_lower(presign.toString()
                + MD5Utils.md5_32_lower(SettingHelper.GetSettingValue(ctx, "key", "")));
        // The signature pair and sign type are appended after hashing, so they are not part of the
        // signed text.
        presign.append("mhtSignature=").append(signature).append("&mhtSignType=MD5");

        // A context that implements ReceivePayResult gets the plug-in result itself; otherwise
        // this object does, through onIpaynowTransResult.
        ReceivePayResult receiver = (ctx instanceof ReceivePayResult) ? (ReceivePayResult) ctx : this;
        // Re-created when UnInitUtility has run between placing the order and the server's answer.
        if (payplugin == null) {
            payplugin = IpaynowPlugin.getInstance().init(ctx);
        }
        payplugin.setCallResultReceiver(receiver).pay(presign.toString());
    }

    /**
     * 支付方式对应的支付渠道：微信13、支付宝12、银联11；其他方式由支付页面选择（""）。
     */
    private String GetPayChannel(int paytype) {
        // Pay types come from settings with fallbacks, so with nothing stored 1019 maps to 13,
        // 1001 to 12, 3051 to 11, and any other value to empty.
        if (paytype == SettingHelper.GetSettingValue(ctx, "weixinpaytype", 1019)) {
            return "13";
        } else if (paytype == SettingHelper.GetSettingValue(ctx, "alipaytype", 1001)) {
            return "12";
        } else if (paytype == SettingHelper.GetSettingValue(ctx, "bankpaytype", 3051)) {
            return "11";
        }
        return "";
    }

    /**
     * 订单号：时间（到秒）+ 4位随机数
     */
    private String CreateTradeNo() {
        // The random part is padded to four digits, 0 to 9999, e.g. 7 becomes 0007.
        return DateUtils.yyyyMMddHHmmss.format(new Date()) + String.format("%04d", new Random().nextInt(10000));
    }

    /**
     * Result of the payment plug-in for screens that do not take it themselves: only "00" is
     * paid; every other code is not.
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String payresult;
        // A null response counts as failure, as does any code other than 00.
        if (responseParams != null && "00".equals(responseParams.respCode)) {
            payresult = "[success]支付成功";
        } else {
            payresult = "[fail]支付失败";
        }
        // Posted as a new Message, so the screen handles it on the handler's thread rather than in
        // the plug-in callback.
        if (callback != null) {
            Message msg = new Message();
            msg.what = 10000624;
            msg.obj = payresult;
            callback.sendMessage(msg);
        } else {
            HandleWeiXinPayResult(payresult);
        }
    }

    /**
     * 处理支付结果：payresult 为 "[success]提示" / "[fail]提示"（支付插件），或支付页面返回的
     * pay_result（"success" / "fail" / "cancel"）。Only a success counts as paid; the user
     * centre is then reloaded to show the new balance.
     */
    public void HandleWeiXinPayResult(String payresult) {
        if (ctx == null || payresult == null) {
            return;
        }
        boolean paid;
        String message;
        // Tagged strings are checked first; the text after the tag becomes the toast, e.g.
        // "[fail]支付失败" gives 支付失败.
        if (payresult.startsWith("[success]")) {
            paid = true;
            message = payresult.substring("[success]".length());
        } else if (payresult.startsWith("[fail]")) {
            paid = false;
            message = payresult.substring("[fail]".length());
        } else if (payresult.equalsIgnoreCase("success")) {
            paid = true;
            message = "支付成功";
        } else if (payresult.equalsIgnoreCase("cancel")) {
            paid = false;
            message = "支付已取消";
        } else {
            // Anything unrecognised, including "fail" or an empty string, counts as not paid.
            paid = false;
            message = "支付失败";
        }
        if (paid) {
            // Only sets a flag on the application; nothing is reloaded here.
            application.setUsercenterneedrefresh(true);
        }
        // An empty text after the tag, e.g. "[success]", falls back to the default success or
        // failure text.
        CustomToAst.showCentreToast(ctx, message.equalsIgnoreCase("") ? (paid ? "支付成功" : "支付失败") : message, Toast.LENGTH_SHORT);
    }
}
