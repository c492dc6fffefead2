/*
 * Loads the current game's rebate and VIP details off the main thread and writes them into a
 * RebateFragment's views. The background step posts the game id, device imei and type "0" as JSON
 * to the game-detail call. The result step runs on the UI thread: it fills the rebate text, then
 * uses the "isvip" flag to decide how the VIP list is shown. RebateFragment starts this task at
 * the end of initView, so its views are already bound.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.GameVipAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameDetailTask extends AsyncTask<Void, Void, ResultCode> {
    final RebateFragment fragment;

    GameDetailTask(RebateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("gid", WancmsSDKAppService.gameid);
            jo.put("imei", WancmsSDKAppService.dm.imei);
            jo.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while filling the request only prints a trace, and the request still
        // goes out with whatever fields were put before it.
        return GetDataImpl.getInstance(this.fragment.getActivity()).getGameDeail(jo.toString());
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        // Any code other than 1 shows the server's msg as a toast and leaves the views untouched.
        if (resultCode.code == 1) {
            try {
                JSONObject jsonObject = new JSONObject(resultCode.data);
                this.fragment.tvRebate.setText(jsonObject.getString("fanli"));
                JSONArray jsonArray = jsonObject.getJSONObject("vip").getJSONArray("list");
                String isVip = jsonObject.getJSONObject("vip").getString("isvip");
                // "1" and "2" both show the empty view instead of a list; "2" also swaps in the
                // full-level VIP image and text.
                switch (isVip) {
                    case "1":
                        this.fragment.lv_vip.setEmptyView(this.fragment.ll_empty);
                        return;
                    case "2":
                        this.fragment.iv_vip.setImageResource(
                                MResource.getIdByName(this.fragment.mContext, "drawable", "aiqu_game_vip_full"));
                        this.fragment.tv_vip.setText("送满级VIP");
                        this.fragment.lv_vip.setEmptyView(this.fragment.ll_empty);
                        return;
                    default:
                        // Any other flag value builds the list only when the array has entries,
                        // then sizes the ListView to its rows. An empty array falls back to the
                        // empty view.
                        if (jsonArray.length() > 0) {
                            this.fragment.gameVipAdapter = new GameVipAdapter(this.fragment.mContext, isVip, jsonArray);
                            this.fragment.lv_vip.setAdapter(this.fragment.gameVipAdapter);
                            RebateFragment.setListViewHeightBasedOnChildren(this.fragment.lv_vip);
                            return;
                        }
                        this.fragment.lv_vip.setEmptyView(this.fragment.ll_empty);
                        return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this.fragment.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
