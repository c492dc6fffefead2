/*
 * Shows a flat list of GameDeductionBean coupons in one of two modes chosen at construction:
 * TYPE_GAME for coupons that can be claimed, TYPE_MY_RECORD for coupons already held. Each row is
 * styled first by whether the coupon has been claimed, and in record mode by whether its end time
 * has passed. A tap on the row's button is passed as the row position to the listener set with
 * setOnGetClickListener.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GameDeductionAdapter extends BaseAdapter {
    /**
     * Chosen by the constructor and read on each bind to decide between claim styling and expiry
     * styling.
     */
    private int type = TYPE_GAME;
    private Context context;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_MY_RECORD = 2;
    OnGetClickListener onGetClickListener;
    private List mdatas = new ArrayList();
    /**
     * Refers to the same list object as mdatas, giving callers typed access to the rows this
     * adapter draws.
     */
    public List<GameDeductionBean> list;


    public GameDeductionAdapter(Context context, int type,List mdatas) {
        this.mdatas = mdatas;
        this.list = mdatas;
        this.type = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor directly.
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (mdatas != null) {
            if (position < 0 || position > getCount())
                return null;
            return mdatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mdatas != null) {
            if (position < 0 || position > getCount()) {
                // Every row reports the adapter's mode as its view type, whatever the position.
                return type;
            } else {
               return type;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // The ViewHolder is created once per inflated row and read back from the tag when the
            // view is recycled.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","aiqu_game_deduction_item"),null);
            holder = new ViewHolder();
            holder.gameName =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_gamename"));
            holder.amount =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_money"));
            holder.condition =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_conditions"));
            holder.data =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_time"));
            holder.getBtn =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_get"));
            holder.server1 =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_server1"));
            holder.deduction_content =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_content"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        GameDeductionBean item = (GameDeductionBean) getItem(position);


        // is_get "0" means not yet claimed: the row gets the normal background, dark name and a
        // red "claim" button. Any other value greys the row and labels the button "claimed".
        if (item.getIs_get().equals("0")){
            holder.deduction_content.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_deduction_bg"));
            holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","black")));
            holder.server1.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray")));
            holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray")));
            holder.getBtn.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_red_bg1"));
            holder.getBtn.setText("领取");
        }else {
            holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray_text")));
            holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray_text")));
            holder.server1.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray")));
            holder.deduction_content.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_deduction_cannot_user"));
            holder.getBtn.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_gray_bg3"));
            holder.getBtn.setText("已领取");
        }

        // In record mode the claim styling above is overwritten. end_time is in seconds and is
        // multiplied by 1000 to compare with the millisecond clock, so end_time 100 expires at
        // 100000 ms.
        if (type == TYPE_MY_RECORD){

           if (System.currentTimeMillis() > Long.valueOf(item.getEnd_time()) * 1000){
               // An expired coupon keeps the greyed or normal style set above and shows the button
               // as "expired".
               holder.getBtn.setVisibility(View.VISIBLE);
               holder.getBtn.setText("已过期");
            }else {
               // A coupon still in date hides the button and returns to the normal style even if
               // it was marked as claimed.
               holder.getBtn.setVisibility(View.GONE);
               holder.deduction_content.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_deduction_bg"));
               holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","black")));
               holder.server1.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray")));
               holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray")));
           }

            // Record mode formats the second timestamp as month, day and time, while game mode
            // prints end_time unchanged.
            holder.data.setText("有效期：" + TimeUtil.stampToDate(item.getEnd_time(),"MM-dd HH:mm"));

        }else {
            holder.data.setText("有效期："+item.getEnd_time());
            holder.getBtn.setVisibility(View.VISIBLE);
        }

        holder.gameName.setText(item.getGamename());
        // Colors the text from the first "(" through the first ")" red, the same rule as in the
        // deduction list; without a ")" after the "(" the text is shown plain.
        if (item.getType().contains("(") && item.getType().indexOf(")") > item.getType().indexOf("(")){
            int start = item.getType().indexOf("(");
            int end = item.getType().indexOf(")");
            SpannableString typeText = new SpannableString(item.getType());
            typeText.setSpan(new ForegroundColorSpan(Color.RED),start, end + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.server1.setText(typeText);
        }else {
            holder.server1.setText(item.getType());
        }
        SpannableString moneyText = new SpannableString("¥"+item.getCoupon_money());
        AbsoluteSizeSpan symbolSize = new AbsoluteSizeSpan(8, true);//货币符号字号为8dp
        // Only index 0, the ¥ sign, is shown at 8dp; the amount keeps the layout's size.
        moneyText.setSpan(symbolSize, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.amount.setText(moneyText);
        holder.condition.setText("满"+item.getPay_money()+"元可用");
        // The click handler is set again on each bind so that a recycled row reports its current
        // position; nothing happens when no listener is set.
        holder.getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetClickListener != null){
                    onGetClickListener.onClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * 获取布局tag
     *
     */
    private class ViewHolder {
        TextView gameName;//游戏名
        TextView server1;//服务器
        TextView amount;//抵扣金额
        TextView condition;//使用条件
        TextView data;//有效期
        Button getBtn;//领取
        LinearLayout deduction_content;
    }

    /**
     * Receives the position of the row whose button was tapped; the coupon can be read from the
     * list field.
     */
    public interface OnGetClickListener {
        void onClick(int position);
    }

    public void setOnGetClickListener(OnGetClickListener onGetClickListener){
        this.onGetClickListener = onGetClickListener;
    }

}
