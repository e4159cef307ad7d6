/*
 * Gathers what a payment page needs: which pay methods are open, a top image and action, the list
 * of PayListInfo options and the default choice, plus a set of "Changdu" fields for a direct pay
 * path. It is a plain bean with no logic, so callers decide how these fields combine.
 */
package com.ralbezo.core.booklib.entity.user;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;
import java.util.List;

/**
 * FileName：CommonPayDataInfo
 * Description：微信和手动支付等常规的支付所需要的数据
 */
public class CommonPayDataInfo implements Serializable {
    /**
     * 是否支持微信支付
     */
    private boolean OpenWeixinPay=true;

    /**
     * Starts as true, while OpenAlipay starts as false, so a new instance offers only this method
     * until changed.
     */
    public boolean isOpenWeixinPay() {
        return OpenWeixinPay;
    }

    public void setOpenWeixinPay(boolean openWeixinPay) {
        OpenWeixinPay = openWeixinPay;
    }

    /**
     * 是否支持支付宝支付
     */
    private boolean OpenAlipay=false;

    public boolean isOpenAlipay() {
        return OpenAlipay;
    }

    public void setOpenAlipay(boolean openAlipay) {
        OpenAlipay = openAlipay;
    }

    /**
     * 顶部图片显示
     */
    private String TopImage;

    /**
     * No initializer, so null until set, unlike UnitPrice below, which defaults to an empty
     * string.
     */
    public String getTopImage() {
        return TopImage;
    }

    public void setTopImage(String topImage) {
        TopImage = topImage;
    }

    /**
     * 顶部推荐操作按钮,如手动开通会员
     */
    private BookShelfTopRecom TopRecom;

    /**
     * Null until set; nothing here shows a button when absent.
     */
    public BookShelfTopRecom getTopRecom() {
        return TopRecom;
    }

    public void setTopRecom(BookShelfTopRecom topRecom) {
        TopRecom = topRecom;
    }


    /**
     * 会员支付列表中的数据集合
     */
    private List<PayListInfo> PayList;

    /**
     * Null until set, so callers must check for null before iterating.
     */
    public List<PayListInfo> getPayList() {
        return PayList;
    }

    public void setPayList(List<PayListInfo> payList) {
        PayList = payList;
    }

    /**
     * 默认的支付项
     */
    private String DefaultPay;

    /**
     * A plain string; nothing here checks that it names an entry of PayList.
     */
    public String getDefaultPay() {
        return DefaultPay;
    }

    public void setDefaultPay(String defaultPay) {
        DefaultPay = defaultPay;
    }

    /**
     * 是否可以直接使用迷你计时器支付
     */
    private boolean OpenChangduPay;

    /**
     * Primitive boolean with no initializer, so false until set.
     */
    public boolean isOpenChangduPay() {
        return OpenChangduPay;
    }

    public void setOpenChangduPay(boolean openChangduPay) {
        OpenChangduPay = openChangduPay;
    }

    /**
     * The three Changdu text lines and the two Changdu pay fields below are null until set.
     */
    private String ChangduLine1;

    public String getChangduLine1() {
        return ChangduLine1;
    }

    public void setChangduLine1(String changduLine1) {
        ChangduLine1 = changduLine1;
    }

    private String ChangduLine2;

    public String getChangduLine2() {
        return ChangduLine2;
    }

    public void setChangduLine2(String changduLine2) {
        ChangduLine2 = changduLine2;
    }

    private String ChangduLine3;

    public String getChangduLine3() {
        return ChangduLine3;
    }

    public void setChangduLine3(String changduLine3) {
        ChangduLine3 = changduLine3;
    }

    /**
     * Together with ChangduPayMoney, mirrors the Specialpaytype and PayMoney pair of PayListInfo
     * for the direct pay option.
     */
    private String ChangduSpecialpaytype;

    public String getChangduSpecialpaytype() {
        return ChangduSpecialpaytype;
    }

    public void setChangduSpecialpaytype(String changduSpecialpaytype) {
        ChangduSpecialpaytype = changduSpecialpaytype;
    }

    /**
     * Amount kept as a string and not parsed here.
     */
    private String ChangduPayMoney;

    public String getChangduPayMoney() {
        return ChangduPayMoney;
    }

    public void setChangduPayMoney(String changduPayMoney) {
        ChangduPayMoney = changduPayMoney;
    }

    /**
     * Empty string by default, so it is never null unless set to null.
     */
    private String UnitPrice="";

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }
}
