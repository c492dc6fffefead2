/*
 * Supplies system-message rows to a list view from a list whose elements are cast to
 * SystemMessageResult.ListsBean. getView reuses recycled rows through a ViewHolder kept in the
 * view tag. It then sets the time and title, picks the type label from msgtype and shows the
 * unread dot according to status. Comparing with "1".equals keeps a null msgtype or status from
 * throwing and sends it down the else branch.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.domain.SystemMessageResult;
import com.sdk.aiqu.util.MResource;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    /**
     * Public and read directly by getCount, so it must not be null when the list asks for rows.
     */
    public List mdatas;
    private Context context;

    public SystemMessageAdapter(Context context, List mdatas) {
        this.mdatas = mdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "aiqu_item_system_message"), null);
            holder = new ViewHolder();
            holder.iv_point = convertView.findViewById(MResource.getIdByName(context, "id", "iv_point"));
            holder.text_time = convertView.findViewById(MResource.getIdByName(context, "id", "text_time"));
            holder.text_title = convertView.findViewById(MResource.getIdByName(context, "id", "text_title"));
            holder.text_type = convertView.findViewById(MResource.getIdByName(context, "id", "text_type"));

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_time.setText(((SystemMessageResult.ListsBean) mdatas.get(position)).getTime());
        // A msgtype of "1" gets the first label; every other value, null included, gets the
        // second.
        if ("1".equals(((SystemMessageResult.ListsBean) mdatas.get(position)).getMsgtype())) {
            holder.text_type.setText("返利消息");
        } else {
            holder.text_type.setText("系统消息");
        }
        holder.text_title.setText(((SystemMessageResult.ListsBean) mdatas.get(position)).getTitle());
        // Status "1" hides the dot with INVISIBLE, which keeps its space so rows stay aligned; any
        // other status shows it, which also resets a recycled row.
        if ("1".equals(((SystemMessageResult.ListsBean) mdatas.get(position)).getStatus())) {
            holder.iv_point.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_point.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_point;
        TextView text_time;
        TextView text_type;
        TextView text_title;
    }
}
