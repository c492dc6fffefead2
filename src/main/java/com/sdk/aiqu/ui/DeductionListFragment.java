/*
 * Fetches the player's coupons in the background and lists them under a header row that opens a
 * monthly-card page. rl_empty is shown when the request fails, the data does not parse, or nothing
 * comes back. After a successful fetch the new coupons are compared with the array stored under
 * "deduction_list" in JsonArrayCache. The listener gets "1" when a coupon not seen before turns
 * up, and then the stored array is replaced. datas is shared with GameDeductionAdapter, which
 * redraws only after notifyDataSetChanged.
 */
package com.sdk.aiqu.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.a.JsonArrayCache;
import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.GameDeductionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DeductionListFragment extends BaseFragment{

	private ListView listView;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	GameDeductionAdapter gameDeductionAdapter;
	/**
	 * Backing list of GameDeductionAdapter; onPostExecute appends to it without clearing it first.
	 */
	List datas = new ArrayList();
	RelativeLayout rl_empty;
	private String mParam2;
	OnAgreementClickListener onAgreementClickListener;

	@Override
	protected String setContentView() {
		return "aiqu_fragment_deduction_list";
	}

	/**
	 * Puts both strings into the arguments that onCreate reads back. DeductionFragment uses the
	 * plain constructor instead, so there both fields stay null.
	 */
	public static DeductionListFragment newInstance(String param1, String param2) {
	DeductionListFragment fragment = new DeductionListFragment();
	Bundle args = new Bundle();
	args.putString(ARG_PARAM1, param1);
	args.putString(ARG_PARAM2, param2);
	fragment.setArguments(args);
	return fragment;
}
	@Override
	protected void initView() {
		rl_empty=(RelativeLayout)findResourceByName("id", "rl_empty");
		gameDeductionAdapter = new GameDeductionAdapter(mContext, GameDeductionAdapter.TYPE_GAME, datas);
		gameDeductionAdapter.setOnGetClickListener(new GameDeductionAdapter.OnGetClickListener() {
			@Override
			public void onClick(int position) {

			}
		});


		listView = (ListView)findResourceByName("id", "listView");
		listView.setAdapter(gameDeductionAdapter);
		// The title comes from WancmsSDKAppService.userinfo, which must be set before this view is
		// built.
		View headerViewOne =loadHeaderView("开通"+ WancmsSDKAppService.userinfo.channel_name+"月卡");
		headerViewOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In a cloud-phone environment the header only shows a toast.
				if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()) {
					Toast.makeText(mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
				} else {
					// If the box app is installed, opens its monthly-card activity by explicit
					// component, passing the user's uid, with request code 800. Otherwise opens a
					// web page with agentid as its channel parameter.
					if (AppUtil.isAppInstalled(mContext, UConstants.getAiquBoxPackageName())) {
						Intent intent = new Intent();
						ComponentName componentName = new ComponentName(UConstants.getAiquBoxPackageName(), UConstants.getAiquBoxPackageName()+".activity.function.mouthcard.MouthCardActivity");
						intent.setComponent(componentName);
						intent.putExtra("uid", WancmsSDKAppService.userinfo.uid);
						intent.setAction(Intent.ACTION_VIEW);
						startActivityForResult(intent, 800);
					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://www.gamebox.example/app?channel="+WancmsSDKAppService.agentid));
						startActivity(intent);
					}
				}
			}
		});
		listView.addHeaderView(headerViewOne);
		getData();

	}


	private void getData() {

		new AsyncTask<Void, Void, ResultCode>() {

			@Override
			protected ResultCode doInBackground(Void... params) {
				// The network call runs off the main thread; onPostExecute handles the result on
				// it.
				return  GetDataImpl.getInstance(getActivity()).DeductionList();
			}
			@Override
			protected void onPostExecute(ResultCode resultCode) {
				super.onPostExecute(resultCode);
				// Any code other than 1 shows the server's msg and the empty view.
				if (resultCode.code==1) {

					try {
						JSONArray jsonArray = new JSONArray(resultCode.data);

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject data = jsonArray.getJSONObject(i);

							// getString throws JSONException for a missing key, which sends
							// control to the catch. Beans added before that object stay in datas,
							// but the list is not refreshed.
							GameDeductionBean bean=new GameDeductionBean(data.getString("name"),data.getString("id"), data.getString("gid"),data.getString("start_time"),
									data.getString("end_time"),
									data.getString("agent"),
									data.getString("remain_number"),
									data.getString("total_number"),
									data.getString("pay_money"),
									data.getString("coupon_money"),
									data.getString("time"),
									data.getString("title"),
									data.getString("pic1"),
									data.getString("cid"),
									data.getString("describe"),
									data.getString("is_get"),
									data.getString("type"));
							datas.add(bean);
						}
						if (datas.size()>0) {
							gameDeductionAdapter.notifyDataSetChanged();
							//优惠券提示通知
							JsonArrayCache couponCache = JsonArrayCache.getInstance(mContext);
							JSONArray storedArray = couponCache.get("deduction_list");
							// No stored array means nothing has been seen yet, so the fetched
							// coupons count as new.
							if (storedArray==null) {
								//优惠券提示
								if (onAgreementClickListener!=null) {
									onAgreementClickListener.onClick("1");
								}
							}else{
								// More coupons than stored counts as new without comparing ids: 3
								// stored and 4 fetched notifies.
								if (datas.size()>storedArray.length()) {
									//优惠券新券提示
									if (onAgreementClickListener!=null) {
										onAgreementClickListener.onClick("1");
									}
								}else{
									// Looks for a fetched id absent from the stored array and
									// notifies once, at the first one. Stored ids 1, 2, 3 and
									// fetched 1, 2, 5 notify; fetched 1, 2 do not, so removed
									// coupons never notify.
									for (int i = 0; i < datas.size(); i++) {
										boolean found =false;
										for (int j = 0; j < storedArray.length(); j++) {
											JSONObject data= storedArray.getJSONObject(j);
											if (((GameDeductionBean)datas.get(i)).getId().equals(data.getString("id"))) {
												found=true;
												break;
											}
										}
										if (!found) {
											//优惠券提示
											if (onAgreementClickListener!=null) {
												onAgreementClickListener.onClick("1");
											}
											break;
										}
									}
								}
							}
							// Stores the raw array from this fetch so the next fetch compares
							// against it. An empty fetch never reaches here and leaves the old
							// array in place.
							couponCache.remove("deduction_list");//清空优惠券数据库
							couponCache.put("deduction_list", jsonArray);//更新优惠券数据库

						}else{
							rl_empty.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						rl_empty.setVisibility(View.VISIBLE);
						e.printStackTrace();
					}
				}else{
					rl_empty.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	/**
	 * Must be set before the fetch completes; a null listener is skipped at each notify.
	 */
	public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
		this.onAgreementClickListener = onAgreementClickListener;
	}

}
