/*
 * Binds a list of Interaction records to list rows that are inflated from one layout and reused
 * through a view holder. Each item's row type picks one of three shapes: a year and month heading,
 * a "View more" link that reports clicks to the listener, or a detail row. In a detail row, the
 * action type string picks the label, icon, icon size, background colour and text weight. Colours,
 * font sizes and icon pixel sizes are resolved once in the constructor and read on every getView
 * call. Data arrives through setInteractionsArrayList, which does not notify the widget of changes
 * itself.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.intercations.Interaction;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.InteractionsViewMoreListener;
import com.ellalor.marketingmanager.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InteractionsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<Interaction> interactionsArrayList;
    private Utility utility;

    /**
     * Receives the "View more" click; may be null, in which case the click is ignored.
     */
    private InteractionsViewMoreListener listener;

    /**
     * These colour ints are resolved once from resources so getView can apply them without a
     * lookup per row.
     */
    private int header_bg_color;
    private int page_view_bg_color;
    private int form_submission_bg_color;
    private int seo_chain_link_bg_color;
    /**
     * Scratch field rather than per-row state: each branch of getView points it at the current
     * icon's own layout params and changes width and height in place on that object.
     */
    private RelativeLayout.LayoutParams interactions_icon_params;
    private int icon_lead_width, icon_lead_height;
    private int icon_download_width, icon_download_height;
    private int icon_email_click_width, icon_email_click_height;
    private int icon_email_open_width, icon_email_open_height;
    private int icon_seo_chain_link_width, icon_seo_chain_link_height;
    private int icon_page_view_width, icon_page_view_height;
    private int header_text_color;
    private int view_more_text_color;
    private int date_text_color;
    /**
     * The initial sizes are overwritten from dimension resources in the constructor; isTextBold is
     * set by whichever branch of getView ran last and is read only in the detail branch.
     */
    private float year_header_font_size = 18.0f;
    private float date_font_size = 15.0f;
    private boolean isTextBold = false;

    public InteractionsAdapter(Context context, InteractionsViewMoreListener listener) {
        this.context = context;
        this.listener = listener;
        utility = Utility.getInstance();
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        layoutInflater = (LayoutInflater) context
                .getSystemService("layout_inflater");
        header_bg_color = ContextCompat.getColor(context, R.color.interactions_icon_header_bg_color);
        page_view_bg_color = ContextCompat.getColor(context, R.color.interactions_icon_page_view_bg_color);
        form_submission_bg_color = ContextCompat.getColor(context, R.color.interactions_icon_form_submission_bg_color);
        seo_chain_link_bg_color = ContextCompat.getColor(context, R.color.interactions_icon_seo_chain_link_bg_color);
        header_text_color = ContextCompat.getColor(context, R.color.interactions_header_text_color);
        view_more_text_color = ContextCompat.getColor(context, R.color.right_side_menu_text_color);
        date_text_color = ContextCompat.getColor(context, R.color.interactions_date_text_color);
        year_header_font_size = context.getResources().getDimension(R.dimen.interactions_year_header_font_size);
        date_font_size = context.getResources().getDimension(R.dimen.interactions_date_font_size);
        // Icon sizes are given in dp and converted to pixels once for the device's density, so
        // each action type's icon gets its own box, for example 13 by 18 dp for the lead icon and
        // 22 by 14 dp for page views.
        icon_lead_width = Utility.getPixelFromDips(context.getResources(), 13);
        icon_lead_height = Utility.getPixelFromDips(context.getResources(), 18);
        icon_download_width = Utility.getPixelFromDips(context.getResources(), 18);
        icon_download_height = Utility.getPixelFromDips(context.getResources(), 16);
        icon_email_click_width = Utility.getPixelFromDips(context.getResources(), 19);
        icon_email_click_height = Utility.getPixelFromDips(context.getResources(), 20);
        icon_email_open_width = Utility.getPixelFromDips(context.getResources(), 16);
        icon_email_open_height = Utility.getPixelFromDips(context.getResources(), 15);
        icon_seo_chain_link_width = Utility.getPixelFromDips(context.getResources(), 28);
        icon_seo_chain_link_height = Utility.getPixelFromDips(context.getResources(), 28);
        icon_page_view_width = Utility.getPixelFromDips(context.getResources(), 22);
        icon_page_view_height = Utility.getPixelFromDips(context.getResources(), 14);
    }

    /**
     * A null argument empties the held list and drops it, so getCount falls to 0. A non-null list
     * is appended when a non-empty list is already held; otherwise the argument itself is kept by
     * reference. For example, passing 10 items and then 5 gives 15 rows. Duplicates are not
     * filtered, and later appends change the object the caller first passed in.
     */
    public void setInteractionsArrayList(
            ArrayList<Interaction> interactionsArrayList) {
        if (interactionsArrayList == null) {
            if (this.interactionsArrayList != null) {
                // clear() empties the list object itself, which may be one a caller handed in
                // earlier, because the else branch below stores the reference and makes no copy.
                this.interactionsArrayList.clear();
                this.interactionsArrayList = null;
            }
        } else {
            if (this.interactionsArrayList != null
                    && this.interactionsArrayList.size() > 0) {
                this.interactionsArrayList.addAll(interactionsArrayList);
            } else {
                this.interactionsArrayList = interactionsArrayList;
            }
        }
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows, so the widget never calls getItem.
        if (interactionsArrayList != null && interactionsArrayList.size() > 0) {
            return interactionsArrayList.size();
        }
        return 0;
    }

    @Override
    public Interaction getItem(int position) {
        // No bounds or null check; this relies on the widget asking only for positions below
        // getCount.
        return interactionsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it is not tied to a particular record once items are
        // appended.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Any exception while binding is printed and swallowed. The view is then returned as far
        // as it got, which may be partly bound, or null if inflation itself failed.
        try {
            InteractionsViewHolder holder = null;
            // A recycled view may have last shown any of the three row shapes. That is why each
            // branch below sets the visibility, text and layout rules of every child it depends
            // on.
            if (view == null) {
                view = layoutInflater
                        .inflate(R.layout.interactions_row_item, null);
                holder = new InteractionsViewHolder();
                holder.year_header = (MMTextView) view
                        .findViewById(R.id.interactions_year_header);
                holder.month_header = (MMTextView) view
                        .findViewById(R.id.interactions_month_header);
                holder.interactions_icon_bg_layout = (RelativeLayout) view
                        .findViewById(R.id.interactions_icon_bg_layout);
                // The row's icon background must be a GradientDrawable so it can be recoloured per
                // action type; otherwise the cast throws. mutate() gives each row its own colour
                // state rather than the one all rows inflated from the resource share.
                holder.backgroundDrawable = (GradientDrawable) holder.interactions_icon_bg_layout.getBackground().mutate();
                holder.interactions_icon = (ImageView) view
                        .findViewById(R.id.interactions_icon);
                holder.view_more_icon = (ImageView) view
                        .findViewById(R.id.interactions_view_more_icon);
                holder.action_type = (MMTextView) view
                        .findViewById(R.id.interactions_action_type);
                holder.page_title_or_url = (MMTextView) view
                        .findViewById(R.id.interactions_page_title_or_url);
                // The holder is kept as the view's tag so a recycled row skips the findViewById
                // lookups.
                view.setTag(holder);
            } else {
                holder = (InteractionsViewHolder) view.getTag();
            }
            Interaction item = this.getItem(position);
            if (item.getInteractionRowType() == Constants.InteractionsRowType.DISPLAY_TYPE_HEADING) {
                // The year is concatenated into a String because setText(int) would treat the
                // number as a string resource id.
                holder.year_header.setText(item.getYear() + "");
                holder.year_header.setTextColor(header_text_color);
                holder.year_header.setTextSize(year_header_font_size);
                holder.month_header.setText(item.getMonth().toUpperCase());
                holder.month_header.setTextColor(header_text_color);
                holder.month_header.setVisibility(View.VISIBLE);
                holder.month_header.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                RelativeLayout.LayoutParams month_header_params = (RelativeLayout.LayoutParams) holder.month_header.getLayoutParams();
                // addRule changes the month header's existing layout params. It replaces any
                // earlier RIGHT_OF rule, such as the one pointing at the view-more icon when this
                // view was last a "View more" row.
                month_header_params.addRule(RelativeLayout.RIGHT_OF, holder.interactions_icon_bg_layout.getId());
                // Clears the click listener a recycled "View more" row may have left, so headings
                // don't trigger viewMoreClicked.
                holder.month_header.setOnClickListener(null);
                holder.action_type.setVisibility(View.GONE);
                holder.page_title_or_url.setVisibility(View.GONE);
                holder.interactions_icon_bg_layout.setVisibility(View.VISIBLE);
                holder.backgroundDrawable.setColor(header_bg_color);
                holder.interactions_icon.setImageResource(R.drawable.interactions_lead);
                interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                interactions_icon_params.width = icon_lead_width;
                interactions_icon_params.height = icon_lead_height;
                holder.view_more_icon.setVisibility(View.GONE);
                isTextBold = false;
            } else if (item.getInteractionRowType() == Constants.InteractionsRowType.DISPLAY_TYPE_VIEW_MORE) {
                // In this shape the year text is blanked, and the month header becomes the
                // clickable, bold "View more" label placed to the right of the view-more icon.
                holder.year_header.setText("");
                holder.month_header.setText("View more");
                holder.month_header.setTextColor(view_more_text_color);
                holder.month_header.setVisibility(View.VISIBLE);
                holder.month_header.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // A new listener is attached on every bind. It checks for a null listener at click
                // time rather than at bind time.
                holder.month_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.viewMoreClicked();
                        }
                    }
                });
                holder.action_type.setVisibility(View.GONE);
                holder.page_title_or_url.setVisibility(View.GONE);
                holder.interactions_icon_bg_layout.setVisibility(View.GONE);
                holder.view_more_icon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams view_more_header_params = (RelativeLayout.LayoutParams) holder.month_header.getLayoutParams();
                view_more_header_params.addRule(RelativeLayout.RIGHT_OF, holder.view_more_icon.getId());
                isTextBold = false;
            } else if (item.getInteractionRowType() == Constants.InteractionsRowType.DISPLAY_TYPE_DETAIL) {
                // Detail rows reuse the year header to show the short date. If the timestamp can't
                // be parsed, getShortDate returns an empty string and the date area is blank.
                holder.year_header.setText(getShortDate(item.getActionDateTime()));
                holder.year_header.setTextSize(date_font_size);
                holder.year_header.setTextColor(date_text_color);
                holder.month_header.setVisibility(View.GONE);
                // Matching is exact and case-sensitive, and "Form" is capitalised unlike the
                // others. A type that matches none of these strings sets no label, icon, colour or
                // size, so the row keeps those from its previous use, and isTextBold keeps the
                // value from the last bound row.
                if (item.getActionType().equals("pageView")) {
                    // A page view flagged as a lead is shown as "Lead", with the form-submission
                    // colour, the lead icon and bold text.
                    if (item.isLead()) {
                        holder.action_type.setText("Lead");
                        holder.backgroundDrawable.setColor(form_submission_bg_color);
                        holder.interactions_icon.setImageResource(R.drawable.interactions_lead);
                        interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                        interactions_icon_params.width = icon_lead_width;
                        interactions_icon_params.height = icon_lead_height;
                        isTextBold = true;
                    } else {
                        holder.action_type.setText("Page View");
                        holder.backgroundDrawable.setColor(page_view_bg_color);
                        holder.interactions_icon.setImageResource(R.drawable.interactions_page_view);
                        interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                        interactions_icon_params.width = icon_page_view_width;
                        interactions_icon_params.height = icon_page_view_height;
                        isTextBold = false;
                    }
                } else if (item.getActionType().equals("otherWeb")) {
                    holder.action_type.setText("Other Website");
                    holder.backgroundDrawable.setColor(seo_chain_link_bg_color);
                    holder.interactions_icon.setImageResource(R.drawable.interactions_seo_chain_link);
                    interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                    interactions_icon_params.width = icon_seo_chain_link_width;
                    interactions_icon_params.height = icon_seo_chain_link_height;
                    isTextBold = false;
                } else if (item.getActionType().equals("download")) {
                    holder.action_type.setText("Download");
                    holder.backgroundDrawable.setColor(page_view_bg_color);
                    holder.interactions_icon.setImageResource(R.drawable.interactions_download);
                    interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                    interactions_icon_params.width = icon_download_width;
                    interactions_icon_params.height = icon_download_height;
                    isTextBold = true;
                } else if (item.getActionType().equals("emailOpen")) {
                    holder.action_type.setText("E-Mail Open");
                    holder.backgroundDrawable.setColor(page_view_bg_color);
                    holder.interactions_icon.setImageResource(R.drawable.interactions_email_open);
                    interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                    interactions_icon_params.width = icon_email_open_width;
                    interactions_icon_params.height = icon_email_open_height;
                    isTextBold = true;
                } else if (item.getActionType().equals("emailClick")) {
                    holder.action_type.setText("E-Mail Click");
                    holder.backgroundDrawable.setColor(page_view_bg_color);
                    holder.interactions_icon.setImageResource(R.drawable.interactions_email_click);
                    interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                    interactions_icon_params.width = icon_email_click_width;
                    interactions_icon_params.height = icon_email_click_height;
                    isTextBold = true;
                } else if (item.getActionType().equals("Form")) {
                    holder.action_type.setText("Form Submission");
                    holder.backgroundDrawable.setColor(form_submission_bg_color);
                    holder.interactions_icon.setImageResource(R.drawable.interactions_lead);
                    interactions_icon_params = (RelativeLayout.LayoutParams) holder.interactions_icon.getLayoutParams();
                    interactions_icon_params.width = icon_lead_width;
                    interactions_icon_params.height = icon_lead_height;
                    isTextBold = true;
                }
                // These are made visible again because a recycled heading or "View more" row may
                // have hidden them.
                holder.interactions_icon_bg_layout.setVisibility(View.VISIBLE);
                holder.action_type.setVisibility(View.VISIBLE);
                String page_url_or_title = "";
                // The page title is preferred, and the URL is shown only when the title is empty.
                if (item.getPageTitle().isEmpty()) {
                    page_url_or_title = item.getPageUrl();
                } else {
                    page_url_or_title = item.getPageTitle();
                }
                // The visit count is appended as HTML only when it is above 1. For example, title
                // "Pricing" with count 3 becomes "Pricing" followed by a grey " | visited 3 times"
                // with the 3 in bold. A count of 1 or 0 leaves the plain title or URL.
                if (item.getVisitCount() > 1) {
                    page_url_or_title = String.format("%s <font color='#8d8d8d'> | visited <b>%d</b> times</font>", page_url_or_title, item.getVisitCount());
                }
                // Html.fromHtml interprets the font and b tags built above. Any markup characters
                // already in the title or URL are parsed as well.
                holder.page_title_or_url.setText(Html.fromHtml(page_url_or_title));
                holder.page_title_or_url.setVisibility(View.VISIBLE);
                // Bold is set for leads, downloads, email opens, email clicks and form
                // submissions; plain page views and "otherWeb" rows use normal weight.
                if (isTextBold) {
                    holder.page_title_or_url.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    holder.page_title_or_url.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                // The view-more icon is hidden here in case this view was last used as a "View
                // more" row.
                holder.view_more_icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Parses a US-locale 12-hour timestamp with seconds and an AM/PM marker, month first, then
     * hands the Date to Utility.formatDate with pattern "MMM dd" for an abbreviated month and day.
     * A null or unparseable string is printed and yields an empty string, not an exception.
     */
    public String getShortDate(String date) {
        String month_date = "";
        try {
            // A new SimpleDateFormat is built on each call, so no parser state is shared between
            // calls.
            SimpleDateFormat actual_date_format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            Date parsedDate = actual_date_format.parse(date);
            month_date = Utility.formatDate(parsedDate, "MMM dd");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return month_date;
    }

    /**
     * Holds one row's child views, found once when the row is inflated. backgroundDrawable is the
     * mutated copy of the icon background, so setColor on it recolours only this row.
     */
    static class InteractionsViewHolder {
        MMTextView year_header;
        MMTextView month_header;
        MMTextView action_type;
        MMTextView page_title_or_url;
        ImageView interactions_icon;
        ImageView view_more_icon;
        RelativeLayout interactions_icon_bg_layout;
        GradientDrawable backgroundDrawable;
    }
}
