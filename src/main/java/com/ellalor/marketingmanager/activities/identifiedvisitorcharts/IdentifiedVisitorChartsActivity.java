/*
 * Shows a monthly stacked column chart of identified visitors for one client website and one year
 * inside a WebView, and opens a visitors report when a column in the chart is tapped. onCreate
 * loads the stored client values and the HTML template, registers a local broadcast receiver for
 * website picks, and calls refreshData to request the client's websites. Once updateWebsitesList
 * receives that list, the cached filter is loaded, the website and chart type labels are set, and
 * the year radio button is checked. Changes to year, chart type or website all end in
 * saveFiltersBeforeGettingReport, which copies the selection fields into filterObj, caches it and
 * asks the model for chart data. updateIdentifiedVisitorsChartData turns the returned months into
 * comma-joined strings, and drawStackedColumnChart fills the template with them.
 */
package com.ellalor.marketingmanager.activities.identifiedvisitorcharts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.activities.RightSideDrawerListActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.adapters.CustomDialogListAdapter;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.beans.SelectedDateRange;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.IdentifiedVisitorsFilter;
import com.ellalor.marketingmanager.beans.identifiedvisitorcharts.IdentifiedVisitorsChartData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMDialogWithCustomView;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.SegmentedGroup;
import com.ellalor.marketingmanager.interfaces.DialogSelectionListener;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.models.IdentifiedVisitorChartsModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.Utility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements DialogSelectionListener so that the chart type dialog, which is given this activity,
 * can report a confirmed choice through dialogSelectionCallback.
 */
public class IdentifiedVisitorChartsActivity extends AppCompatActivity implements DialogSelectionListener
{
    public static final String TAG                                                     =    IdentifiedVisitorChartsActivity.class.getSimpleName() ;

    private Context                                                                         activityContext                 ;
    private Context                                                                         applicationContext              ;

    /**
     * Client value read from shared preferences and passed to every website and chart data request
     * this activity makes.
     */
    private String                                                                          encClnt                         ;
    private String                                                                          subDomain                       ;
    private MMSharedPreferences                                                             sharedPreferences               ;

    private LinearLayout                                                                    identified_visitor_charts_header;
    private MMButton                                                                        chart_selection_button          ;
    private MMButton                                                                        web_sites_button                ;

    private RadioButton                                                                     this_year_segmented_button      ;
    private RadioButton                                                                     last_year_segmented_button      ;
    private SegmentedGroup                                                                  years_segmented_group           ;

    private ImageView                                                                       portrait_message                ;
    private WebView                                                                         chart_web_view                  ;

    /**
     * Last orientation seen, either at creation or from onConfigurationChanged; together with the
     * tablet check it decides whether the chart is redrawn.
     */
    private int                                                                             orientation                     ;

    private CachedPreferences                                                               cachedPreferences               ;
    private IdentifiedVisitorsFilter                                                        filterObj                       ;

    private Map<String, String>                                                             chartTypesHashMap               ;
    private ArrayList<String>                                                               chartTypesKeys                  ;
    private ArrayList<String>                                                               chartTypesValues                ;

    private CommonModel                                                                     commonModel                     ;
    private IdentifiedVisitorChartsModel                                                    identifiedVisitorChartsModel    ;
    private Utility                                                                         utility                         ;

    /**
     * Rows of the current chart, one per month; clearValues always replaces it with a new empty
     * list rather than leaving it null.
     */
    private ArrayList<IdentifiedVisitorsChartData>                                          identifiedVisitorsChartData     ;

    /**
     * HTML template read from assets; drawStackedColumnChart fills it with String.format, so its
     * placeholders must take the eight arguments in the order that method passes them.
     */
    private String                                                                          stackedColumnChartHtmlString    ;

    /**
     * Chart size in the template, read from integer resources both at creation and on every
     * configuration change, so that values which differ by orientation are picked up.
     */
    private int                                                                             stackedColumnChartWidth         ;
    private int                                                                             stackedColumnChartHeight        ;

    /**
     * Comma-joined strings from the last non-empty data response, kept so that a configuration
     * change can redraw the chart without fetching again.
     */
    private String                                                                          monthListString                 ;
    private String                                                                          identifiedSeriesString          ;
    private String                                                                          unidentifiedSeriesString        ;

    /**
     * Websites for the client; it must hold at least one entry before resetIdentifiedVisitors
     * runs, because that method reads the entry at currentWebsiteIndex.
     */
    private ArrayList<ClientWebsiteInfo>                                                    clientWebsitesList              =   null            ;
    private ClientWebsiteInfo                                                               currentWebSite                  =   null            ;

    /**
     * Position of the current site in clientWebsitesList; didWebsiteChanged compares it with the
     * drawer's pick so that choosing the same site again does nothing.
     */
    private int                                                                             currentWebsiteIndex             ;
    private int                                                                             selectedWebSiteId               ;
    private int                                                                             currentYear                     ;
    /**
     * Year the chart shows, either currentYear or currentYear minus one; the JavaScript bridge
     * uses it to turn a tapped month into a date range.
     */
    private int                                                                             selectedYear                    ;
    private int                                                                             selectedChartType               ;
    /**
     * Static, so the value is shared by every instance of this activity in the process and
     * outlives any single one; it indexes chartTypesValues and chartTypesKeys.
     */
    public static int                                                                       selectedChartTypeIndex          ;

    /**
     * Frequency codes stored in the cached filter; every comparison uses equalsIgnoreCase, so the
     * case of a cached value does not matter.
     */
    private String                                                                          FREQ_TYPE_THIS_YEAR                 =   "ty"                                            ;
    private String                                                                          FREQ_TYPE_LAST_YEAR                 =   "ly"                                            ;

    /**
     * Starts as this year; initializeFilterValues overwrites it with the cached value before the
     * first request is made.
     */
    private String                                                                          selectedFreqType                    =   FREQ_TYPE_THIS_YEAR                             ;

    /**
     * Set to true when the initial load starts and to false on every user-driven reload, to tell
     * the first load apart from later ones.
     */
    private boolean                                                                         isChartLoadingInitially         =   true            ;
    private boolean                                                                         isLoading                       =   false           ;

    /**
     * Method name: onCreate
     * Description: The first method to be called while creating the activity.
     *              Gets called only once for the life of an activity.
     *
     * @param savedInstanceState - The Bundle instance passed to this activity.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identified_visitor_charts);

        try
        {
            applicationContext              =   getApplicationContext()                                     ;
            activityContext                 =   IdentifiedVisitorChartsActivity.this                                ;

            sharedPreferences               =   new MMSharedPreferences(applicationContext)                 ;
            // Both values are read once here; a change saved to preferences later is not seen
            // until the activity is created again.
            encClnt                         =   sharedPreferences.getString("EncryptedClient")              ;

            subDomain                       =   sharedPreferences.getString("SubDomain")                    ;

            // Stores and returns the filter object per report; this activity saves under
            // REPORT_INDEX_IDENTIFIED_VISITOR_CHARTS.
            cachedPreferences               =   new CachedPreferences(activityContext)                       ;

            commonModel                     =   new CommonModel(activityContext, IdentifiedVisitorChartsActivity.this, Constants.RequestFrom.IDENTIFIED_VISITOR_CHARTS) ;

            identifiedVisitorChartsModel    =   new IdentifiedVisitorChartsModel(activityContext, IdentifiedVisitorChartsActivity.this);
            
            utility                         =   Utility.getInstance()                                       ;

            identified_visitor_charts_header =   (LinearLayout) findViewById(R.id.identified_visitor_charts_header) ;

            chart_selection_button          =   findViewById(R.id.chart_selection_button)               ;
            web_sites_button                =   findViewById(R.id.charts_websites_button)                   ;

            years_segmented_group           =   findViewById(R.id.years_segmented_group)                      ;
            this_year_segmented_button      =   findViewById(R.id.this_year_segmented_button)               ;
            last_year_segmented_button      =   findViewById(R.id.last_year_segmented_button)               ;

            // A RadioGroup fires this listener only when the checked button actually changes. Both
            // user taps and updateRadioButton therefore reload the chart here, but checking a
            // button that is already checked does not.
            years_segmented_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    if (checkedId == R.id.this_year_segmented_button)
                    {
                        selectedFreqType    =   FREQ_TYPE_THIS_YEAR                                         ;

                        selectedYear        =   currentYear                                                 ;
                    }
                    else if (checkedId == R.id.last_year_segmented_button)
                    {
                        selectedFreqType    =   FREQ_TYPE_LAST_YEAR                                         ;

                        selectedYear        =   (currentYear - 1)                                           ;
                    }

                    // Old rows are dropped before the request, so a failed or empty response does
                    // not leave the previous year's rows in place.
                    clearValues()                                                                           ;

                    isChartLoadingInitially     =   false                                                   ;

                    // Does nothing while filterObj is still null, so a year change made before the
                    // cached filter is loaded sends no request.
                    saveFiltersBeforeGettingReport()                                                        ;
                }
            });

            chart_web_view                  =   (WebView) findViewById(R.id.stacked_column_chart_web_view)  ;
            portrait_message                =   (ImageView) findViewById(R.id.portrait_message)             ;

            // Stored so that onConfigurationChanged has a previous orientation to compare against
            // and so the initial layout can be chosen.
            orientation                     =   Utility.getDeviceOrientation(activityContext)               ;

            // Read once per activity; every redraw formats this same template again with new
            // values.
            stackedColumnChartHtmlString    =   utility.readFileFromAssets(activityContext, "HiCharts/identified_visitors_stacked_column_chart.html") ;

            stackedColumnChartWidth         =   getResources().getInteger(R.integer.stacked_column_chart_width) ;
            stackedColumnChartHeight        =   getResources().getInteger(R.integer.stacked_column_chart_height) ;

            Calendar calendar               =   Calendar.getInstance()                                      ;
            // currentYear is fixed when the activity is created. For example, with currentYear Y,
            // picking last year makes selectedYear Y - 1 until the activity is created again.
            currentYear                     =   calendar.get(Calendar.YEAR)                                 ;

            // Must be unregistered in onDestroy; between the two calls, website picks from the
            // drawer come back through this receiver.
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mRightSideDrawerSelectionReceiver, new IntentFilter("Right_Side_Drawer_Selection"));
            
            // Must run before refreshData, because resetIdentifiedVisitors later reads
            // chartTypesValues at selectedChartTypeIndex.
            configureChartTypes()                                                                           ;
            
            // Sets the starting visibility: a phone in portrait shows only the rotate image, and
            // every other case shows the header and the chart.
            checkOrientation(orientation)                                                                   ;
            
            // Starts the chain: website list, then cached filter, then radio button check, then
            // chart data.
            refreshData()                                                                                   ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void configureChartTypes()
    {
        try
        {
            // LinkedHashMap keeps insertion order, so position i in the key list and position i in
            // the value list describe the same chart type; for example, position 1 gives key "2"
            // and the "New vs Returning" label.
            chartTypesHashMap   =   Collections.synchronizedMap(new LinkedHashMap<String, String>())        ;

            chartTypesHashMap.put("1"   ,   "Identified Visitor Chart")                                     ;
            chartTypesHashMap.put("2"   ,   "New vs Returning Identified Visitor Chart")                    ;
            chartTypesHashMap.put("3"   ,   "New vs Cumulative Identified Visitor Chart")                   ;

            // Both lists are copied from the same ordered map one after the other, so their
            // indices stay aligned; dialogSelectionCallback relies on this when it maps a row to
            // its type number.
            chartTypesKeys      =   new ArrayList<String>(chartTypesHashMap.keySet())                       ;
            chartTypesValues    =   new ArrayList<String>(chartTypesHashMap.values())                       ;
        }
        catch (Exception e)
        {
            e.printStackTrace()                                                                             ;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super, so back never just finishes this activity; it always goes through
        // closeActivity, which restarts the main screen.
        closeActivity(null)                                                                                 ;
    }

    /**
     * Method name: closeActivity
     * Description: Called on the click event of Back Button on the top left of the screen. Opens the main screen in a new task.
     *
     * @param view - The instance of button on which the click event happens.
     */
    public void closeActivity(View view)
    {
        Intent intent = new Intent(activityContext, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task, including this activity, and makes
        // MainActivity the new root, so back from there will not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Method name: onDestroy
     * Description: Called when the activity  is completely destroyed. Unregisters the local broadcast receiver from memory
     *              and cancels the pending network requests in the queue.
     *
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy()               ;

        // Pairs with the registration in onCreate; after this point, drawer broadcasts are no
        // longer delivered to this activity.
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mRightSideDrawerSelectionReceiver);

        // Requests tagged with TAG are cancelled once the activity is destroyed, so their responses
        // never arrive here. A stopped activity still receives them.
        AppController.getInstance(applicationContext).cancelPendingRequests(TAG)                             ;
    }

    /**
     * Method name: onConfigurationChanged
     * Description: Gets called whenever a change occurs in the configuration of the device.
     *
     * @param newConfig - The Configuration instance indicating the new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig)                                                             ;

        // Sizes are read again because the resources may have different values for the new
        // orientation; the redraw below uses them.
        stackedColumnChartWidth         =   getResources().getInteger(R.integer.stacked_column_chart_width) ;
        stackedColumnChartHeight        =   getResources().getInteger(R.integer.stacked_column_chart_height);

        // Visibility is decided from the incoming orientation before the stored field is updated.
        checkOrientation(newConfig.orientation);

        orientation                     =   newConfig.orientation                                           ;

        // Redraw the chart with the new dimensions
        if (Utility.isTabletDevice(IdentifiedVisitorChartsActivity.this) || orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            drawStackedColumnChart(monthListString, identifiedSeriesString, unidentifiedSeriesString);
        }
    }

    /**
     * Method name: checkOrientation
     * Description: Checks the orientation of the device and displays the portrait message or landscape view based on the orientation.
     *
     * @param newOrientation - The current orientation of the device
     */
    public void checkOrientation(int newOrientation)
    {
        // Tablets always take the else branch, whatever their orientation; only a phone in
        // portrait hides the chart.
        if(!Utility.isTabletDevice(IdentifiedVisitorChartsActivity.this) && newOrientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            chart_web_view.setVisibility(View.GONE)                                                           ;
            identified_visitor_charts_header.setVisibility(View.GONE)                                         ;
            portrait_message.setVisibility(View.VISIBLE)                                                    ;
        }
        else
        {
            portrait_message.setVisibility(View.GONE)                                                       ;
            identified_visitor_charts_header.setVisibility(View.VISIBLE)                                      ;
            chart_web_view.setVisibility(View.VISIBLE)                                                        ;
        }
    }

    /**
     * Method name: onVolleyErrorResponse
     * Description: The error callback method of Volley library.
     *              Displays error message to the user whenever a network call fails.
     *
     * @param error - The VolleyError instance that holds the error information.
     */
    public void onVolleyErrorResponse(VolleyError error)
    {
        // The dialog state is static on MMProgressDialog, so this hides whatever dialog a request
        // opened, whichever method showed it.
        if (MMProgressDialog.isProgressDialogShown)
        {
            MMProgressDialog.hideProgressDialog()                                                            ;
        }

        // Cases: a null error goes to the else branch and shows the alert; a timeout with no
        // network response shows a toast; any other error without a network response shows
        // nothing; an error with a network response shows the alert.
        if(error != null && error.networkResponse == null)
        {
            if (error.getClass().equals(TimeoutError.class))
            {
                // Show timeout error message
                Utility.displayToast(activityContext, getResources().getString(R.string.error_time_out), Toast.LENGTH_LONG);
            }
        }
        else
        {
            MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), getResources().getString(R.string.error_failure));
        }
    }

    public void showClientWebsites(View view)
    {
        // Opens the drawer only when there is something to pick; a null or empty list shows a
        // toast instead.
        if(clientWebsitesList != null && clientWebsitesList.size() > 0)
        {
            Intent intent = new Intent(activityContext, RightSideDrawerListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            Bundle bundle = new Bundle();
            bundle.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.WEBSITE);
            bundle.putSerializable("ClientWebsites", clientWebsitesList);
            // The current index is passed so the drawer can mark it; the pick comes back as a
            // local broadcast handled by mRightSideDrawerSelectionReceiver.
            bundle.putInt("RightSideDrawerSelectedIndex", currentWebsiteIndex);
            bundle.putSerializable("RequestFrom", Constants.RequestFrom.IDENTIFIED_VISITOR_CHARTS);
            intent.putExtras(bundle);

            startActivity(intent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        else
        {
            Utility.displayToast(activityContext, getResources().getString(R.string.no_websites_found), Toast.LENGTH_LONG);
        }
    }

    public void didWebsiteChanged(int selectedWebsiteIndex)
    {
        // Picking the site already shown makes no request at all.
        if (currentWebsiteIndex != selectedWebsiteIndex)
        {
            currentWebsiteIndex         =   selectedWebsiteIndex                                            ;

            // The site id is taken from the list right away, because both branches below build the
            // request from selectedWebSiteId.
            selectedWebSiteId           =   clientWebsitesList.get(selectedWebsiteIndex).getWebsiteID()     ;

            isChartLoadingInitially     =   false                                                           ;

            // With this year selected, the chart type goes back to the first type (key "1" at
            // index 0) and the report is fetched at once. With last year selected, the cached
            // filter is reloaded instead, and the reload goes through the radio button check.
            if(selectedFreqType.equalsIgnoreCase(FREQ_TYPE_THIS_YEAR))
            {
                selectedChartType       =   1                                                               ;
                selectedChartTypeIndex  =   0                                                               ;

                // Resets the values for 'This Year' frequency type
                resetIdentifiedVisitors()                                                                   ;
                saveFiltersBeforeGettingReport()                                                            ;
            }
            else
            {
                // Passing true keeps the index and id set above, because initializeFilterValues
                // skips the website fields when this flag is set.
                loadFilterValuesFromCache(true)                                                              ;
            }
        }
    }

    public void showChartTypeSelection(View view)
    {
        try
        {
            // The dialog is only built when there are chart types to list; chartTypesValues must
            // already be set by configureChartTypes.
            if (chartTypesValues.size()>0)
            {
                View selectionView                                              =   getLayoutInflater().inflate(R.layout.custom_dialog_with_list_view, null)            ;

                ListView dialog_list                                            =   (ListView) selectionView.findViewById(R.id.custom_list_view)                ;
                CustomDialogListAdapter customListAdapter                       =   new CustomDialogListAdapter(activityContext, R.layout.right_side_menu_list, chartTypesValues, Constants.SelectionType.IDENTIFIED_VISITOR_CHARTS);
                dialog_list.setAdapter(customListAdapter)                                                       ;

                dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Tapping a row only records the index and refreshes the adapter so it can
                        // mark the row; the chart type, label and reload change only in
                        // dialogSelectionCallback.
                        selectedChartTypeIndex          =   position                                            ;
                        customListAdapter.notifyDataSetChanged();
                    }
                });

                // The SelectionType given here is the value dialogSelectionCallback checks, so
                // this dialog's confirmation is told apart from other selections.
                MMDialogWithCustomView mmDialogWithCustomView                   =   new MMDialogWithCustomView(activityContext, IdentifiedVisitorChartsActivity.this, Constants.SelectionType.IDENTIFIED_VISITOR_CHARTS, "Choose Chart Type", "Done", selectionView)  ;
                mmDialogWithCustomView.show()                                                                   ;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace()                                                                                 ;
        }
    }

    @Override
    public void dialogSelectionCallback(Constants.SelectionType selectionType)
    {
        if (selectionType == Constants.SelectionType.IDENTIFIED_VISITOR_CHARTS)
        {
            // The tapped index is turned into a type number through the aligned key list; for
            // example, index 2 gives key "3", so selectedChartType becomes 3 and the labels become
            // New and Cumulative.
            chart_selection_button.setText(chartTypesValues.get(selectedChartTypeIndex));
            
            selectedChartType               =   Integer.parseInt(chartTypesKeys.get(selectedChartTypeIndex));           // Assign the selected chart type
            
            clearValues()                                                                                                                           ;

            isChartLoadingInitially         =   false                                                                                               ;

            // If the selected frequency type is "Last Year", switching the radio button to "This Year" reloads the chart,
            // else, it just loads the selected chart
            if(selectedFreqType.equalsIgnoreCase(FREQ_TYPE_LAST_YEAR))
            {
                selectedFreqType            =   FREQ_TYPE_THIS_YEAR                                                                                 ;

                updateRadioButton(selectedFreqType)                                                                                                 ;
            }
            else
            {
                saveFiltersBeforeGettingReport()                                                                                                    ;
            }
        }
    }

    public void refreshData()
    {
        // Shown here and hidden by drawStackedColumnChart, by the no-data branch or by the error
        // callback; getIdentifiedVisitorsChartData checks the flag so a second dialog is not
        // opened.
        MMProgressDialog.showProgressDialog(activityContext, "Please wait..");

        isChartLoadingInitially     =   true                                                    ;

        // Only asks for the website list; chart data is requested later, once updateWebsitesList
        // has the list and the cached filter is applied.
        commonModel.getClientWebsites(encClnt)                                                  ;
    }

    public void updateWebsitesList(ArrayList<ClientWebsiteInfo> clientWebsitesList)
    {
        this.clientWebsitesList     = clientWebsitesList                                        ;

        // Passing false makes initializeFilterValues also restore the website index and id from
        // the cached filter.
        loadFilterValuesFromCache(false)                                                        ;
    }

    public void loadFilterValuesFromCache(boolean isWebsiteChanged)
    {
        // The flag is passed on to the cache as well, so what comes back may depend on whether the
        // website just changed.
        filterObj           =   cachedPreferences.getIdentifiedVisitorsFilterPreferences(isWebsiteChanged)         ;

        initializeFilterValues(isWebsiteChanged)                                                                            ;
    }

    public void initializeFilterValues(boolean isWebsiteChanged)
    {
        // On a website change, didWebsiteChanged has already set the index and id, so only a fresh
        // load takes them from the cache.
        if (!isWebsiteChanged)
        {
            currentWebsiteIndex     =   filterObj.getSelectedWebsiteIndex()                 ;
            
            selectedWebSiteId       =   filterObj.getSelectedWebsiteId()                    ;
        }

        selectedChartType           =   filterObj.getSelectedChartType()                    ;
        
        selectedChartTypeIndex      =   filterObj.getSelectedChartTypeIndex()               ;

        selectedFreqType            =   filterObj.getSelectedFreqType()                     ;

        // Must come after the chart type index is restored, since it writes the label for that
        // index and works out the final website.
        resetIdentifiedVisitors()                                                           ;

        // This is what triggers the report: checking a different button fires the radio listener,
        // which saves the filter and fetches the data.
        updateRadioButton(selectedFreqType)                                                 ;
    }

    public void updateRadioButton(String selectedFreqType)
    {
        // A value that is neither code checks no button and leaves selectedYear unchanged.
        if(selectedFreqType.equalsIgnoreCase(FREQ_TYPE_THIS_YEAR))
        {
            selectedYear        =   currentYear                                     ;

            // selectedYear is set before setChecked, so it is correct even when the button is
            // already checked and the listener does not fire.
            this_year_segmented_button.setChecked(true)                             ;
        }
        else if(selectedFreqType.equalsIgnoreCase(FREQ_TYPE_LAST_YEAR))
        {
            selectedYear        =   (currentYear - 1)                               ;

            last_year_segmented_button.setChecked(true)                             ;
        }
    }

    public void resetIdentifiedVisitors()
    {
        // selectedChartTypeIndex must be a valid position in chartTypesValues, for example 0 to 2
        // for the three configured types.
        chart_selection_button.setText(chartTypesValues.get(selectedChartTypeIndex));

        clearValues()                                                               ;

        // With a single website, the index is always forced to 0. With several websites, it is
        // forced to 0 only when the cached id equals DEFAULT_SELECTED_WEBSITE_ID; otherwise the
        // cached index is kept.
        if(clientWebsitesList.size() > 1)
        {
            if(selectedWebSiteId == Constants.DEFAULT_SELECTED_WEBSITE_ID)
                currentWebsiteIndex = 0;
        }
        else
            currentWebsiteIndex = 0 ;

        // The id is then taken from the list, not from the cache, so the id always matches the
        // site at the chosen index.
        currentWebSite          =   clientWebsitesList.get(currentWebsiteIndex)     ;
        selectedWebSiteId       =   currentWebSite.getWebsiteID()                   ;

        web_sites_button.setText(currentWebSite.getWebsiteName())                   ;
    }
    
    public void clearValues()
    {
        // The old list is emptied before the reference is dropped, so any other holder of that
        // same list object also sees it empty.
        if (identifiedVisitorsChartData != null)
        {
            identifiedVisitorsChartData.clear() ;
            identifiedVisitorsChartData = null  ;
        }
        
        // Leaves a non-null empty list, so later code never meets a null chart data field after
        // this call.
        identifiedVisitorsChartData     =   new ArrayList<>()                   ;
    }
    
    public void saveFiltersBeforeGettingReport()
    {
        // Does nothing until the cached filter has been loaded.
        if (filterObj   !=  null)
        {
            // filterObj is the object the model receives in getIdentifiedVisitorsChartData, so
            // every selection field must be copied into it before that call.
            filterObj.setSelectedWebsiteId(selectedWebSiteId)                   ;
            filterObj.setSelectedWebsiteIndex(currentWebsiteIndex)              ;
            filterObj.setSelectedChartType(selectedChartType)                   ;
            filterObj.setSelectedChartTypeIndex(selectedChartTypeIndex)         ;
            filterObj.setSelectedFreqType(selectedFreqType)                     ;

            // Saved before the request is sent, so the selection is kept even if the request
            // fails.
            cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_IDENTIFIED_VISITOR_CHARTS, filterObj)             ;

            getIdentifiedVisitorsChartData()                                    ;
        }
    }

    public void getIdentifiedVisitorsChartData()
    {
        // Avoids stacking a second dialog when refreshData or an earlier step has already shown
        // one.
        if (!MMProgressDialog.isProgressDialogShown)
        {
            MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
        }

        // The reply is handled by updateIdentifiedVisitorsChartData or by onVolleyErrorResponse on
        // failure.
        identifiedVisitorChartsModel.getIdentifiedVisitorsChartData(encClnt, filterObj);
        
        isLoading                   =   true                                                    ;
    }
    
    public void updateIdentifiedVisitorsChartData(ArrayList<IdentifiedVisitorsChartData> identifiedVisitorsChartData)
    {
        // The list must not be null. An empty list counts as no data: the rows are cleared and the
        // strings from the last non-empty response are left as they were.
        if(identifiedVisitorsChartData.size() > 0)
        {
            this.identifiedVisitorsChartData        =   identifiedVisitorsChartData     ;

            ArrayList<String> monthNamesList        =   new ArrayList<String>()         ;
            ArrayList<Integer> emailCountList       =   new ArrayList<Integer>()        ;
            ArrayList<Integer> fingerPrintList      =   new ArrayList<Integer>()        ;

            // Prepare the List of Values for all the Bars from the List of Identified Visitor Chart Data.
            for(IdentifiedVisitorsChartData identifiedVisitorsChartDataObj: this.identifiedVisitorsChartData)
            {
                // Each month name is wrapped in single quotes before joining; for example, months
                // Jan and Feb with counts (5, 3) and (2, 7) give the lists 'Jan','Feb' and 5,2 and
                // 3,7.
                monthNamesList.add(String.format("'%s'", identifiedVisitorsChartDataObj.getMonthName()))                  ;
                emailCountList.add(identifiedVisitorsChartDataObj.getEmailCount())                                          ;
                fingerPrintList.add(identifiedVisitorsChartDataObj.getFingerPrint())                                        ;
            }

            // Convert List of Values for all the Bars to the required String format
            monthListString         =   Utility.convertArrayListToString(monthNamesList, ",")                               ;
            // The email count becomes the first, identified series, and the fingerprint count
            // becomes the second series; the labels for both come from selectedChartType.
            identifiedSeriesString  =   Utility.convertArrayListToString(emailCountList, ",")                               ;
            unidentifiedSeriesString=   Utility.convertArrayListToString(fingerPrintList, ",")                              ;

            // The joined strings are kept in fields first, so onConfigurationChanged can redraw
            // the same data.
            drawStackedColumnChart(monthListString, identifiedSeriesString, unidentifiedSeriesString)                       ;
        }
        else
        {
            // Both the progress dialog and the alert are handled here, because
            // drawStackedColumnChart, which normally hides the dialog, is not called.
            clearValues()                                                       ;

            MMProgressDialog.hideProgressDialog()                               ;
            MMAlertDialog.showAlertDialog(activityContext, "", "No Data Found.");
        }

        // Reset in both branches; getIdentifiedVisitorsChartData sets it to true again on the next
        // request.
        isLoading                   =   false                                   ;
    }
    
    public void drawStackedColumnChart(String monthListString, String identifiedString, String unidentifiedString)
    {
        // Default labels, so any type other than 1, 2 or 3 ends with the same labels as type 1.
        String identifiedLabel      =   "New Identified Visitors"               ;
        String unidentifiedLabel    =   "Unidentified Visitors"                 ;

        // The labels depend on the stored selectedChartType and not on the data, so a redraw after
        // a type change, but before new data arrives, shows the old bars with the new labels.
        switch (selectedChartType)
        {
            case 1:
                identifiedLabel     =   "Identified Visitors"                   ;
            break                                                               ;

            case 2:
                identifiedLabel     =   "New Identified Visitors"               ;
                unidentifiedLabel   =   "Returning Identified Visitors"         ;
            break                                                               ;

            case 3:
                identifiedLabel     =   "New Identified Visitors"               ;
                unidentifiedLabel   =   "Cumulative Identified Visitors"        ;
            break                                                               ;

            default:
                identifiedLabel     =   "Identified Visitors"                   ;
            break                                                               ;
        }
        // Replace the place holders in the HTML String with the actual values such as chart width, height, chart title, series names, y values, x values
        String stackedColumnChartHtml   =   String.format(stackedColumnChartHtmlString, monthListString, identifiedLabel, identifiedString, selectedWebSiteId,
                                                        unidentifiedLabel, unidentifiedString, stackedColumnChartWidth, stackedColumnChartHeight);

        // Enable JavaScript and initialize the Android-JS interface
        chart_web_view.getSettings().setJavaScriptEnabled(true);
        // Script in the page reaches loadDetailReport through the object named
        // StackedColumnChartJSInterface; the name must match what the template calls.
        chart_web_view.addJavascriptInterface(new StackedColumnChartJSJavaInterface(), "StackedColumnChartJSInterface");

        // Newer API levels load through loadDataWithBaseURL with no base URL; older ones use
        // loadData, with the UTF-8 bytes base64-encoded so '#' and '%' stay as they are.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
        {
            chart_web_view.loadDataWithBaseURL(null, stackedColumnChartHtml, "text/html", "UTF-8", null);
        }
        else
        {
            chart_web_view.loadData(Base64.encodeToString(stackedColumnChartHtml.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
        }

        // Hidden as soon as the load is started; the page may still be rendering after this point.
        MMProgressDialog.hideProgressDialog();
    }

    // Interface class for the activity as a javascript interface to communicate with the HTML5 WebView
    public class StackedColumnChartJSJavaInterface
    {
        /**
         * Called from the page's script, not on the UI thread; it reads selectedYear and then
         * starts an activity.
         */
        @JavascriptInterface
        public void loadDetailReport(String selectedColumnFieldName, int selectedColumnIndex)
        {
            // The column index is passed to getDateRangeForSelectedMonth unchanged as the month;
            // the tapped column's position is used as the month, not its label.
            int month                                           =   selectedColumnIndex                                                                                     ;

            // The range is worked out from the year that is selected now, so it matches the chart
            // only while the year has not changed since the draw.
            SelectedDateRange         selectedDateRange         =   utility.getDateRangeForSelectedMonth(selectedYear, month)                                                                                     ;

            // Only a field name exactly equal to "Visitors" opens the report; any other name
            // returns without doing anything.
            if(selectedColumnFieldName.contentEquals("Visitors"))
            {
                showVisitorsDetailReport(Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART, selectedDateRange)  ;
            }
        }
    }
    // Load the Visitors Detail Report
    public void showVisitorsDetailReport(Constants.ReportType fromPage, SelectedDateRange selectedDateRange)
    {
        // The report opens for the selected website and the date range of the tapped month; the
        // ReportType value given by the caller tells the report which screen opened it.
        Intent intent = new Intent(activityContext, VisitorsReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ReportType", fromPage);
        bundle.putInt("SelectedWebsiteId", selectedWebSiteId);
        bundle.putInt("SelectedWebsiteIndex", currentWebsiteIndex);
        bundle.putInt("SelectedDateIndex", selectedDateRange.selectedDateIndex);
        bundle.putString("SelectedStartDate", selectedDateRange.startingDate);
        bundle.putString("SelectedEndDate", selectedDateRange.endingDate);
        intent.putExtras(bundle);

        startActivity(intent);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Created when the activity is instantiated, so it exists before onCreate registers it and
     * stays the same object that onDestroy unregisters.
     */
    private BroadcastReceiver mRightSideDrawerSelectionReceiver                 =   new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Bundle          bundle      =   intent.getExtras()                                              ;

                // Only this action is registered in onCreate; the check stops other intents from
                // being read as a drawer pick.
                if(intent.getAction().equals("Right_Side_Drawer_Selection"))
                {
                    // Only WEBSITE picks are acted on; other selection types that arrive in the
                    // same broadcast are ignored.
                    Constants.SelectionType selectionType =   (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
                    int selectedIndex           =   bundle.getInt("RightSideDrawerSelectedIndex");

                    if (selectionType == Constants.SelectionType.WEBSITE)
                    {
                        // Sets the selected Website Index and reloads the chart
                        didWebsiteChanged(selectedIndex);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    } ;
}
