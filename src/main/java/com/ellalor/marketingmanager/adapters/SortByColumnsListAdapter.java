package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.filters.SortByColumnSelectionActivity;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;

/**
 * Lists the columns a report can be sorted by. The row at the screen's static
 * selectedSortByColumnIndex is drawn in bold with the highlight colour.
 */
public class SortByColumnsListAdapter extends ArrayAdapter {
	private ArrayList<String> values;
	private Context context;
	private LayoutInflater layoutInflater;
	private int layoutResourceId;

	public SortByColumnsListAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
		super(context, layoutResourceId, values);

		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResourceId = layoutResourceId;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public String getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if(convertView == null){
				convertView = layoutInflater.inflate(layoutResourceId, parent, false);
				holder = new ViewHolder();

				holder.textView = convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText(getItem(position));

			// Both branches set colour and typeface, because a recycled row keeps the last styling.
			if(position == SortByColumnSelectionActivity.selectedSortByColumnIndex){
				holder.textView.setTextColor(ContextCompat.getColor(context,R.color.unidentified_visitor_bg_color));
				holder.textView.setTypeface(null, Typeface.BOLD);
			}else{
				holder.textView.setTextColor(ContextCompat.getColor(context,R.color.right_side_menu_text_color));
				holder.textView.setTypeface(null, Typeface.NORMAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder{
		MMTextView textView;
	}

}
