/*
 * Dialog for entering a name and an ID number, built in onCreate from the "wancms_indentify"
 * layout. Every view id is resolved by name through MResource.getIdByName, so the layout and ids
 * must exist under those names in the host resources. The name field and btn_in each get their own
 * IdentifyDialog$ClickListener, and btn_get gets IdentifyDialog$1. setClicklistener stores a
 * ClickListenerInterface in a package-visible field.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.aiqu.util.MResource;

public class IdentifyDialog extends AlertDialog {

	private Button btn_in, btn_get;
	EditText et_name, et_identify;
	ClickListenerInterface clickListenerInterface;
	/**
	 * Kept from either constructor; IdentifyDialog$1$1 reads it as dialog.context to show toasts
	 * and start activities.
	 */
	Context context;

	public IdentifyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public IdentifyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				MResource.getIdByName(context, "layout", "wancms_indentify"),
				null);
		setContentView(view);
		et_name = (EditText) view.findViewById(MResource.getIdByName(context, "id",
				"et_username"));
		et_name.setOnClickListener(new IdentifyDialog$ClickListener(this));
		et_identify = (EditText) view.findViewById(MResource.getIdByName(context, "id",
				"et_identify"));
		btn_in = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_in"));
		btn_in.setOnClickListener(new IdentifyDialog$ClickListener(this));

		btn_get = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_get"));
		btn_get.setOnClickListener(new IdentifyDialog$1(this));
	}

	public void setClicklistener(
			ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	public interface ClickListenerInterface {
		void doBind(String name, String idCard);
	}
}
