/*
 * Shows a VIP level table from a JSON array: row 0 is a fixed header and each later row shows one
 * array element's "viplevel" and "condition" strings. vipType picks the header wording for the
 * amount column.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

import org.json.JSONArray;
import org.json.JSONException;

public class GameVipAdapter extends BaseAdapter {
    private Context context;
    public JSONArray mdatas;
    private String vipType;


    public GameVipAdapter(Context context,String vipType,JSONArray mdatas) {
        this.mdatas = mdatas;
        this.context = context;
        this.vipType = vipType;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an array of 3 levels gives 4 rows.
        return mdatas.length()+1;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself; the row data is read from mdatas in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","aiqu_item_game_vip"),null);
            holder = new ViewHolder();
            holder.tv_level =  convertView.findViewById(MResource.getIdByName(context,"id","tv_level"));
            holder.tv_amount =  convertView.findViewById(MResource.getIdByName(context,"id","tv_amount"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }


            try {
                if (position == 0){
                    holder.tv_level.setText("VIP等级");
                    // vipType "4" labels the amount column as amount spent; every other value
                    // labels it as amount recharged.
                    if (vipType.equals("4")){
                        holder.tv_amount.setText("消耗金额");
                    }else {
                        holder.tv_amount.setText("充值金额");
                    }
                }else {
                    // Row n shows array element n-1, since row 0 is the header.
                    holder.tv_level.setText(mdatas.getJSONObject(position-1).getString("viplevel"));
                    holder.tv_amount.setText(mdatas.getJSONObject(position-1).getString("condition"));
                }
            } catch (JSONException e) {
                // If a field is missing, the error is printed and the row keeps whatever text the
                // recycled view already had.
                e.printStackTrace();
            }


        return convertView;
    }

    /**
     * 获取布局tag
     *
     */
    private class ViewHolder {
        TextView tv_level;//VIP等级
        TextView tv_amount;//充值金额
    }

}
