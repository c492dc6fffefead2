/*
 * Fetches a list of activity entries from the server and shows their titles, opening a web page
 * when one is tapped. The base fragment calls initView once the view exists and is visible.
 * initView sets the title, finds the list, web view and empty placeholder, attaches the adapter
 * and starts getDatas. getDatas runs the request off the main thread, then on the main thread
 * either shows the placeholder or replaces the shared datas list that the inner adapter reads.
 * Tapping a row starts AiLeHuaWebPayActivity with that entry's guid as "pay_url" and the fixed
 * title "活动".
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.aiqu.domain.ActivityData;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements View.OnClickListener {

	ListView lvActivity;
	WebView webView;
	ImageView ivCancel;

	ActivityAdater adapter;
	/**
	 * Raw list shared with the adapter; getDatas swaps in a new list instead of adding to this
	 * one.
	 */
	List datas;
	RelativeLayout rl_empty;

	LayoutInflater mInflater = null;

	@Override
	protected String setContentView() {
		return "aiqu_fragment_message";
	}

	@Override
	protected void initView() {
		initTitle(false, "活动", "", null);
		// Must exist before the adapter is attached below, because getCount reads datas.size(); an
		// empty list makes the ListView show no rows until the request returns.
		datas = new ArrayList();
		ivCancel = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		lvActivity = (ListView) contentView.findViewById(MResource.getIdByName(mContext, "id", "lv_activity"));

		webView = (WebView)contentView.findViewById(MResource.getIdByName(mContext, "id", "webview"));
		rl_empty =  (RelativeLayout)findResourceByName("id", "rl_empty");
		adapter = new ActivityAdater();
		lvActivity.setAdapter(adapter);
		getDatas();
	}

	private void getDatas() {
		new AsyncTask<Void, Void, ResultCode>() {

			@Override
			protected ResultCode doInBackground(Void... voids) {
				// Runs on the background thread and sends an empty JSON object "{}" as the request
				// body.
				return GetDataImpl.getInstance(mContext).getActivityInfo(new JSONObject().toString());
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				// Any code other than 1 leaves the current list and visibility unchanged; a
				// JSONException is only printed.
				if (result.code == 1) {
					try {
						JSONArray array = new JSONObject(result.data).getJSONArray("lists"); // data is {"lists":[...]}, as Gson reads it below
						// An empty "lists" array shows the placeholder, so Gson only parses
						// responses that have at least one entry.
						if(array.length()<1){
							rl_empty.setVisibility(View.VISIBLE);
							lvActivity.setVisibility(View.GONE);
						}else{
							rl_empty.setVisibility(View.GONE);
							lvActivity.setVisibility(View.VISIBLE);
							Gson gson = new Gson();
							ActivityData data = gson.fromJson(result.data, ActivityData.class);
							// Replacing the field and then notifying makes the adapter re-read its
							// size, e.g. three entries give getCount() == 3.
							datas = data.getLists();
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {

	}

	class ActivityAdater extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change if the list is replaced.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			mInflater = LayoutInflater.from(mContext);
			View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "wancms_activity_item"), null);

			TextView tvTitle = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
			tvTitle.setText(((ActivityData.ListsBean) datas.get(position)).getPost_title());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,AiLeHuaWebPayActivity.class);
					// position is final, so the click reads the entry at that index when tapped;
					// its guid becomes the URL the web activity loads.
					intent.putExtra("pay_url", ((ActivityData.ListsBean) datas.get(position)).getGuid());
					intent.putExtra("title", "活动");
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
