/*
 * Shows the logged-in user's system messages as a list that grows page by page as the user
 * scrolls, and opens a message's url in AiLeHuaWebPayActivity when it is tapped. onCreate builds
 * the list, raises pageCode and calls getData, and each load-more callback does the same, so
 * pageCode names the page being asked for. getData posts username, pagecode and appid in the
 * background. On success it appends the parsed ListsBean rows to mdatas, which the adapter reads,
 * and refreshes the list. A tap marks the row read on screen and fires readMessage, whose reply is
 * not looked at.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.SystemMessageResult;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.LoadMoreListView;
import com.sdk.aiqu.view.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity {
    /**
     * 返回
     */
    private ImageView iv_back;
    LoadMoreListView listView;
    SystemMessageAdapter systemMessageAdapter;
    /**
     * Starts at 0 and is raised before the first getData, so the first request sends pagecode "1".
     */
    int pageCode = 0;
    boolean isEnd=false;
    /**
     * The same list object is handed to SystemMessageAdapter; getData only appends to it, so rows
     * from earlier pages keep their positions and tap positions index straight into it.
     */
    public List mdatas = new ArrayList<>();

    /**
     * pageCode is read inside the background task, so callers must set it before calling; the
     * reply is handled on the main thread, where mdatas and the adapter are touched.
     */
    public void getData() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username",WancmsSDKAppService.userinfo.username);
            obj.put("pagecode",String.valueOf(pageCode));
            obj.put("appid", WancmsSDKAppService.appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                return GetDataImpl.getInstance(mContext).getMessage(obj.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // This runs before the result code is checked, so it applies to failed replies as
                // well as good ones.
                listView.setLoadMore(true);
                if (result.code == 1) {
                    try {
                        //解析result.data ...

                        JSONObject jsonObject = new JSONObject(result.data);
                        int total_page = jsonObject.getInt("total_page");
                        int now_page = jsonObject.getInt("now_page");
                        // When the reply is the last page (for example now_page 3 with total_page
                        // 3), the list is told loading is complete before that page's rows are
                        // added; any other pair of values skips this.
                        if (now_page == total_page){
                            listView.loadMoreComplete();
                        }
                        // Every row must carry all ten string keys. A missing key throws
                        // JSONException into the catch below, and rows parsed before it stay in
                        // mdatas.
                        JSONArray lists = jsonObject.getJSONArray("lists");
                            for (int j = 0; j < lists.length(); j++) {
                                JSONObject listsJSONObject = lists.getJSONObject(j);
                                SystemMessageResult.ListsBean listsBean = new SystemMessageResult.ListsBean(
                                        listsJSONObject.getString("id"),
                                        listsJSONObject.getString("msgtype"),
                                        listsJSONObject.getString("uid"),
                                        listsJSONObject.getString("message"),
                                        listsJSONObject.getString("time"),
                                        listsJSONObject.getString("status"),
                                        listsJSONObject.getString("gameid"),
                                        listsJSONObject.getString("username"),
                                        listsJSONObject.getString("title"),
                                        listsJSONObject.getString("url")
                                );
                                mdatas.add(listsBean);
                            }
                        systemMessageAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        pageCode--; // the page not shown is asked again on the next load-more
                        e.printStackTrace();
                    }
                } else {
                    pageCode--; // the page not shown is asked again on the next load-more
                    Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout",
                "aiqu_activity_system_message"));
        iv_back = findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(MResource.getIdByName(mContext, "id", "listView"));
        systemMessageAdapter = new SystemMessageAdapter(mContext, mdatas);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is sent to the server in the background and the reply is ignored, so the
                // local status "1" (read) is shown whatever the server answers.
                readMessage(((SystemMessageResult.ListsBean)mdatas.get(position)).getId());
                ((SystemMessageResult.ListsBean)mdatas.get(position)).setStatus("1");
                systemMessageAdapter.notifyDataSetChanged();
                // The message's url goes in the pay_url extra with an empty title, and the web
                // page activity opens on top of this list.
                Intent intent = new Intent(mContext, AiLeHuaWebPayActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("pay_url", ((SystemMessageResult.ListsBean)mdatas.get(position)).getUrl());
                startActivity(intent);
            }
        });
        listView.setAdapter(systemMessageAdapter);
        listView.setLoadMore(true);
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number is raised before the fetch; getData lowers it again if the reply
                // fails.
                pageCode++;
                getData();
            }
        });
        // ask for the first page
        pageCode++;
        getData();
    }
    /**
     * Posts the username and one message id so the server marks it read; onPostExecute does
     * nothing with the result.
     */
    public void readMessage(final String id ) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username",WancmsSDKAppService.userinfo.username);
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                return GetDataImpl.getInstance(mContext).readMessage(obj.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
            }
        }.execute();
    }
}
