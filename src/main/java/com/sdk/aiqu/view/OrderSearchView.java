/*
 * Recharge-record screen inflated from "ttw_order_account": three tab labels above a ViewPager
 * holding one OrderRecordFragment per order status, plus a slider marking the current tab. initUI
 * sizes the slider to a third of the screen dimension matching the current orientation, then locks
 * rotation for the host activity. Tapping a label turns it white, turns the other two black, and
 * selects its page. OrderSearchView$2 moves the slider while pages scroll. setBackOnlist hands the
 * back and in-game icons to an outside listener.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.ui.OrderRecordFragment;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录界面
 */
public class OrderSearchView extends BaseView {
    /**
     * Status codes passed to OrderRecordFragment.getInstance; the pages follow the order success,
     * wait, fail, matching items 0, 1 and 2.
     */
    private static String TYPE_SUCCESS = "1";
    private static String TYPE_WAIT = "0";
    private static String TYPE_FAIL = "2";

    private FragmentActivity ctx;
    private TextView tv_charge_title;
    private ImageView mIvback;
    private ImageView iv_ingame;
    private TextView tv_success, tv_wait, tv_fail;
    /**
     * Package-visible so OrderSearchView$2 can move it and set the pager's item.
     */
    View v_slider;
    ViewPager viewPager;
    List listViews;
    private FragmentPagerAdapter mAdapter;

    public OrderSearchView(FragmentActivity ctx) {
        this.ctx = ctx;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 取得XML解析器

        content_view = inflater.inflate(MResource.getIdByName(this.ctx, "layout",
                "ttw_order_account"), null);
        initUI();
    }

    private void initUI() {

        tv_charge_title = (TextView) content_view.findViewById(MResource.getIdByName(ctx, "id",
                "tv_charge_title"));
        tv_charge_title.setText("充值记录");
        mIvback = (ImageView) content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "iv_back"));

        iv_ingame = (ImageView) content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "iv_ingame"));
        iv_ingame.setVisibility(View.GONE);

        tv_success = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "tv_success"));
        tv_wait = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "tv_wait"));
        tv_fail = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "tv_fail"));
        v_slider = content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "v_slider"));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v_slider.getLayoutParams();

        // Orientation is read once here; if it is neither landscape nor portrait, the slider keeps
        // its layout width.
        int orientation =  ctx.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.width = DimensionUtil.getHeight(ctx) / 3;
        }
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.width = DimensionUtil.getWidth(ctx) / 3;
        }
        // Applies to the whole host activity, so the screen no longer follows the sensor; the
        // slider width above is not recomputed after a turn.
        ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        v_slider.setLayoutParams(layoutParams);

        viewPager = (ViewPager) content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "viewPager"));

        listViews = new ArrayList();
        listViews.add(OrderRecordFragment.getInstance(TYPE_SUCCESS));
        listViews.add(OrderRecordFragment.getInstance(TYPE_WAIT));
        listViews.add(OrderRecordFragment.getInstance(TYPE_FAIL));

        // The labels, back icon and in-game icon all route to onClick, which reacts only to the
        // three labels.
        tv_success.setOnClickListener(this);
        tv_wait.setOnClickListener(this);
        tv_fail.setOnClickListener(this);
        content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "iv_back")).setOnClickListener(this);
        content_view.findViewById(MResource.getIdByName(this.ctx, "id",
                "iv_ingame")).setOnClickListener(this);

        mAdapter = new OrderSearchView$1(this, ctx.getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);

        viewPager.addOnPageChangeListener(new OrderSearchView$2(this));
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {
        // Branches compare view ids; a label tap recolors all three labels before switching the
        // page.
        if (v.getId() == tv_success.getId()) {
            tv_success.setTextColor(Color.WHITE);
            tv_fail.setTextColor(Color.BLACK);
            tv_wait.setTextColor(Color.BLACK);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == tv_wait.getId()) {
            tv_success.setTextColor(Color.BLACK);
            tv_fail.setTextColor(Color.BLACK);
            tv_wait.setTextColor(Color.WHITE);
            viewPager.setCurrentItem(1);
        } else if (v.getId() == tv_fail.getId()) {
            tv_success.setTextColor(Color.BLACK);
            tv_fail.setTextColor(Color.WHITE);
            tv_wait.setTextColor(Color.BLACK);
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Replaces the onClick routing set in initUI for both icons; iv_ingame stays hidden because
     * initUI set it GONE.
     */
    public void setBackOnlist(View.OnClickListener listener) {
        mIvback.setOnClickListener(listener);
        iv_ingame.setOnClickListener(listener);
    }
}
