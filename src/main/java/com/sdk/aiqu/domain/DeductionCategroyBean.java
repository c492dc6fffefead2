package com.sdk.aiqu.domain;

import java.util.List;

/** A titled group of coupons: row 0 is the title, rows 1.. the items. */
public class DeductionCategroyBean {
    private String mCategoryName;
    private List mCategoryItem;

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public void setmCategoryItem(List mCategoryItem) {
        this.mCategoryItem = mCategoryItem;
    }

    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

    public Object getItem(int position) {
        return position == 0 ? mCategoryName : mCategoryItem.get(position - 1);
    }
}
