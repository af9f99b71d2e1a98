/*
 * Shows the selected source type names as a row of buttons. A tap on a button reports its position
 * to the FilterSourceTypesListener through onSourceTypeRemoved. The list is supplied from outside
 * and read directly each time a row is bound.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.interfaces.FilterSourceTypesListener;

import java.util.ArrayList;

public class SelectedSourceTypesAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<String> selectedSourceNames;
	private FilterSourceTypesListener listener;

	public SelectedSourceTypesAdapter(Context context,FilterSourceTypesListener listener){
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	public void setSelectedSourceNames(ArrayList<String> selectedSourceNames){
		this.selectedSourceNames = selectedSourceNames;
	}

	@Override
	public int getCount() {
		// Returns 0 until a list has been set.
		return (selectedSourceNames != null && selectedSourceNames.size() > 0) ? selectedSourceNames.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return selectedSourceNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder viewHolder;
			// The holder is stored in the view tag, so a reused row skips the lookup and only its
			// text and listener are rebound.
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.selected_source_type, null);
				viewHolder = new ViewHolder();
				// The button is looked up by this id inside the source type layout.
				viewHolder.sourceTypeButton = (MMButton) convertView.findViewById(R.id.selected_country_code_button);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.sourceTypeButton.setText(getItem(position));
			// Replaced on every bind, so the position reported always matches the name shown.
			viewHolder.sourceTypeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onSourceTypeRemoved(position);
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder{
		MMButton sourceTypeButton;
	}


}
