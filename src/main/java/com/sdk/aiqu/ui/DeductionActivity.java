/*
 * Splits the coupon list received in the intent into usable, not-yet-received and unusable groups
 * by each entry's av value. Each non-empty group is wrapped in a titled category and shown through
 * DeductionAdapter. Item taps and the use button share mDatas, the full received list, and
 * position, an index into it. The group lists hold the same objects as mDatas, so selection flags
 * set on usableDatas are what the use button reads back through mDatas. onCreate must fill the
 * categories before initView builds the adapter.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.domain.DeductionCategroyBean;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.DeductionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons passed in under "deductionInfos" in up to three sections, and returns the
 * one the user picks to the caller.
 */
public class DeductionActivity  extends BaseActivity {
    private ImageView ivClose;
    private ListView listView;
    private TextView tvBox; 
    DeductionAdapter adapter;

    /**
     * Category beans handed to the adapter, in the fixed order usable, not received, unusable;
     * filled in onCreate before initView creates the adapter.
     */
    private List deductionCategroyBeanList = new ArrayList<>();
    private Button btn_use;
    List usableDatas = new ArrayList<>();
    List unusableDatas = new ArrayList<>();
    /**
     * Entries with av "2" and a non-empty gid; av "2" entries without a gid are in no group but
     * stay in mDatas.
     */
    List notGetDatas = new ArrayList<>();
    /**
     * Full list from the "deductionInfos" extra; onCreate calls size() on it directly, so callers
     * must supply that extra.
     */
    List mDatas;
    private Double charge_money=0.0;
    /**
     * Index into mDatas of the last tapped coupon, matched by cid; 0 until the first tap.
     */
    int position;


    private void initView() {
        ivClose = (ImageView) findViewById( MResource.getIdByName(this, "id", "deduction_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_use=(Button) findViewById( MResource.getIdByName(this, "id", "btn_use"));
        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                for (int i = 0; i < mDatas.size(); i++) {
                    // There is no break, so "position" ends as the last position in mDatas with the
                    // chosen cid. With no tap, position stays 0 and the first entry is returned.
                    if(((DeductionInfo)mDatas.get(i)).getCid().equals(((DeductionInfo)mDatas.get(position)).getCid())){
                        intent.putExtra("position",i); // ChargeActivity reads "position"/"isSelect" for result 1000
                    }
                }
                intent.putExtra("deductionInfo",((DeductionInfo)mDatas.get(position)));
                // Result code 1000 carries "position", "isSelect" and "deductionInfo".
                intent.putExtra("isSelect", ((DeductionInfo)mDatas.get(position)).isSelect());
                setResult(1000, intent);
                finish();

            }
        });

        listView = (ListView) findViewById( MResource.getIdByName(this, "id", "fragment_deduction_listview"));
        adapter= new DeductionAdapter(this,deductionCategroyBeanList);
        adapter.setOnItemClickListener(new DeductionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeductionInfo deductionInfo) {
                // Takes the first index with a matching cid and stops. With cids A, B, A, tapping
                // either A sets position 0, while the use button's loop has no break and sends
                // "position" 2.
                for (int i = 0; i < mDatas.size(); i++) {
                    if(deductionInfo.getCid().equals(((DeductionInfo)mDatas.get(i)).getCid())){
                        position=i;
                        break;
                    }
                }
                // Selects the tapped coupon among the usable entries unless it was already
                // selected, and clears every other one, so a second tap on a selected coupon
                // clears all. A tapped cid that matches no usable entry also clears all, yet still
                // moves position.
                for (int i = 0; i < usableDatas.size(); i++) {
                    if(deductionInfo.getCid().equals(((DeductionInfo)usableDatas.get(i)).getCid())
                            &&!deductionInfo.isSelect()){
                        ((DeductionInfo)usableDatas.get(i)).setSelect(true);
                    }else{
                        ((DeductionInfo)usableDatas.get(i)).setSelect(false);
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "wancms_fragment_deduction"));
        mDatas = (List)getIntent().getSerializableExtra("deductionInfos"); // ChargeActivity's key
        // An av other than "1", "2" or "3" keeps an entry out of every section, though position
        // can still land on it.
        for (int i = 0; i <mDatas.size()  ; i++) {
            if("1".equals(((DeductionInfo)mDatas.get(i)).getAv())){
                usableDatas.add(mDatas.get(i));
            }else if("2".equals(((DeductionInfo)mDatas.get(i)).getAv())){
                if(!TextUtils.isEmpty(((DeductionInfo)mDatas.get(i)).getGid())){
                    notGetDatas.add(mDatas.get(i));

                }
            }else if("3".equals(((DeductionInfo)mDatas.get(i)).getAv())){
                unusableDatas.add(mDatas.get(i));

            }
        }
        // A section is added only when its group is non-empty, so with no usable coupons the first
        // section shown is the not-received one.
        if(usableDatas.size()>0){
            DeductionCategroyBean deductionCategroyBean = new DeductionCategroyBean();
            deductionCategroyBean.setmCategoryName("可用抵扣券");
            deductionCategroyBean.setmCategoryItem(usableDatas);
            deductionCategroyBeanList.add(deductionCategroyBean);
        }
        if(notGetDatas.size()>0){
            DeductionCategroyBean deductionCategroyBean = new DeductionCategroyBean();
            deductionCategroyBean.setmCategoryName("未领取抵扣券");
            deductionCategroyBean.setmCategoryItem(notGetDatas);
            deductionCategroyBeanList.add(deductionCategroyBean);
        }
        if(unusableDatas.size()>0){
            DeductionCategroyBean deductionCategroyBean = new DeductionCategroyBean();
            deductionCategroyBean.setmCategoryName("此订单不适用以下优惠券");
            deductionCategroyBean.setmCategoryItem(unusableDatas);
            deductionCategroyBeanList.add(deductionCategroyBean);
        }



        // Runs last because the adapter is built from deductionCategroyBeanList, which must
        // already hold the sections.
        initView();
    }
    

}
