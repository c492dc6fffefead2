/*
 * Lists secondary accounts on the management screen, one row per TrumpetResult.DataBean in mdatas.
 * Rows are reused through a ViewHolder in the view tag, and each row shows its nickname. The flag
 * text appears only when the nickname matches "last_login_small_account" in SaveUserInfoManager,
 * and a divider is shown below every row but the last. setOnClickListener only stores a listener
 * in a field.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;

import java.util.List;

public class TrumpetManageAdapter extends BaseAdapter {
    /**
     * Public and read on every getCount and getView call, so it must stay non-null and match what
     * the list has been told.
     */
    public List mdatas;
    private Context context;

    private View.OnClickListener onClickListener;

    public TrumpetManageAdapter(Context context, List mdatas) {
        this.mdatas = mdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "aiqu_trumpet_manage_list"), null);
            holder = new ViewHolder();
            holder.nickName = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_username"));
            holder.lv_trumpet_in = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_in"));
            holder.tv_flag = convertView.findViewById(MResource.getIdByName(context, "id", "tv_flag"));
            holder.lineView = convertView.findViewById(MResource.getIdByName(context, "id", "view_line"));
            holder.lv_trumpet_image = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_image"));
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The flag is cleared for a non-match because a recycled row may still hold the label from
        // its previous account.
        if (((TrumpetResult.DataBean) mdatas.get(position)).getNickname().equals(SaveUserInfoManager.getInstance(context).get("last_login_small_account"))) {
            holder.nickName.setText(((TrumpetResult.DataBean) mdatas.get(position)).getNickname());
            holder.tv_flag.setText("[上次使用]");
        } else {
            holder.nickName.setText(((TrumpetResult.DataBean) mdatas.get(position)).getNickname());
            holder.tv_flag.setText("");
        }
        // Hides the divider under the last row: with 3 items, position 2 satisfies 2 >= 2 and gets
        // INVISIBLE, while positions 0 and 1 show it. Setting VISIBLE in the else branch undoes
        // the hide when a last-row view is recycled higher up.
        if (position >= mdatas.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView nickName;
        TextView lv_trumpet_in;
        TextView tv_flag;
        ImageView lv_trumpet_image;
        View lineView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
