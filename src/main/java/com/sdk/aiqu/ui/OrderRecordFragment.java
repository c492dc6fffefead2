/*
 * Shows the current user's recharge orders of one type as a list that loads further pages as it is
 * scrolled. getInstance puts the type in the arguments, onCreate reads it back, and initView
 * resets the paging state, attaches the scroll listener and adapter, and requests the first page.
 * searchOrders runs the request in the background, then parses the JSON array into Order objects
 * that are appended to the shared orders list and refreshes the adapter. The isLoading and isLast
 * flags stop the scroll listener from starting a new request while one is running or after the
 * final page has arrived.
 */
package com.sdk.aiqu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sdk.aiqu.domain.Order;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.Logger;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.ArrayList;
import java.util.List;

import android.os.AsyncTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录Fragment
 */
public class OrderRecordFragment extends BaseFragment {

    String type;
    LinearLayout ll_null;
    LayoutInflater mInflater = null;
    List<Order> orders = new ArrayList<Order>();
    private ListView listView;
    OrderItemAdapter orderItemAdapter;
    /**
     * Number of the last page requested; 0 means none yet, so the first request sends page 1.
     */
    int page = 0;
    int visibleItemCount;
    /**
     * One past the index of the last visible row, written by onScroll and read by
     * onScrollStateChanged.
     */
    int visibleLastIndex = 0;
    /**
     * True from the start of a background request until its result is handled, so a second scroll
     * stop does not start a parallel request.
     */
    boolean isLoading = false;

    // 如果已经是最后一页,则不再加载
    boolean isLast = false;
    /**
     * A page with fewer entries than this is taken as the last one.
     */
    private static final int ORDER_COUNT = 8;

    /**
     * Stores the order type in the arguments so onCreate can read it back when the fragment is
     * created.
     */
    public static Fragment getInstance(String type) {
        OrderRecordFragment fragment = new OrderRecordFragment();
        Bundle data = new Bundle();
        data.putString("type", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected String setContentView() {
        return "ttw_order_item_sucess";
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(mContext);
        orders = new ArrayList<Order>();
        page = 0; // a view made again starts from the first page
        // Together with page = 0 above, this lets a rebuilt view page through from the start
        // again.
        isLast = false;
        ll_null = (LinearLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "ll_null"));
        listView = (ListView) contentView.findViewById(MResource.getIdByName(mContext, "id", "lv_order_success"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalItemCount) {
                // Cached here because onScrollStateChanged gets no item positions of its own.
                visibleItemCount = visibleCount;
                visibleLastIndex = firstVisibleItem + visibleCount;
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible: first +
                // visible equals count. Example: with 8 orders and items 0 to 7 visible, 0 + 8 = 8.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == orderItemAdapter.getCount()) {
                    // A running load ends the scroll event silently, and a finished list also
                    // shows a toast.
                    if (isLast || isLoading) {
                        if (isLast) {
                            Toast.makeText(mContext, "获取不到更多订单信息了！", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    searchOrders(type);
                }
            }
        });
        orderItemAdapter = new OrderItemAdapter(this);
        listView.setAdapter(orderItemAdapter);
        // Initial load; later pages come only from the scroll listener.
        searchOrders(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type stays null when the fragment was made without arguments, and that null is then
        // passed to the order search.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    public void searchOrders(final String orderType) {
        // Only a first-page request clears the list and shows the dialog, and only when no dialog
        // is already showing; later pages append to the list without a dialog.
        if (!DialogUtil.isShowing() && page == 0) {
            orders.clear();
            DialogUtil.showDialog(mContext, "正在努力获取订单信息...");
        }
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, ResultCode> task = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                isLoading = true;
                // The counter rises before the result is known, so a failed or empty request still
                // moves on to the next page number.
                page++;
                return GetDataImpl.getInstance(mContext).searchOrderByUsername(WancmsSDKAppService.userinfo.username, orderType, WancmsSDKAppService.appid, page);
            }

            @Override
            protected void onPostExecute(ResultCode code) {
                super.onPostExecute(code);
                // Cleared before parsing, so the next scroll stop at the bottom can request
                // another page.
                isLoading = false;
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(code.data)) {
                        JSONArray jsonArray = new JSONArray(code.data);
                        // With ORDER_COUNT 8, a reply of 5 entries marks the end; a reply of
                        // exactly 8 leaves paging open, and the next page, if empty, ends it
                        // through the else branch.
                        if (jsonArray.length() < ORDER_COUNT) {
                            isLast = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            Order order = new Order();
                            // The entry fields "b", "d", "z" and "c" map to amount, create_time,
                            // orderid and paytype; a missing key throws JSONException and goes to
                            // the catch block.
                            order.amount = item.getString("b");
                            order.create_time = item.getString("d");
                            order.orderid = item.getString("z");
                            order.paytype = item.getString("c");
                            orders.add(order);
                        }
                        if (orders.size() > 0) {
                            ll_null.setVisibility(View.GONE);
                            orderItemAdapter.notifyDataSetChanged();
                            Logger.msg("查询到orders的个数:" + orders.size());
                        } else {
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Empty data ends paging and shows the empty view if no page had entries.
                        isLast = true;
                        ll_null.setVisibility(orders.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Malformed data shows the empty view and replaces the list with a new empty
                    // one.
                    ll_null.setVisibility(View.VISIBLE);
                    orders = new ArrayList<Order>();
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
