/*
 * Wraps a nested ListsBean that holds one system message as ten strings; the outer class carries
 * no data of its own.
 */
package com.sdk.aiqu.domain;

public class SystemMessageResult {

    public static class ListsBean {
        private String id;
        private String msgtype;
        private String uid;
        private String message;
        private String time;
        private String status;
        private String gameid;
        private String username;
        private String title;
        private String url;

        /**
         * Takes the ten values in the order id, msgtype, uid, message, time, status, gameid,
         * username, title, url. All are Strings, so swapping two still compiles.
         */
        public ListsBean(String id, String msgtype, String uid, String message, String time, String status,
                         String gameid, String username, String title, String url) {
            this.id = id;
            this.msgtype = msgtype;
            this.uid = uid;
            this.message = message;
            this.time = time;
            this.status = status;
            this.gameid = gameid;
            this.username = username;
            this.title = title;
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        /**
         * status is the only field that can change after construction, so a caller can update a
         * message's state in memory without rebuilding the object.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
