/*
 * Notice dialog fragment that shows the text from its "content" argument and a toggle tied to its
 * "noticeId" argument. onCreateView does all setup: it reads the arguments and sizes the window to
 * 80% of the screen width with a transparent background. It then blocks cancelling by outside
 * touch and the back key, and wires the close button and the toggle. onStart repeats the sizing.
 * context, isShow, noticeId and ivIsShow are package-visible for NoticeBoardDialog$1.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

public class NoticeBoardDialog extends DialogFragment {
	private LinearLayout dialog_rl_notice;
	NoticeBoardDialog$ClickListenerInterface clickListenerInterface;
	/**
	 * Toggle state, false in every new instance; it is not read back from the saved "notice_id".
	 */
	boolean isShow = false;
	Context context;
	private String content;
	private View view;
	String noticeId;
	ImageView ivIsShow;

	/**
	 * 初始化控件
	 */
	private void initView() {
		dialog_rl_notice = (LinearLayout) view.findViewById(MResource.getIdByName(context,
				"id", "dialog_rl_notice"));
		dialog_rl_notice.setVisibility(View.VISIBLE);
		TextView dialog_tv_text2 = (TextView) view.findViewById(MResource.getIdByName(
				context, "id", "dialog_tv_text2"));
		dialog_tv_text2.setText(content);
		Button dialog_btn_close = (Button) view.findViewById(MResource.getIdByName(
				context, "id", "dialog_btn_close"));
		dialog_btn_close.setOnClickListener(new NoticeBoardDialog$ClickListener(this));
		ivIsShow = (ImageView) view.findViewById(MResource.getIdByName(context, "id",
				"iv_is_show"));
		ivIsShow.setOnClickListener(new NoticeBoardDialog$1(this));
	}

	/**
	 * 初始化布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Must be set before the MResource lookups below, which all take this context.
		context = getActivity();
		view = inflater.inflate(
				MResource.getIdByName(context, "layout", "aiqu_notice_dialog"),
				null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getArguments();
		// Without arguments, content and noticeId stay null.
		if (bundle != null) {//获取Bundle中的参数
			content = bundle.getString("content");
			noticeId = bundle.getString("noticeId");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		double width = dm.widthPixels * 0.8;
		// Only the width changes; the height is read back from the current window attributes. A
		// 1080 px wide screen gives 864 px.
		float height = getDialog().getWindow().getAttributes().height;
		getDialog().getWindow().setLayout((int) width, (int) height);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setStyle(DialogFragment.STYLE_NO_TITLE, MResource.getIdByName(context,
				"style", "MyDialog"));
		getDialog().setCanceledOnTouchOutside(false);
		// Together with the outside-touch setting and the key listener below, neither tapping
		// outside nor the back key closes the dialog.
		getDialog().setCancelable(false);
		initView();
		onKeyListener();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		double width = dm.widthPixels * 0.8;
		float height = getDialog().getWindow().getAttributes().height;
		// Repeats the width from onCreateView each time the fragment starts.
		getDialog().getWindow().setLayout((int) width, (int) height);
	}

	/**
	 * 监听器
	 *
	 * @param clickListenerInterface
	 */
	public void setClicklistener(
			NoticeBoardDialog$ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}


	/**
	 * 禁止Dialog的回退事件
	 */
	private void onKeyListener() {
		// getDialog() is null when the fragment is not shown as a dialog, so no key listener is
		// set then.
		if (getDialog() != null) {
			getDialog().setOnKeyListener(new NoticeBoardDialog$2(this));
		}
	}
}
