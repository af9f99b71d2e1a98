/*
 * Renders one line of text per row for a list whose item type is set by a selection type: client
 * names, website URLs, lead segment names, lead page URLs, or any object's string form. The
 * selection type, fixed at construction, chooses both the row layout and how each item becomes
 * text. The highlighted row is found by comparing the position with a static selected index: one
 * held on ClientInfo for clients, and the right-side drawer's index for every other type. An empty
 * list is shown as a single placeholder row instead of no rows.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.RightSideDrawerListActivity;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.beans.leads.LeadPageURL;
import com.ellalor.marketingmanager.beans.leadsscoring.LeadSegmentInfo;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.List;

/**
 * The ArrayAdapter is used without a type argument, so items are cast in getView according to
 * selectionType. The same list is handed to the superclass, but count, item lookup and ids are all
 * answered from `values` here.
 */
public class SimpleListAdapter extends ArrayAdapter
{
    private final Context context;
    /**
     * The caller's list, held by reference. Its size decides between real rows and the placeholder
     * row.
     */
    private final List values;
    private LayoutInflater layoutInflater;
    /**
     * Assigned only in the constructor, so every row of one adapter uses the same layout and item
     * type, and a recycled view always carries the holder this adapter created.
     */
    private Constants.SelectionType selectionType;
    
    public SimpleListAdapter(Context context, int textViewResourceId, List values, Constants.SelectionType selectionType)
    {
        super(context, textViewResourceId, values);
        this.context = context;
        // The inflater is fetched once from the system service and reused for every new row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.values = values;
        this.selectionType = selectionType;
    }
    
    // An empty list still shows one row with the "No Data Found." message
    @Override
    public int getCount()
    {
        return values.size() > 0 ? values.size() : 1;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Reads `values` directly. getView calls this only when the list has items, because
        // getCount reports one row even for an empty list.
        return values.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so it moves with the item if the list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        try
        {
            ViewHolder holder;
            // A null view means no row can be recycled. The new row is inflated against the parent
            // without attaching to it, because the list attaches rows itself. The holder is stored
            // in the tag so later reuse skips findViewById.
            if (view == null)
            {
                holder = new ViewHolder();
                if (selectionType == Constants.SelectionType.CLIENT)
                    view = layoutInflater.inflate(R.layout.clients_list, parent, false);
                else
                    view = layoutInflater.inflate(R.layout.right_side_menu_list, parent, false);
                holder.textView = (MMTextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            }
            else
                holder = (ViewHolder)view.getTag();
            
            // An empty list reaches here only for position 0, the single placeholder row that
            // getCount reports.
            if (values.size() <= 0)
            {
                holder.textView.setText("No Data Found.");
                holder.textView.setGravity(Gravity.CENTER);
            }
            else
            {
                // Both row layouts centre vertically only; a recycled "No Data Found." row was
                // centred both ways.
                holder.textView.setGravity(Gravity.CENTER_VERTICAL);
                // A client row is white when its position equals ClientInfo.selectedClientIndex
                // and uses the client list colour otherwise. For example, with index 2 only the
                // third row is white. This branch leaves the typeface as it is.
                if (selectionType == Constants.SelectionType.CLIENT)
                {
                    ClientInfo clientInfo = (ClientInfo)getItem(position);
                    holder.textView.setText(clientInfo.getClientName());
                    if (position == ClientInfo.selectedClientIndex)
                        holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    else
                        holder.textView.setTextColor(ContextCompat.getColor(context, R.color.client_list_text_color));
                }
                else if (selectionType == Constants.SelectionType.WEBSITE)
                {
                    ClientWebsiteInfo websiteInfo = (ClientWebsiteInfo)getItem(position);
                    holder.textView.setText(websiteInfo.getWebsiteUrl());
                    // A website row is highlighted when its position equals the drawer's shared
                    // selected index. Both branches set colour and typeface, so a recycled row
                    // that was bold for another position returns to normal.
                    if (position == RightSideDrawerListActivity.rightSideDrawerSelectedIndex)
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
                else if (selectionType == Constants.SelectionType.LEADS_SCORING_REPORT_SEGMENTS)
                {
                    // Segment rows use the same highlight rule, against the same drawer index as
                    // the website rows.
                    LeadSegmentInfo leadSegmentInfo = (LeadSegmentInfo)getItem(position);
                    holder.textView.setText(leadSegmentInfo.getSegmentName());
                    if (position == RightSideDrawerListActivity.rightSideDrawerSelectedIndex)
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
                else if (selectionType == Constants.SelectionType.LEADS_REPORT_PAGE_URLS)
                {
                    // Page URL rows use the same highlight rule, against the same drawer index as
                    // the website rows.
                    LeadPageURL leadPageURL = (LeadPageURL)getItem(position);
                    holder.textView.setText(leadPageURL.getPageUrl());
                    if (position == RightSideDrawerListActivity.rightSideDrawerSelectedIndex)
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
                else
                {
                    // Any other selection type shows the item's toString() text with the drawer
                    // highlight rule.
                    holder.textView.setText(getItem(position).toString());
                    if (position == RightSideDrawerListActivity.rightSideDrawerSelectedIndex)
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
                
            }
        }
        catch (Exception e)
        {
            // An exception while binding is printed and swallowed, and the view is returned as far
            // as it was built.
            e.printStackTrace();
        }
        return view;
    }
    
    /**
     * Caches the single text view of a row so a recycled row is rebound without another lookup.
     */
    static class ViewHolder
    {
        MMTextView textView;
    }
}
