/*
 * Shows one organization's business intelligence profile and a paged list of its employees that
 * can be narrowed by level, by department and by filters from a separate filter screen. onCreate
 * reads session values from shared preferences and the organization identifiers from the intent,
 * then asks BusinessIntelligenceModel for the organization. Once updateOrganizationData accepts a
 * non-empty list, it loads cached filters, resets paging and requests page 1 through
 * getOrganizationEmployeesData. Each page passed to updateOrganizationEmployeesData is appended,
 * recorded as loaded, counted into the totals, and drives a scroll listener, the footer label and
 * the arrows. Dialog choices, filter results and arrow clicks all feed back into clearValues or
 * getOrganizationEmployeesData, so the paging fields are shared state that must be reset together.
 */
package com.ellalor.marketingmanager.activities.bi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.filters.BIFilterActivity;
import com.ellalor.marketingmanager.activities.interactions.ContactDetailsActivity;
import com.ellalor.marketingmanager.adapters.BIEmployeesListAdapter;
import com.ellalor.marketingmanager.adapters.CustomDialogListAdapter;
import com.ellalor.marketingmanager.beans.businessintelligence.EmployeeCountByLevel;
import com.ellalor.marketingmanager.beans.businessintelligence.EmployeeData;
import com.ellalor.marketingmanager.beans.businessintelligence.OrgData;
import com.ellalor.marketingmanager.beans.filters.BIFilter;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMDialogWithCustomView;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIEmailSelectionListener;
import com.ellalor.marketingmanager.interfaces.DialogSelectionListener;
import com.ellalor.marketingmanager.models.BusinessIntelligenceModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * CLASS-NAME : BusinessIntelligenceActivity
 * DESCRIPTION : This activity class displays the the list of employees by level.
 * 
 */
public class BusinessIntelligenceActivity extends AppCompatActivity implements DialogSelectionListener, BIEmailSelectionListener
{
	/**
	 * Tag under which this screen's network requests are cancelled in onDestroy.
	 */
	public static final String TAG = "BusinessIntelligenceActivity";

	private Context applicationContext;
	private Context activityContext;
	private BusinessIntelligenceModel businessIntelligenceModel;
	private Toolbar mToolbar;

	/* Variables */
	private String encClnt;
	private String subDomain;
	private String loggedInRepUserName;
	private MMSharedPreferences sharedPreferences;

	/* Controls */
	private NetworkImageView organization_logo;
	private MMTextView organization_name;
	private MMTextView bi_levels;
	private MMTextView bi_departments;
	private ImageLoader imageLoader;

	private ListView bi_list_view;

	private MMTextView page_number_display;

	private ImageView left_nav_arrow;
	private ImageView right_nav_arrow;
	/**
	 * Each drawable is loaded once in onCreate; checkNavigationButtons swaps them to show whether
	 * an arrow is enabled.
	 */
	private Drawable left_nav_arrow_active_drawable, right_nav_arrow_active_drawable, left_nav_arrow_inactive_drawable, right_nav_arrow_inactive_drawable;

	/**
	 * Inflated once and added as a list header only when page 1 comes back empty; clearValues
	 * detaches it before the next add.
	 */
	private MMTextView no_records_found_text_view;
	protected LayoutInflater layoutInflater;

	/* Variables */
	private String selectedLevel = "All";
	/**
	 * Server key sent with employee requests and compared with LEVEL_ALL; selectedLevel holds the
	 * display label at the same list index.
	 */
	private String selectedLevelKey = "All";
	private final String LEVEL_ALL = "All";
	private String selectedDept = "All";
	/**
	 * Written by the dialog list click listeners and read in dialogSelectionCallback; being
	 * static, they are shared by all instances and outlive the activity.
	 */
	public static int selectedLevelIndex, selectedDeptIndex;

	private boolean isLoading = false;
	private boolean isNavigationButtonClicked = false;
	private boolean isAllRecordsLoaded = false;
	private boolean isInitialRequest = false;
	private boolean isScrollListenerAssignedToListView = false;
	private boolean isDayLimitExceeded = false;

	/**
	 * totalNoOfPages uses -1 for "not computed since the last reset" and 0 for "no records";
	 * navigationPageNumber is the page the arrows step from, and lastUpdatedFooterPageNumber the
	 * page the footer last showed.
	 */
	private int lastVisibleItemIndex, navigationPageNumber, totalNoOfPages, currentPageNumber, totalNoOfRecordsToDisplayInFooter,
			totalNoOfRecords, alreadyLoadedNoOfRecords, lastUpdatedVisibleItemPageNo, lastUpdatedFooterPageNumber;

	/**
	 * Maps server level keys to display labels, for example "CLevel" to "C-Level"; the insertion
	 * order keeps orgLevelsKeys and orgLevelsList aligned index for index.
	 */
	private Map<String, String> orgLevelsWithKeys = null;
	private ArrayList<String> orgLevelsList = null, orgLevelsKeys = null, departmentsArrayList = null;
	/**
	 * Page numbers already appended; requests skip them, and footer updates and arrow jumps act
	 * only on them.
	 */
	private ArrayList<Integer> alreadyLoadedPageNumbersList;
	private OrgData currentOrganization = null;

	private ArrayList<EmployeeData> employeesData = null;
	private BIEmployeesListAdapter employeesListAdapter = null;

	/**
	 * Read by position in getEmployeeLevelCount, so its element order carries meaning.
	 */
	private ArrayList<EmployeeCountByLevel> employeeCountByLevelArrayList = null;

	/**
	 * Carry the last seen employee level across pages so a level header appears only where the
	 * level changes, even at a page boundary.
	 */
	private String currentEmpLevel = null, previousEmpLevel = null;

	private BIFilter filterObj;
	private CachedPreferences cachedPreferences;
	private String orderBy;
	private int selectedSortByColumn, selectedSortByColumnIndex, selectedWebSiteId;

	private String orgName;
	private String orgMID;
	private long companyId;

	/**
	 * This method is first method to get called automatically and contains implementation
	 * of initializing the variables and objects.
	 * @param savedInstanceState This object contains information about previous saved states of the Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_intelligence);

		try
		{
			applicationContext = getApplicationContext();
			activityContext = this;

			sharedPreferences = new MMSharedPreferences(applicationContext);
			// Session values sent with every employee request in getOrganizationEmployeesData.
			encClnt = sharedPreferences.getString("EncryptedClient");
			subDomain = sharedPreferences.getString("SubDomain");
			loggedInRepUserName = sharedPreferences.getString("LoggedInRepUserName");

			Bundle extras = getIntent().getExtras();
			orgName = extras.getString("BIOrgName");
			orgMID = extras.getString("BIOrgMId");
			selectedWebSiteId = extras.getInt("BISelectedWebsiteId");

			cachedPreferences = new CachedPreferences(activityContext);
			businessIntelligenceModel = new BusinessIntelligenceModel(activityContext, BusinessIntelligenceActivity.this);
			imageLoader = AppController.getInstance(activityContext).getImageLoader();

			mToolbar = findViewById(R.id.business_intelligence_toolbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setTitle(getResources().getString(R.string.title_business_intelligence));
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			organization_logo = findViewById(R.id.organization_logo);
			organization_name = findViewById(R.id.organization_name);
			bi_levels = findViewById(R.id.bi_levels);
			bi_departments = findViewById(R.id.bi_departments);

			bi_list_view = findViewById(R.id.bi_list_view);
			// The adapter also receives this activity, which implements BIEmailSelectionListener.
			employeesListAdapter = new BIEmployeesListAdapter(activityContext, BusinessIntelligenceActivity.this);
			bi_list_view.setAdapter(employeesListAdapter);
			page_number_display = findViewById(R.id.bi_page_number_display);
			left_nav_arrow = findViewById(R.id.bi_left_nav_arrow);
			right_nav_arrow = findViewById(R.id.bi_right_nav_arrow);

			left_nav_arrow_active_drawable = ContextCompat.getDrawable(activityContext, R.drawable.left_nav_arrow_active);
			left_nav_arrow_inactive_drawable = ContextCompat.getDrawable(activityContext, R.drawable.left_nav_arrow_inactive);

			right_nav_arrow_active_drawable = ContextCompat.getDrawable(activityContext, R.drawable.right_nav_arrow_active);
			right_nav_arrow_inactive_drawable = ContextCompat.getDrawable(activityContext, R.drawable.right_nav_arrow_inactive);

			layoutInflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent so it can later be attached to the list as a header view.
			no_records_found_text_view = (MMTextView) layoutInflater.inflate(R.layout.no_records_found_textview, null);

			// Must run before getOrganizationData, because the chain it starts reads orgLevelsList
			// and orgLevelsKeys at index 0.
			configureOrgLevelsWithKeys();

			// The progress dialog shown here is hidden by updateOrganizationData on failure, or by
			// updateOrganizationEmployeesData once the first page arrives.
			getOrganizationData();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to initialize the Levels options map, with keys and values.
	 */
	public void configureOrgLevelsWithKeys()
	{
		// Keys in order are "All", "CLevel", "VPLevel", "Director Level", "Manager Level",
		// "Other", so index 0 is always the all-levels entry; for example, index 1 gives key
		// "CLevel" and label "C-Level".
		orgLevelsWithKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		orgLevelsWithKeys.put(LEVEL_ALL, LEVEL_ALL);
		orgLevelsWithKeys.put("CLevel", "C-Level");
		orgLevelsWithKeys.put("VPLevel", "VP-Level");
		orgLevelsWithKeys.put("Director Level", "Director-Level");
		orgLevelsWithKeys.put("Manager Level", "Manager-Level");
		orgLevelsWithKeys.put("Other", "Others");

		// Both lists are built from the same map iteration order, so index i in one matches index
		// i in the other.
		orgLevelsKeys = new ArrayList<String>(orgLevelsWithKeys.keySet());
		orgLevelsList = new ArrayList<String>(orgLevelsWithKeys.values());
	}

	/**
	 * This method is used to display long duration of the toast message.
	 * @param message Message string which need to be displayed.
	 */
	public void displayLongToast(String message)
	{
		Utility.displayToast(activityContext, message, Toast.LENGTH_LONG);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		NetworkConnectionDetector networkConnectionDetector = new NetworkConnectionDetector(activityContext);

		if (!networkConnectionDetector.isNetworkConnected())
		{
			displayLongToast(getResources().getString(R.string.error_no_internet));
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels queued Volley requests tagged with TAG so no responses are handled for a destroyed
		// screen; a stopped one still gets them.
		AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.bi_toolbar_header, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		switch (id)
		{
			case android.R.id.home:
				// The view argument is not read, so null is passed.
				closeActivity(null);
				return true;

			case R.id.action_filter:
				showFilters();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed()
	{
		closeActivity(null);
	}

	/**
	 * This method is used to close the current Activity.
	 * @param view The view that triggered the event
	 */
	public void closeActivity(View view)
	{
		finish();
		// Called after finish so the closing screen slides out with these animations.
		this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * This method called when response error has received.
	 * @param error
	 */
	public void onVolleyErrorResponse(VolleyError error)
	{
		if (MMProgressDialog.isProgressDialogShown) MMProgressDialog.hideProgressDialog();
		// A failed employees page is not loaded: the next scroll or arrow asks for it again.
		if (isLoading) currentPageNumber--;
		isLoading = false;

		// Cases: a timeout without a network response shows a toast; other errors without a
		// response show nothing; errors carrying a server response, or a null error, show the
		// generic failure alert.
		if (error != null && error.networkResponse == null)
		{
			if (error.getClass().equals(TimeoutError.class))
			{
				// Show timeout error message
				displayLongToast(getResources().getString(R.string.error_time_out));
			}
		} else
		{
			MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title),
					getResources().getString(R.string.error_failure));
		}
	}

	/**
	 * This method is used to display the message alert.
	 */
	public void showDayLimitExceededAlert()
	{
		if (MMProgressDialog.isProgressDialogShown) MMProgressDialog.hideProgressDialog();
		// Stays set for the rest of this activity instance and blocks showFilters and
		// showOrganizationDetails.
		isDayLimitExceeded = true;
		MMAlertDialog.showAlertDialog(activityContext, "Alert", "Your limit has been exceed for the day.");
	}

	/**
	 * This method to display the filters page on click event on filter icon in actionbar
	 */
	public void showFilters()
	{
		if (!isDayLimitExceeded)
		{
			Intent intent = new Intent(activityContext, BIFilterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, Constants.CHOOSE_FILTERS_REQUEST_CODE);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == Constants.CHOOSE_FILTERS_REQUEST_CODE)
		{
			try
			{
				// Both branches pass false, so the current level and department choices are kept
				// rather than reset to "All"; if reading the result throws, it is caught and no
				// reload happens.
				if (resultCode == RESULT_OK)
				{
					filterObj = (BIFilter) intent.getExtras().getSerializable("ReportsUpdatedFilterObject");
					initializeFilterValues(false);
				} else
				{
					/* Any other result code: load previously selected filters from the cache */
					loadFilterValuesFromCache(false);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method opens the organization details screen.
	 * @param view The view that triggered the event
	 */
	public void showOrganizationDetails(View view)
	{
		if (!isDayLimitExceeded)
		{
			Intent intent = new Intent(activityContext, OrgDataActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle bundle = new Bundle();
			// currentOrganization stays null until updateOrganizationData has received a non-empty
			// list.
			bundle.putSerializable("OrganizationData", currentOrganization);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * This method shows the organization levels dialog with list of values
	 * @param view The view that triggered the event
	 */
	public void showOrganizationLevels(View view)
	{
		try
		{
			if (orgLevelsList.size() > 0)
			{
				View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_with_list_view, null);
				final ListView listView = (ListView) dialogView.findViewById(R.id.custom_list_view);

				final CustomDialogListAdapter customListAdapter = new CustomDialogListAdapter(activityContext, R.layout.right_side_menu_list,
						orgLevelsList, Constants.SelectionType.BI_ORG_LEVEL);
				listView.setAdapter(customListAdapter);

				// A click only records the index and redraws the list; the choice takes effect in
				// dialogSelectionCallback, which uses the selection type to tell levels from
				// departments.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						selectedLevelIndex = position;
						customListAdapter.notifyDataSetChanged();
					}
				});

				MMDialogWithCustomView organizationLevelsDialog = new MMDialogWithCustomView(activityContext, BusinessIntelligenceActivity.this,
						Constants.SelectionType.BI_ORG_LEVEL, "Choose Level", "Done", dialogView);
				organizationLevelsDialog.show();
			} else
			{
				MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), "Sorry! No Level(s) Found.");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to display the organizations departments list dialog
	 * @param view The view that triggered the event
	 */
	public void showOrganizationDepts(View view)
	{
		try
		{
			// departmentsArrayList stays null until updateOrganizationDepartments supplies a list.
			if (departmentsArrayList != null && departmentsArrayList.size() > 0)
			{
				View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_with_list_view, null);
				final ListView listView = (ListView) dialogView.findViewById(R.id.custom_list_view);

				final CustomDialogListAdapter customListAdapter = new CustomDialogListAdapter(activityContext, R.layout.right_side_menu_list,
						departmentsArrayList, Constants.SelectionType.BI_ORG_DEPT);
				listView.setAdapter(customListAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						selectedDeptIndex = position;
						customListAdapter.notifyDataSetChanged();
					}
				});

				MMDialogWithCustomView organizationDeptsDialog = new MMDialogWithCustomView(activityContext, BusinessIntelligenceActivity.this,
						Constants.SelectionType.BI_ORG_DEPT, "Choose Department", "Done", dialogView);
				organizationDeptsDialog.show();
			} else
			{
				MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), "Sorry! No Department(s) Found.");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void dialogSelectionCallback(Constants.SelectionType selectionType)
	{
		// Choosing a level also resets the department to "All" at index 0; choosing a department
		// keeps the level.
		if (selectionType == Constants.SelectionType.BI_ORG_LEVEL)
		{
			selectedLevel = orgLevelsList.get(selectedLevelIndex);
			selectedLevelKey = orgLevelsKeys.get(selectedLevelIndex);
			selectedDept = "All";
			selectedDeptIndex = 0;
			bi_levels.setText(selectedLevel);
			bi_departments.setText(selectedDept);
		} else if (selectionType == Constants.SelectionType.BI_ORG_DEPT)
		{
			selectedDept = departmentsArrayList.get(selectedDeptIndex);
			bi_departments.setText(selectedDept);
		}

		// clearValues sets currentPageNumber to 1, so the request below always asks for the first
		// page of the new selection.
		clearValues();
		getOrganizationEmployeesData(currentPageNumber);
	}

	/**
	 * This method is used to process business intelligence organization data
	 */
	public void getOrganizationData()
	{
		MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
		businessIntelligenceModel.getOrganizationData(orgMID, orgName);
	}

	/**
	 * This method is used to represent the organization details
	 * @param organizationDataArrayList
	 */
	public void updateOrganizationData(ArrayList<OrgData> organizationDataArrayList)
	{
		// A null list, an empty list and a null first element all hide the progress dialog and
		// show the no-profile alert; only element 0 is used, and on success the dialog stays up
		// while the employee request follows.
		if (organizationDataArrayList == null)
		{
			MMProgressDialog.hideProgressDialog();
			MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title),
					getResources().getString(R.string.no_bi_profile_found));
		} else if (organizationDataArrayList.size() > 0)
		{
			currentOrganization = organizationDataArrayList.get(0);
			if (currentOrganization != null)
			{
				organization_name.setText(currentOrganization.getName());

				// The default logo is set first so it stays visible when no logo URL is present.
				organization_logo.setImageDrawable(ContextCompat.getDrawable(activityContext, R.drawable.organization_default_logo));

				if (currentOrganization.getOrgLogo() != null && !currentOrganization.getOrgLogo().isEmpty())
				{
					organization_logo.setImageUrl(currentOrganization.getOrgLogo(), imageLoader);
				}

				loadFilterValuesFromCache(true);
			} else
			{
				MMProgressDialog.hideProgressDialog();
				MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title),
						getResources().getString(R.string.no_bi_profile_found));
			}
		} else
		{
			MMProgressDialog.hideProgressDialog();
			MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title),
					getResources().getString(R.string.no_bi_profile_found));
		}
	}

	/**
	 * This method loads the cached BI filter selections and applies them.
	 */
	public void loadFilterValuesFromCache(boolean isInitialLoad)
	{
		filterObj = cachedPreferences.getBIFilterPreferences(isInitialLoad);
		initializeFilterValues(isInitialLoad);
	}

	/**
	 * This method is used to assign the filter values to to the filter variables.
	 * 
	 */
	public void initializeFilterValues(boolean isInitialLoad)
	{
		selectedSortByColumn = filterObj.getSelectedSortByColumn();
		selectedSortByColumnIndex = filterObj.getSelectedSortByColumnIndex();
		orderBy = filterObj.getOrderBy();
		// Resetting here makes every change of sort column or order restart from page 1 with an
		// emptied list.
		resetEmployeesData(isInitialLoad);
	}

	/**
	 * This method resets the paging state and clears the loaded employees list.
	 * 
	 */
	public void clearValues()
	{
		// The no-records view is the only header this class adds, so any header present is that
		// view.
		if (bi_list_view.getHeaderViewsCount() > 0)
		{
			bi_list_view.removeHeaderView(no_records_found_text_view);
		}

		isInitialRequest = true;
		currentPageNumber = 1;
		totalNoOfPages = -1;
		totalNoOfRecords = 0;
		totalNoOfRecordsToDisplayInFooter = 0;
		navigationPageNumber = 0;
		lastUpdatedFooterPageNumber = 0;
		isNavigationButtonClicked = false;
		isAllRecordsLoaded = false;
		alreadyLoadedNoOfRecords = 0;
		isScrollListenerAssignedToListView = false;

		if (alreadyLoadedPageNumbersList != null)
		{
			alreadyLoadedPageNumbersList.clear();
			alreadyLoadedPageNumbersList = null;
		}

		alreadyLoadedPageNumbersList = new ArrayList<Integer>();

		if (employeesData != null)
		{
			employeesData.clear();
			employeesData = null;
		}

		employeesData = new ArrayList<EmployeeData>();

		// For "All" levels the trackers are cleared so header marking restarts with the first
		// employee of page 1.
		if (selectedLevelKey.equals(LEVEL_ALL))
		{
			currentEmpLevel = null;
			previousEmpLevel = null;
		}

		// Clearing the adapter empties the list at once, before the new page arrives.
		employeesListAdapter.setEmployeesArrayList(null);
		employeesListAdapter.notifyDataSetChanged();

		// The listener and its flag are both reset so the next non-empty response can install a
		// fresh one.
		bi_list_view.setOnScrollListener(null);
	}

	/**
	 * This method is used to reset employees data before getting reports.
	 * @param isInitialLoad
	 */
	public void resetEmployeesData(boolean isInitialLoad)
	{
		clearValues();

		// On the first load, level and department fall back to index 0, the "All" entry of each.
		if (isInitialLoad)
		{
			selectedLevelIndex = 0;
			selectedLevel = orgLevelsList.get(selectedLevelIndex);
			selectedLevelKey = orgLevelsKeys.get(selectedLevelIndex);
			selectedDeptIndex = 0;
			selectedDept = "All";
		}
		saveFiltersBeforeGettingReport();
	}

	/**
	 * This method is used to check any filters has applied or not.
	 * @return
	 */
	public boolean isFiltersApplied()
	{
		// selectedDept is compared with LEVEL_ALL because both use "All". When this returns true,
		// paging counts records loaded so far instead of relying on the server total.
		return (!selectedLevel.equals(LEVEL_ALL) || !selectedDept.equals(LEVEL_ALL)
				|| !filterObj.getName().isEmpty() || !filterObj.getTitle().isEmpty());
	}

	/**
	 * This method saves the filter selections into the cache and requests the employees data.
	 */
	public void saveFiltersBeforeGettingReport()
	{
		filterObj.setSelectedSortByColumn(selectedSortByColumn);
		filterObj.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
		filterObj.setOrderBy(orderBy);
		// The cache is written before the request so the same choices are restored by
		// loadFilterValuesFromCache.
		cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_BI, filterObj);

		getOrganizationEmployeesData(currentPageNumber);
	}

	/**
	 * This method is used to process business intelligence organization employees data
	 */
	public void getOrganizationEmployeesData(int pageNumber)
	{
		// currentPageNumber is updated even when no request is sent. A request is sent only for a
		// page not yet loaded and when it is the first request since a reset, within the known
		// page count, or filtered with more records possible. For example, with 3 pages
		// unfiltered, a request for page 4 is skipped.
		currentPageNumber = pageNumber;
		if ((isInitialRequest || currentPageNumber <= totalNoOfPages || (isFiltersApplied() && !isAllRecordsLoaded))
				&& !alreadyLoadedPageNumbersList.contains(currentPageNumber))
		{
			// Avoids stacking a second progress dialog when one is already showing.
			if (!MMProgressDialog.isProgressDialogShown)
			{
				MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
			}
			businessIntelligenceModel.getOrganizationEmployeesData(encClnt, subDomain, loggedInRepUserName, orgMID, currentPageNumber,
					filterObj.getSelectedSortByColumn(), filterObj.getOrderBy(), selectedDept, selectedLevelKey, filterObj.getName(),
					filterObj.getTitle());
			// isLoading stays true until updateOrganizationEmployeesData or onVolleyErrorResponse
			// clears it, which keeps the scroll listener from requesting the next page again while
			// this one is in flight.
			isLoading = true;
		}
	}

	/**
	 * This method stores the list of the organization's departments.
	 * @param organizationDeptsArrayList
	 */
	public void updateOrganizationDepartments(ArrayList<String> organizationDeptsArrayList)
	{
		departmentsArrayList = organizationDeptsArrayList;
	}

	/**
	 * This method is used to To represent employees count by there level wise 
	 * @param companyId
	 * @param empCountByLevelsArrayList
	 */
	public void updateEmployeesCountByLevelAndCompanyId(ArrayList<EmployeeCountByLevel> empCountByLevelsArrayList, long companyId)
	{
		employeeCountByLevelArrayList = empCountByLevelsArrayList;
		// Kept for showBIContactDetails, which forwards it as "BICompanyId".
		this.companyId = companyId;
	}

	/**
	 * This method shows a loaded page of the organization's employees, handles paging and
	 * marks level headers when all levels are shown.
	 * @param employeesDataArrayList
	 */
	public void updateOrganizationEmployeesData(ArrayList<EmployeeData> employeesDataArrayList)
	{
		// An empty or null first page resets state and sets totalNoOfPages to 0.
		// updateFooterPageLabels(0) then prints "Page 0 of 0 | 0 Total BI Profiles", or the
		// search-results text when filtered, and disables both arrows.
		if (currentPageNumber == 1 && (employeesDataArrayList == null || employeesDataArrayList.isEmpty()))
		{
			clearValues();
			totalNoOfPages = 0;
			updateFooterPageLabels(totalNoOfPages);
			bi_list_view.addHeaderView(no_records_found_text_view);
		} else if (employeesDataArrayList != null && employeesDataArrayList.size() > 0)
		{
			employeesData.addAll(employeesDataArrayList);

			// A page shorter than REPORTS_PAGE_SIZE_INT marks the end; for example, with a page
			// size of 20, a page of 7 rows sets isAllRecordsLoaded.
			if (employeesDataArrayList.size() < Constants.REPORTS_PAGE_SIZE_INT)
			{
				isAllRecordsLoaded = true;
			} else
			{
				isAllRecordsLoaded = false;
			}

			if (!alreadyLoadedPageNumbersList.contains(currentPageNumber))
			{
				alreadyLoadedPageNumbersList.add(currentPageNumber);
			}

			alreadyLoadedNoOfRecords = alreadyLoadedNoOfRecords + employeesDataArrayList.size();
			// The server total, taken from position 5 of the counts list, always feeds the footer;
			// with filters, paging uses the loaded record count instead.
			totalNoOfRecords = getEmployeeLevelCount("TotalRecCount");
			totalNoOfRecordsToDisplayInFooter = totalNoOfRecords;
			if (isFiltersApplied()) totalNoOfRecords = alreadyLoadedNoOfRecords;

			// Without filters the page count is computed once after each reset, while
			// totalNoOfPages is -1; with filters it is recomputed on every non-empty page as more
			// records load.
			if (totalNoOfPages == -1 || (isFiltersApplied() && employeesDataArrayList.size() > 0))
			{
				totalNoOfPages = (int) Math.ceil(totalNoOfRecords / Constants.REPORTS_PAGE_SIZE);
			}

			// Installed at most once per reset, and only when more than one page may exist.
			if (!isScrollListenerAssignedToListView && (!isAllRecordsLoaded || totalNoOfRecords > Constants.REPORTS_PAGE_SIZE_INT))
			{
				bi_list_view.setOnScrollListener(new AbsListView.OnScrollListener()
				{

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState)
					{
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
					{
						// Prefetches when the view is within 5 rows of the end; for example, with
						// 40 items, first visible 30 and 6 visible, 30+6+5=41 reaches 40, so the
						// next page is requested. isLoading blocks repeats until the response
						// arrives.
						if (!isAllRecordsLoaded && !isLoading && firstVisibleItem + visibleItemCount + 5 >= totalItemCount)
						{
							currentPageNumber = currentPageNumber + 1;
							getOrganizationEmployeesData(currentPageNumber);
						}

						if (!isLoading && firstVisibleItem != lastVisibleItemIndex)
						{
							lastVisibleItemIndex = firstVisibleItem;

							// Derives a page number from the first visible position and the page
							// size; a result of 0 leaves the footer unchanged.
							int currentVisiblePageNumber = (int) Math.ceil((firstVisibleItem + 1) / Constants.REPORTS_PAGE_SIZE);
							if (currentVisiblePageNumber != 0)
							{
								lastUpdatedVisibleItemPageNo = currentVisiblePageNumber;
								updatePageNumber(lastUpdatedVisibleItemPageNo);
							}

							// When the last row is visible, the footer advances one page;
							// updatePageNumber ignores numbers past totalNoOfPages.
							if (firstVisibleItem + visibleItemCount == totalItemCount)
							{
								lastUpdatedVisibleItemPageNo = currentVisiblePageNumber + 1;
								updatePageNumber(lastUpdatedVisibleItemPageNo);
							}
						}
					}

					/**
					 * This method updates the page number on the footer while scrolling, unless a navigation button was clicked.
					 * @param pageNumber
					 */
					public void updatePageNumber(int pageNumber)
					{
						// While an arrow jump is in progress the footer is left alone, so the
						// scrolling caused by setSelection does not overwrite it.
						if (!isNavigationButtonClicked && pageNumber != lastUpdatedFooterPageNumber && pageNumber <= totalNoOfPages)
						{
							updateFooterPageLabels(pageNumber);
						}
					}
				});

				isScrollListenerAssignedToListView = true;
			}

			// In all-levels mode, the first employee of page 1 and every employee whose level
			// differs from the previous one become headers labelled from orgLevelsWithKeys. For
			// example, levels CLevel, CLevel, VPLevel give headers on rows 0 and 2, labelled
			// "C-Level" and "VP-Level".
			if (selectedLevelKey.equals(LEVEL_ALL))
			{
				for (int i = 0; i < employeesDataArrayList.size(); i++)
				{
					EmployeeData employee = employeesDataArrayList.get(i);
					currentEmpLevel = employee.getEmpLevel();

					if (currentPageNumber == 1 && i == 0)
					{
						previousEmpLevel = currentEmpLevel;
					}

					if ((currentPageNumber == 1 && i == 0) || !previousEmpLevel.equals(currentEmpLevel))
					{
						employee.setHeader(true);
						employee.setHeaderValue(orgLevelsWithKeys.get(currentEmpLevel));
					} else
					{
						employee.setHeader(false);
					}

					previousEmpLevel = currentEmpLevel;
				}
			} else
			{
				// For a single level there are no headers; rows are ordered by descending score
				// within this page only.
				Collections.sort(employeesDataArrayList, new Comparator<EmployeeData>()
				{
					@Override
					public int compare(EmployeeData employeeData1, EmployeeData employeeData2)
					{

						return (int) employeeData2.getScore() - (int) employeeData1.getScore();
					}
				});
			}

			employeesListAdapter.setEmployeesArrayList(employeesDataArrayList);
			employeesListAdapter.setCurrentLevel(selectedLevelKey);
			employeesListAdapter.notifyDataSetChanged();

			// Otherwise the footer is left to the scroll listener, which moves it as pages come
			// into view.
			if (currentPageNumber == 1 || isFiltersApplied())
			{
				updateFooterPageLabels(currentPageNumber);
			}

			// When an arrow click triggered this load, the list now jumps to the requested page.
			if (isNavigationButtonClicked)
			{
				navigateToListViewPosition(navigationPageNumber);
			}

		} else
		{
			// A null or empty page after the first is treated as the end of data, and the footer
			// is redrawn for the page last shown.
			isAllRecordsLoaded = true;
			updateFooterPageLabels(lastUpdatedFooterPageNumber);
		}

		// Cleared in every branch so later scroll or arrow requests are not blocked.
		isInitialRequest = false;
		isLoading = false;
		MMProgressDialog.hideProgressDialog();
	}

	/**
	 * This method is to get the employees count by their level-wise.
	 * @param employeeLevel
	 * @return
	 */
	public int getEmployeeLevelCount(String employeeLevel)
	{
		// Lookup by position: "CLevel" reads index 0 through "Other" at index 4, and
		// "TotalRecCount" reads index 5; any other key returns 0.
		int count = 0;
		switch (employeeLevel)
		{
			case "CLevel":
				count = employeeCountByLevelArrayList.get(0).getLevelEmployeeCount();
				break;

			case "VPLevel":
				count = employeeCountByLevelArrayList.get(1).getLevelEmployeeCount();
				break;

			case "Director Level":
				count = employeeCountByLevelArrayList.get(2).getLevelEmployeeCount();
				break;

			case "Manager Level":
				count = employeeCountByLevelArrayList.get(3).getLevelEmployeeCount();
				break;

			case "Other":
				count = employeeCountByLevelArrayList.get(4).getLevelEmployeeCount();
				break;

			case "TotalRecCount":
				count = employeeCountByLevelArrayList.get(5).getLevelEmployeeCount();
				break;

			default:
				break;
		}

		return count;
	}

	/**
	 * This method is used to update footerPageLabels 
	 * - Page number
	 * - Next Label enable or disable
	 * - Prev Label enable or disable
	 * - Total number of records
	 * 
	 * @param pageNumber - Page number
	 */
	public void updateFooterPageLabels(int pageNumber)
	{
		// Page 0 or a loaded page updates the label and syncs navigationPageNumber, so the arrows
		// step from the page shown; for an unloaded page nothing changes. Filtered output looks
		// like "Search Results 40 of 250 Total BI Profiles".
		if (pageNumber == 0 || alreadyLoadedPageNumbersList.contains(pageNumber))
		{
			if (isFiltersApplied())
			{
				page_number_display.setText(
						String.format("Search Results %d of %d Total BI Profiles", alreadyLoadedNoOfRecords, totalNoOfRecordsToDisplayInFooter));
			} else
			{
				page_number_display.setText(String.format("Page %d of %d | %d Total BI Profiles", pageNumber, totalNoOfPages, totalNoOfRecordsToDisplayInFooter));
			}

			lastUpdatedFooterPageNumber = pageNumber;
			navigationPageNumber = pageNumber;

			checkNavigationButtons(pageNumber);
		}
	}

	/**
	 * Function used to check navigation buttons and disable or enable according to current page.
	 */
	private void checkNavigationButtons(int pageNumber)
	{
		// A count of 0 means no records, and -1 means not yet computed; either way both arrows are
		// disabled.
		if (totalNoOfPages <= 0)
		{
			/* No pages: resetting both left arrow and right arrow to inactive state */
			left_nav_arrow.setImageDrawable(left_nav_arrow_inactive_drawable);
			left_nav_arrow.setEnabled(false);

			right_nav_arrow.setImageDrawable(right_nav_arrow_inactive_drawable);
			right_nav_arrow.setEnabled(false);
		} else
		{
			/* Left arrow enabled or disabled */

			if (pageNumber == 1)
			{
				left_nav_arrow.setImageDrawable(left_nav_arrow_inactive_drawable);
				left_nav_arrow.setEnabled(false);
			} else
			{
				left_nav_arrow.setImageDrawable(left_nav_arrow_active_drawable);
				left_nav_arrow.setEnabled(true);
			}

			/* Right arrow enabled or disabled */
			if (pageNumber == totalNoOfPages)
			{
				right_nav_arrow.setImageDrawable(right_nav_arrow_inactive_drawable);
				right_nav_arrow.setEnabled(false);
			} else
			{
				right_nav_arrow.setImageDrawable(right_nav_arrow_active_drawable);
				right_nav_arrow.setEnabled(true);
			}

			// With filters the page count grows as pages load, so the right arrow stays enabled
			// while more records may exist, even on the last computed page.
			if (isFiltersApplied() && !isAllRecordsLoaded)
			{
				right_nav_arrow.setImageDrawable(right_nav_arrow_active_drawable);
				right_nav_arrow.setEnabled(true);
			}
		}
	}

	/**
	 * This method is used to navigate to selected page number in list view.
	 * @param view
	 */
	public void goToPage(View view)
	{
		isNavigationButtonClicked = true;

		// A tag of "1" steps back, no lower than page 1; any other tag steps forward within
		// totalNoOfPages, or past it when filtered and not all records are loaded. On page 3 of 3
		// unfiltered, next leaves the page at 3 and only re-navigates.
		if (view.getTag().equals("1"))
		{
			if (navigationPageNumber > 1)
			{
				navigationPageNumber = navigationPageNumber - 1;
			}
		} else
		{
			if (navigationPageNumber < totalNoOfPages || (isFiltersApplied() && !isAllRecordsLoaded))
			{
				navigationPageNumber = navigationPageNumber + 1;
			}
		}

		navigateToListViewPosition(navigationPageNumber);
	}

	/**
	 * This method is used to navigate to selected page number in listview by
	 * updating page number and enable & disabling the next & previous button 
	 * 
	 * @param pageNumber
	 */
	public void navigateToListViewPosition(int pageNumber)
	{
		if (alreadyLoadedPageNumbersList.contains(pageNumber))
		{
			// Row offset is (page - 1) times the page size; for example, page 3 with a page size
			// of 20 selects row 40. It reads navigationPageNumber, which both callers keep equal
			// to pageNumber.
			int firstVisibleItem = (navigationPageNumber - 1) * Constants.REPORTS_PAGE_SIZE_INT;

			bi_list_view.setSelection(firstVisibleItem);

			updateFooterPageLabels(navigationPageNumber);
			checkNavigationButtons(navigationPageNumber);

			// Clearing the flag is posted to the list's queue so scroll callbacks from
			// setSelection still see it set and leave the footer as placed.
			bi_list_view.post(new Runnable()
			{
				public void run()
				{
					isNavigationButtonClicked = false;
				}
			});
		} else
		{
			// An unloaded page is requested; when it arrives, updateOrganizationEmployeesData
			// calls this method again because isNavigationButtonClicked is still set.
			getOrganizationEmployeesData(pageNumber);
		}
	}

	/**
	 * This method is used to open component contact details screen.
	 * @param emailId
	 * @param twitterId
	 * @param visitorRefId
	 * @param idVisit
	 * @param personIdForBI
	 * @param gsEmployeeId
	 */
	@Override
	public void showBIContactDetails(String emailId, String twitterId, String visitorRefId, String idVisit, long personIdForBI,
			long gsEmployeeId)
	{
		// The website id comes from the launching intent, and companyId from
		// updateEmployeesCountByLevelAndCompanyId, which stays 0 until that method has run.
		Intent intent = new Intent(activityContext, ContactDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ReportType", Constants.ReportType.BUSINESS_INTELLIGENCE);
		bundle.putInt("ContactDetailsWebsiteId", selectedWebSiteId);
		bundle.putString("ContactDetailsEmailId", emailId);
		bundle.putString("ContactDetailsTwitterId", twitterId);
		bundle.putString("ContactDetailsVisitorRefId", visitorRefId);
		bundle.putString("ContactDetailsIdVisit", idVisit);
		bundle.putLong("BICompanyId", companyId);
		bundle.putLong("BIPersonId", personIdForBI);
		bundle.putLong("GSEmployeeId", gsEmployeeId);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
