/*
 * Shows the selected country codes as a row of buttons. A tap on a button reports its position to
 * the FilterLocationsListener through onLocationRemoved. The list is set from outside and read
 * directly on each bind.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.interfaces.FilterLocationsListener;

import java.util.ArrayList;

public class SelectedLocationsAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<String> selectedCountryCodes;
	private FilterLocationsListener listener;
	
	public SelectedLocationsAdapter(Context context,FilterLocationsListener listener){
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	/**
	 * Keeps the caller's list by reference, so changes the caller makes later are seen on the next
	 * bind.
	 */
	public void setSelectedCountryCodes(ArrayList<String> selectedCountryCodes){
		this.selectedCountryCodes = selectedCountryCodes;
	}
	
	@Override
	public int getCount() {
		// Returns 0 while no list has been set.
		return (selectedCountryCodes != null && selectedCountryCodes.size() > 0) ? selectedCountryCodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return selectedCountryCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder viewHolder;
			if(convertView == null){
				// Inflating against the parent without attaching lets the row use the parent's
				// layout parameters.
				convertView = layoutInflater.inflate(R.layout.selected_country_code, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.countryCodeButton = (MMButton) convertView.findViewById(R.id.selected_country_code_button);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.countryCodeButton.setText(getItem(position).toString());
			// A new listener is attached on each bind so that a reused button reports its current
			// position, not an earlier one.
			viewHolder.countryCodeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports only the position; removing the entry is left to the listener.
					listener.onLocationRemoved(position);
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	static class ViewHolder{
		MMButton countryCodeButton;
	}

}
