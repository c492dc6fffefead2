/*
 * Coupon record whose amounts, dates and ids are all strings, exposed through getters only;
 * Serializable lets it travel as an Intent extra.
 */
package com.sdk.aiqu.domain;

import java.io.Serializable;

/** A coupon usable at checkout (checkDeduction, read by Gson). Serializable only, so putExtra(String, info) is not ambiguous. */
public class DeductionInfo implements Serializable {
    private String cid;
    private String coupon_money;
    private String pay_money;
    private String av;
    private String av_time;
    private String gid;
    private String gamename;
    private String type;
    /**
     * The only field with a setter, so a screen can mark a coupon as chosen after parsing; it
     * starts false.
     */
    private boolean select;

    public String getCid() {
        return cid;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getAv() {
        return av;
    }

    public String getAv_time() {
        return av_time;
    }

    public String getGid() {
        return gid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
