/*
 * Lists the date range choices of a filter screen. Each row shows one of the given labels, and
 * position 6 is a custom range row with tappable From and To dates. Tapping either date opens a
 * DatePickerDialog set to the current month/day/year string. A picked date is formatted back into
 * that field, shown on the row, and reported to datePickerListener together with the tapped view's
 * tag. The row at DateRangeSelectionActivity.selectedDateRangeIndex is shown in bold with the
 * highlight colour.
 */
package com.ellalor.marketingmanager.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.filters.DateRangeSelectionActivity;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.DatePickerListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.Calendar;

public class DateRangeSelectionListAdapter extends ArrayAdapter {
    private final Context context;
    private final String[] values;
    private DatePickerListener datePickerListener;
    private LayoutInflater layoutInflater;
    /**
     * Start and end of the custom range, as month/day/year strings separated by "/". Each is
     * replaced in place when a date is picked, so the next dialog for that field opens on the new
     * date.
     */
    private String customStartDateStr;
    private String customEndDateStr;

    public DateRangeSelectionListAdapter(Context context, int resource, String[] values, String customStartDateStr, String customEndDateStr, DatePickerListener datePickerListener) {
        super(context, resource, values);
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.values = values;
        this.customStartDateStr = customStartDateStr;
        this.customEndDateStr = customEndDateStr;
        this.datePickerListener = datePickerListener;
    }

    @Override
    public int getCount() {
        // One row per label, so values needs at least seven entries for the custom row at position
        // 6 to appear.
        return this.values.length;
    }

    @Override
    public String getItem(int position) {
        return this.values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The custom range row and the plain rows have their own layouts, so the list recycles each
     * type only into rows of the same type.
     */
    @Override
    public int getViewTypeCount() {
        // The custom range row and the plain rows have their own layouts, so the list recycles
        // each type only into rows of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 6 is the custom range row. This must match the check in getView, or a recycled
        // view of the wrong layout would be cast to the wrong holder.
        return position == 6 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (position == 6) {
                CustomDateRangeViewHolder customDateRangeViewHolder;
                if (convertView == null) {
                    customDateRangeViewHolder = new CustomDateRangeViewHolder();
                    convertView = this.layoutInflater.inflate(R.layout.custom_date_range, parent, false);
                    customDateRangeViewHolder.title = (MMTextView) convertView.findViewById(R.id.custom_date_range_title);
                    customDateRangeViewHolder.fromDate = (MMTextView) convertView.findViewById(R.id.customStartDate);
                    customDateRangeViewHolder.toDate = (MMTextView) convertView.findViewById(R.id.customEndDate);
                    convertView.setTag(customDateRangeViewHolder);
                } else {
                    customDateRangeViewHolder = (CustomDateRangeViewHolder) convertView.getTag();
                }
                // The holder comes either from the fresh layout or from the tag of a recycled
                // custom row, which getItemViewType keeps separate from plain rows.
                if(customDateRangeViewHolder != null) {
                    customDateRangeViewHolder.title.setText(getItem(position).toString());
                    customDateRangeViewHolder.fromDate.setText(Html.fromHtml(String.format("<font color='#005d94'>From :  </font><font color='#6d6d6d'> %s </font>", customStartDateStr)));
                    customDateRangeViewHolder.toDate.setText(Html.fromHtml(String.format("<font color='#005d94'>To : </font><font color='#6d6d6d'> %s </font>", customEndDateStr)));
                }
                // The custom row is highlighted the same way as plain rows, by comparing its
                // position with the activity's static index.
                if (position == DateRangeSelectionActivity.selectedDateRangeIndex) {
                    customDateRangeViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.unidentified_visitor_bg_color));
                    customDateRangeViewHolder.title.setTypeface(null, Typeface.BOLD);
                } else {
                    customDateRangeViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.right_side_menu_text_color));
                    customDateRangeViewHolder.title.setTypeface(null, Typeface.NORMAL);
                }
                // onClick Listener Of From CustomDateRange
                final int fromDateTag = Integer.parseInt(customDateRangeViewHolder.fromDate.getTag().toString());
                final int toDateTag = Integer.parseInt(customDateRangeViewHolder.toDate.getTag().toString());
                customDateRangeViewHolder.fromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The split gives month, day and year. DatePickerDialog takes year, month
                        // and day, with a zero-based month, hence the - 1 on the month below.
                        final String[] dateArray = customStartDateStr.split("/");
                        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePickerView, int year, int month, int date) {
                                Calendar dateCalendar = Calendar.getInstance();
                                dateCalendar.set(year, month, date);
                                // The picker's month is already zero-based, as Calendar.set
                                // expects. Storing the formatted result makes the next From dialog
                                // open on this date.
                                customStartDateStr = Utility.formatDate(dateCalendar.getTime(), "MM/dd/y");
                                customDateRangeViewHolder.fromDate.setText(Html.fromHtml(String.format("<font color='#005d94'>From :  </font><font color='#6d6d6d'> %s </font>", customStartDateStr)));
                                // The listener gets the new start string and the From view's tag.
                                datePickerListener.onDateSelected(customStartDateStr, fromDateTag);
                            }
                        }, Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0]) - 1, Integer.parseInt(dateArray[1]));
                        // Dates after the current moment cannot be picked. setCancelable(false)
                        // stops the back key and outside touches from dismissing the dialog.
                        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        fromDatePickerDialog.setCancelable(false);
                        fromDatePickerDialog.show();
                    }
                });
                // onclick Listener Of To CustomDateRange
                customDateRangeViewHolder.toDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the From date, but it reads and updates customEndDateStr
                        // and reports the To view's tag.
                        final String[] dateArray = customEndDateStr.split("/");
                        DatePickerDialog toDatePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePickerView, int year, int month, int date) {
                                Calendar dateCalendar = Calendar.getInstance();
                                dateCalendar.set(year, month, date);
                                // Storing the formatted result makes the next To dialog open on
                                // this date.
                                customEndDateStr = Utility.formatDate(dateCalendar.getTime(), "MM/dd/y");
                                customDateRangeViewHolder.toDate.setText(Html.fromHtml(String.format("<font color='#005d94'>To :  </font><font color='#6d6d6d'> %s </font>", customEndDateStr)));
                                datePickerListener.onDateSelected(customEndDateStr, toDateTag);
                            }
                        }, Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0]) - 1, Integer.parseInt(dateArray[1]));
                        // As with the From picker, dates after the current moment are blocked and
                        // the dialog is not cancelable.
                        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        toDatePickerDialog.setCancelable(false);
                        toDatePickerDialog.show();
                    }
                });
            } else {
                // Plain rows use the shared menu row layout and show only their label.
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = this.layoutInflater.inflate(R.layout.right_side_menu_list, parent, false);
                    viewHolder.textView = (MMTextView) convertView.findViewById(R.id.textView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(getItem(position).toString());
                // Reset to normal style when not selected, since a recycled row may still be bold
                // from another position.
                if (position == DateRangeSelectionActivity.selectedDateRangeIndex) {
                    viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.unidentified_visitor_bg_color));
                    viewHolder.textView.setTypeface(null, Typeface.BOLD);
                } else {
                    viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.right_side_menu_text_color));
                    viewHolder.textView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        MMTextView textView;
    }

    static class CustomDateRangeViewHolder {
        MMTextView title;
        MMTextView fromDate;
        MMTextView toDate;
    }
}
