/*
 * Hosts a side panel of five pages in a ViewPager and switches them through two parallel sets of
 * five tab buttons. In landscape the window is 60% of the screen width and shows the left tab
 * column; in portrait it is 50 dp narrower than the screen and shows the bottom tab bar. onCreate
 * and onConfigurationChanged apply the same width and visibility rules, so the two must be changed
 * together. Tab clicks, page changes and the deduction page's agreement callback all go through
 * setCurrentItem and selected(int), which keeps both tab sets' icons and text colors in step with
 * the current page.
 */
package com.sdk.aiqu.floatwindow;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.ui.ActivityFragment;
import com.sdk.aiqu.ui.BaseActivity;
import com.sdk.aiqu.ui.DeductionFragment;
import com.sdk.aiqu.ui.GiftFragment;
import com.sdk.aiqu.ui.RebateFragment;
import com.sdk.aiqu.ui.UserCenterFragment;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.NotSlideViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * The llTab views and the llBottomTab views are two parallel sets of five tab buttons. Index n in
 * either set opens page n of mFragments. Only one set is visible at a time, chosen by orientation.
 */
public class FloatWebActivity extends BaseActivity implements View.OnClickListener{
    private static final String USER_CENTER_FRAGMENT = "1";
    /**
     * The five side tab containers, set up as click targets in initView. onClick maps them to
     * pages 0 to 4 in order.
     */
    private LinearLayout llTab1;
    ImageView iv_point4;
    private LinearLayout llTab2;
    private LinearLayout llTab3;
    private LinearLayout llTab4;
    private LinearLayout llTab5;
    /**
     * Icons and labels of the side tabs. selected() swaps the drawable and the text color on these
     * and on their bottom counterparts.
     */
    private ImageView ivTab1;
    private ImageView ivTab2;
    private ImageView ivTab3;
    private ImageView ivTab4;
    private ImageView ivTab5;
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private TextView tvTab4;
    private TextView tvTab5;
    /**
     * Pager showing the entries of mFragments. Its position is the page index that onClick and
     * selected() use.
     */
    public NotSlideViewpager viewPager;
    /**
     * Raw list of the five page fragments: user center, rebate, gift, deduction, activity. Its
     * order defines the page indices, so it must stay aligned with the tab order in onClick and
     * with the cases in selected().
     */
    List mFragments;
    /**
     * Adapter that hands the prebuilt fragments from mFragments to the pager.
     */
    private FragmentPagerAdapter mAdapter;
    private LinearLayout llBottomTab1;
    private LinearLayout llBottomTab2;
    private LinearLayout llBottomTab3;
    private LinearLayout llBottomTab4;
    private LinearLayout llBottomTab5;
    private ImageView ivBottomTab1;
    private ImageView ivBottomTab2;
    private ImageView ivBottomTab3;
    private ImageView ivBottomTab4;
    private ImageView ivBottomTab5;
    private TextView tvBottomTab1;
    private TextView tvBottomTab2;
    private TextView tvBottomTab3;
    private TextView tvBottomTab4;
    private TextView tvBottomTab5;
    ImageView iv_point_bottom4;
    /**
     * llBottom and view2 are shown only in portrait, and llLeft and viewLeft only in landscape.
     * Both onCreate and onConfigurationChanged toggle them.
     */
    private LinearLayout llBottom;
    private View view2;
    private LinearLayout llLeft;
    private View viewLeft;
    /**
     * Held in a field so the agreement listener can be attached before the fragment is added to
     * the page list.
     */
    private DeductionFragment deductionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is narrower than the screen, so a touch in the uncovered area outside it
        // closes this activity.
        setFinishOnTouchOutside(true);
        // Android requires window features to be requested before setContentView. Moving this
        // below the layout call would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout id is resolved by name at run time through MResource instead of a generated R
        // constant.
        setContentView(MResource.getIdByName(this.getApplication(), "layout", "wancms_helper"));

        // Starts at full size with left gravity. The orientation branch below then narrows the
        // width, and neither branch runs when the orientation is undefined.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setGravity(Gravity.LEFT);
        // Must run before the orientation branch, because that branch uses llLeft, viewLeft, view2
        // and llBottom, which initView assigns. selected() is not called at startup, so the first
        // tab's look at launch comes from the inflated layout.
        initView();
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){     //横屏
            // Width is 60% of DimensionUtil.getWidth, truncated to int. For example, a reported
            // width of 1920 gives a 1152 px wide panel.
            this.getWindow().setLayout((int) (DimensionUtil.getWidth(this) * 0.6), WindowManager.LayoutParams.MATCH_PARENT);
            this.getWindow().setGravity(Gravity.LEFT);
            // Landscape shows the left tab column and hides the bottom bar and its divider view.
            llLeft.setVisibility(View.VISIBLE);
            viewLeft.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){//竖屏
            // Width is the reported screen width minus dip2px(50). For example, 1080 minus 150
            // gives a 930 px panel, which leaves a strip on the right where a touch closes the
            // activity.
            this.getWindow().setLayout(DimensionUtil.getWidth(this) - DimensionUtil.dip2px(this, 50), WindowManager.LayoutParams.MATCH_PARENT);
            this.getWindow().setGravity(Gravity.LEFT);
            // Portrait hides the left tab column and shows the bottom bar, the reverse of the
            // landscape case.
            llLeft.setVisibility(View.GONE);
            viewLeft.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Android calls this only when the activity handles the change itself instead of being
     * recreated. It repeats onCreate's orientation rules, so a rotation resizes the window and
     * swaps the tab bars without rebuilding the pages.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same landscape sizing as in onCreate: 60% of the width DimensionUtil reports at the time
        // of the call.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){     //横屏
            this.getWindow().setLayout((int) (DimensionUtil.getWidth(this) * 0.6), WindowManager.LayoutParams.MATCH_PARENT);
            this.getWindow().setGravity(Gravity.LEFT);
            llLeft.setVisibility(View.VISIBLE);
            viewLeft.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
            this.getWindow().setLayout(DimensionUtil.getWidth(this) - DimensionUtil.dip2px(this, 50), WindowManager.LayoutParams.MATCH_PARENT);
            this.getWindow().setGravity(Gravity.LEFT);
            llLeft.setVisibility(View.GONE);
            viewLeft.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the page list and the adapter, wires the page-change listener, then looks up every
     * tab view and the orientation containers. Every view that onCreate, onClick and selected()
     * touch is assigned here.
     */
    private void initView() {
        viewPager = (NotSlideViewpager) findViewById(MResource.getIdByName(this, "id", "viewPager"));
        // Page indices follow insertion order: 0 user center, 1 rebate, 2 gift, 3 deduction, 4
        // activity.
        mFragments = new ArrayList<>();
        mFragments.add(new UserCenterFragment());
        mFragments.add(new RebateFragment());
        mFragments.add(new GiftFragment());
        deductionFragment = new DeductionFragment();
        // Agreement click inside the deduction page (the new-coupon notice) shows index 3, the
        // coupons page itself. Reordering the list would send it elsewhere.
        deductionFragment.setOnAgreementClickListener(new OnAgreementClickListener() {
            @Override
            public void onClick(String type) {
                // selected(3) refreshes the tabs even when page 3 is already showing. Otherwise
                // the pager gives no page-selected callback for an unchanged position.
                selected(3);
                viewPager.setCurrentItem(3);

            }
        });
        // Added fourth, which gives it index 3. The listener above depends on that index.
        mFragments.add(deductionFragment);
        mFragments.add(new ActivityFragment());


        // Returns the prebuilt instances from the list instead of creating fragments on demand.
        // getCount tracks the list, so adding a page needs a new tab and a new case in selected()
        // too.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The cast is needed because mFragments is a raw List.
                return (Fragment) mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        viewPager.setAdapter(mAdapter);//给ViewPager设置适配器
        // With five pages a limit of 4 keeps all of them alive. From page 0 that covers pages 1 to
        // 4, and from page 4 it covers pages 0 to 3.
        viewPager.setOffscreenPageLimit(4);//kept on either side of the current
        // page 设置缓存几个页面
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any change of position, from a tab click or the agreement callback, restyles
                // both tab sets here. A tab click therefore runs selected twice with the same
                // index, which gives the same result.
                selected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each of the ten tab containers uses this activity as its click listener, so every tap
        // goes to onClick.
        llTab1 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_tab1"));
        llTab1.setOnClickListener(this);
        llTab2 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_tab2"));
        llTab2.setOnClickListener(this);
        llTab3 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_tab3"));
        llTab3.setOnClickListener(this);
        llTab4 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_tab4"));
        llTab4.setOnClickListener(this);
        llTab5 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_tab5"));
        llTab5.setOnClickListener(this);

        // The bottom tab containers mirror the side ones and lead to the same page indices.
        llBottomTab1 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_bottom_tab1"));
        llBottomTab1.setOnClickListener(this);
        llBottomTab2 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_bottom_tab2"));
        llBottomTab2.setOnClickListener(this);
        llBottomTab3 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_bottom_tab3"));
        llBottomTab3.setOnClickListener(this);
        llBottomTab4 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_bottom_tab4"));
        llBottomTab4.setOnClickListener(this);
        llBottomTab5 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_bottom_tab5"));
        llBottomTab5.setOnClickListener(this);
        // The two iv_point views are only looked up here. Nothing in this class changes their
        // state.
        iv_point4 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_point4"));

        iv_point_bottom4 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_point_bottom4"));
        ivTab1 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_tab1"));
        ivTab2 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_tab2"));
        ivTab3 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_tab3"));
        ivTab4 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_tab4"));
        ivTab5 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_tab5"));

        ivBottomTab1 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_bottom_tab1"));
        ivBottomTab2 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_bottom_tab2"));
        ivBottomTab3 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_bottom_tab3"));
        ivBottomTab4 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_bottom_tab4"));
        ivBottomTab5 = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_bottom_tab5"));

        tvTab1 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_tab1"));
        tvTab2 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_tab2"));
        tvTab3 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_tab3"));
        tvTab4 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_tab4"));
        tvTab5 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_tab5"));

        tvBottomTab1 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_bottom_tab1"));
        tvBottomTab2 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_bottom_tab2"));
        tvBottomTab3 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_bottom_tab3"));
        tvBottomTab4 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_bottom_tab4"));
        tvBottomTab5 = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_bottom_tab5"));
        // These four containers must be found before onCreate's orientation branch reads them.
        view2 = findViewById(MResource.getIdByName(this, "id", "view2"));
        llBottom = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_bottom"));
        viewLeft = findViewById(MResource.getIdByName(this, "id", "view_left"));
        llLeft = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_left"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls finish() after the superclass handling as well, so Back always ends this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Compares the clicked view's id with each tab's id in separate if statements, so every click
     * is tested against all ten tabs. A side tab and the bottom tab with the same number both
     * select the same page. For example, ll_bottom_tab4 and ll_tab4 both go to page 3, the
     * deduction page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == llTab1.getId()) {
            // Changes the page first, and selected() then restyles the tabs immediately, without
            // waiting for the page-change callback.
            viewPager.setCurrentItem(0);
            selected(0);
        }
        if (view.getId() == llTab2.getId()) {
            viewPager.setCurrentItem(1);
            selected(1);
        }
        if (view.getId() == llTab3.getId()) {
            viewPager.setCurrentItem(2);
            selected(2);
        }
        if (view.getId() == llTab4.getId()) {
            viewPager.setCurrentItem(3);
            selected(3);
        }
        if (view.getId() == llTab5.getId()) {
            viewPager.setCurrentItem(4);
            selected(4);
        }
        // The bottom bar repeats the side mapping, so tab n in either set lands on page n-1 of
        // mFragments.
        if (view.getId() == llBottomTab1.getId()) {
            viewPager.setCurrentItem(0);
            selected(0);
        }
        if (view.getId() == llBottomTab2.getId()) {
            viewPager.setCurrentItem(1);
            selected(1);
        }
        if (view.getId() == llBottomTab3.getId()) {
            viewPager.setCurrentItem(2);
            selected(2);
        }
        if (view.getId() == llBottomTab4.getId()) {
            viewPager.setCurrentItem(3);
            selected(3);
        }
        if (view.getId() == llBottomTab5.getId()) {
            viewPager.setCurrentItem(4);
            selected(4);
        }
    }

    /**
     * Restyles both tab sets for a page index: the chosen tab gets its selected drawable and
     * orange text, and the other four get normal drawables and gray text. Any index outside 0 to 4
     * matches no case and leaves every tab unchanged.
     */
    final void selected(int position) {
        switch (position) {
            // Page 0 (user center). The home icon is highlighted and every other tab is reset.
            case 0:
                ivTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_select"));
                ivTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                // The hidden tab set is updated too, so after a rotation the bar that becomes
                // visible already shows the current page.
                ivBottomTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_select"));
                ivBottomTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivBottomTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivBottomTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivBottomTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                // Colors are looked up by resource name on every call, and each case sets all ten
                // labels.
                tvTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));

                tvBottomTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvBottomTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                break;
            // Page 1 (rebate). Same pattern as case 0, with the second tab highlighted.
            case 1:
                ivTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_selected"));
                ivTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                ivBottomTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivBottomTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_selected"));
                ivBottomTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivBottomTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivBottomTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                tvTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));

                tvBottomTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvBottomTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                break;
            // Page 2 (gift). Only the third tab in each set gets its selected drawable and orange
            // text.
            case 2:
                ivTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_selected"));
                ivTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                ivBottomTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivBottomTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivBottomTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_selected"));
                ivBottomTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivBottomTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                tvTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));

                tvBottomTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvBottomTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                break;
            // Page 3 (deduction), also reached through the deduction fragment's agreement callback
            // in initView.
            case 3:
                ivTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_select"));
                ivTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                ivBottomTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivBottomTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivBottomTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivBottomTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_select"));
                ivBottomTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_normal"));

                tvTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));

                tvBottomTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                tvBottomTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                break;
            // Page 4 (activity fragment), whose tab uses the message drawables. The fifth tab in
            // both sets is highlighted.
            case 4:
                ivTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_selected"));

                ivBottomTab1.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_home_normal"));
                ivBottomTab2.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_rebate_normal"));
                ivBottomTab3.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_gift_normal"));
                ivBottomTab4.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_deduction_normal"));
                ivBottomTab5.setImageResource(MResource.getIdByName(this, "drawable", "aiqu_message_selected"));

                tvTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                // The orange label here matches the selected icon set just above. The other four
                // labels go gray.
                tvTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));

                tvBottomTab1.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab2.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab3.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab4.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "gray")));
                tvBottomTab5.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "orange")));
                // Ends the last case. Since the switch has no default branch, an out-of-range
                // index falls through without changing anything.
                break;
        }
    }

}
