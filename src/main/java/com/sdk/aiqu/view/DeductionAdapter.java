/*
 * Shows discount coupons as a flat list built from a list of categories, each contributing a
 * header row followed by its coupon rows. getCount, getItem and getItemViewType all walk the
 * categories in order, using each category's item count to turn a list position into a category
 * and an index within it. Index 0 of a category is its title string, drawn as a non-clickable
 * header; later indexes are DeductionInfo coupons. Tapping a coupon row passes that coupon to the
 * listener given to setOnItemClickListener, and the header's button opens the game detail page in
 * the box app or, if that app is missing, a web page.
 */
package com.sdk.aiqu.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.DeductionCategroyBean;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.ArrayList;
import java.util.List;

public class DeductionAdapter extends BaseAdapter {
    Context context;
    OnItemClickListener onItemClickListener;

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds DeductionCategroyBean objects; the methods below cast it to that element type.
     */
    private List mdatas = new ArrayList();

    /**
     * Keeps the caller's list itself, so changes made to it are picked up by the next getCount and
     * getView calls.
     */
    public DeductionAdapter(Context context,  List  mdatas) {
        this.mdatas =  mdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Sums the item counts of all categories, so two categories of 3 and 2 items give 5
        // positions; a null list gives 0.
        int count = 0;
        if (mdatas != null){
            for (DeductionCategroyBean category: (List<DeductionCategroyBean>) mdatas) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (mdatas != null) {
            if (position < 0 || position > getCount())
                return null;
            // count is the number of positions taken by earlier categories. With counts 3 and 2,
            // position 3 fails 3-0<3, moves count to 3, then 3-3=0<2 returns the second category's
            // item 0.
            int count = 0;
            for (DeductionCategroyBean category: (List<DeductionCategroyBean>) mdatas) {
                int itemCount = category.getItemCount();
                if (position-count < itemCount)
                    return category.getItem(position-count);
                count += itemCount;
            }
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
                return TYPE_ITEM;
            } else {
                // A position is a header exactly when it lands on the first index of some
                // category, found by the same running offset used in getItem.
                int count = 0;
                for (DeductionCategroyBean category : (List<DeductionCategroyBean>) mdatas) {
                    int itemCount = category.getItemCount();
                    if (position - count == 0) {
                        return TYPE_CATEGORY_ITEM;
                    } else {
                        count += itemCount;
                    }
                }
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // One layout for headers and one for coupon rows, matching the two values getItemViewType
        // returns.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled, so the list does not treat them as selectable or clickable.
        int type = getItemViewType(position);
        return type != TYPE_CATEGORY_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:{
                if (convertView == null){
                    // Headers get no ViewHolder; their two views are looked up on every bind.
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout", "wancms_deduction_title"),null);
                }
                 Button btnGet =  convertView.findViewById(MResource.getIdByName(context,"id", "btn_get"));
                // The listener is set again on each bind because a recycled header view may now
                // stand for another category.
                btnGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In a cloud-phone environment only a toast is shown and no activity is
                        // started.
                        if (BDGameSDK.getInstance(context).isCloudPhoneEnvironment()){
                            Toast.makeText(context,"当前是云游环境，不支持跳转盒子",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent ;
                            // If the box app is installed, its game detail activity is opened by
                            // explicit component with the current game id as "gid". Otherwise a
                            // browser view intent opens a page whose channel parameter is the
                            // agent id.
                            if(AppUtil.isAppInstalled(context, UConstants.getAiquBoxPackageName())){
                                intent= new Intent();
                                intent.setComponent(new ComponentName(UConstants.getAiquBoxPackageName(),UConstants.getAiquBoxPackageName() + ".activity.main.GameDetail.GameDetailActivity"));
                                intent.putExtra("gid",WancmsSDKAppService.gameid);
                                intent.setAction(Intent.ACTION_VIEW);

                            }else{
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.sdkbox.example/app?channel=" + WancmsSDKAppService.agentid));

                            }

                            context.startActivity(intent);
                        }
                    }
                });
                TextView textView =  convertView.findViewById(MResource.getIdByName(context,"id", "tv_not_use"));
                // Item 0 of a category is its title, so the cast to String holds for header
                // positions.
                String title = (String)getItem(position);
                textView.setText(title);
                // The claim button shows only under the "unclaimed coupons" header and is hidden
                // for every other title.
                if ("未领取抵扣券".equals(title)){
                    btnGet.setVisibility(View.VISIBLE);
                }else {
                    btnGet.setVisibility(View.GONE);
                }

            }break;
            case TYPE_ITEM:{
                ViewHolder holder;
                if (convertView == null){
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","wancms_deduction_layout"),null);
                    holder = new ViewHolder();
                    holder.gameName =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_gamename"));
                    holder.amount =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_money"));
                    holder.condition =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_conditions"));
                    holder.data =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_time"));
                    holder.use =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_use"));
                    holder.server1 =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_server1"));
                    holder.deduction_content =  convertView.findViewById(MResource.getIdByName(context,"id","deduction_content"));
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder)convertView.getTag();
                }

                DeductionInfo item = (DeductionInfo)getItem(position);
                // av "1" marks a usable coupon: normal background, dark name and a selection icon
                // that follows isSelect. Any other value gets the greyed style.
                if (item.getAv().equals("1")){
                    holder.deduction_content.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_deduction_bg"));
                    holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","black")));
                    holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray")));
                    holder.use.setVisibility(View.VISIBLE);
                    if (item.isSelect()){
                        holder.use.setImageResource(MResource.getIdByName(context,"drawable","aiqu_selected"));
                    }else {
                        holder.use.setImageResource(MResource.getIdByName(context,"drawable","aiqu_no_select"));
                    }


                }else {
                    holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray_text")));
                    holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","gray_text")));
                    holder.deduction_content.setBackgroundResource(MResource.getIdByName(context,"drawable","aiqu_deduction_cannot_user"));
                    // INVISIBLE rather than GONE keeps the icon's space, so usable and unusable
                    // rows stay aligned.
                    holder.use.setVisibility(View.INVISIBLE);
                }
                holder.gameName.setText(item.getGamename());
                // Colors the text from the first "(" through the first ")" red. For example,
                // "S1(new)" gives start 2 and end 6, so the span runs from 2 to 7. Without a ")"
                // after the "(" the text is shown plain.
                if (item.getType().contains("(") && item.getType().indexOf(")") > item.getType().indexOf("(")){
                    int start = item.getType().indexOf("(");
                    int end = item.getType().indexOf(")");
                    SpannableString typeText = new SpannableString(item.getType());
                    typeText.setSpan(new ForegroundColorSpan(Color.RED),start, end + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.server1.setText(typeText);
                }else {
                    holder.server1.setText(item.getType());
                }
                // The span covers only index 0, the ¥ sign, so the amount after it keeps the
                // layout's text size.
                SpannableString moneyText = new SpannableString("¥"+item.getCoupon_money());
                AbsoluteSizeSpan symbolSize = new AbsoluteSizeSpan(8, true);//货币符号字号为8dp
                moneyText.setSpan(symbolSize, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.amount.setText(moneyText);
                holder.condition.setText("满"+item.getPay_money()+"元可用");
                holder.data.setText("有效期："+item.getAv_time());
                // The row listener is rebound on every call so that a recycled view always reports
                // the coupon it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(item);
                    }
                });

            }break;
            default:break;
        }

        return convertView;
    }

    /**
     * Caches a coupon row's child views in the view's tag so findViewById runs only when the row
     * is first inflated.
     */
    private class ViewHolder {
        TextView gameName;//游戏名
        TextView server1;//服务器
        TextView amount;//抵扣金额
        TextView condition;//使用条件
        TextView data;//有效期
        ImageView use;//选择图片
        LinearLayout deduction_content;
    }

    /**
     * Receives the tapped coupon itself rather than its list position.
     */
    public interface OnItemClickListener {
        void onItemClick(DeductionInfo deductionInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
