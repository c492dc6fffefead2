/*
 * Supplies red-packet rows to a list view, one row per element of the list passed in. getCount
 * treats a null list as empty. getView inflates the row layout, looked up by name through
 * MResource, only when no recycled view is offered. It caches the amount, condition and get-button
 * views in a ViewHolder stored as the view's tag, so later calls skip the lookups.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
    private Context mContext;
    private List redPackets;

    public RedPacketAdapter(Context context, List list) {
        this.redPackets = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        if (redPackets != null) {
            return redPackets.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return redPackets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder in the tag, so only a null one
        // needs inflating and view lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(MResource.getIdByName(mContext, "layout", "aiqu_item_red_packet"), null);
            viewHolder = new ViewHolder();
            viewHolder.tv_money = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_money"));
            viewHolder.tv_condition = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_condition"));
            viewHolder.btnGet = (Button) view.findViewById(MResource.getIdByName(mContext, "id", "btn_get"));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }


        return view;
    }

    static class ViewHolder {
        TextView tv_money;
        TextView tv_condition;
        Button btnGet;
    }

}
