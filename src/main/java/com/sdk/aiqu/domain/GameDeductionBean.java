/*
 * Holds one coupon offer for a game as seventeen strings set once by the constructor, with getters
 * for the id, game id, end time, the two amounts, game name, claim state and type.
 */
package com.sdk.aiqu.domain;

public class GameDeductionBean {
    private String name;
    private String id;
    private String gid;
    private String start_time;
    private String end_time;
    private String agent;
    private String remain_number;
    private String total_number;
    private String pay_money;
    private String coupon_money;
    private String time;
    private String gamename;
    private String pic1;
    private String cid;
    private String describe;
    private String is_get;
    private String type;

    /**
     * Assigns in parameter order. Because every argument is a String, swapping two at a call site
     * still compiles, so keep the order: name, id, gid, and so on through type.
     */
    public GameDeductionBean(String name, String id, String gid, String start_time, String end_time, String agent,
                             String remain_number, String total_number, String pay_money, String coupon_money,
                             String time, String gamename, String pic1, String cid, String describe, String is_get,
                             String type) {
        this.name = name;
        this.id = id;
        this.gid = gid;
        this.start_time = start_time;
        this.end_time = end_time;
        this.agent = agent;
        this.remain_number = remain_number;
        this.total_number = total_number;
        this.pay_money = pay_money;
        this.coupon_money = coupon_money;
        this.time = time;
        this.gamename = gamename;
        this.pic1 = pic1;
        this.cid = cid;
        this.describe = describe;
        this.is_get = is_get;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns gid under a game_id name.
     */
    public String getGame_id() {
        return gid;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPay_money() {
        return pay_money;
    }

    /**
     * Amounts stay as text; a caller parses them, for example "10" to 10.
     */
    public String getCoupon_money() {
        return coupon_money;
    }

    public String getGamename() {
        return gamename;
    }

    public String getIs_get() {
        return is_get;
    }

    /**
     * Reads the same is_get field as getIs_get, so the two getters always agree.
     */
    public String getGrubstatus() {
        return is_get;
    }

    public String getType() {
        return type;
    }
}
