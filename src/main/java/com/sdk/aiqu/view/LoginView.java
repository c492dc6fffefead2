/*
 * Builds the login and registration panel from "aiqu_activity_normal_login": four tab buttons, a
 * sliding indicator, and a ViewPager over quick-login, phone-register, login and normal-register
 * fragments. Outside a cloud-phone environment all four pages exist. Inside one, the quick-login
 * page is dropped and skip() converts tab numbers to page positions. onClick moves pages on tab
 * taps and LoginView$2 follows swipes, both sharing mCurrentIndex, the indicator coordinates and
 * isBtnClick. The starting page comes from the saved "login_type" or from whether the box app is
 * installed.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.ui.LoginFragment;
import com.sdk.aiqu.ui.NormalRegisterFragment;
import com.sdk.aiqu.ui.PhoneRegisterFragment;
import com.sdk.aiqu.ui.QuickLoginFragment;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.NetworkImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 登陆和注册控件
 */
public class LoginView extends BaseView implements View.OnClickListener {

	private Button btn1, btn2, btn3,btn4;

	private LoginFragment loginFragment;
	private NormalRegisterFragment normalRegisterFragment;
	private PhoneRegisterFragment phoneRegisterFragment;
	private QuickLoginFragment quickLoginFragment;
	/**
	 * Static, so each new LoginView overwrites it; initView reads it instead of a parameter.
	 */
	public static Context acontext;
	private FragmentPagerAdapter mAdapter;
	List mFragments;
	View indicatorView;
	ViewPager viewPager;
	int parentViewWidth;
	/**
	 * One-based tab index 1 to 4, shared with LoginView$2; it counts the hidden quick-login tab
	 * even when that page is absent.
	 */
	int mCurrentIndex = 1;
	int xAfterCoordiname;
	int xPreCoordinate;
	private OnAgreementClickListener onAgreementClickListener;
	/**
	 * True only while onClick calls setCurrentItem, so LoginView$2 leaves the indicator to
	 * onClick.
	 */
	boolean isBtnClick = false;

	public LoginView(Context context) {
		acontext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 取得XML解析器
		content_view = inflater.inflate(MResource.getIdByName(context,
				"layout", "aiqu_activity_normal_login"), null);
		initView();
	}

	private void initView() {

		btn1 = (Button) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "btn1"));
		btn2 = (Button) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "btn2"));
		btn3 = (Button) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "btn3"));
		btn4 = (Button) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "btn4"));

		// Fixed strip width of 280 dp in pixels; each tab slot is a quarter of it.
		parentViewWidth = DimensionUtil.dip2px(acontext, 280);
		indicatorView = content_view.findViewById(MResource.getIdByName(
				acontext, "id", "view_indicator"));

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		viewPager = (ViewPager) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "viewPager"));

		mFragments = new ArrayList();
		quickLoginFragment = new QuickLoginFragment();
		phoneRegisterFragment = new PhoneRegisterFragment();
		loginFragment = new LoginFragment();
		normalRegisterFragment = new NormalRegisterFragment();

		// Without quick login the list has three pages: its tab is hidden (keeping its place for the
		// indicator) and every item index below moves back by skip().
		if (!BDGameSDK.getInstance(acontext).isCloudPhoneEnvironment()) {
			mFragments.add(quickLoginFragment);
		} else {
			btn1.setVisibility(View.INVISIBLE);
		}
		mFragments.add(phoneRegisterFragment);
		mFragments.add(loginFragment);
		mFragments.add(normalRegisterFragment);

		// The cast requires the context to be a FragmentActivity; any other context throws
		// ClassCastException here.
		mAdapter = new LoginView$1(this, ((FragmentActivity)acontext).getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		// A limit of 4 covers every page, so all fragments stay alive while switching.
		viewPager.setOffscreenPageLimit(4);

		// Registered before the starting page is chosen, so a start page other than 0 reaches
		// LoginView$2, which moves mCurrentIndex and the indicator.
		viewPager.addOnPageChangeListener(new LoginView$2(this));

		if (!TextUtils.isEmpty(SaveUserInfoManager.getInstance(acontext).get(
				"login_type"))) {
			String loginType = SaveUserInfoManager.getInstance(acontext).get("login_type");
			if (loginType.equals("0")) {
				viewPager.setCurrentItem(0);
			} else if(loginType.equals("1")){
				// Saved types 1 to 3 map to tab pages shifted by skip(); for example, in a cloud
				// phone "2" selects page 1, the login fragment.
				viewPager.setCurrentItem(1 - skip());
			} else if(loginType.equals("2")){
				viewPager.setCurrentItem(2 - skip());
			}else if(loginType.equals("3") || !AppUtil.isAppInstalled(acontext,
					UConstants.getAiquBoxPackageName())){
				viewPager.setCurrentItem(3 - skip());
			} else {
				viewPager.setCurrentItem(0);
			}
		} else {
			// With no saved type: page 0 if the box app is installed, otherwise the last page,
			// normal registration.
			if (AppUtil.isAppInstalled(acontext,
					UConstants.getAiquBoxPackageName())) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(3 - skip());
			}
		}

	}

	public View getContentView() {
		return content_view;
	}

	/** Pages left out before the tabs' own: 1 without quick login, else 0. */
	int skip() {
		// With three fragments 4 - 3 = 1, turning tab page 3 into item 2.
		return 4 - mFragments.size();
	}

	@Override
	public void onClick(View view) {
		// Without a network the tap does nothing at all: no page change and no indicator move.
		if (!NetworkImpl.isNetWorkConneted(acontext)) {
			Toast.makeText(acontext, "网络连接错误，请检查当前网络状态！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The start x must be taken before mCurrentIndex changes below.
		xPreCoordinate = parentViewWidth / 8 * (2 * mCurrentIndex - 2);

		isBtnClick = true;

		if (view.getId() == btn1.getId()) {
			mCurrentIndex = 1;
			viewPager.setCurrentItem(0);
		}

		if (view.getId() == btn2.getId()) {
			mCurrentIndex = 2;
			viewPager.setCurrentItem(1 - skip());
		}

		if (view.getId() == btn3.getId()) {
			mCurrentIndex = 3;
			viewPager.setCurrentItem(2 - skip());
		}

		if (view.getId() == btn4.getId()) {
			mCurrentIndex = 4;
			viewPager.setCurrentItem(3 - skip());
		}
		isBtnClick = false; // a tap on the tab shown selects no page, so no page change clears it

		// Example with a 560 px strip: going from tab 1 to btn3 animates from 0 to 70 * 4 = 280.
		xAfterCoordiname = parentViewWidth / 8 * (2 * mCurrentIndex - 2);
		if (xPreCoordinate != xAfterCoordiname) {

			Matrix matrix = new Matrix();
			matrix.postTranslate(0, 0);
			final Animation translateAnimation = new TranslateAnimation(
					xPreCoordinate, xAfterCoordiname, 0, 0);

			translateAnimation.setDuration(200);

			translateAnimation.setFillAfter(true);
			indicatorView.startAnimation(translateAnimation);
		}
	}

	public void setOnAgreementClickListener(
			OnAgreementClickListener onAgreementClickListener) {
		// Only the normal-registration fragment receives the listener; a null listener is stored
		// but not passed on.
		this.onAgreementClickListener = onAgreementClickListener;
		if (onAgreementClickListener != null) {
			if (normalRegisterFragment != null)
				normalRegisterFragment
						.setOnAgreementClickListener(onAgreementClickListener);
		}
	}
}
