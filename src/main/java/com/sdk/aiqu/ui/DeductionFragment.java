/*
 * Shows two pages in a ViewPager, the coupon list and MyDeductionFragment, under two tab buttons
 * and a sliding indicator view. Both tab taps and page swipes compute the indicator's start and
 * end x from mCurrentIndex (1 or 2) and animate between them. isBtnClick lets a tap suppress the
 * swipe handler's own animation. The listener given to setOnAgreementClickListener reaches the
 * list page only when initView runs, so it must be set before then.
 */
package com.sdk.aiqu.ui;

import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

public class DeductionFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Set to true only inside onClick around setCurrentItem; onPageSelected skips its animation
	 * while it is true and then resets it.
	 */
	boolean isBtnClick=false;
	private Button btn1,btn2;
	/** 标识当前页卡 */
	int mCurrentIndex=1;
	/** 标识当前位置 */
	View indicatorView;
	/** 位移坐标 */
	int xPreCoordinate,xAfterCoordiname;
	/** 父级布局宽度 */
	int parentViewWidth;
	private FragmentPagerAdapter mAdapter;
	ViewPager viewPager;
	List mFragments;
	private OnAgreementClickListener onAgreementClickListener;
	private DeductionListFragment deductionListFragment;

	@Override
	protected String setContentView() {
		return "aiqu_fragment_deduction";
	}

	@Override
	protected void initView() {

		initTitle(false, "抵扣券","aiqu_gantan", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBackEvent(mContext);
			}
		});

		btn1=(Button) findResourceByName("id", "btn1");
		btn2=(Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn2"));

		// Width the two tabs share: screen width minus 80dp. Every indicator x is a multiple of a
		// quarter of it.
		parentViewWidth = DimensionUtil.getWidth(mContext)-DimensionUtil.dip2px(mContext,80);

		indicatorView = contentView.findViewById(MResource.getIdByName(mContext, "id", "view_indicator"));
		RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams(); //获取当前控件的布局对象
		// Places the indicator a quarter of the width in, less 10dp; the animations then shift it
		// by 0 or half the width from there.
		indicatorParams.leftMargin = parentViewWidth/4-DimensionUtil.dip2px(mContext, 10);
		indicatorView.setLayoutParams(indicatorParams);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

		viewPager = (ViewPager) contentView.findViewById(MResource.getIdByName(mContext, "id", "viewPager"));

		// 初始化数据
		mFragments = new ArrayList<>();
		deductionListFragment = new DeductionListFragment();
		// Copies the listener field as it is now, so a later setOnAgreementClickListener call does
		// not reach this page.
		deductionListFragment.setOnAgreementClickListener(onAgreementClickListener);
		mFragments.add(deductionListFragment);
		mFragments.add(new MyDeductionFragment());

		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return (Fragment) mFragments.get(position);
			}
		};

		viewPager.setAdapter(mAdapter);


		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageSelected(int position) {
				viewPager.setCurrentItem(position);
				if(!isBtnClick){
					// With parentViewWidth 1000, index 1 gives 1000/4*0 = 0 and index 2 gives
					// 250*2 = 500, so switching tabs animates between 0 and 500.
					xPreCoordinate=parentViewWidth/4*(mCurrentIndex*2-2);// 位移初始位置
					mCurrentIndex=position+1;
					xAfterCoordiname=parentViewWidth/4*(mCurrentIndex*2-2);// 位移结束位置
					if(xPreCoordinate!=xAfterCoordiname){
						Matrix matrix =new Matrix();
						matrix.postTranslate(0, 0);
						Animation translateAnimation= new TranslateAnimation(xPreCoordinate, xAfterCoordiname, 0, 0);
						translateAnimation.setDuration(200);
						// Fill-after keeps the drawn indicator at the end x while its layout stays
						// put. Each animation therefore starts from an x recomputed from
						// mCurrentIndex rather than from the view.
						translateAnimation.setFillAfter(true);
						indicatorView.startAnimation(translateAnimation);
					}

				}
				isBtnClick=false;

			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only tab taps check the network; swiping still changes pages offline.
		if (!NetworkImpl.isNetWorkConneted(mContext)) {
			Toast.makeText(mContext, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Read before mCurrentIndex changes below, so it holds the tab being left.
		xPreCoordinate=parentViewWidth/4*(mCurrentIndex*2-2);// 位移初始位置
		isBtnClick=true;
		if (v.getId()==btn1.getId()) {
			mCurrentIndex=1;
			viewPager.setCurrentItem(0);
		}
		if (v.getId()==btn2.getId()) {
			mCurrentIndex=2;
			viewPager.setCurrentItem(1);
		}
		isBtnClick=false; // a tap on the tab shown selects no page, so no page change clears it
		xAfterCoordiname=parentViewWidth/4*(mCurrentIndex*2-2);// 位移结束位置
		if(xPreCoordinate!=xAfterCoordiname){
			Matrix matrix =new Matrix();
			matrix.postTranslate(0, 0);
			Animation translateAnimation= new TranslateAnimation(xPreCoordinate, xAfterCoordiname, 0, 0);
			translateAnimation.setDuration(200);
			translateAnimation.setFillAfter(true);
			indicatorView.startAnimation(translateAnimation);
		}

	}

	public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
		this.onAgreementClickListener = onAgreementClickListener;
	}
}
