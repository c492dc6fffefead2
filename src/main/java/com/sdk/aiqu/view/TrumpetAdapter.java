/*
 * Lists the user's secondary accounts, one row per element of mdatas cast to
 * TrumpetResult.DataBean. getView reuses rows through a ViewHolder kept in the view tag and shows
 * each nickname. It fills the flag text only for the account whose nickname equals the value saved
 * under "last_login_small_account" in SaveUserInfoManager.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;

import java.util.List;

public class TrumpetAdapter extends BaseAdapter {
    public List mdatas;
    private Context context;
    private int type;

    public TrumpetAdapter(Context context, List mdatas) {
        this.mdatas = mdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the account object.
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
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "ttw_trumpet_list"), null);
            holder = new ViewHolder();
            holder.nickName = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_username"));
            holder.lv_trumpet_in = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_in"));
            holder.tv_flag = convertView.findViewById(MResource.getIdByName(context, "id", "tv_flag"));
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The saved name is read again for every row. A non-match clears the flag so that a
        // recycled row does not keep the label from the account it showed before.
        if (((TrumpetResult.DataBean) mdatas.get(position)).getNickname().equals(SaveUserInfoManager.getInstance(context).get("last_login_small_account"))) {
            holder.nickName.setText(((TrumpetResult.DataBean) mdatas.get(position)).getNickname());
            holder.tv_flag.setText("[上次使用]");
        } else {
            holder.nickName.setText(((TrumpetResult.DataBean) mdatas.get(position)).getNickname());
            holder.tv_flag.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView nickName;
        TextView lv_trumpet_in;
        TextView tv_flag;
    }
}
