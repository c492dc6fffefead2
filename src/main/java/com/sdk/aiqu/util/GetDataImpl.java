/*
 * Builds JSON bodies, posts them to the SDK server and turns each answer into a ResultCode. Every
 * public call goes through post(method, body, parse), which reads the whole response as one JSON
 * object and hands it to the chosen ResultCode parser. Public methods either take ready JSON text
 * from the caller or build it with args from positional values. List calls add a Gson decode of
 * data. Calls block on the network, so they run on worker threads, as in
 * ServiceDataTask.doInBackground.
 */
package com.sdk.aiqu.util;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BiConsumer;

/**
 * The SDK server's calls: POST <serverUrl><method> with a JSON body, answer parsed into a ResultCode.
 * A failed request gives the unparsed default ResultCode (-13), a failed list call an empty list.
 */
public class GetDataImpl {
    /**
     * Fourteen keys shared by ptbPay, djqPay, pay and cloudPay; args pairs them with values by
     * position, so callers must pass values in exactly this order.
     */
    private static final String PAY = "username,roleid,serverid,gameid,orderid,imei,appid,agentid,productname,productdesc,attach,discount,originalPrice,cid";
    /**
     * Eight keys used by chargePtbWithRongQie and chargePtbWithJFPY, whose parameter order matches
     * this list.
     */
    private static final String PTB = "type,username,agentid,gameid,coins,orderid,productname,productdesc";
    /**
     * Created on the first getInstance and then shared; it has no instance fields, so one object
     * serves every concurrent task.
     */
    private static GetDataImpl instance;

    /**
     * Synchronized so two threads asking at once still get the same single instance.
     */
    public static synchronized GetDataImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    /** JSON text of the values under the comma-separated names. */
    private static String args(String names, Object... values) {
        JSONObject json = new JSONObject();
        // The i-th name gets the i-th value; for example, args("phone,codeType", "p", "1") gives
        // {"phone":"p","codeType":"1"}. A null value leaves its key out, since JSONObject.put
        // removes the mapping for null.
        String[] keys = names.split(",");
        try {
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private ResultCode post(String method, String body, BiConsumer<ResultCode, JSONObject> parse) {
        ResultCode result = new ResultCode();
        try {
            // The method name is appended directly, so serverUrl must already end where a method
            // name begins.
            HttpURLConnection conn = (HttpURLConnection) new URL(WancmsSDKAppService.serverUrl + method).openConnection();
            // Connect waits up to 5 s and each read up to 10 s; past that, the exception lands in
            // the catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            // setDoOutput lets getOutputStream be used for the body; the response is read only
            // after that stream is closed.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // Encoded as UTF-8 to match the charset in the Content-Type header.
            out.write(body.getBytes("UTF-8"));
            out.close();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response as one token. An empty response gives "", which JSONObject rejects, so the
            // result stays unparsed.
            Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject json = new JSONObject(in.hasNext() ? in.next() : "");
            in.close();
            // parse copies fields from the answer into result; which fields depends on the
            // ResultCode method passed in.
            parse.accept(result, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private ResultCode post(String method, String body) {
        // Calls without their own parser use parseCodeDataMsgJson.
        return post(method, body, ResultCode::parseCodeDataMsgJson);
    }

    private <T> List<T> list(String method, String body, Class<T[]> type) {
        // Only an answer with code 1 is decoded; any other answer, or a failed request, yields an
        // empty list, never null.
        ResultCode result = post(method, body);
        List<T> list = new ArrayList<>();
        if (result.code == 1) {
            // data must hold a JSON array; Gson reads it into T[], which is then copied into the
            // returned list.
            list.addAll(Arrays.asList(new Gson().fromJson(result.data, type)));
        }
        return list;
    }

    // Login and accounts
    public ResultCode login(String json) { return post("login", json, ResultCode::parseLoginJson); }
    /**
     * insertLogin, cloudLogin, register and mobileRegister, like login, parse with parseLoginJson
     * and send the caller's JSON text unchanged.
     */
    public ResultCode insertLogin(String json) { return post("insertLogin", json, ResultCode::parseLoginJson); }
    public ResultCode cloudLogin(String json) { return post("cloudLogin", json, ResultCode::parseLoginJson); }
    public ResultCode register(String json) { return post("register", json, ResultCode::parseLoginJson); }
    public ResultCode mobileRegister(String json) { return post("mobileRegister", json, ResultCode::parseLoginJson); }
    /**
     * Parsed with parseVisitorBindingJson, the same parser getGiftData uses.
     */
    public ResultCode getIdentifyCode(String json) { return post("getIdentifyCode", json, ResultCode::parseVisitorBindingJson); }
    /**
     * forgetPwd and changePwd both parse with parseChangePwdJson.
     */
    public ResultCode forgetPwd(String json) { return post("forgetPwd", json, ResultCode::parseChangePwdJson); }
    public ResultCode changePwd(String json) { return post("changePwd", json, ResultCode::parseChangePwdJson); }
    /**
     * From here to setRoleDate, every call except identify uses the default parser.
     */
    public ResultCode getVersionCode(String json) { return post("getVersionCode", json); }
    public ResultCode getTrumpet(String json) { return post("getTrumpet", json); }
    public ResultCode getTrumpetHint(String json) { return post("getTrumpetHint", json); }
    public ResultCode addTrumpet(String json) { return post("addTrumpet", json); }
    public ResultCode changeTrumptNick(String json) { return post("changeTrumptNick", json); }
    public ResultCode simulatorSwitch(String json) { return post("simulatorSwitch", json); }
    public ResultCode identify(String json) { return post("identify", json, ResultCode::parseidentify); }
    public ResultCode goRealName(String json) { return post("goRealName", json); }
    /**
     * Reduces the answer to a boolean that is true only for code 1, so a rejection and a network
     * failure both read as false and msg is lost.
     */
    public boolean realName(String username, String idcard, String realname) { return post("realName", args("username,idcard,realname", username, idcard, realname)).code == 1; }
    public ResultCode setRoleDate(String json) { return post("setRoleDate", json); }

    // User centre
    public ResultCode getUserInfo(String json) { return post("getUserInfo", json, ResultCode::parseUserInfoJson); }
    /**
     * Same endpoint and parser as the JSON-text overload, with the body built from username and
     * password.
     */
    public ResultCode<UserInfo> getUserInfo(String username, String password) { return post("getUserInfo", args("username,password", username, password), ResultCode::parseUserInfoJson); }
    public ResultCode bindPhone(String json) { return post("bindPhone", json); }
    /**
     * Body built by args; getBindingUrl, getCancelBindingUrl and getChangeNameUrl below follow the
     * same pattern with the default parser.
     */
    public ResultCode getyzm(String phone, String codeType) { return post("getyzm", args("phone,codeType", phone, codeType)); }
    public ResultCode getBindingUrl(String phone, String password, String uid, String code) { return post("getBindingUrl", args("phone,password,uid,code", phone, password, uid, code)); }
    public ResultCode getCancelBindingUrl(String code, String uid, String imei) { return post("getCancelBindingUrl", args("code,uid,imei", code, uid, imei)); }
    public ResultCode getChangeNameUrl(String username, String nickname) { return post("getChangeNameUrl", args("username,nickname", username, nickname)); }
    public ResultCode getGiftData(String json) { return post("getGiftData", json, ResultCode::parseVisitorBindingJson); }
    public ResultCode getGift(String json) { return post("getGift", json); }
    /**
     * Parsed by parseGameDetailJson; the calls after it, up to readMessage, use the default
     * parser.
     */
    public ResultCode getGameDeail(String json) { return post("getGameDeail", json, ResultCode::parseGameDetailJson); }
    public ResultCode getActivityInfo(String json) { return post("getActivityInfo", json); }
    public ResultCode uploadDeviceData(String json) { return post("uploadDeviceData", json); }
    /**
     * ServiceDataTask calls this with {gameid, agentid} and, on code 1, reads data as a JSON
     * object holding qq, qq_qun_key and wx.
     */
    public ResultCode getServiceInfo(String json) { return post("getServiceInfo", json); }
    public ResultCode getMessage(String json) { return post("getMessage", json); }
    public ResultCode readMessage(String json) { return post("readMessage", json); }
    /**
     * page goes in as a JSON number, the other values as strings.
     */
    public ResultCode searchOrderByUsername(String username, String state, String appid, int page) { return post("searchOrderByUsername", args("username,state,appid,page", username, state, appid, page)); }
    /**
     * Reads the user, game and app ids from WancmsSDKAppService, so userinfo must be set before
     * this or MyDeduction is called.
     */
    public ResultCode DeductionList() { return post("DeductionList", args("username,gameid,appid", WancmsSDKAppService.userinfo.username, WancmsSDKAppService.gameid, WancmsSDKAppService.appid)); }
    /**
     * Same source fields as DeductionList, with page added first.
     */
    public ResultCode MyDeduction(int page) { return post("MyDeduction", args("page,username,gameid,appid", page, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.gameid, WancmsSDKAppService.appid)); }

    // Payment
    public ResultCode getDiscount(String json) { return post("getDiscount", json, ResultCode::parseDiscountJson); }
    /**
     * Code 1 with a JSON array in data gives the channels; anything else gives an empty list.
     */
    public List<ChannelMessage> getChannelMsg(String appid) { return list("getChannelMsg", args("appid", appid), ChannelMessage[].class); }
    /**
     * Same decoding as getChannelMsg, but the body is keyed by agentid.
     */
    public List<ChannelMessage> getPtbChannel(String agentid) { return list("getPtbChannel", args("agentid", agentid), ChannelMessage[].class); }
    /**
     * Sends the caller's JSON text and decodes data as DeductionInfo items.
     */
    public List<DeductionInfo> checkDeduction(String json) { return list("checkDeduction", json, DeductionInfo[].class); }
    public ResultCode checkOrder(String orderid) { return post("checkOrder", args("orderid", orderid)); }

    /**
     * ptbPay and djqPay send the same fourteen PAY keys and parse with parseTTBJson; only the
     * server method differs.
     */
    public ResultCode ptbPay(String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                             String productname, String productdesc, String attach, String discount, String originalPrice, String cid) {
        return post("ptbPay", args(PAY, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid), ResultCode::parseTTBJson);
    }

    public ResultCode djqPay(String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                             String productname, String productdesc, String attach, String discount, String originalPrice, String cid) {
        return post("djqPay", args(PAY, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid), ResultCode::parseTTBJson);
    }

    /** The 16-argument app/web payments: alipay, wechatPay, dtWxPay, dtZfbPay, hsZfbPay. */
    private ResultCode pay(String method, BiConsumer<ResultCode, JSONObject> parse, double money, String username, String roleid, String serverid, String gameid, String orderid, String imei,
                           String appid, String agentid, String productname, String productdesc, String attach, String discount, String originalPrice, String cid, String deductionFlb) {
        // Prepends money and appends deductionFlb to the PAY keys, giving sixteen names for
        // sixteen values; money stays a JSON number.
        return post(method, args("money," + PAY + ",deductionFlb", money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid, deductionFlb), parse);
    }

    /**
     * alipay, dtWxPay, dtZfbPay and hsZfbPay parse with parseTTBJson; wechatPay is the one that
     * uses parseTTBTwoJson.
     */
    public ResultCode alipay(double money, String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                             String productname, String productdesc, String attach, String discount, String originalPrice, String cid, String deductionFlb) {
        return pay("alipay", ResultCode::parseTTBJson, money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid, deductionFlb);
    }

    public ResultCode wechatPay(double money, String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                                String productname, String productdesc, String attach, String discount, String originalPrice, String cid, String deductionFlb) {
        return pay("wechatPay", ResultCode::parseTTBTwoJson, money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid, deductionFlb);
    }

    public ResultCode dtWxPay(double money, String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                              String productname, String productdesc, String attach, String discount, String originalPrice, String cid, String deductionFlb) {
        return pay("dtWxPay", ResultCode::parseTTBJson, money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid, deductionFlb);
    }

    public ResultCode dtZfbPay(double money, String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                               String productname, String productdesc, String attach, String discount, String originalPrice, String cid, String deductionFlb) {
        return pay("dtZfbPay", ResultCode::parseTTBJson, money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid, deductionFlb);
    }

    public ResultCode hsZfbPay(double money, String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid, String agentid,
                               String productname, String productdesc, String attach, String discount, String originalPrice, String cid, String deductionFlb) {
        return pay("hsZfbPay", ResultCode::parseTTBJson, money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid, deductionFlb);
    }

    /**
     * cloudPay puts channelId and money before the PAY keys, sends no deductionFlb and parses with
     * parseZBCJson.
     */
    public ResultCode cloudPay(int channelId, double money, String username, String roleid, String serverid, String gameid, String orderid, String imei, String appid,
                               String agentid, String productname, String productdesc, String attach, String discount, String originalPrice, String cid) {
        return post("cloudPay", args("channelId,money," + PAY, channelId, money, username, roleid, serverid, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, discount, originalPrice, cid), ResultCode::parseZBCJson);
    }

    // Platform coin (ptb) top-up: data is the pay page URL
    public ResultCode<String> chargePtbWithAileHua(String type, double money, String username, String gameid, String orderid, String imei, String appid, String agentid,
                                                   String productname, String productdesc, String attach, String extra) {
        // Twelve names are matched to twelve values by position; money goes in as a number.
        return post("chargePtbWithAileHua", args("type,money,username,gameid,orderid,imei,appid,agentid,productname,productdesc,attach,extra",
                type, money, username, gameid, orderid, imei, appid, agentid, productname, productdesc, attach, extra));
    }

    /**
     * money and coins are ints here and become JSON numbers; payWay is sent as a string.
     */
    public ResultCode<String> chargeWithCenpay(String agentid, int coins, String productname, int money, String payWay, String orderid) {
        return post("chargeWithCenpay", args("agentid,coins,productname,money,payWay,orderid", agentid, coins, productname, money, payWay, orderid));
    }

    /**
     * Uses its own key list with productname before orderid, so its parameter order differs from
     * the PTB calls below.
     */
    public ResultCode<String> chargePtbWithMoYuanWeiXin(String type, String username, String agentid, String gameid, int coins, String productname, String productdesc, String orderid) {
        return post("chargePtbWithMoYuanWeiXin", args("type,username,agentid,gameid,coins,productname,productdesc,orderid", type, username, agentid, gameid, coins, productname, productdesc, orderid));
    }

    public ResultCode<String> chargePtbWithRongQie(String type, String username, String agentid, String gameid, int coins, String orderid, String productname, String productdesc) {
        // Parameter order matches PTB exactly, so args pairs each value with the right key.
        return post("chargePtbWithRongQie", args(PTB, type, username, agentid, gameid, coins, orderid, productname, productdesc));
    }

    public ResultCode<String> chargePtbWithJFPY(String type, String username, String agentid, String gameid, int coins, String orderid, String productname, String productdesc) {
        // Same keys and order as chargePtbWithRongQie; only the server method differs.
        return post("chargePtbWithJFPY", args(PTB, type, username, agentid, gameid, coins, orderid, productname, productdesc));
    }
}
