/*
 * Read-only holder for a list of activities, each with a post_title and a guid; it has no setters,
 * so values arrive only through field-level deserialisation.
 */
package com.sdk.aiqu.domain;

import java.util.List;

/** Activity list, read by Gson from {"lists":[{"post_title","guid"}]}. */
public class ActivityData {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String post_title;
        private String guid;

        public String getPost_title() {
            return post_title;
        }

        public String getGuid() {
            return guid;
        }
    }
}
