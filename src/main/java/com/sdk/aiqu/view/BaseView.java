/*
 * Base for screens built as plain views: subclasses inflate content_view and handle clicks.
 */
package com.sdk.aiqu.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected View content_view;

	public abstract View getContentView();
}
