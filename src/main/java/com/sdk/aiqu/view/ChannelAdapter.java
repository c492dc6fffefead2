/*
 * Fills each row of a payment-channel list from a list of ChannelMessage entries. getView inflates
 * a row or recycles one, then picks the row's title, icon, optional balance text and selection
 * marker from the entry's channelId. Balance figures are read from static fields of
 * WancmsSDKAppService each time a row is drawn, so a row shows a new value only when it is
 * redrawn.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * A raw list whose elements getView casts to ChannelMessage. Element 0 also decides which rows
	 * get the selected marker. The list may be null.
	 */
	private List charge_channels;

	public ChannelAdapter(Context mContext, List charge_channels) {
		this.charge_channels = charge_channels;
		this.mContext = mContext;
	}

	/**
	 * A null list counts as empty, so the list view asks for no rows and getView never reads the
	 * list.
	 */
	public int getCount() {
		if (charge_channels != null) {
			return charge_channels.size();
		} else {
			return 0;
		}
	}

	/**
	 * Only valid for positions below getCount(), and that rules out a null list.
	 */
	public Object getItem(int position) {
		return charge_channels.get(position);
	}

	/**
	 * Row ids are just positions, so the same entry gets a new id when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list view offers no recycled one. Its four child views
		// are found once and cached in a ViewHolder set as the row's tag, so a recycled row skips
		// the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each resource is requested from MResource by a type string and a name. The null
			// parent means the root's XML layout params are not resolved against the list.
			convertView = inflater.inflate(
					MResource.getIdByName(mContext, "layout", "ttw_charge_list"), null);

			holder = new ViewHolder();
			holder.tv_paymethod = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "tv_paymethod"));
			holder.tv_balance = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "tv_balance"));
			holder.iv_payicon = (ImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "iv_payicon"));
			holder.selectIv = (ImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "select"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_balance.setText(""); // a reused row may still show another channel's balance
		// The first channel in the list is shown as the selected one
		switch (((ChannelMessage) charge_channels.get(position)).channelId) {
			// Ids 1, 4 and 14 also put a balance in tv_balance, taken from
			// WancmsSDKAppService.ttb, djq and flb in that order. The other ids keep the text
			// cleared just above.
			case 1:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.tv_balance.setText("(余额" + WancmsSDKAppService.ttb + ")");
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_pay_ptb_normal"));
				// Every case repeats this marker rule: crossout2 goes on any row whose channelId
				// equals that of element 0, and crossout1 goes on the rest. For example, ids [2,
				// 1, 3] mark row 0 only, while ids [2, 1, 2] mark rows 0 and 2. The rule compares
				// ids and never the row's position.
				if (((ChannelMessage) charge_channels.get(0)).channelId == 1) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			// Ids 2, 6 and 7 share one icon, as do 3, 5 and 8, so only the channelDes text tells
			// those rows apart.
			case 2:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_pay_alipaynormal_btn"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 2) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 3:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_wechat_icon_normal"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 3) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 4:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.tv_balance.setText("(余额" + WancmsSDKAppService.djq + ")");
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_djqnormol_btn"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 4) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 5:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_wechat_icon_normal"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 5) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 6:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_pay_alipaynormal_btn"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 6) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 7:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_pay_alipaynormal_btn"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 7) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 8:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "wancms_wechat_icon_normal"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 8) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;
			case 14:
				holder.tv_paymethod.setText(((ChannelMessage) charge_channels
						.get(position)).channelDes);
				holder.tv_balance.setText("(余额" + WancmsSDKAppService.flb + ")");
				holder.iv_payicon.setImageResource(MResource
						.getIdByName(mContext, "drawable", "aiqu_fanli_pay"));
				if (((ChannelMessage) charge_channels.get(0)).channelId == 14) {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
				} else {
					holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
				}
				break;

			// Any other channelId sets nothing beyond the cleared balance, so the title and icons
			// stay as the inflated or recycled view had them.
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Caches a row's child views. It is stored as the row's tag so getView can find them again
	 * when the row is reused.
	 */
	static class ViewHolder {
		TextView tv_paymethod;
		TextView tv_balance;
		ImageView iv_payicon;
		ImageView selectIv;
	}
}
