/*
 * Shows the gift tab with three sub-lists chosen by btn1 to btn3. getGiftData fetches every gift
 * for the current role in one background request, parses three JSON arrays into normalList,
 * chargeList and levelList, and copies the first into datas, the list the adapter reads. onClick
 * refills datas from the chosen list and slides an indicator under the selected button. Requests
 * need a logged-in user and a reported role; when that is missing as the result arrives, the
 * hosting activity is closed.
 */
package com.sdk.aiqu.ui;

import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.aiqu.domain.GameRoleInfo;
import com.sdk.aiqu.domain.GiftData;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DeviceIdUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包
 *
 */

public class GiftFragment extends BaseFragment implements View.OnClickListener {

    private Button btn1, btn2, btn3;
    /**
     * Holds what the adapter shows, always filled by copying one of the three lists below, so
     * clearing it leaves them intact.
     */
    List datas = new ArrayList();
    List normalList = new ArrayList();
    List chargeList = new ArrayList();
    List levelList = new ArrayList();
    GiftFragment$GiftAdater giftAdapter;

    private ListView listView;
    /**
     * 1-based index of the selected tab, used to compute the indicator's offset.
     */
    private int mCurrentIndex = 1;
    /**
     * Screen width minus 50dp; the tab strip is treated as six equal slices of this width, two per
     * tab.
     */
    private int parentViewWidth;
    private int xAfterCoordiname;
    private int xPreCoordinate;
    private View indicatorView;

    /**
     * The role the game last reported through setRoleDate; refreshed by isGameLogined.
     */
    GameRoleInfo mCurrentGameInfo;

    /**
     * True when the user is logged in and the game has reported a role.
     */
    boolean isGameLogined() {
        mCurrentGameInfo = WancmsSDKAppService.roleInfo;
        return WancmsSDKAppService.isLogin && mCurrentGameInfo != null;
    }

    /**
     * Closes the window that hosts the gift tab.
     */
    void finish() {
        getActivity().finish();
    }

    /**
     * Loads all three gift lists; called from initView and again after a gift is claimed.
     */
    void getGiftData() {
        new AsyncTask<Void, Void, ResultCode>() {
            protected ResultCode doInBackground(Void... voids) {
                ResultCode resultCode = null;


                if (isGameLogined()) {
                    try {
                        JSONObject paramsJo = new JSONObject();
                        paramsJo.put("z", WancmsSDKAppService.appid);
                        paramsJo.put("b", DeviceIdUtil.getIMEI(mContext));
                        paramsJo.put("c", mCurrentGameInfo.getGameid());
                        paramsJo.put("d", mCurrentGameInfo.getServerid());
                        paramsJo.put("e", mCurrentGameInfo.getRoleid());

                        resultCode = GetDataImpl.getInstance(mContext).getGiftData(paramsJo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return resultCode;
            }

            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // If login is missing when the result arrives, the activity is closed instead of
                // updating the lists.
                if (isGameLogined()) {
                    if (result.code != 1) {
                        if (result.msg != null) {
                            Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }

                    try {
                        // On success the payload JSON string travels in result.password; its
                        // arrays jinrisg, chongzhisg and md feed the normal, charge and level
                        // lists.
                        JSONObject jsonObject = new JSONObject(result.password);
                        JSONArray normalArray = jsonObject.getJSONArray("jinrisg");
                        datas.clear();
                        normalList.clear();
                        // datas is refilled from the first array whatever tab is currently
                        // selected.
                        datas.addAll(parseData(normalArray));
                        normalList.addAll(datas);

                        JSONArray chargeArray = jsonObject.getJSONArray("chongzhisg");
                        chargeList.clear();
                        chargeList.addAll(parseData(chargeArray));
                        JSONArray levelArray = jsonObject.getJSONArray("md");
                        levelList.clear();
                        levelList.addAll(parseData(levelArray));


                        giftAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A missing array or malformed payload stops the update at that point with
                        // a toast, then closes the activity.
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Builds one GiftData per element; a JSONException ends the loop and returns what was parsed
     * so far, so if the third element lacks card_info a list of two comes back.
     */
    final List parseData(JSONArray array) {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                GiftData giftData = new GiftData();
                giftData.setGiftid(array.getJSONObject(i).getString("giftid"));
                giftData.setPic1(array.getJSONObject(i).getString("pic1"));
                giftData.setName(array.getJSONObject(i).getString("name"));
                giftData.setRemain_num(array.getJSONObject(i).getString("remain_num"));
                giftData.setStatus(array.getJSONObject(i).getString("status"));
                giftData.setExcerpt(array.getJSONObject(i).getString("excerpt"));
                giftData.setCard_info(array.getJSONObject(i).getString("card_info"));
                giftData.setCard_context(array.getJSONObject(i).getString("card_context"));
                list.add(giftData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void initView() {
        initTitle(false, "礼包", "", this);

        btn1 = (Button) findResourceByName("id", "btn1");
        btn2 = (Button) findResourceByName("id", "btn2");
        btn3 = (Button) findResourceByName("id", "btn3");
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        //导航条
        parentViewWidth = DimensionUtil.getWidth(mContext) - DimensionUtil.dip2px(mContext, 50);
        indicatorView = contentView.findViewById(MResource.getIdByName(mContext, "id", "view_indicator"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        // Places the indicator 10dp left of width/6, the centre of the first tab's two-slice span.
        params.leftMargin = parentViewWidth / 6 - DimensionUtil.dip2px(mContext, 10);
        indicatorView.setLayoutParams(params);
        listView = (ListView) contentView.findViewById(MResource.getIdByName(mContext, "id", "listView"));
        giftAdapter = new GiftFragment$GiftAdater(this);
        listView.setAdapter(giftAdapter);
        getGiftData();

    }

    @Override
    public void onClick(View v) {
        // Tab i sits at offset width/6*(2i-2), so a width of 600 gives 0, 200 and 400 for tabs 1
        // to 3. The old offset is taken before mCurrentIndex changes.
        xPreCoordinate = parentViewWidth / 6 * (2 * mCurrentIndex - 2);
        if (v.getId()  == btn1.getId()) {
            mCurrentIndex = 1;
            datas.clear();
            datas.addAll(normalList);
            giftAdapter.notifyDataSetChanged();
        }

        if (v.getId() == btn2.getId()) {
            mCurrentIndex = 2;
            datas.clear();
            datas.addAll(chargeList);
            giftAdapter.notifyDataSetChanged();
        }

        if (v.getId() == btn3.getId()) {
            mCurrentIndex = 3;
            datas.clear();
            datas.addAll(levelList);
            giftAdapter.notifyDataSetChanged();
        }

        xAfterCoordiname = parentViewWidth / 6 * (2 * mCurrentIndex - 2);
        // Animates only when the tab changes; setFillAfter keeps the indicator drawn at the new
        // offset, and each new animation starts from the previous tab's offset, since the view's
        // layout position itself never moves.
        if (xPreCoordinate != xAfterCoordiname) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(0.0F, 0.0F);
            Animation animation = new TranslateAnimation(xPreCoordinate, xAfterCoordiname, 0F, 0.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            indicatorView.startAnimation(animation);
        }
    }


    @Override
    protected String setContentView() {
        return "aiqu_fragment_gift";
    }
}
