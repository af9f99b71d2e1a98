/*
 * Renders lead filter items as single text rows, showing the bare name for SEGMENTS and the name
 * with a grouped count for any other selection type. A row is drawn bold in a highlight color when
 * its lowercased filter value is one of the values in the static selectedValues map of
 * LeadsFiltersSelectionActivity, so that map must change and the list must be redrawn before
 * highlighting updates. Rows are recycled through a holder kept in the view tag.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.filters.LeadsFiltersSelectionActivity;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;

public class LeadsFiltersSelectionAdapter extends ArrayAdapter {
	/**
	 * Same list object handed to the ArrayAdapter constructor; getCount and getItem read this
	 * field rather than the superclass copy.
	 */
	private   ArrayList<LeadsFilterItem> allValues;
	private Context context;
	
	private LayoutInflater layoutInflater;
	private Constants.SelectionType selectionType;
	
	public LeadsFiltersSelectionAdapter(Context context, int layoutResourceId,	final ArrayList<LeadsFilterItem> objects,Constants.SelectionType selectionType) {
		super(context, layoutResourceId, objects);

		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.allValues = objects;
		this.selectionType = selectionType;
	}
	
	@Override
	public int getCount() {
		return allValues.size();
	}
	
	@Override
	public LeadsFilterItem getItem(int position) {
		return allValues.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			
			String segmentName;
			if(convertView == null){
				// Inflated against the parent so the row gets its layout params, but not attached,
				// since the list attaches rows itself.
				convertView = layoutInflater.inflate(R.layout.right_side_menu_list, parent,false);
				holder = new ViewHolder();

				holder.textView = convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			LeadsFilterItem filterItem = getItem(position);
			
			
			if(selectionType == Constants.SelectionType.SEGMENTS) {
				segmentName = filterItem.getName();
				holder.textView.setText(segmentName);
			}else {
				// For a name "Organic" and a count of 12345, an English locale gives "Organic
				// (12,345)".
				segmentName = String.format("%s (%,d)", filterItem.getName(),filterItem.getCount());
				holder.textView.setText(segmentName);
			}
			
			
			// The check is against the map's values, not its keys, using the lowercased filter
			// value, so stored values must be lowercase to match.
			if(LeadsFiltersSelectionActivity.selectedValues.containsValue(filterItem.getFilterValue().toLowerCase())){
				holder.textView.setTextColor(ContextCompat.getColor(context,R.color.unidentified_visitor_bg_color));
				holder.textView.setTypeface(null, Typeface.BOLD);
			}else{
				holder.textView.setTextColor(ContextCompat.getColor(context,R.color.right_side_menu_text_color));
				holder.textView.setTypeface(null, Typeface.NORMAL);
			}
			
			
		} catch (Exception e) {
			// A failure is only logged, and the row is returned with whatever was bound before it.
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	/**
	 * Caches the text view so findViewById runs once per inflated row.
	 */
	static class ViewHolder{
		MMTextView textView;
	}
	
}
