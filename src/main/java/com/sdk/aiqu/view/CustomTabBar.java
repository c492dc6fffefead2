/*
 * Implements a horizontal bar of up to five tabs with a sliding indicator, configured from styled
 * XML attributes whose resource ids are looked up by name through MResource. The constructor reads
 * the attributes, then findView binds the inflated children and registers click handling, and
 * initView applies texts, visibility and the initial selection of tab 1. Selection lives in the
 * 1-based mCurrentIndex. Both onClick and the 0-based onSelect update it, restyle the labels
 * through changeState, notify the OnTabCLickListener, and animate the indicator between slot
 * offsets derived from the width that onMeasure records. An optional count badge beside the second
 * tab changes color as tabs 1 to 3 are chosen.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

/**
 * Extends LinearLayout so it can host the inflated tabbar layout, and acts as the click listener
 * for its own tab containers.
 */
public class CustomTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Indicator view under the selected tab; its width and left margin are set once after the
     * first layout, and after that it moves only through translate animations.
     */
    View tabIv1;
    TextView tabTv1;
    /**
     * Root returned by inflating the tabbar layout; findView searches its children only when it is
     * non-null.
     */
    private View view;
    private Context mContext;
    private RelativeLayout tabLl1, tabLl2, tabLl3, tabLl4, tabLl5;
    private TextView tabTv2, tabTv3, tabTv4, tabTv5;
    /**
     * Shown only when isShowCount is true; its background and text color follow the selected tab.
     */
    private TextView tab_tv_2_count;//第二个tab上显示的数量
    private Boolean isShowCount;//是否显示数量
    /**
     * 指示器宽度,为0时根据tab文字宽度自适应
     */
    float mTabIndicatorWidth;
    /**
     * tab页数量控制
     */
    int mTabSize;
    /**
     * Pixel offset from the left edge that centers the indicator in the first tab slot; computed
     * in the global layout listener in findView.
     */
    int leftMargin;
    /**
     * Width in pixels taken from the last width measure spec; it is 0 until onMeasure runs, and it
     * feeds every slot and margin calculation.
     */
    int parentViewWidth;
    /**
     * 普通状态下文字颜色
     */
    private int mTextColor;
    /**
     * 选中状态下文字颜色
     */
    private int mSelectedTextColor;
    private FrameLayout tabbar_fl;
    private int tab_background;
    /**
     * 普通状态下文字大小
     */
    private float mTextSize;
    /**
     * 选中状态下文字大小
     */
    private float mSelectTextSize;
    /**
     * Indicator background from the tab_indicator_bg attribute or from setTabImg; it is null when
     * the attribute is absent and setTabImg has not run.
     */
    private Drawable mDrawable;

    /**
     * tab_bar标题数组
     */
    private String[] mTexts = new String[5];
    /**
     * Selected tab, counted from 1 to 5; it starts at 1 to match the styling initView gives the
     * first tab.
     */
    private int mCurrentIndex = 1;
    private OnTabCLickListener onTabCLickListener;

    /**
     * True only while onClick runs, so an onSelect call made synchronously from the listener
     * during a tap returns at once instead of animating a second time.
     */
    private boolean clickFlag = false;

    /**
     * Indicator offsets before and after a selection change, each being the left edge of a tab
     * slot measured from the first slot.
     */
    private int xPreCoordinate;
    private int xAfterCoordiname;

    private static String TAG = CustomTabBar.class.getSimpleName();

    /**
     * With null attributes the tab count falls back to 2, both colors to white and every tab text
     * to null.
     */
    public CustomTabBar(Context context) {
        this(context, null); // built in code: the attributes' defaults
    }

    /**
     * Order matters here: attributes must be read before findView, which reads isShowCount, and
     * findView must run before initView, which uses the views it binds.
     */
    public CustomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with attachToRoot true makes the layout's children children of this bar, and
        // the returned view is this bar itself.
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "tabbar"), this, true);


        TypedArray a = context.obtainStyledAttributes(attrs, MResource.getIdsByName(
                context, "styleable", "CustomTabBar"));
        // Defaults to two tabs; a value outside 1 to 5 reads all five texts below, but initView
        // then leaves every tab visible and unlabeled.
        mTabSize = a.getInt(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_size"), 2);
        mTextColor = a.getColor(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_text_color"), Color.WHITE);
        mSelectedTextColor = a.getColor(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_selected_text_color"), Color.WHITE);

        tab_background = a.getColor(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_background"), Color.BLACK);

        // getDimension returns pixels, and the defaults 14 and 16 are raw pixels too, because
        // every text size is applied with COMPLEX_UNIT_PX rather than scaled units.
        mTextSize = a.getDimension(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_text_size"), 14);

        mSelectTextSize = a.getDimension(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_selected_text_size"), 16);

        // A zero width makes the indicator take the first label's width once it has been laid out.
        mTabIndicatorWidth = a.getDimension(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_indicator_width"), 0);

        mDrawable = a.getDrawable(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_indicator_bg"));


        //是否显示数量
        isShowCount = a.getBoolean(MResource.getIdByName(
                context, "styleable", "CustomTabBar_tab_show_count"), false);

        // Only the first mTabSize texts are read; the remaining slots of mTexts stay null and are
        // never set on the hidden tabs.
        if (mTabSize == 1) {
            mTexts[0] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text1"));
        } else if (mTabSize == 2) {
            mTexts[0] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text1"));
            mTexts[1] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text2"));
        } else if (mTabSize == 3) {
            mTexts[0] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text1"));
            mTexts[1] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text2"));
            mTexts[2] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text3"));
        } else if (mTabSize == 4) {
            mTexts[0] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text1"));
            mTexts[1] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text2"));
            mTexts[2] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text3"));
            mTexts[3] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text4"));
        } else if (mTabSize == 5) {
            mTexts[0] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text1"));
            mTexts[1] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text2"));
            mTexts[2] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text3"));
            mTexts[3] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text4"));
            mTexts[4] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text5"));
        } else {
            // 默认5个
            mTexts[0] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text1"));
            mTexts[1] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text2"));
            mTexts[2] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text3"));
            mTexts[3] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text4"));
            mTexts[4] = a.getString(MResource.getIdByName(
                    context, "styleable", "CustomTabBar_tab_text5"));
        }

        findView();
        initView();
        // The array is recycled only after every attribute has been copied into fields.
        a.recycle();
    }

    public CustomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 改变选中状态
     */
    private void changeState() {
        // Applies the selected color, size and bold face to the label matching mCurrentIndex and
        // normal styling to the other four, hidden ones included; an index outside 1 to 5 matches
        // no case and leaves every label unchanged.
        switch (mCurrentIndex) {
            case 1:
                tabTv1.setTextColor(mSelectedTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mTextColor);
                tabTv4.setTextColor(mTextColor);
                tabTv5.setTextColor(mTextColor);

                tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                tabTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

                tabTv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2:
                tabTv1.setTextColor(mTextColor);
                tabTv2.setTextColor(mSelectedTextColor);
                tabTv3.setTextColor(mTextColor);
                tabTv4.setTextColor(mTextColor);
                tabTv5.setTextColor(mTextColor);

                tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                tabTv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

                tabTv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 3:
                tabTv1.setTextColor(mTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mSelectedTextColor);
                tabTv4.setTextColor(mTextColor);
                tabTv5.setTextColor(mTextColor);

                tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                tabTv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

                tabTv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 4:
                tabTv1.setTextColor(mTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mTextColor);
                tabTv4.setTextColor(mSelectedTextColor);
                tabTv5.setTextColor(mTextColor);

                tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                tabTv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

                tabTv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 5:
                tabTv1.setTextColor(mTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mTextColor);
                tabTv4.setTextColor(mTextColor);
                tabTv5.setTextColor(mSelectedTextColor);

                tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                tabTv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);

                tabTv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTv5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }


    /**
     * 初始化控件引用
     */
    private void findView() {
        // Each lookup resolves its id by name through MResource; the casts require the layout to
        // declare the tab containers as RelativeLayout and tabbar_fl as FrameLayout.
        if (view != null) {
            tabbar_fl = (FrameLayout) view.findViewById(MResource.getIdByName(mContext, "id", "tabbar_fl"));
            tabLl1 = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "tab_ll_1"));
            // All five containers route their taps to onClick, which tells them apart by id.
            tabLl1.setOnClickListener(this);
            tabLl2 = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "tab_ll_2"));
            tabLl2.setOnClickListener(this);
            tabLl3 = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "tab_ll_3"));
            tabLl3.setOnClickListener(this);
            tabLl4 = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "tab_ll_4"));
            tabLl4.setOnClickListener(this);
            tabLl5 = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "tab_ll_5"));
            tabLl5.setOnClickListener(this);

            tabTv1 = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tab_tv_1"));
            tabTv2 = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tab_tv_2"));
            tabTv3 = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tab_tv_3"));
            tabTv4 = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tab_tv_4"));
            tabTv5 = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tab_tv_5"));

            tabIv1 = view.findViewById(MResource.getIdByName(mContext, "id", "tab_iv_1"));
            // Sizing waits for the first global layout because the label width and parentViewWidth
            // are both 0 before measurement.
            tabTv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tabTv1.getViewTreeObserver().removeGlobalOnLayoutListener(this); //注销事件, 避免重复监听
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIv1.getLayoutParams();
                    if (mTabIndicatorWidth == 0) {
                        // Example: with parentViewWidth 1000, four tabs and a 100 px label, (1000
                        // - 400) / 8 = 75, which centers the 100 px indicator in the first 250 px
                        // slot. The tab count must be positive, because it is an integer divisor.
                        leftMargin = (parentViewWidth - mTabSize * tabTv1.getWidth()) / (mTabSize * 2);
                        params.width = tabTv1.getWidth();
                    } else {
                        // Same centering with the fixed indicator width; the cast truncates the
                        // numerator before the integer division.
                        leftMargin = (int) (parentViewWidth - mTabSize * mTabIndicatorWidth) / (mTabSize * 2);
                        params.width = (int) mTabIndicatorWidth;
                    }

                    params.leftMargin = leftMargin;
                    tabIv1.setLayoutParams(params);
                }
            });

            tab_tv_2_count = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tab_tv_2_count"));
            // The badge is made visible only here, so tab_show_count must be true in XML for it to
            // appear.
            if (isShowCount) {
                tab_tv_2_count.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化显示界面
     */
    private void initView() {
        // Sets every label to the normal size and the first label to bold. Then, per tab count, it
        // hides the unused containers, assigns texts and colors the first label as selected, and
        // finally enlarges the first label.
        tabbar_fl.setBackgroundColor(tab_background);

        tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tabTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tabTv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tabTv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tabTv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        tabTv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        switch (mTabSize) {
            case 1:
                tabLl2.setVisibility(GONE);
                tabLl3.setVisibility(GONE);
                tabLl4.setVisibility(GONE);
                tabLl5.setVisibility(GONE);
                tabIv1.setBackground(mDrawable);
                tabTv1.setText(mTexts[0]);
                tabTv1.setTextColor(mSelectedTextColor);
                break;
            case 2:
                tabLl3.setVisibility(GONE);
                tabLl4.setVisibility(GONE);
                tabLl5.setVisibility(GONE);
                tabIv1.setBackground(mDrawable);
                tabTv1.setText(mTexts[0]);
                tabTv2.setText(mTexts[1]);
                tabTv1.setTextColor(mSelectedTextColor);
                tabTv2.setTextColor(mTextColor);
                break;
            case 3:
                tabLl4.setVisibility(GONE);
                tabLl5.setVisibility(GONE);
                tabIv1.setBackground(mDrawable);
                tabTv1.setText(mTexts[0]);
                tabTv2.setText(mTexts[1]);
                tabTv3.setText(mTexts[2]);
                tabTv1.setTextColor(mSelectedTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mTextColor);
                break;
            case 4:
                tabLl5.setVisibility(GONE);
                tabIv1.setBackground(mDrawable);
                tabTv1.setText(mTexts[0]);
                tabTv2.setText(mTexts[1]);
                tabTv3.setText(mTexts[2]);
                tabTv4.setText(mTexts[3]);
                tabTv1.setTextColor(mSelectedTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mTextColor);
                tabTv4.setTextColor(mTextColor);
                break;
            case 5:
                tabIv1.setBackground(mDrawable);
                tabTv1.setText(mTexts[0]);
                tabTv2.setText(mTexts[1]);
                tabTv3.setText(mTexts[2]);
                tabTv4.setText(mTexts[3]);
                tabTv5.setText(mTexts[4]);
                tabTv1.setTextColor(mSelectedTextColor);
                tabTv2.setTextColor(mTextColor);
                tabTv3.setTextColor(mTextColor);
                tabTv4.setTextColor(mTextColor);
                tabTv5.setTextColor(mTextColor);
                break;
            // A tab count outside 1 to 5 returns before the first label is enlarged, leaving all
            // five containers visible and the indicator without a background.
            default:
                return;
        }

        // Runs after the switch so the first tab starts at the selected size, matching
        // mCurrentIndex 1.
        tabTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
    }

    /**
     * 将颜色资源id转换为颜色值,找不到资源时原样返回
     */
    private int resolveColor(int colorId) {
        // If the id names no color resource, the value itself is treated as a color, so callers
        // may pass either a resource id or a color.
        try {
            return getResources().getColor(colorId);
        } catch (Resources.NotFoundException e) {
            return colorId;
        }
    }

    /**
     * 获取当前选中的页
     */
    public int getCurrentIndex() {
        // Returns the 1-based index, one more than the index onSelect accepts.
        return mCurrentIndex;
    }

    /**
     * 获取当前选中页
     */
    public int getSelected() {
        // Returns the same 1-based value as getCurrentIndex.
        return mCurrentIndex;
    }

    /**
     * 点击事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Stays raised for the whole handler, so onSelect returns without acting if the listener
        // calls it.
        clickFlag = true;
        // Slot offset of the previous tab. With parentViewWidth 1000 and four tabs, 1000 / 8 =
        // 125, and tab 3 gives 125 * 4 = 500. The division truncates first, so with three tabs
        // 1000 / 6 = 166 and tab 2 lands at 332.
        xPreCoordinate = parentViewWidth / (mTabSize * 2) * (mCurrentIndex * 2 - 2);

        // Each check compares the tapped id with one container. Only tabs 1 to 3 restyle the
        // badge: red with white text for tab 2, gray for tabs 1 and 3. Tabs 4 and 5 leave it as it
        // was.
        if (view.getId() == MResource.getIdByName(mContext, "id", "tab_ll_1")) {
            mCurrentIndex = 1;
            if (isShowCount) {
                tab_tv_2_count.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "aiqu_graybg1"));
                tab_tv_2_count.setTextColor(resolveColor(MResource.getIdByName(mContext, "color", "gray")));
            }
        }
        if (view.getId() == MResource.getIdByName(mContext, "id", "tab_ll_2")) {
            mCurrentIndex = 2;
            if (isShowCount) {
                tab_tv_2_count.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "aiqu_red_bg1"));
                tab_tv_2_count.setTextColor(resolveColor(MResource.getIdByName(mContext, "color", "common_white")));
            }
        }
        if (view.getId() == MResource.getIdByName(mContext, "id", "tab_ll_3")) {
            mCurrentIndex = 3;
            if (isShowCount) {
                tab_tv_2_count.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "aiqu_graybg1"));
                tab_tv_2_count.setTextColor(resolveColor(MResource.getIdByName(mContext, "color", "gray")));
            }
        }
        if (view.getId() == MResource.getIdByName(mContext, "id", "tab_ll_4")) {
            mCurrentIndex = 4;
        }
        if (view.getId() == MResource.getIdByName(mContext, "id", "tab_ll_5")) {
            mCurrentIndex = 5;
        }
        // Labels are restyled before the listener runs, so the listener already sees the new index
        // and styling.
        changeState();
        if (onTabCLickListener != null)
            onTabCLickListener.onTabClick(mCurrentIndex);

        xAfterCoordiname = parentViewWidth / (mTabSize * 2) * (mCurrentIndex * 2 - 2);

        // Tapping the tab that is already selected gives equal offsets and skips the animation,
        // though the listener has still been notified.
        if (xPreCoordinate != xAfterCoordiname) {
            Matrix markerMatrix = new Matrix();
            markerMatrix.postTranslate(0, 0);
            // Offsets are relative to the indicator's laid-out position. The next animation starts
            // where this one ended, because xPreCoordinate is recomputed from the index this one
            // moved to.
            TranslateAnimation anim = new TranslateAnimation(xPreCoordinate, xAfterCoordiname, 0, 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            //动画完成后仍停留在结束位置
            tabIv1.startAnimation(anim);
        }
        // Cleared after the listener and the animation start, so later onSelect calls act again.
        clickFlag = false;
    }

    /**
     * 记录tab_bar宽度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the width from the spec rather than the measured width; the layout listener and
        // the animation offsets read it later.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSzie = MeasureSpec.getSize(heightMeasureSpec);
        parentViewWidth = widthSize;
    }


    /**
     *  设置选中的tab,供外部调用
     *  tab_index从0开始
     * @param tab_index
     */

    public void onSelect(int tab_index) {

        // Returns at once during onClick; see clickFlag.
        if (clickFlag)
            return;
        xPreCoordinate = parentViewWidth / (mTabSize * 2) * (mCurrentIndex * 2 - 2);

        // Maps the 0-based argument to the 1-based mCurrentIndex. Any other value leaves the
        // selection unchanged, yet the labels are still restyled and the listener is still called
        // with the current index.
        switch (tab_index) {
            // Badge restyling matches onClick: red for the second tab, gray for the first and
            // third, untouched for the rest.
            case 1:
                mCurrentIndex = 2;
                if (isShowCount) {
                    tab_tv_2_count.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "aiqu_red_bg1"));
                    tab_tv_2_count.setTextColor(resolveColor(MResource.getIdByName(mContext, "color", "common_white")));
                }
                break;
            case 2:
                mCurrentIndex = 3;
                if (isShowCount) {
                    tab_tv_2_count.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "aiqu_graybg1"));
                    tab_tv_2_count.setTextColor(resolveColor(MResource.getIdByName(mContext, "color", "gray")));
                }
                break;
            case 3:
                mCurrentIndex = 4;
                break;
            case 4:
                mCurrentIndex = 5;
                break;
            case 0:
                mCurrentIndex = 1;
                if (isShowCount) {
                    tab_tv_2_count.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "aiqu_graybg1"));
                    tab_tv_2_count.setTextColor(resolveColor(MResource.getIdByName(mContext, "color", "gray")));
                }
                break;

        }
        changeState();
        if (onTabCLickListener != null)
            onTabCLickListener.onTabClick(mCurrentIndex);

        // Computed exactly as in onClick, so programmatic and tapped selections move the indicator
        // between the same slot offsets, with no animation when the index did not change.
        xAfterCoordiname = parentViewWidth / (mTabSize * 2) * (mCurrentIndex * 2 - 2);

        if (xPreCoordinate != xAfterCoordiname) {
            Matrix markerMatrix = new Matrix();
            markerMatrix.postTranslate(0, 0);
            TranslateAnimation anim = new TranslateAnimation(xPreCoordinate, xAfterCoordiname, 0, 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            //动画完成后仍停留在结束位置
            tabIv1.startAnimation(anim);
        }
    }

    /**
     * Callback invoked after each selection with the 1-based index, including a repeat selection
     * of the current tab.
     */
    public interface OnTabCLickListener {
        abstract public void onTabClick(int index);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, since both callers check
     * for null.
     */
    public void setOnTabCLickListener(OnTabCLickListener onTabCLickListener) {
        this.onTabCLickListener = onTabCLickListener;
    }

    /**
     * 设置显示数量 只有在 xml中 show_count设置为true 时候才会显示
     *
     * @param count
     */
    public void setShowCount(String count) {
        // Sets the badge text whatever isShowCount is; the badge keeps its layout visibility
        // unless isShowCount made it visible.
        tab_tv_2_count.setText(count);
    }

    /**
     * 设置指示器背景图
     *
     * @param mipmap_id
     */
    public void setTabImg(int mipmap_id) {
        // Replaces the stored drawable and applies it to the indicator at once, whatever the tab
        // count.
        mDrawable = getResources().getDrawable(mipmap_id);
        tabIv1.setBackground(mDrawable);
    }

    /**
     * 设置tab字体颜色
     *
     * @param selected_color
     * @param normal_color
     */
    public void setTextColor(int selected_color, int normal_color) {
        // Only stores the colors; labels keep their current colors until the next selection change
        // runs changeState.
        mTextColor = normal_color;
        mSelectedTextColor = selected_color;
    }

}
