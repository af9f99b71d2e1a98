/*
 * Feeds a list of hour ranges with how many times campaign emails were opened in each. Data comes
 * in through the setter, which adopts or appends to one held list. getCount and getItem read that
 * list, and getView binds an item to a recycled or newly inflated row whose text views are cached
 * in a holder kept as the view's tag. Until the setter gets a non-empty list, getCount reports
 * zero rows.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopEmailOpenedWithTime;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;

public class EmailCampaignTopEmailOpenedWithTimeAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the list object passed to the setter itself, so later appends and clears through the
	 * setter change that caller's list too.
	 */
	private ArrayList<CampaignTopEmailOpenedWithTime> campaignTopEmailOpenedWithTimeArrayList;

	public EmailCampaignTopEmailOpenedWithTimeAdapter(Context context){
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Setter to set the top emails opened with time list.
	 * Appends to the current list if it already has items; null clears it.
	 * @param campaignTopEmailOpenedWithTimeArrayList
	 */
	public void setCampaignTopEmailOpenedWithTimeArrayList(ArrayList<CampaignTopEmailOpenedWithTime> campaignTopEmailOpenedWithTimeArrayList){
		if(campaignTopEmailOpenedWithTimeArrayList == null){
			if(this.campaignTopEmailOpenedWithTimeArrayList != null){
				this.campaignTopEmailOpenedWithTimeArrayList.clear();
				this.campaignTopEmailOpenedWithTimeArrayList = null;
			}
		}else{
			// Appends only when items are already held; an absent or empty current list is
			// replaced instead, e.g. holding 0 items and passing 3 leaves exactly those 3.
			if(this.campaignTopEmailOpenedWithTimeArrayList != null && this.campaignTopEmailOpenedWithTimeArrayList.size()>0)
				this.campaignTopEmailOpenedWithTimeArrayList.addAll(campaignTopEmailOpenedWithTimeArrayList);
			else
				this.campaignTopEmailOpenedWithTimeArrayList = campaignTopEmailOpenedWithTimeArrayList;
		}
	}

	@Override
	public int getCount() {
		if(campaignTopEmailOpenedWithTimeArrayList != null && campaignTopEmailOpenedWithTimeArrayList.size() > 0)
			return campaignTopEmailOpenedWithTimeArrayList.size();
		else
			return 0;
	}

	@Override
	public CampaignTopEmailOpenedWithTime getItem(int position) {
		// Valid only for 0 <= position < getCount(); with no list held this throws, and getCount()
		// then reports zero so no row is requested.
		return campaignTopEmailOpenedWithTimeArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			CampaignTopEmailOpenedWithTimeViewHolder campaignTopEmailOpenedWithTimeViewHolder;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.email_campaign_top_emails_opened_with_time, null);
				campaignTopEmailOpenedWithTimeViewHolder = new CampaignTopEmailOpenedWithTimeViewHolder();
				campaignTopEmailOpenedWithTimeViewHolder.email_opened_time 	= (MMTextView)convertView.findViewById(R.id.email_opened_time); 
				campaignTopEmailOpenedWithTimeViewHolder.total_opened_count	= (MMTextView)convertView.findViewById(R.id.total_opened_count);
				// Keeping the holder as the tag lets recycled rows skip the findViewById lookups
				// in the else branch.
				convertView.setTag(campaignTopEmailOpenedWithTimeViewHolder);
			}else{
				campaignTopEmailOpenedWithTimeViewHolder = (CampaignTopEmailOpenedWithTimeViewHolder)convertView.getTag();
			}

			CampaignTopEmailOpenedWithTime campaignTopEmailOpenedWithTime = getItem(position);

			// Each hour value is inserted with %s and followed by M, so values "9A" and "10A"
			// display as "9AM - 10AM".
			campaignTopEmailOpenedWithTimeViewHolder.email_opened_time.setText(String.format("%sM - %sM", campaignTopEmailOpenedWithTime.getFromHour(), campaignTopEmailOpenedWithTime.getToHour()));
			// %,d groups digits by the default locale, e.g. 12345 shows as "12,345"; it needs an
			// integral value, and a format error ends in the catch below.
			campaignTopEmailOpenedWithTimeViewHolder.total_opened_count.setText(String.format("%,d", campaignTopEmailOpenedWithTime.getOpens()));
		}catch (Exception e){
			// Errors are only printed and the row is still returned, so a recycled row may keep
			// text from its earlier item.
			e.printStackTrace();
		}

		return convertView;
	}

	static class CampaignTopEmailOpenedWithTimeViewHolder{
		MMTextView email_opened_time, total_opened_count;
	}
}
