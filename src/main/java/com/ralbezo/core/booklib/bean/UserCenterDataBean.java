/*
 * Serializable bundle of two BookShelfTopRecom entries (goldrecom and helprecom), a MoneyDataBean
 * and a BannerDataBean list. Every field starts null until its setter runs, so readers must handle
 * absent parts.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

public class UserCenterDataBean implements Serializable {
    private BookShelfTopRecom goldrecom;

    public BookShelfTopRecom getGoldrecom() {
        return goldrecom;
    }

    public void setGoldrecom(BookShelfTopRecom goldrecom) {
        this.goldrecom = goldrecom;
    }

    public BookShelfTopRecom getHelprecom() {
        return helprecom;
    }

    public void setHelprecom(BookShelfTopRecom helprecom) {
        this.helprecom = helprecom;
    }

    private BookShelfTopRecom helprecom;
    private MoneyDataBean moneydata;

    public MoneyDataBean getMoneydata() {
        return moneydata;
    }

    public void setMoneydata(MoneyDataBean moneydata) {
        this.moneydata = moneydata;
    }

    public List<BannerDataBean> getBannerdata() {
        return bannerdata;
    }

    public void setBannerdata(List<BannerDataBean> bannerdata) {
        this.bannerdata = bannerdata;
    }

    /**
     * The setter stores the given list reference and the getter returns that same reference.
     */
    private List<BannerDataBean> bannerdata;
}
