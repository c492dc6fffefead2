/*
 * Holds the outcome of one server response in public fields, filled by whichever parse method
 * matches that response's key layout. Some layouts use short keys such as z, b, c and d; others
 * use code, msg and data. A caller creates an instance, calls one parse method, then reads the
 * fields, and any field that method does not touch keeps its initializer value. Every parse method
 * catches JSONException and only prints it, so a missing required key stops parsing partway:
 * fields assigned before that key are set and those after it stay unchanged.
 */
package com.sdk.aiqu.domain;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultCode<T> implements JsonParseInterface {

    /** chargeWithCenpay: msg then holds the pay form JSON, not an error text. */
    public static final int DATA_ERROR = -2;

    /**
     * Initial status, kept if no parse method runs or if parsing fails before code is assigned;
     * once a parse method reaches its code step, an absent or null key gives 0 instead.
     */
    public int code = -13;
    public String data = "";

    public String orderid = "";
    public String username = "";
    public String password = "";
    public String sign = "";
    public long logintime;
    public String pkgName = "";
    /**
     * Default message reporting a lost network connection; it stays in place whenever parsing
     * never reaches the step that assigns msg.
     */
    public String msg = "你已断开网络连接";
    public double discount;
    /**
     * Filled only by parseTrumpetJson, which appends without clearing, so calling it twice on one
     * instance accumulates entries from both responses.
     */
    public List mdatas = new ArrayList();

    public String rz = "";

    public String image_url = "";
    public String ic = "";
    public String age ="";
    public boolean isOpenSpeed = false;

    /**
     * Reads code from z, account fields from b, c and d, login time from e and msg from f; f is
     * where this layout keeps its message.
     */
    @Override
    public void parseJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.username = json.isNull("b") ? "" : json.getString("b");
            this.password = json.isNull("c") ? "" : json.getString("c");
            this.sign = json.isNull("d") ? "" : json.getString("d");
            // getString runs before the isNull check, so an absent e throws here and msg is never
            // read; a JSON null or empty string instead yields a logintime of 0.
            String time = json.getString("e");
            this.logintime = "".equals(time) || json.isNull("e") ? 0 : json.getLong("e");
            this.msg = json.isNull("f") ? "" : json.getString("f");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Always returns null, so callers get no request JSON from this type.
     */
    public JSONObject buildJson(Context context) {
        return null;
    }

    /**
     * Always returns null.
     */
    @Override
    public String getShotName() {
        return null;
    }

    /**
     * Registration layout: unlike parseJson, msg comes from d and there is no sign or time, and
     * the avatar key fills image_url.
     */
    public void regJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.username = json.isNull("b") ? "" : json.getString("b");
            this.password = json.isNull("c") ? "" : json.getString("c");
            this.msg = json.isNull("d") ? "" : json.getString("d");
            this.image_url = json.isNull("avatar") ? "" : json.getString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login layout reads the most fields; msg comes from x and orderid from h, so reusing
     * parseJson on this response would leave them wrong.
     */
    public void parseLoginJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.username = json.isNull("b") ? "" : json.getString("b");
            this.password = json.isNull("c") ? "" : json.getString("c");
            this.sign = json.isNull("d") ? "" : json.getString("d");
            this.orderid = json.isNull("h") ? "" : json.getString("h");
            this.rz = json.isNull("rz") ? "" : json.getString("rz");
            this.ic = json.isNull("ic") ? "" : json.getString("ic");
            this.age = json.isNull("age") ? "" : json.getString("age");
            this.image_url = json.isNull("avatar") ? "" : json.getString("avatar");

            // Same ordering as parseJson: an absent e throws here, leaving msg unread while every
            // field above is already set.
            String time = json.getString("e");
            this.logintime = "".equals(time) || json.isNull("e") ? 0 : json.getLong("e");
            this.msg = json.isNull("x") ? "" : json.getString("x");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * msg from b and data from c; parseZBCJson, parseIdCheckJson and parseTTBJson read these same
     * keys, and parseIdCheckJson also reads age.
     */
    public void parseAlipayJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.msg = json.isNull("b") ? "" : json.getString("b");
            this.data = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void parseIdCheckJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.isNull("c") ? "" : json.getString("c");
            this.msg = json.isNull("b") ? "" : json.getString("b");
            this.age = json.isNull("age") ? "" : json.getString("age");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code and msg are read; msg comes from d, and data keeps its previous value.
     */
    public void parseChangePwdJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.msg = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, every key here is required: a missing code, msg or data, or any
     * missing field in an element, throws and stops the loop, so mdatas keeps only the elements
     * added before the failure.
     */
    public void parseTrumpetJson(JSONObject json) {
        try {
            this.code = json.getInt("code");
            this.msg = json.getString("msg");
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TrumpetResult.DataBean trumpetResult = new TrumpetResult.DataBean();
                trumpetResult.setUsername(jsonObject.getString("username"));
                trumpetResult.setNickname(jsonObject.getString("nickname"));
                trumpetResult.setSign(jsonObject.getString("sign"));
                trumpetResult.setLogin_time(jsonObject.getString("login_time"));
                mdatas.add(trumpetResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent or null data gives a discount of 1.00, so a response without a rate reads as no
     * reduction; for example {"code":0} leaves discount at 1.0.
     */
    public void parseDiscountJson(JSONObject json) {
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.discount = json.isNull("data") ? 1.00d : json.getDouble("data");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseOfficialJson(JSONObject json) {
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            this.data = json.isNull("data") ? "" : json.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseNoticeBoardJson(JSONObject json) {
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.data = json.isNull("data") ? "" : json.getString("data");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key b must hold an object, which is stored as its JSON text in data; if b is missing or is
     * not an object, code is already set but msg keeps its earlier value.
     */
    public void parseGameDetailJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.getJSONObject("b").toString();
            this.msg = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same three keys as parseCodeMsgJson and parseOfficialJson, so the three give
     * identical results for the same input.
     */
    public void parseCodeDataMsgJson(JSONObject json) {
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.data = json.isNull("data") ? "" : json.getString("data");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseZBCJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.isNull("c") ? "" : json.getString("c");
            this.msg = json.isNull("b") ? "" : json.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseCodeMsgJson(JSONObject json) {
        try {
            this.code = json.isNull("code") ? 0 : json.getInt("code");
            this.msg = json.isNull("msg") ? "" : json.getString("msg");
            this.data = json.isNull("data") ? "" : json.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseTTBJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.msg = json.isNull("b") ? "" : json.getString("b");
            this.data = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visitor binding reuses the registration keys, with msg from d, but does not read the avatar.
     */
    public void parseVisitorBindingJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.username = json.isNull("b") ? "" : json.getString("b");
            this.password = json.isNull("c") ? "" : json.getString("c");
            this.msg = json.isNull("d") ? "" : json.getString("d");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key c is required and must be an object; its text goes into data, and if it fails, msg from
     * d is left unchanged.
     */
    public void parseUserInfoJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.getJSONObject("c").toString();
            this.msg = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The only layout taking code from a; data requires an object under c, as in
     * parseUserInfoJson.
     */
    public void parseABCJson(JSONObject json) {
        try {
            this.code = json.isNull("a") ? 0 : json.getInt("a");
            this.data = json.getJSONObject("c").toString();
            this.msg = json.isNull("b") ? "" : json.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads package name from e and the speed switch from b; b is required, so if it is absent the
     * JSONException leaves isOpenSpeed at its previous value.
     */
    public void parseLogoJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.isNull("c") ? "" : json.getString("c");
            this.msg = json.isNull("d") ? "" : json.getString("d");
            this.pkgName = json.isNull("e") ? "" : json.getString("e");
            // isOpenSpeed is true only when b reads as the text 1; because getString turns a
            // number into text, both "b":"1" and "b":1 give true, while "b":"0" or "b":"" give
            // false.
            if(!TextUtils.isEmpty(json.getString("b")) && "1".equals(json.getString("b"))){
                this.isOpenSpeed = true;
            }else {
                this.isOpenSpeed = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Key roles are swapped relative to parseTTBJson: here data comes from b and msg from c.
     */
    public void parseTTBTwoJson(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.isNull("b") ? "" : json.getString("b");
            this.msg = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as parseTTBTwoJson, plus age.
     */
    public void parseidentify(JSONObject json) {
        try {
            this.code = json.isNull("z") ? 0 : json.getInt("z");
            this.data = json.isNull("b") ? "" : json.getString("b");
            this.msg = json.isNull("c") ? "" : json.getString("c");
            this.age = json.isNull("age") ? "" : json.getString("age");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
