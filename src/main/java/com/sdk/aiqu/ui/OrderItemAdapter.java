/*
 * Binds the fragment's orders list to an AdapterView row by row. It reads the list on every call
 * instead of copying it, so a changed list shows after notifyDataSetChanged.
 */
package com.sdk.aiqu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.domain.Order;
import com.sdk.aiqu.util.MResource;

/**
 * Rows of OrderRecordFragment.orders: order id, amount, pay type and time.
 */
class OrderItemAdapter extends BaseAdapter {
    final OrderRecordFragment fragment;

    OrderItemAdapter(OrderRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all four texts are overwritten below, so nothing from
        // its previous order remains.
        if (convertView == null) {
            // Layout and view ids are looked up by name through MResource on every bind; with a
            // null parent the row root's layout_ attributes are ignored.
            convertView = fragment.mInflater.inflate(MResource.getIdByName(fragment.mContext, "layout", "ttw_order_list_item"), null);
        }
        Order order = fragment.orders.get(position);
        ((TextView) convertView.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_orderid"))).setText("订单号：" + order.orderid);
        ((TextView) convertView.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_amount"))).setText(order.amount + "元");
        ((TextView) convertView.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_paytype"))).setText(order.paytype);
        ((TextView) convertView.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_time"))).setText(order.create_time);
        return convertView;
    }
}
