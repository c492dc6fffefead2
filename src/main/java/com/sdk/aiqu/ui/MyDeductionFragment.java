/*
 * Shows the user's deduction records page by page in a LoadMoreListView. Each time the fragment
 * becomes visible, the list is cleared and page 1 is requested; scrolling to the end moves to the
 * next page. getData calls GetDataImpl.MyDeduction on a background task, parses the returned
 * "lists" into GameDeductionBean objects and appends them to datas, which the adapter shares.
 * Tapping an entry opens DeductionListFragmentDetailActivity with the entry's ids.
 */
package com.sdk.aiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.GameDeductionAdapter;
import com.sdk.aiqu.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDeductionFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LoadMoreListView listView;
    RelativeLayout rl_empty;
    /**
     * The same list object is handed to the adapter, so appending here and calling
     * notifyDataSetChanged updates the view.
     */
    List datas = new ArrayList<GameDeductionBean>();
    int pageCode = 0; // 当前页数
    boolean isEnd = false; // 是否完毕
    GameDeductionAdapter gameDeductionAdapter;
    private String mParam1;
    private String mParam2;

    final void getData() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                // Fetches whatever page pageCode holds when the task runs.
                return GetDataImpl.getInstance(getActivity()).MyDeduction(pageCode);
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Load-more is turned back on before each response is handled.
                listView.setLoadMore(true);
                if (resultCode.code == 1) {
                    try {
                        JSONObject object = new JSONObject(resultCode.data);
                        // The last page ends paging; for example now_page 3 with total_page 3
                        // calls loadMoreComplete.
                        if (object.getInt("now_page") == object.getInt("total_page")) {
                            listView.loadMoreComplete();
                        }
                        JSONArray lists = object.getJSONArray("lists");
                        for (int i = 0; i < lists.length(); i++) {
                            JSONObject item = lists.getJSONObject(i);
                            // Each value is read with getString, so a missing key throws
                            // JSONException and the catch shows the empty view.
                            GameDeductionBean gameDeductionBean = new GameDeductionBean(
                                    item.getString("name"),
                                    item.getString("id"),
                                    item.getString("gid"),
                                    item.getString("start_time"),
                                    item.getString("end_time"),
                                    item.getString("agent"),
                                    item.getString("gid"),
                                    item.getString("gid"),

                                    item.getString("pay_money"),
                                    item.getString("coupon_money"),
                                    item.getString("time"),
                                    item.getString("gamename"),
                                    item.getString("pic1"),
                                    item.getString("cid"),
                                    item.getString("describe"),
                                    item.getString("is_get"),
                                    item.getString("type"));
                            datas.add(gameDeductionBean);
                        }
                        // datas holds all pages loaded so far, so the empty view appears only when
                        // nothing has been loaded.
                        if (datas.size() > 0) {
                            gameDeductionAdapter.notifyDataSetChanged();
                        } else {
                            listView.setEmptyView(rl_empty);
                        }
                    } catch (JSONException e) {
                        listView.setEmptyView(rl_empty);
                        e.printStackTrace();
                    }


                } else {
                    // A failed request shows the empty view and the server's message.
                    listView.setEmptyView(rl_empty);
                    Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }


    public static MyDeductionFragment newInstance(String param1, String param2) {
        MyDeductionFragment fragment = new MyDeductionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The adapter shares datas in its record-list mode.
        gameDeductionAdapter = new GameDeductionAdapter(mContext, GameDeductionAdapter.TYPE_MY_RECORD, datas);
        gameDeductionAdapter.setOnGetClickListener(new GameDeductionAdapter.OnGetClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(mContext, DeductionListFragmentDetailActivity.class);
                // Reads the tapped entry from the adapter's list and passes its game id, id and
                // grub status as "type".
                intent.putExtra("game_id", gameDeductionAdapter.list.get(position).getGame_id());
                intent.putExtra("id", gameDeductionAdapter.list.get(position).getId());
                intent.putExtra("type", gameDeductionAdapter.list.get(position).getGrubstatus());
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(MResource.getIdByName(mContext, "anim", "zoomin"), MResource.getIdByName(mContext, "anim", "zoomout"));

            }
        });
        listView = (LoadMoreListView) findResourceByName("id", "listView");
        listView.setAdapter(gameDeductionAdapter);
        listView.setLoadMore(true);
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before fetching; after the first visible load of page 1, the
                // first scroll to the end requests page 2.
                pageCode = pageCode + 1;
                getData();
            }
        });
        rl_empty = (RelativeLayout) findResourceByName("id", "rl_empty");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_my_deduction";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && gameDeductionAdapter != null) { // the pager can show it before initView has run
            datas.clear();
            gameDeductionAdapter.notifyDataSetChanged();
            // Paging restarts at page 1 each time the fragment becomes visible.
            pageCode = 1;
            isEnd = false;
            getData();
        }
    }
}
