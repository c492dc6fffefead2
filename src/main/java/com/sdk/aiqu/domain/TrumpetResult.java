/*
 * Holds a list of sub-account records, each a bean of ten strings. The outer list has only a
 * getter, so it is filled by reading JSON. The inner DataBean also has setters, so entries can be
 * built or edited by hand as well.
 */
package com.sdk.aiqu.domain;

import java.util.List;

/** Sub-account ("小号") list, read by Gson from {"data":[...]}. */
public class TrumpetResult {
    /**
     * Stays null when the parsed JSON has no data key, so a caller must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Getters exist only for username, uid, login_time, sign and nickname; the other five fields
     * can be set but not read back through this class.
     */
    public static class DataBean {
        private String id;
        private String username;
        private String uid;
        private String balance;
        private String token;
        private String login_time;
        private String sign;
        private String nickname;
        private String ruid;
        private String gid;

        /**
         * Setters take values as given, with no checking; id, balance, token, ruid and gid are
         * written only through their setters or by parsing.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRuid(String ruid) {
            this.ruid = ruid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
