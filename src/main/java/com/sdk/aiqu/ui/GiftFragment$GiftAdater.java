/*
 * Adapts the fragment's current gift list to ListView rows. Each getView call inflates a fresh
 * row, shows the gift's name and picture, shows either its code (status "1") or its remaining
 * count, and wires the row button. For status-"1" gifts the button copies the code to the
 * clipboard; for the others it claims the gift in the background through GetDataImpl.getGift and,
 * on success, has the fragment reload all lists. Every call reads fragment.datas, so rows show
 * whatever the fragment last placed there.
 */
package com.sdk.aiqu.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.GiftData;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DeviceIdUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

class GiftFragment$GiftAdater extends BaseAdapter {
    /**
     * Source of datas, mContext and the login state; the adapter keeps no list of its own.
     */
    final GiftFragment fragment;

    GiftFragment$GiftAdater(GiftFragment giftFragment) {
        this.fragment = giftFragment;
    }

    public int getCount() {
        // Tracks fragment.datas directly, so whoever changes that list must call
        // notifyDataSetChanged.
        return fragment.datas.size();
    }

    public Object getItem(int position) {
        return fragment.datas.get(position);
    }

    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever the list contents change.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no state from a
        // recycled row carries over.
        View view = LayoutInflater.from(fragment.mContext).inflate(MResource.getIdByName(fragment.mContext, "layout", "wancms_gift_item"), null);
        TextView title = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_title"));
        TextView count = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_count"));
        TextView jianjie = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_jianjie"));
        ImageView pic = (ImageView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "iv_game"));
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(fragment.mContext, "drawable", "ttw_gift")).build();
        // xUtils loads the picture asynchronously, showing the placeholder while loading and the
        // gift drawable if the load fails.
        x.image().bind(pic, ((GiftData) fragment.datas.get(position)).getPic1(), imageOptions);
        Button copy = (Button) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "btn_copy"));

        String intro;

        // Status "1" selects the copy layout; any other value, including null, gets the claim
        // layout.
        if ("1".equals(((GiftData) fragment.datas.get(position)).getStatus())) {
            copy.setText("复制");
            copy.setBackgroundResource(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_bg_service_btn"));
            SpannableString builder1 = new SpannableString("礼包码：" + ((GiftData) fragment.datas.get(position)).getCard_info());
            // Red covers characters 0 to 3, exactly the four-character prefix 礼包码：, leaving the
            // code itself in the default colour.
            builder1.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            count.setText(builder1);

            intro = "使用方法：" + ((GiftData) fragment.datas.get(position)).getCard_context();

        } else {
            copy.setText("点击领取");
            copy.setBackgroundResource(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_bg_service_btn"));
            count.setText("剩余" + ((GiftData) fragment.datas.get(position)).getRemain_num() + "个");

            intro = "礼包内容：" + ((GiftData) fragment.datas.get(position)).getExcerpt();

        }
        jianjie.setText(intro);
        copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Status is read again at click time from datas, so the action follows the item
                // now at this position rather than the one drawn.
                if ("1".equals(((GiftData) fragment.datas.get(position)).getStatus())) {
                    // Versions newer than Honeycomb copy through ClipData; Honeycomb and earlier
                    // use the older text ClipboardManager.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboardManager = (ClipboardManager) fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("simple text",
                                ((GiftData) fragment.datas.get(position)).getCard_info());
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        android.text.ClipboardManager clip = (android.text.ClipboardManager) fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(((GiftData) fragment.datas.get(position)).getCard_info());
                    }
                    Toast.makeText(fragment.mContext, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
                } else {
                    new AsyncTask<Void, Void, ResultCode>() {
                        protected ResultCode doInBackground(Void... voids) {
                            // The request is sent only when a user is logged in and a role has
                            // been reported; otherwise null is returned.
                            if (fragment.isGameLogined()) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("z", WancmsSDKAppService.appid);
                                    jsonObject.put("b", DeviceIdUtil.getIMEI(fragment.mContext));
                                    // isGameLogined has just refreshed mCurrentGameInfo, so these
                                    // ids come from the latest reported role.
                                    jsonObject.put("c", fragment.mCurrentGameInfo.getGameid());
                                    jsonObject.put("d", fragment.mCurrentGameInfo.getServerid());
                                    jsonObject.put("e", fragment.mCurrentGameInfo.getRoleid());
                                    jsonObject.put("f", ((GiftData) fragment.datas.get(position)).getGiftid());

                                    return GetDataImpl.getInstance(fragment.mContext)
                                            .getGift(jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                            return null;
                        }

                        protected void onPostExecute(ResultCode result) {
                            super.onPostExecute(result);
                            // Login is checked again on the UI thread; if it is no longer true,
                            // the result is dropped without a message.
                            if (fragment.isGameLogined()) {
                                Toast.makeText(fragment.mContext,
                                        result.msg, Toast.LENGTH_SHORT).show();
                                // Any code other than 1 stops after the toast; success reloads all
                                // three lists so the claimed gift's new status and code appear.
                                if (result.code != 1) {
                                    return;
                                }
                                fragment.getGiftData();
                            }
                        }
                    }.execute();
                }
            }
        });

        title.setText(((GiftData) fragment.datas.get(position)).getName());
        return view;
    }
}
