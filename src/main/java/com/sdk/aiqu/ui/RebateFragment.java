/*
 * Shows the rebate screen: the rebate text, a list of VIP levels, a help icon and an apply button.
 * initView binds the views, wires the question and apply listeners, then starts GameDetailTask,
 * which fills the views once the server responds. The view fields are package-private because that
 * task writes to them directly.
 */
package com.sdk.aiqu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.GameVipAdapter;

public class RebateFragment extends BaseFragment {
    private Button btnRebateApply;
    private ImageView iv_question;
    GameVipAdapter gameVipAdapter;
    TextView tvRebate;
    ListView lv_vip;
    LinearLayout ll_empty;
    TextView tv_vip;
    ImageView iv_vip;

    private void getGameDetail() {
        new GameDetailTask(this).execute();
    }

    /**
     * Sizes a ListView so that all of its rows show at once. A null adapter returns at once. Any
     * adapter that is not a GameVipAdapter fails the cast, and the exception is caught, so the
     * height stays unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            GameVipAdapter listAdapter = (GameVipAdapter) listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // Measuring with zero specs lets each row take its unconstrained size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows. For example, three 40px rows with a 2px divider give
            // 120 + 2 × 2 = 124.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_rebate";
    }

    @Override
    protected void initView() {
        initTitle(false, "返利", null, null);
        ll_empty = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "ll_empty"));
        // These two views are looked up inside ll_empty, the layout shown when the VIP list has
        // nothing.
        iv_vip = (ImageView) ll_empty.findViewById(MResource.getIdByName(this.mContext, "id", "iv_vip"));
        tv_vip = (TextView) ll_empty.findViewById(MResource.getIdByName(this.mContext, "id", "tv_vip"));
        iv_question = (ImageView) this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "iv_question"));
        iv_question.setOnClickListener(new QuestionClickListener(this));
        btnRebateApply = (Button) this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "btn_rebate"));
        btnRebateApply.setOnClickListener(new ApplyClickListener(this));
        tvRebate = (TextView) this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "tv_rebate"));
        lv_vip = (ListView) this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "lv_vip"));
        getGameDetail();
    }
}
