package com.ellalor.marketingmanager.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.SelectedDateRange;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helpers shared by the screens and adapters: dates, styled text, device facts and assets.
 */
public class Utility {

    /**
     * Values and links in report rows are drawn in this colour, their labels in the row's own.
     */
    private static final int VALUE_TEXT_COLOR = Color.parseColor("#005d94");

    /**
     * Years offered by the monthly leads report, counting back from the current one.
     */
    private static final int NO_OF_YEARS = 5;

    private static Utility instance;

    public static synchronized Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    /**
     * Formats with a SimpleDateFormat pattern such as "MMM dd, y" or "y-MM-dd". A null date gives
     * null.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses with the same patterns as formatDate. Text that is null or does not match gives null.
     */
    public static Date convertStringToDate(String dateString, String pattern) {
        if (dateString == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "label : value" with the value coloured, for the label-value lines of report rows.
     */
    public static CharSequence getColouredText(String label, String value) {
        String prefix = label + " : ";
        SpannableString spannableString = new SpannableString(prefix + (value == null ? "" : value));
        spannableString.setSpan(new ForegroundColorSpan(VALUE_TEXT_COLOR), prefix.length(), spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Like getColouredText, with the number grouped: 1234 gives "label : 1,234".
     */
    public static CharSequence getColouredNumber(String label, int value) {
        return getColouredText(label, String.format("%,d", value));
    }

    /**
     * The whole text coloured and underlined, for text that opens something when tapped.
     */
    public static CharSequence getColouredTextWithUnderscore(String text) {
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        spannableString.setSpan(new ForegroundColorSpan(VALUE_TEXT_COLOR), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static boolean isTabletDevice(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The screen's width in dp, for instance 360 or 411 on phones.
     */
    public static int getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.widthPixels / displayMetrics.density);
    }

    public static int getPixelFromDips(Resources resources, int dips) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, resources.getDisplayMetrics()));
    }

    public static void displayToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Joins the items' text with the separator: [1, 2] and "," give "1,2".
     */
    public static String convertArrayListToString(ArrayList<?> list, String separator) {
        return TextUtils.join(separator, list);
    }

    /**
     * Makes a list that sits inside a scrolling page as tall as all its rows, so that it does not
     * scroll on its own.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * The current year and the ones before it, newest first, as text ("2025", "2024", ...).
     */
    public static List<String> getYearsList() {
        List<String> years = new ArrayList<String>();
        int currentYear = getCurrentYear();
        for (int i = 0; i < NO_OF_YEARS; i++) {
            years.add("" + (currentYear - i));
        }
        return years;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * "#rrggbb" for a colour int; the alpha is dropped.
     */
    public static String getHexaStringForColor(int color) {
        return String.format("#%06x", color & 0xffffff);
    }

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public String readFileFromAssets(Context context, String path) {
        try {
            InputStream inputStream = context.getAssets().open(path);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                content.write(buffer, 0, count);
            }
            inputStream.close();
            return content.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows prefix + email, the email as a link, with an icon after it for the e-mail status:
     * 1 verified, 6 one of several addresses to choose from, any other value (-1, 5) not verified.
     */
    public void setEmailStatusIcon(Context context, MMTextView textView, String prefix, String email, int status) {
        SpannableStringBuilder text = new SpannableStringBuilder(prefix);
        text.append(getColouredTextWithUnderscore(email));
        textView.setText(text);
        int icon;
        if (status == 1) {
            icon = R.drawable.email_status_valid;
        } else if (status == 6) {
            icon = R.drawable.email_status_multiple;
        } else {
            icon = R.drawable.email_status_unverified;
        }
        textView.setCompoundDrawablePadding(getPixelFromDips(context.getResources(), 4));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    /**
     * The whole of one month as a custom range (date index 6) in "MMM dd, y", as the report screens
     * take it. month counts from 0 for January, as Calendar does and as the chart's columns do.
     */
    public SelectedDateRange getDateRangeForSelectedMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        Date startingDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endingDate = calendar.getTime();

        SelectedDateRange dateRange = new SelectedDateRange();
        dateRange.selectedDateIndex = 6;
        dateRange.startingDate = formatDate(startingDate, "MMM dd, y");
        dateRange.endingDate = formatDate(endingDate, "MMM dd, y");
        return dateRange;
    }
}
