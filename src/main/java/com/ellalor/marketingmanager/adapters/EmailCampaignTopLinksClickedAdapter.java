/*
 * Feeds a list of a campaign's most-clicked links, one row per link with its URL and its total and
 * unique click counts. Data arrives through the setter, which adopts or appends to a single held
 * list; getCount and getItem read that list, and getView fills a recycled or newly inflated row
 * through a view holder kept as the view's tag. Counts are rendered with a label by
 * Utility.getColouredNumber, and URLs carrying character references are decoded before display.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopLinksClicked;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;

public class EmailCampaignTopLinksClickedAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Refers to the list given to the setter, not a copy, so appends and clears through the setter
	 * also reach the caller's list.
	 */
	private ArrayList<CampaignTopLinksClicked> campaignTopLinksClickedArrayList;
	private Utility utility;

	public EmailCampaignTopLinksClickedAdapter(Context context){
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utility = Utility.getInstance();
	}

	/**
	 * Setter to set the top links clicked list.
	 * Appends to the current list if it already has items; null clears it.
	 * @param campaignTopLinksClickedArrayList
	 */
	public void setCampaignTopLinksClickedArrayList(ArrayList<CampaignTopLinksClicked> campaignTopLinksClickedArrayList){
		if(campaignTopLinksClickedArrayList == null){
			if(this.campaignTopLinksClickedArrayList != null){
				this.campaignTopLinksClickedArrayList.clear();
				this.campaignTopLinksClickedArrayList = null;
			}
		}else{
			// Appends only to a non-empty held list; otherwise the passed list becomes the held
			// one, e.g. an empty held list plus 4 new links gives those 4 rows.
			if(this.campaignTopLinksClickedArrayList != null && this.campaignTopLinksClickedArrayList.size()>0)
				this.campaignTopLinksClickedArrayList.addAll(campaignTopLinksClickedArrayList);
			else
				this.campaignTopLinksClickedArrayList = campaignTopLinksClickedArrayList;
		}
	}

	@Override
	public int getCount() {
		if(campaignTopLinksClickedArrayList != null && campaignTopLinksClickedArrayList.size() > 0)
			return campaignTopLinksClickedArrayList.size();
		else
			return 0;
	}

	@Override
	public CampaignTopLinksClicked getItem(int position) {
		// Requires 0 <= position < getCount(); getCount() returns zero while no list is held, so
		// no position is requested then.
		return campaignTopLinksClickedArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			CampaignTopLinksClickedViewHolder campaignTopLinksClickedViewHolder; 
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.email_campaign_top_links_clicked, null);
				campaignTopLinksClickedViewHolder = new CampaignTopLinksClickedViewHolder();
				campaignTopLinksClickedViewHolder.top_links_clicked_url 	= (MMTextView)convertView.findViewById(R.id.top_links_clicked_url);
				campaignTopLinksClickedViewHolder.total_clicks				= (MMTextView)convertView.findViewById(R.id.total_clicks);
				campaignTopLinksClickedViewHolder.unique_clicks 			= (MMTextView)convertView.findViewById(R.id.unique_clicks);
				// Rows recycled later read the holder back from the tag instead of looking up
				// their three views again.
				convertView.setTag(campaignTopLinksClickedViewHolder);
			}else{
				campaignTopLinksClickedViewHolder = (CampaignTopLinksClickedViewHolder)convertView.getTag();
			}

			CampaignTopLinksClicked campaignTopLinksClicked = getItem(position);

			// URLs containing HTML character references are decoded before display
			if(campaignTopLinksClicked.getUrl().contains("&#")){
				// Character references are turned into text, e.g. "a&#38;b" displays as "a&b".
				// URLs without "&#" are shown verbatim.
				campaignTopLinksClickedViewHolder.top_links_clicked_url.setText(Html.fromHtml(campaignTopLinksClicked.getUrl()));
			}else{
				campaignTopLinksClickedViewHolder.top_links_clicked_url.setText(campaignTopLinksClicked.getUrl());
			}
			
			// The label text is passed as a literal next to each count; how it is styled is
			// decided by Utility.getColouredNumber.
			campaignTopLinksClickedViewHolder.total_clicks.setText(Utility.getColouredNumber("Total Clicks", campaignTopLinksClicked.getTotalClicks()));
			campaignTopLinksClickedViewHolder.unique_clicks.setText(Utility.getColouredNumber("Unique Clicks", campaignTopLinksClicked.getUniqueClicks()));
		}catch (Exception e){
			// Failures are printed and the row is returned as it stands, possibly showing values
			// from the item it last held.
			e.printStackTrace();
		}

		return convertView;
	}

	static class CampaignTopLinksClickedViewHolder{
		MMTextView top_links_clicked_url, total_clicks, unique_clicks;
	}

}
