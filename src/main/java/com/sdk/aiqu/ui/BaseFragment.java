package com.sdk.aiqu.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

/**
 * Lazy-loading base: initView runs once for each view, after it exists and the fragment is visible.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	private TextView navigation_title;
	private ImageView iv_right, iv_back;
	protected View contentView;

	private int freshNumber = 0;
	protected boolean isInit = false;
	protected boolean isLoad = false;

	private View getContentView() {
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The subclass supplies the layout by name, resolved at run time.
		contentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", setContentView()), container, false);
		isInit = true;
		/**初始化的时候去加载数据**/
		isCanLoadData();
		return contentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility can change before onCreateView; isInit makes the check a no-op until then.
		isCanLoadData();
	}

	/**
	 * 是否可以加载数据
	 * 可以加载数据的条件：
	 * 1.视图已经初始化
	 * 2.视图对用户可见.
	 */
	private void isCanLoadData() {
		if (!isInit) {
			return;
		}

		if (getUserVisibleHint()) {
			// The counter goes from 0 to 1 and is reset in onDestroyView, so a recreated view runs
			// initView again.
			if (freshNumber == 0) {
				freshNumber++;
				initView();
				isLoad = true;
				return;
			}
		}
		// After the first load, any later check that does not load calls stopLoad.
		if(isLoad){
			stopLoad();
		}
	}

	/**
	 * Hook for subclasses to stop loading; does nothing by default.
	 */
	protected  void stopLoad(){

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	/**
	 * @return 设置布局文件
	 */
	protected abstract String setContentView();

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInit = false;
		isLoad = false;
		freshNumber = 0; // a view made again loads again
	}

	protected View findResourceByName(String type, String name) {
		// Always looks up an id; the type argument is not used.
		return getContentView().findViewById(MResource.getIdByName(mContext, "id", name));
	}

	protected void initTitle(boolean isBack, String title, String rightDr, View.OnClickListener listener) {
		navigation_title = (TextView) findResourceByName("id", "tv_title");
		navigation_title.setText(title);
		iv_right = (ImageView) findResourceByName("id", "iv_right");

		// An empty rightDr hides the right icon and sets no listener.
		if (TextUtils.isEmpty(rightDr)) {
			iv_right.setVisibility(View.GONE);
		} else {
			iv_right.setImageResource(MResource.getIdByName(mContext, "drawable", rightDr));
			iv_right.setOnClickListener(listener);
		}
		iv_back = (ImageView) findResourceByName("id", "iv_back");
		if (isBack) {
			iv_back.setVisibility(View.VISIBLE);
		} else {
			iv_back.setVisibility(View.GONE);
		}

	}

	/**
	 * Back from a title icon: closes the activity that hosts the fragment.
	 */
	protected void initBackEvent(Context context) {
		((Activity) context).finish();
	}

	protected View loadHeaderView(String s) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent; the caller attaches it.
		View view = inflater.inflate(MResource.getIdByName(mContext, "layout", "aiqu_view_header"), null);
		TextView textView = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_no_data"));
		textView.setText(s);
		return view;
	}

}
