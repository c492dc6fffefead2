// Stand-in for the game platform's sign-in and billing server (the SDK's server side): a small HTTP server on
// 127.0.0.1 keeping accounts, sub-accounts, profiles, messages, gifts, coupons and orders in memory. POST /<GetDataImpl
// method> answers with the keys of the ResultCode parse method that GetDataImpl applies; content comes from
// sdk-data.json. Billing answers unpaid: balances start at 0 and nothing pays an order except tests (markPaid).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Every POST is handled while holding the SdkServer class lock, which start, stop and markPaid
 * also take, so the in-memory maps change one request at a time even though the HTTP executor runs
 * many threads; GET pages read the maps without that lock.
 */
public class SdkServer {
    // State, public for tests: username -> account (fields of newAccount), phone -> last SMS code,
    // orderid -> order (state "0" unpaid, "1" paid, "2" failed), roleid -> {giftid: gift code}, role reports.
    public static final Map<String, JSONObject> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * One pending code per phone: a new sendCode replaces the old one, and checkCode removes the
     * code on a match, so each code works only once.
     */
    public static final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Keyed by the orderid the client sends, so an order whose id repeats an earlier one replaces
     * it.
     */
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Keyed by the request's "e" value; each inner object maps a giftid to the code handed out for
     * it.
     */
    public static final Map<String, JSONObject> giftCodes = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Raw setRoleDate request bodies, kept in the order they arrive.
     */
    public static final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());
    /**
     * Raw uploadDeviceData request bodies, kept in the order they arrive.
     */
    public static final List<JSONObject> devices = Collections.synchronizedList(new ArrayList<>());
    /**
     * Reloaded by each start; getGift lowers remain_num inside this object itself, so claimed
     * counts last until the next start.
     */
    public static JSONObject data;
    private static HttpServer server;
    /**
     * One counter serves account uids and sub-account ids, so the two never collide; start resets
     * it to 10000, which makes the first account's uid "10001".
     */
    private static int seq;
    private static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        // The port comes from the system property sdk.port, with 18765 as the default; the printed
        // port is read back from the bound address.
        start(Integer.getInteger("sdk.port", 18765));
        System.out.println("SDK stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    // Starts with empty state and a fresh copy of the data file.
    public static synchronized void start(int port) throws IOException {
        // Clearing everything first lets tests call stop and then start again and get a fresh
        // server.
        accounts.clear();
        codes.clear();
        orders.clear();
        giftCodes.clear();
        roles.clear();
        devices.clear();
        seq = 10000;
        // The system property sdk.data overrides the data file path, which is resolved against the
        // working directory; OrderedField keeps the file's key order in the answers.
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("sdk.data", "stubs/standin/sdk-data.json"))), StandardCharsets.UTF_8), Feature.OrderedField);
        // Bound to the loopback address only; a backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::handle);
        server.setExecutor(Executors.newCachedThreadPool()); // a slow client holds up no other call
        server.start();
    }

    public static synchronized void stop() {
        // A delay of 0 closes the server without waiting for open exchanges; the in-memory state
        // stays until the next start clears it.
        server.stop(0);
    }

    // Test hook: the order is paid; a platform-coin top-up credits its money to the account's coins.
    public static synchronized void markPaid(String orderid) {
        // The id must belong to an order made by an earlier pay or top-up call, since the lookup
        // result is used without a check.
        JSONObject order = orders.get(orderid);
        JSONObject account = accounts.get(order.getString("username"));
        // Only orders flagged topup (made by the charge* methods) credit coins, and only when the
        // account still exists; for example, ttb 5.5 and amount 10 give 15.5.
        if (order.getBooleanValue("topup") && account != null) {
            account.put("ttb", round(account.getDoubleValue("ttb") + order.getDoubleValue("amount")));
        }
        // Paying also takes the order's coupon off the account.
        paid(order);
    }

    private static void handle(HttpExchange ex) throws IOException {
        // The Host header is echoed back, so the pay, message and activity URLs in answers point
        // at whatever address the client used.
        String path = ex.getRequestURI().getPath(), host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String type = "text/html", text;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                // An empty body becomes an empty object, so every key lookup in call yields "" or
                // 0 instead of failing.
                JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
                System.out.println("[sdk] " + path + " " + body);
                synchronized (SdkServer.class) {
                    // The method name is the path without its leading slash: "/login" becomes
                    // "login", while "/a/b" becomes "a/b" and gets the unknown-method answer.
                    text = JSON.toJSONString(call(path.substring(1), request, host));
                }
                type = "application/json";
            } else {
                // Any non-POST request is served as a web page from the path and its decoded
                // query.
                text = page(path, query(ex.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed JSON body or a key missing from the data file,
            // prints its stack trace and becomes a 404 "not found".
            text = null;
        }
        byte[] out = (text == null ? "not found" : text).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // A null text, from a failure or from a page that does not exist, is the only case that
        // gives 404.
        ex.sendResponseHeaders(text == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Object call(String method, JSONObject request, String host) {
        // The user is read from "username", falling back to "z"; answers take one of two shapes,
        // the z/b/c/d keys built with o and err, or code/data/msg built with cdm.
        String username = s(request, "username", "z");
        JSONObject account = accounts.get(username);
        switch (method) {
            case "register":
                if (username.isEmpty() || s(request, "password").isEmpty()) return loginErr(-1, "账号或密码不能为空");
                if (account != null) return loginErr(-1, "账号已存在");
                // The new account is stored before login signs it in, so a successful register
                // also counts as a login.
                return login(newAccount(username, s(request, "password"), ""), "注册成功");
            case "mobileRegister":
                // The phone number doubles as the username, and the code must be the one last sent
                // to that phone by getIdentifyCode or getyzm.
                if (byPhone(username) != null) return loginErr(-1, "该手机号已注册");
                if (!checkCode(username, s(request, "yzm"))) return loginErr(-1, "验证码错误");
                return login(newAccount(username, s(request, "password"), username), "注册成功");
            case "login":
                if (account == null) return loginErr(-1, "账号不存在");
                // Passwords are compared as plain strings.
                if (!account.getString("password").equals(s(request, "password"))) return loginErr(-1, "密码错误");
                return login(account, "登录成功");
            case "insertLogin":
                // insertLogin and cloudLogin sign in by username alone; cloudLogin only needs some
                // non-empty "tk", whose value is never checked.
                return account == null ? loginErr(-4, "请先在盒子中授权登录") : login(account, "登录成功");
            case "cloudLogin":
                return account == null || s(request, "tk").isEmpty() ? loginErr(-4, "云手机授权失败") : login(account, "登录成功");
            case "getIdentifyCode": {
                String phone = s(request, "b"), t = s(request, "c");
                // Code type "5" needs an already registered phone and "14" an unregistered one;
                // any other type sends a code without checks.
                String err = "5".equals(t) && byPhone(phone) == null ? "该手机号未注册"
                        : "14".equals(t) && byPhone(phone) != null ? "该手机号已注册" : null;
                if (err != null) return o("z", -1, "c", err, "d", err);
                sendCode(phone);
                return o("z", 1, "c", "", "d", "验证码已发送");
            }
            case "forgetPwd": {
                JSONObject p = byPhone(s(request, "phone"));
                if (p == null) return o("z", -1, "d", "该手机号未注册");
                // The code is checked last, and checkCode consumes it only on a match, so a
                // mismatch in the earlier checks leaves the code usable.
                if (!s(request, "password").equals(s(request, "repassword"))) return o("z", -1, "d", "两次密码输入不一致");
                if (!checkCode(s(request, "phone"), s(request, "yzm"))) return o("z", -1, "d", "验证码错误");
                p.put("password", s(request, "password"));
                return o("z", 1, "d", "修改密码成功");
            }
            case "changePwd":
                // A missing account and a wrong old password give the same answer.
                if (account == null || !account.getString("password").equals(s(request, "oldpwd"))) return o("z", -1, "d", "原密码错误");
                account.put("password", s(request, "newpwd"));
                return o("z", 1, "d", "修改密码成功");
            case "getyzm": {
                String phone = s(request, "phone");
                // Code type "1" needs a phone that is not yet bound and "7" one that is; other
                // types send a code without checks.
                if ("1".equals(s(request, "codeType")) && byPhone(phone) != null) return cdm(-1, "", "该手机号已被绑定");
                if ("7".equals(s(request, "codeType")) && byPhone(phone) == null) return cdm(-1, "", "该手机号未绑定");
                sendCode(phone);
                return cdm(1, "", "验证码已发送");
            }
            case "getBindingUrl":
            case "bindPhone": {
                // getBindingUrl finds the account by uid, a sub-account's uid included, and checks
                // the password again; bindPhone uses the named account with no password; the phone
                // may come as "phone" or "bind_phone", the code as "code" or "verify".
                boolean dialog = method.equals("getBindingUrl");
                JSONObject b = dialog ? byUid(s(request, "uid")) : account;
                String phone = s(request, "phone", "bind_phone");
                if (b == null) return cdm(-1, "", "账号不存在");
                if (dialog && !b.getString("password").equals(s(request, "password"))) return cdm(-1, "", "密码错误");
                if (byPhone(phone) != null) return cdm(-1, "", "该手机号已被绑定");
                // As in forgetPwd, the code is tested only after the other checks pass, so it is
                // not used up by an earlier refusal.
                if (!checkCode(phone, s(request, "code", "verify"))) return cdm(-1, "", "验证码错误");
                b.put("phone", phone);
                return cdm(1, "", "绑定成功");
            }
            case "getCancelBindingUrl": {
                JSONObject b = byUid(s(request, "uid"));
                // Unbinding needs a code sent to the phone currently bound; an unknown uid and a
                // wrong code give the same message.
                if (b == null || !checkCode(b.getString("phone"), s(request, "code"))) return cdm(-1, "", "验证码错误");
                b.put("phone", "");
                return cdm(1, "", "解绑成功");
            }
            case "getChangeNameUrl":
                if (account == null) return cdm(-1, "", "账号不存在");
                // The nickname is stored as sent, empty included, and echoed back as data.
                account.put("nickname", s(request, "nickname"));
                return cdm(1, s(request, "nickname"), "修改成功");
            case "getUserInfo":
                return account == null ? o("z", -1, "c", new JSONObject(), "d", "账号不存在") : o("z", 1, "c", profile(account), "d", "");
            case "identify":
            case "goRealName":
            case "realName": {
                // The id check only rejects malformed numbers and future birth dates, so minors
                // still verify here; gate refuses them later at payment.
                String err = account == null ? "账号不存在" : s(request, "realname").isEmpty() ? "请填写真实姓名"
                        : age(s(request, "idcard")) < 0 ? "身份证号码格式错误" : null;
                // "identify" answers in the z/c shape; goRealName and realName use code/data/msg
                // with the age as data.
                if (err != null) return method.equals("identify") ? o("z", -1, "c", err) : cdm(-1, "", err);
                account.put("realname", s(request, "realname"));
                account.put("idcard", s(request, "idcard"));
                String age = "" + age(s(request, "idcard"));
                return method.equals("identify") ? o("z", 1, "b", "", "c", "认证成功", "age", age) : cdm(1, age, "实名认证成功");
            }
            case "getTrumpet": {
                if (account == null) return cdm(-1, new JSONArray(), "账号不存在");
                String gid = s(request, "gid");
                // The first request for a non-empty game id creates a sub-account named "小号1", so
                // such a request never gets an empty list; an empty gid lists every sub-account
                // and creates none.
                if (!gid.isEmpty() && trumpets(account, gid).isEmpty()) addTrumpet(account, gid, "小号1");
                return cdm(1, trumpets(account, gid), "");
            }
            case "addTrumpet": {
                String name = s(request, "jiaohao", "nickname"), gid = s(request, "gid");
                if (account == null) return cdm(-1, "", "账号不存在");
                if (name.isEmpty()) return cdm(-1, "", "昵称不能为空");
                // Nicknames need only be unique among the sub-accounts of the same gid.
                for (Object t : trumpets(account, gid)) {
                    if (name.equals(((JSONObject) t).getString("nickname"))) return cdm(-1, "", "小号昵称已存在");
                }
                addTrumpet(account, gid, name);
                return cdm(1, "", "添加成功");
            }
            case "changeTrumptNick":
            case "simulatorSwitch": {
                // "xiaohao" is a sub-account username of the form "<username>_<id>", as made by
                // addTrumpet; -101 covers both a missing account and a missing sub-account.
                JSONObject t = account == null ? null : trumpet(account, s(request, "xiaohao"));
                if (t == null) return cdm(-101, "", "小号不存在");
                if (method.equals("changeTrumptNick")) {
                    t.put("nickname", s(request, "x"));
                    return cdm(1, s(request, "x"), "修改成功");
                }
                // Switching signs the sub-account in again (new login_time and sign) and answers
                // with the data file's allow_simulator text.
                signIn(t);
                return cdm(1, data.getString("allow_simulator"), "");
            }
            case "getTrumpetHint":
                return cdm(1, data.getString("trumpet_hint"), "");
            case "getVersionCode":
                return cdm(1, data.getJSONObject("version"), "");
            case "getGameDeail":
                return o("z", 1, "b", data.getJSONObject("rebate"), "d", "");
            case "getActivityInfo":
                // absUrls copies the activities and turns a "guid" starting with "/" into a full
                // URL on this host.
                return cdm(1, o("lists", absUrls(data.getJSONArray("activities"), "guid", host)), "");
            case "getServiceInfo":
                return cdm(1, data.getJSONObject("service"), "");
            case "getChannelMsg":
                return cdm(1, data.getJSONArray("pay_channels"), "");
            case "getPtbChannel":
                return cdm(1, data.getJSONArray("ptb_channels"), "");
            case "getMessage": {
                if (account == null) return cdm(-1, "", "账号不存在");
                // absUrls returns copies, so the per-user fields added below never reach the
                // shared data.
                JSONArray list = absUrls(data.getJSONArray("messages"), "url", host);
                for (Object x : list) {
                    JSONObject n = (JSONObject) x;
                    // A message counts as read ("1") once its id is in the account's read list.
                    n.putAll(o("uid", account.get("uid"), "username", username, "gameid", s(request, "gameid"),
                            "status", account.getJSONArray("read").contains(n.getString("id")) ? "1" : "0"));
                }
                // Ten per page; a missing "pagecode" reads as 0 and is served as page 1.
                return cdm(1, page(list, request.getIntValue("pagecode"), 10), "");
            }
            case "readMessage":
                // Marking a message read twice adds its id once; an unknown account is ignored and
                // still gets code 1.
                if (account != null && !account.getJSONArray("read").contains(s(request, "id"))) account.getJSONArray("read").add(s(request, "id"));
                return cdm(1, "", "");
            case "getGiftData": {
                // getOrDefault makes no entry for an unknown "e", and the three categories are
                // answered as a JSON string inside "c", not as an object.
                JSONObject mine = giftCodes.getOrDefault(s(request, "e"), new JSONObject()), out = o();
                for (String k : new String[]{"jinrisg", "chongzhisg", "md"}) {
                    JSONArray list = new JSONArray();
                    for (Object x : data.getJSONObject("gifts").getJSONArray(k)) {
                        // Each gift is cloned so status and card_info stay out of the shared data.
                        JSONObject g = (JSONObject) ((JSONObject) x).clone();
                        String code = mine.getString(g.getString("giftid"));
                        g.putAll(o("status", code == null ? "0" : "1", "card_info", code == null ? "" : code));
                        list.add(g);
                    }
                    out.put(k, list);
                }
                return o("z", 1, "c", out.toJSONString(), "d", "");
            }
            case "getGift": {
                JSONObject g = null;
                // All categories are searched, and when a giftid appears more than once the last
                // match wins.
                for (Object k : data.getJSONObject("gifts").values()) {
                    for (Object x : (JSONArray) k) {
                        if (s(request, "f").equals(((JSONObject) x).getString("giftid"))) g = (JSONObject) x;
                    }
                }
                // The per-"e" entry is created before the checks, so even a refused claim leaves
                // an empty entry behind.
                giftCodes.putIfAbsent(s(request, "e"), new JSONObject());
                JSONObject mine = giftCodes.get(s(request, "e"));
                if (g == null) return cdm(-1, "", "礼包不存在");
                if (mine.containsKey(s(request, "f"))) return cdm(-1, "", "您已领取过该礼包");
                if (g.getIntValue("remain_num") <= 0) return cdm(-1, "", "礼包已领完");
                // The count is lowered on the gift inside data itself and written back as text, so
                // it lasts until start reloads the file.
                g.put("remain_num", "" + (g.getIntValue("remain_num") - 1));
                // The code is the giftid in upper case followed by a random base-36 number, also
                // upper case: giftid "g1" with random value 35 gives "G1Z".
                String code = s(request, "f").toUpperCase() + Long.toString(random.nextInt(Integer.MAX_VALUE), 36).toUpperCase();
                mine.put(s(request, "f"), code);
                return cdm(1, code, "领取成功");
            }
            case "DeductionList": {
                JSONArray list = new JSONArray();
                // Held coupons are listed even when expired; others only while unexpired;
                // coupons() returns clones, so setting is_get leaves data untouched.
                for (JSONObject c : coupons(s(request, "gameid"))) {
                    boolean mine = account != null && account.getJSONArray("coupons").contains(c.getString("cid"));
                    if (mine || !expired(c)) list.add(c.fluentPut("is_get", mine ? "1" : "0"));
                }
                return cdm(1, list, "");
            }
            case "MyDeduction": {
                JSONArray list = new JSONArray();
                for (JSONObject c : coupons(s(request, "gameid"))) {
                    // Only coupons the account holds, ten per page, with the page taken from
                    // "page".
                    if (account != null && account.getJSONArray("coupons").contains(c.getString("cid"))) list.add(c.fluentPut("is_get", "1"));
                }
                return cdm(1, page(list, request.getIntValue("page"), 10), "");
            }
            case "checkDeduction": {
                JSONArray list = new JSONArray();
                // The game id comes from "e" and the order amount from "mm"; unheld expired
                // coupons are skipped. av is "2" when not held, "1" when held and usable, "3" when
                // held but the amount is below pay_money or it expired: mm 50 with pay_money 100
                // on a held coupon gives "3".
                for (JSONObject c : coupons(s(request, "e"))) {
                    boolean mine = account != null && account.getJSONArray("coupons").contains(c.getString("cid"));
                    boolean fits = request.getDoubleValue("mm") >= c.getDoubleValue("pay_money") && !expired(c);
                    if (!mine && expired(c)) continue;
                    list.add(o("cid", c.get("cid"), "coupon_money", c.get("coupon_money"), "pay_money", c.get("pay_money"),
                            "gid", c.get("gid"), "gamename", c.get("gamename"), "type", c.get("type"),
                            "av_time", date(c.getLongValue("end_time") * 1000, "yyyy-MM-dd"), "av", !mine ? "2" : fits ? "1" : "3"));
                }
                return cdm(1, list, "");
            }
            case "ptbPay":
            case "djqPay": {
                if (account == null) return err(-1, "账号不存在");
                // Payment is refused before any order is made when the account lacks a valid adult
                // id number.
                if (gate(account) != null) return gate(account);
                boolean ptb = method.equals("ptbPay");
                String balance = ptb ? "ttb" : "djq";
                // The coupon lowers the price only if the account holds it; a platform-coin
                // payment also applies the discount factor: originalPrice 100, a coupon of 10 and
                // discount 0.8 give 72, while the same voucher payment gives 90.
                double price = request.getDoubleValue("originalPrice") - coupon(account, s(request, "cid"));
                double amount = round(ptb ? price * request.getDoubleValue("discount") : price);
                // The order is recorded before the balance check, so a refused payment stays in
                // orders with state "2".
                JSONObject order = order(request, ptb ? "平台币" : "代金券", amount, false);
                // Balances start at 0, so any positive amount is refused unless a test has
                // credited the account.
                if (account.getDoubleValue(balance) < amount) {
                    order.put("state", "2");
                    return err(-1, ptb ? "平台币余额不足" : "代金券余额不足");
                }
                account.put(balance, round(account.getDoubleValue(balance) - amount));
                paid(order);
                return o("z", 1, "b", "支付成功", "c", order.get("orderid"));
            }
            case "alipay":
            case "hsZfbPay":
            case "wechatPay":
            case "dtWxPay":
            case "dtZfbPay":
            case "cloudPay": {
                if (account == null) return err(-1, "账号不存在");
                if (gate(account) != null) return gate(account);
                // The order amount is "money" as sent, with no coupon or discount taken off.
                JSONObject order = order(request, payType(method, request), request.getDoubleValue("money"), false);
                String id = order.getString("orderid"), url = host + "pay/" + id;
                if (method.equals("wechatPay")) {
                    // This method answers with app-side payment fields derived from the order id:
                    // noncestr is the first 16 hex digits of md5(id), sign is md5(id +
                    // "wxstandin") in upper case.
                    return o("z", 1, "b", "wxstandin", "c", o("appid", "wxstandin", "partnerid", "1900000001",
                            "prepayid", "wx" + id, "noncestr", md5(id).substring(0, 16), "timestamp", "" + now(),
                            "package", "Sign=WXPay", "sign", md5(id + "wxstandin").toUpperCase()));
                }
                if (method.equals("cloudPay")) {
                    int ch = request.getIntValue("channelId");
                    // Channels 3, 5 and 8, the same ones payType files under "微信", answer with z
                    // 2, the others with 1; both carry the pay page URL.
                    return o("z", ch == 3 || ch == 5 || ch == 8 ? 2 : 1, "c", url, "b", "下单成功");
                }
                // dt* methods answer with the pay page URL; the other methods answer with an order
                // string carrying out_trade_no and total_amount.
                return o("z", 1, "b", "下单成功", "c", method.startsWith("dt") ? url
                        : "app_id=standin&out_trade_no=" + id + "&total_amount=" + order.get("amount"));
            }
            case "chargePtbWithAileHua":
            case "chargeWithCenpay":
            case "chargePtbWithMoYuanWeiXin":
            case "chargePtbWithRongQie":
            case "chargePtbWithJFPY": {
                // The amount is "money" when present, otherwise coins divided by 10: 100 coins
                // make 10.0; topup true lets markPaid credit the coins.
                double money = request.containsKey("money") ? request.getDoubleValue("money") : request.getDoubleValue("coins") / 10;
                return cdm(1, host + "pay/" + order(request, payType(method, request), money, true).getString("orderid"), "");
            }
            case "checkOrder": {
                JSONObject order = orders.get(s(request, "orderid"));
                // Only a paid order answers 1; unknown, unpaid and failed orders all answer 0.
                return order != null && "1".equals(order.getString("state")) ? cdm(1, "", "已支付") : cdm(0, "", "订单未支付");
            }
            case "searchOrderByUsername": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject x : orders.values()) {
                    // The state is compared as text, so a request without "state" matches no
                    // order.
                    if (username.equals(x.getString("username")) && s(request, "state").equals(x.getString("state"))) {
                        // Inserting at the front lists the newest orders first.
                        list.add(0, o("z", x.get("orderid"), "b", x.get("amount"), "c", x.get("paytype"), "d", x.get("create_time")));
                    }
                }
                // Eight per page, pages below 1 read as 1: with 10 orders, page 2 returns items 8
                // and 9, page 3 an empty list.
                int from = Math.min(list.size(), (Math.max(request.getIntValue("page"), 1) - 1) * 8);
                return cdm(1, list.subList(from, Math.min(list.size(), from + 8)), "");
            }
            case "uploadDeviceData":
                devices.add(request);
                return cdm(1, "", "");
            case "setRoleDate":
                roles.add(request);
                return cdm(1, "", "");
            case "getDiscount":
                return cdm(1, data.get("discount"), "");
            default:
                // An unknown method still answers with HTTP 200, carrying code -1.
                return cdm(-1, "", "unknown method " + method);
        }
    }

    // Web pages: the host's game page, its login check and game page, pay pages and message/activity pages.
    private static String page(String path, Map<String, String> params) {
        if (path.equals("/h5/play")) {
            // The page defines two functions for its host app: checkanLogin fetches a URL and
            // hands the text to the page's android object, g2bLogin navigates to the "url" field
            // of a JSON string or object.
            return html("游戏", "<p id='s'>正在登录...</p><script>function checkanLogin(u){var x=new XMLHttpRequest();"
                    + "x.open('GET',u);x.onload=function(){android.checkanLoginCallback(x.responseText)};x.send()}"
                    + "function g2bLogin(o){location.href=(typeof o=='string'?JSON.parse(o):o).url}</script>");
        }
        if (path.equals("/h5/login")) {
            StringBuilder src = new StringBuilder();
            // The signed text is every parameter except sdk_sign, sorted by key, as key=value
            // pairs with no separator: a=1 and b=2 give "a=1b=2", then sign_key is appended and
            // the md5 hex compared ignoring case.
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (!e.getKey().equals("sdk_sign")) src.append(e.getKey()).append('=').append(e.getValue());
            }
            boolean ok = md5(src + data.getString("sign_key")).equalsIgnoreCase(params.get("sdk_sign"));
            // A good signature answers c 0 with the username parameter as openId.
            return JSON.toJSONString(ok ? o("c", 0, "d", o("openId", params.get("username"))) : o("c", 1, "m", "签名错误"));
        }
        if (path.equals("/h5/game")) return html("游戏", "<p>欢迎 " + params.get("openId") + "</p>");
        if (path.equals("/agreement")) return html("用户协议", "<p>" + data.getString("agreement") + "</p>");
        if (path.startsWith("/pay/")) {
            // The path after "/pay/" is the order id, cut at the first "&"; an unknown id gives
            // null and so a 404.
            JSONObject order = orders.get(path.substring(5).split("&")[0]);
            return order == null ? null : html("支付", "<p>订单 " + order.get("orderid") + "</p><p>" + order.get("productname")
                    + " " + order.get("amount") + "元</p><p>" + ("1".equals(order.getString("state")) ? "已支付" : "未支付") + "</p>");
        }
        // The id is looked up in messages, then activities; the title comes from "title" or else
        // "post_title", and an id found in neither falls through to null.
        if (path.equals("/h5/news")) {
            for (String k : new String[]{"messages", "activities"}) {
                for (Object x : data.getJSONArray(k)) {
                    JSONObject n = (JSONObject) x;
                    if (n.getString("id").equals(params.get("id"))) {
                        return html(s(n, "title", "post_title"), "<h3>" + s(n, "title", "post_title") + "</h3><p>"
                                + s(n, "message", "post_content") + "</p>");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Public so tests can create accounts directly; the uid comes from the shared counter and
     * every balance starts at 0.
     */
    public static JSONObject newAccount(String username, String password, String phone) {
        JSONObject account = o("username", username, "password", password, "uid", "" + ++seq, "nickname", "", "phone", phone,
                "realname", "", "idcard", "", "ttb", 0.0, "djq", 0.0, "flb", 0.0, "avatar", "", "sign", "", "logintime", 0L);
        // Per-account lists: sub-accounts, ids of read messages and ids of held coupons.
        account.putAll(o("trumpets", new JSONArray(), "read", new JSONArray(), "coupons", new JSONArray()));
        // An account with the same username is replaced.
        accounts.put(username, account);
        return account;
    }

    // A sign-in: new login time and sign = md5("username=..&appkey=..&logintime=..").
    private static void signIn(JSONObject account) {
        long t = now();
        // Accounts keep the time under "logintime" and sub-accounts under "login_time", so the key
        // the object already has is the one updated, stored as text.
        account.put(account.containsKey("login_time") ? "login_time" : "logintime", "" + t);
        account.put("sign", md5("username=" + account.getString("username") + "&appkey=" + data.getString("appkey") + "&logintime=" + t));
    }

    private static JSONObject login(JSONObject account, String msg) {
        // The "locked" flag is only set from outside this code, and a locked account gets -77
        // without signing in.
        if (account.getBooleanValue("locked")) return loginErr(-77, "该账号需前往盒子处理"); // test hook: account held by the box
        signIn(account);
        // age is -1 without a valid id number, which sets rz to "1" and age to "".
        int age = age(account.getString("idcard"));
        return o("z", 1, "b", account.get("username"), "c", account.get("password"), "d", account.get("sign"), "e", account.get("logintime"),
                "x", msg, "rz", age < 0 ? "1" : "0", "age", age < 0 ? "" : "" + age, "avatar", account.get("avatar"));
    }

    private static JSONObject loginErr(int code, String msg) {
        return o("z", code, "e", "", "x", msg);
    }

    private static JSONObject profile(JSONObject account) {
        // weidu counts data messages whose ids are missing from the account's read list.
        int unread = 0;
        for (Object x : data.getJSONArray("messages")) {
            if (!account.getJSONArray("read").contains(((JSONObject) x).getString("id"))) unread++;
        }
        double money = 0;
        for (JSONObject order : orders.values()) {
            // money sums the amounts of this username's paid orders; ptb repeats ttb.
            if (account.get("username").equals(order.get("username")) && "1".equals(order.get("state"))) money += order.getDoubleValue("amount");
        }
        return o("username", account.get("username"), "user_nicename", account.get("nickname"), "uid", account.get("uid"), "ttb", account.get("ttb"),
                "ptb", account.get("ttb"), "djq", account.get("djq"), "flb", account.get("flb"), "money", round(money), "mycard", 0,
                "is_real", age(account.getString("idcard")) < 0 ? "0" : "1", "bind_phone", account.get("phone"),
                "show_tel", data.get("show_tel"), "avatar", account.get("avatar"), "weidu", unread);
    }

    private static void addTrumpet(JSONObject account, String gid, String nickname) {
        // The id comes from the shared counter, and the username is the parent's plus "_" and that
        // id: parent "u1" and id 10002 give "u1_10002".
        String id = "" + ++seq;
        // The token is the md5 of the id and a random long; ruid links back to the parent's uid.
        JSONObject t = o("id", id, "username", account.getString("username") + "_" + id, "uid", id, "balance", "0",
                "token", md5(id + random.nextLong()), "login_time", "", "sign", "", "nickname", nickname,
                "ruid", account.get("uid"), "gid", gid);
        signIn(t);
        account.getJSONArray("trumpets").add(t);
    }

    private static JSONArray trumpets(JSONObject account, String gid) {
        JSONArray list = new JSONArray();
        for (Object t : account.getJSONArray("trumpets")) {
            // An empty gid keeps every sub-account.
            if (gid.isEmpty() || gid.equals(((JSONObject) t).getString("gid"))) list.add(t);
        }
        return list;
    }

    private static JSONObject trumpet(JSONObject account, String username) {
        for (Object t : account.getJSONArray("trumpets")) {
            // The first sub-account with that username wins.
            if (username.equals(((JSONObject) t).getString("username"))) return (JSONObject) t;
        }
        return null;
    }

    // Payments need a verified adult: -21 asks for the real name, -22 refuses minors.
    private static JSONObject gate(JSONObject account) {
        int age = age(account.getString("idcard"));
        // An age of 17 gets -22; a missing or malformed id number gets -21.
        return age < 0 ? err(-21, "请先完成实名认证") : age < 18 ? err(-22, "未满18周岁不能充值") : null;
    }

    private static String payType(String method, JSONObject request) {
        // The method name and channelId are joined and lowercased: "dtWxPay" contains "wx" and
        // "cloudPay" with channel 5 gives "cloudpay5", both "微信"; "cloudpay35" does not match the
        // whole pattern and becomes "支付宝".
        String k = (method + s(request, "channelId")).toLowerCase();
        return k.contains("wx") || k.contains("weixin") || k.contains("wechat") || k.matches("cloudpay[358]") ? "微信" : "支付宝";
    }

    private static JSONObject order(JSONObject request, String paytype, double amount, boolean topup) {
        // The amount is rounded to cents; coins is stored as sent and may be null.
        JSONObject order = o("orderid", s(request, "orderid"), "username", s(request, "username"), "amount", round(amount),
                "paytype", paytype, "state", "0", "create_time", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                "productname", s(request, "productname"), "gameid", s(request, "gameid"), "roleid", s(request, "roleid"),
                "serverid", s(request, "serverid"), "cid", s(request, "cid"), "topup", topup, "coins", request.get("coins"));
        // Stored under the client's orderid, so a missing id files the order under "".
        orders.put(order.getString("orderid"), order);
        return order;
    }

    // A paid order uses up the coupon it was given.
    private static void paid(JSONObject order) {
        order.put("state", "1");
        JSONObject account = accounts.get(order.getString("username"));
        // The coupon id is removed from the account's list; an order without a coupon removes
        // nothing.
        if (account != null) account.getJSONArray("coupons").remove(order.getString("cid"));
    }

    private static double coupon(JSONObject account, String cid) {
        for (JSONObject c : coupons("")) {
            // Coupons are matched on cid alone across every game, and only one the account holds
            // gives its coupon_money; otherwise 0.
            if (c.getString("cid").equals(cid) && account.getJSONArray("coupons").contains(cid)) return c.getDoubleValue("coupon_money");
        }
        return 0;
    }

    private static List<JSONObject> coupons(String gid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object c : data.getJSONArray("coupons")) {
            // Clones, so callers can set fields on the results without touching data.
            if (gid.isEmpty() || gid.equals(((JSONObject) c).getString("gid"))) list.add((JSONObject) ((JSONObject) c).clone());
        }
        return list;
    }

    private static boolean expired(JSONObject c) {
        // end_time and now are both in seconds.
        return now() > c.getLongValue("end_time");
    }

    private static JSONObject page(List<?> list, int page, int size) {
        // There is always at least one page: 25 items at size 10 give 3 pages, and page 5 starts
        // at 25 and returns an empty list; pages below 1 read as 1.
        int total = Math.max(1, (list.size() + size - 1) / size), p = Math.max(page, 1), from = Math.min(list.size(), (p - 1) * size);
        return o("now_page", p, "total_page", total, "lists", list.subList(from, Math.min(list.size(), from + size)));
    }

    private static JSONArray absUrls(JSONArray items, String key, String host) {
        JSONArray list = new JSONArray();
        for (Object x : items) {
            JSONObject n = (JSONObject) ((JSONObject) x).clone();
            // The host ends with "/", so the leading slash is dropped: "/h5/news?id=1" becomes
            // host + "h5/news?id=1"; other values stay as they are.
            if (n.getString(key).startsWith("/")) n.put(key, host + n.getString(key).substring(1));
            list.add(n);
        }
        return list;
    }

    private static void sendCode(String phone) {
        // Six digits, zero-padded (42 gives "000042"), printed so tests and users can read it.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sdk] SMS code for " + phone + ": " + code);
    }

    private static boolean checkCode(String phone, String code) {
        // An empty code never matches, and a matching code is removed, so it works once.
        return !code.isEmpty() && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    private static JSONObject byPhone(String phone) {
        // An empty phone never matches; the first account in insertion order wins.
        for (JSONObject account : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.getString("phone"))) return account;
        }
        return null;
    }

    // The account of a uid, also of one of its sub-accounts' uids.
    private static JSONObject byUid(String uid) {
        for (JSONObject account : accounts.values()) {
            if (uid.equals(account.getString("uid"))) return account;
            for (Object t : account.getJSONArray("trumpets")) {
                if (uid.equals(((JSONObject) t).getString("uid"))) return account;
            }
        }
        return null;
    }

    // Age from the birth date in an 18-character id number; -1 when there is none or it is malformed.
    static int age(String id) {
        try {
            // Characters 6 to 13 hold the birth date as yyyyMMdd; a short string or a bad date
            // throws and gives -1, as does a future date or a number that is not 17 digits
            // followed by a digit or X.
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return id.matches("\\d{17}[\\dXx]") && !birth.isAfter(LocalDate.now()) ? Period.between(birth, LocalDate.now()).getYears() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject o(Object... kv) {
        // An ordered object, so keys serialize in the order given; arguments alternate key and
        // value.
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) json.put((String) kv[i], kv[i + 1]);
        return json;
    }

    private static JSONObject cdm(int code, Object data, String msg) {
        return o("code", code, "data", data, "msg", msg);
    }

    private static JSONObject err(int code, String msg) {
        // The message is put under both "b" and "c".
        return o("z", code, "b", msg, "c", msg);
    }

    // First present key's value as text, "" when none.
    private static String s(JSONObject request, String... keys) {
        for (String k : keys) {
            // A key whose value is null counts as absent; non-text values come back as text, 5 as
            // "5".
            if (request.get(k) != null) return request.getString(k);
        }
        return "";
    }

    private static double round(double v) {
        // Rounds to cents with Math.round: 12.3456 gives 12.35.
        return Math.round(v * 100) / 100.0;
    }

    private static long now() {
        // Seconds since the epoch, the unit used for login times and coupon end times.
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long millis, String format) {
        // Formats in the JVM's default time zone.
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros so the hex digest is always 32 characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        // A missing query gives an empty map, a key without "=" gets "", and a repeated key keeps
        // its last value; decoding also turns "+" into a space.
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }
}
