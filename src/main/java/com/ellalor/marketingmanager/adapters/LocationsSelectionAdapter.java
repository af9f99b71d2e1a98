/*
 * Lists location names and highlights those whose country code is in the caller's selected-codes
 * list. Highlighted entries use bold text and a separate colour. Both lists are held by reference,
 * and getView reads them on every bind, so changes the caller makes show up when the rows are
 * drawn again.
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
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;

public class LocationsSelectionAdapter extends ArrayAdapter
{
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<Location> allLocations;
	private ArrayList<String> selectedCountryCodesArrayList;
	
	public LocationsSelectionAdapter(Context context, int textViewResourceId, ArrayList<Location> allLocations, ArrayList<String> selectedCountryCodesArrayList)
	{
		super(context, textViewResourceId, allLocations);
		
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.allLocations = allLocations;
		this.selectedCountryCodesArrayList = selectedCountryCodesArrayList;
	}

	@Override
	public int getCount()
	{
		return allLocations.size();
	}

	@Override
	public Location getItem(int position)
	{
		return allLocations.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			ViewHolder holder;
			
			if (convertView == null)
			{
				// Passing the parent with false applies the parent's layout params without
				// attaching the view, because the list view attaches it itself.
				convertView = layoutInflater.inflate(R.layout.right_side_menu_list, parent, false);
				holder = new ViewHolder();
				holder.textView = (MMTextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText(getItem(position).getName());

			// Matching uses the location's code while the label shows its name. Unselected rows
			// reset colour and weight explicitly, because a recycled view may still be bold from
			// an earlier row.
			if(selectedCountryCodesArrayList.contains(allLocations.get(position).getCode()))
			{
				holder.textView.setTextColor(ContextCompat.getColor(context, R.color.unidentified_visitor_bg_color));
				holder.textView.setTypeface(null, Typeface.BOLD);
			}
			else
			{
				holder.textView.setTextColor(ContextCompat.getColor(context, R.color.right_side_menu_text_color));
				holder.textView.setTypeface(null, Typeface.NORMAL);
			}
		}
		catch(Exception e)
		{
			// Errors are only logged, and the view is returned as far as it was bound.
			e.printStackTrace();
		}

		return convertView;
	}
	
	static class ViewHolder
	{
		MMTextView textView;
	}
}
