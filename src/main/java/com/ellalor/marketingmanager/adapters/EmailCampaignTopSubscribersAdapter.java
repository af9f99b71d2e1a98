/*
 * Feeds a list of a campaign's top subscribers, one row per subscriber with an email address and a
 * count. The setter adopts the given list or appends it to the one already held; getCount and
 * getItem read that list, and getView binds an item to a recycled or newly inflated row, caching
 * its two text views in a holder kept as the view's tag.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopSubscribers;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;

public class EmailCampaignTopSubscribersAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The setter stores the caller's list object here, so appending through it also grows that
	 * list.
	 */
	private ArrayList<CampaignTopSubscribers> campaignTopSubscribersArrayList;

	public EmailCampaignTopSubscribersAdapter(Context context){
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Setter to set the top subscribers list.
	 * Appends to the current list if it already has items; null clears it.
	 * @param campaignTopSubscribersArrayList
	 */
	public void setCampaignTopSubscribersArrayList(ArrayList<CampaignTopSubscribers> campaignTopSubscribersArrayList){
		if(campaignTopSubscribersArrayList == null){
			if(this.campaignTopSubscribersArrayList != null){
				this.campaignTopSubscribersArrayList.clear();
				this.campaignTopSubscribersArrayList = null;
			}
		}else{
			// Appends when items are already held; an absent or empty held list is replaced by the
			// passed one.
			if(this.campaignTopSubscribersArrayList != null && this.campaignTopSubscribersArrayList.size()>0)
				this.campaignTopSubscribersArrayList.addAll(campaignTopSubscribersArrayList);
			else
				this.campaignTopSubscribersArrayList = campaignTopSubscribersArrayList;
		}
	}

	@Override
	public int getCount() {
		if(campaignTopSubscribersArrayList != null && campaignTopSubscribersArrayList.size() > 0)
			return campaignTopSubscribersArrayList.size();
		else
			return 0;
	}

	@Override
	public CampaignTopSubscribers getItem(int position) {
		// Only valid below getCount(); a null held list would throw, but getCount() reports zero
		// then.
		return campaignTopSubscribersArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			CampaignTopSubscribersViewHolder campaignTopSubscribersViewHolder;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.email_campaign_top_subscribers, null);
				campaignTopSubscribersViewHolder = new CampaignTopSubscribersViewHolder();
				campaignTopSubscribersViewHolder.subscriber_email 	= (MMTextView)convertView.findViewById(R.id.subscriber_email); 
				campaignTopSubscribersViewHolder.total_opens 		= (MMTextView)convertView.findViewById(R.id.total_opens);
				convertView.setTag(campaignTopSubscribersViewHolder);
			}else{
				campaignTopSubscribersViewHolder = (CampaignTopSubscribersViewHolder)convertView.getTag();
			}

			CampaignTopSubscribers campaignTopSubscribers = getItem(position);

			campaignTopSubscribersViewHolder.subscriber_email.setText(campaignTopSubscribers.getEmail());
			// The total_opens view is filled from getTotalClicks(), formatted with %,d so 1500
			// shows as "1,500" where the default locale groups with commas.
			campaignTopSubscribersViewHolder.total_opens.setText(String.format("%,d", campaignTopSubscribers.getTotalClicks()));
		}catch (Exception e){
			// Errors are printed and the possibly partly bound row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	static class CampaignTopSubscribersViewHolder{
		MMTextView subscriber_email, total_opens;
	}
}
