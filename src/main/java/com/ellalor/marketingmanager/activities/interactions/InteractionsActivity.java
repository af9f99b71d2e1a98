package com.ellalor.marketingmanager.activities.interactions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.InteractionsAdapter;
import com.ellalor.marketingmanager.beans.intercations.Interaction;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.InteractionsViewMoreListener;
import com.ellalor.marketingmanager.models.InteractionsModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;

/**
 * Lists either recent interactions (visitor reports) or a contact's interactions, fetched 20 rows
 * per page. Heading rows are inserted where the year or month changes, and "view more" switches
 * from the recent list to the paged contact list.
 */
public class InteractionsActivity extends AppCompatActivity
		implements InteractionsViewMoreListener {
	private Context applicationContext;
	private Context activityContext;
	private Toolbar mToolbar;
	private ActionBar actionBar;
	
	//region Private Class Variables
	public static final String TAG = "InteractionsActivity"; // Tag used in logs
	private MMSharedPreferences sharedPreferences;
	private String encClnt, subDomain;
	
	private ArrayList<Interaction> interactionsArrayList;
	private InteractionsAdapter interactionsAdapter;
	private Constants.ReportType reportType;
	private int websiteId;
	private String emailId, twitterId, visitorRefId, idVisit;
	/**
	 * isLoading stops a second page request while one is in flight. isAllRecordsLoaded stops
	 * paging after a short or empty page.
	 */
	private boolean isLoading = false, isAllRecordsLoaded = false;
	private int currentPageNumber;
	private ListView interactions_list_view;
	private MMTextView no_records_found_text_view;
	
	private InteractionsModel interactionsModel;
	
	/**
	 * Carry the date of the last row across pages, so a page that continues the same month gets no
	 * repeated heading. Both are reset in clearInteractions.
	 */
	private int currentYear = 0;
	private String currentMonth = "";
	//endregion
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_interactions);
		
		try {
			applicationContext = this.getApplicationContext ();
			activityContext = InteractionsActivity.this;
			
			//region Get shared preferences values
			sharedPreferences = new MMSharedPreferences (applicationContext);
			encClnt = sharedPreferences.getString ("EncryptedClient");
			subDomain = sharedPreferences.getString ("SubDomain");
			//endregion
			
			interactionsModel = new InteractionsModel (activityContext, InteractionsActivity.this);
			
			//region Get values using intent
			Bundle bundle = getIntent ().getExtras ();
			// Same keys as ContactDetailsActivity.showInteractions writes.
			reportType = (Constants.ReportType) bundle.getSerializable ("ReportType");
			websiteId = bundle.getInt ("ContactDetailsWebsiteId");
			emailId = bundle.getString ("ContactDetailsEmailId");
			twitterId = bundle.getString ("ContactDetailsTwitterId");
			visitorRefId = bundle.getString ("ContactDetailsVisitorRefId");
			idVisit = bundle.getString ("ContactDetailsIdVisit");
			//endregion
			
			//Toolbar
			mToolbar = findViewById (R.id.recent_interactions_toolbar);
			setSupportActionBar (mToolbar);
			//ActionBar
			actionBar = getSupportActionBar ();
			actionBar.setTitle (getResources ().getString (R.string.title_recent_interactions));
			actionBar.setDisplayShowHomeEnabled (true);
			actionBar.setDisplayHomeAsUpEnabled (true);
			
			//region Controls Initialization
			interactions_list_view = (ListView) this.findViewById (R.id.interactions_list_view);
			interactionsAdapter = new InteractionsAdapter (activityContext, this);
			interactions_list_view.setAdapter (interactionsAdapter);
			
			//Inflating the "no records found" TextView once, used as a list header when needed
			LayoutInflater layoutInflater = (LayoutInflater) activityContext
					.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent and added as a list header only when the first contact
			// page is empty.
			no_records_found_text_view =
					(MMTextView) layoutInflater.inflate (R.layout.no_records_found_textview, null);
			no_records_found_text_view.setText (getResources ().getString (R.string.no_interactions_found));
			//endregion
			
			if (reportType == Constants.ReportType.VISITORS ||
					reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD ||
					reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART)
				getRecentInteractions ();
			else {
				// Must be set before the call, because getContactInteractions resets state only on
				// page 1.
				currentPageNumber = 1;
				getContactInteractions ();
			}
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	public void displayLongToast (String message) {
		Utility.displayToast (activityContext, message, Toast.LENGTH_LONG);
	}
	
	//region Overridden Methods
	@Override
	protected void onResume () {
		super.onResume ();
		if (!new NetworkConnectionDetector (activityContext).isNetworkConnected ()) {
			displayLongToast (getResources ().getString (R.string.error_no_internet));
		}
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy ();
		// Cancels every pending request queued under this activity's TAG. A stopped screen still
		// gets its answers.
		AppController.getInstance (applicationContext).cancelPendingRequests (TAG);
	}
	
	//region Toolbar
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		//noinspection SimplifiableIfStatement
		switch (item.getItemId ()) {
			case android.R.id.home:
				closeActivity (null);
				return true;
		}
		return super.onOptionsItemSelected (item);
	}
	//endregion
	
	@Override
	public void onBackPressed () {
		closeActivity (null);
	}
	
	public void closeActivity (View view) {
		finish ();
		overridePendingTransition (R.anim.left_in, R.anim.right_out);
	}
	//endregion
	
	/**
	 * Check Volley Error Response. Shows a toast on time out and an alert when a network response is present.
	 *
	 * @param volleyError
	 */
	public void onVolleyErrorResponse (final VolleyError volleyError) {
		if (MMProgressDialog.isProgressDialogShown) MMProgressDialog.hideProgressDialog ();
		// A failed contact page is asked for again by the next scroll.
		if (isLoading && currentPageNumber > 1) currentPageNumber--;
		isLoading = false;
		//Backend Exception, Network Issues(Tunnelbroken, unknownhost, socke &) = No Network Response
		//Backend Issues(some exception from our side) = Getting Network Response
		if (volleyError != null && volleyError.networkResponse == null) {
			if (volleyError.getClass ().equals (TimeoutError.class))
				displayLongToast (getResources ().getString (R.string.error_time_out));
		} else MMAlertDialog.showAlertDialog (
				activityContext, getResources ().getString (R.string.error_title),
				getResources ().getString (R.string.error_failure));
	}
	
	/**Method clears variables*/
	public void clearInteractions () {
		// Resetting the heading state makes the first row of the next load always get a heading,
		// since no real year is 0.
		isAllRecordsLoaded = false;
		currentYear = 0;
		currentMonth = "";
		//Removing TextView, to avoid duplication of the "no records found" Header
		if (interactions_list_view.getHeaderViewsCount () > 0)
			interactions_list_view.removeHeaderView (no_records_found_text_view);
		//Clearing data
		if (interactionsArrayList != null) {
			interactionsArrayList.clear ();
			interactionsArrayList = null;
		}
		//Initializing
		interactionsArrayList = new ArrayList<> ();
	}
	
	public void getRecentInteractions () {
		//Show progress dialog
		MMProgressDialog.showProgressDialog (activityContext, "Please wait..");
		// The scroll listener is removed, so the recent list never pages: it is page 1, which
		// updateInteractions needs to add "View more" to an empty list.
		currentPageNumber = 1;
		clearInteractions ();
		//Clearing PageScrollListener
		interactions_list_view.setOnScrollListener (null);
		//Method call - Getting recent interactions
		interactionsModel.getRecentInteractions (
				encClnt, subDomain, emailId, twitterId, visitorRefId, websiteId, idVisit);
	}
	
	/**Method gets contact interactions based on emailID or Twitter Handle or VisitorRefId (isVisitor).*/
	public void getContactInteractions () {
		//Initialization
		if (currentPageNumber == 1) {
			// Page 1 starts a fresh list; later pages keep the heading state from earlier pages.
			clearInteractions ();
			actionBar.setTitle (getResources ().getString (R.string.title_contact_interactions));
		}
		// Skipped when everything is loaded or a request is pending. isLoading is set here and
		// cleared in updateInteractions and onVolleyErrorResponse.
		if (!isAllRecordsLoaded && !isLoading) {
			//Show progress dialog
			MMProgressDialog.showProgressDialog (activityContext, "Please wait..");
			//Method call - Getting contact interactions
			interactionsModel.getContactInteractions (
					encClnt, subDomain, emailId, twitterId, visitorRefId, websiteId, currentPageNumber);
			isLoading = true;
		}
	}
	
	public void updateInteractions (
			ArrayList<Interaction> interactionsDataArrayList, Constants.InteractionsType interactionsType) {
		ArrayList<Interaction> newInteractionsArrayList = new ArrayList<> ();
		// An empty response means there is no more data.
		if (interactionsDataArrayList.size () > 0) {
			// Counted before headings are added, so the 20-row tests look only at server rows.
			int interactionsSize = interactionsDataArrayList.size ();
			for (Interaction interaction : interactionsDataArrayList) {
				// Recent rows get a heading only on a year change; contact rows also get one on a
				// month change. Given Mar 2024, Mar 2024, Feb 2024, Dec 2023, the contact list
				// gets three headings and the recent list two.
				if (interactionsType == Constants.InteractionsType.RECENT_INTERACTIONS) {
					//Check Year Changed
					if (currentYear != interaction.getYear ()) {
						Interaction headerInteraction = new Interaction ();
						headerInteraction.setYear (interaction.getYear ());
						headerInteraction.setMonth (interaction.getMonth ());
						headerInteraction.setInteractionRowType (Constants.InteractionsRowType.DISPLAY_TYPE_HEADING);
						newInteractionsArrayList.add (headerInteraction);
					}
					
					currentYear = interaction.getYear ();
				} else {
					//Check Year Changed
					if (currentYear != interaction.getYear ()) {
						Interaction headerInteraction = new Interaction ();
						headerInteraction.setYear (interaction.getYear ());
						headerInteraction.setMonth (interaction.getMonth ());
						headerInteraction.setInteractionRowType (Constants.InteractionsRowType.DISPLAY_TYPE_HEADING);
						newInteractionsArrayList.add (headerInteraction);
					}
					//Check Month Changed
					else if (!currentMonth.equals (interaction.getMonth ())) {
						Interaction headerInteraction = new Interaction ();
						headerInteraction.setYear (interaction.getYear ());
						headerInteraction.setMonth (interaction.getMonth ());
						headerInteraction.setInteractionRowType (Constants.InteractionsRowType.DISPLAY_TYPE_HEADING);
						newInteractionsArrayList.add (headerInteraction);
					}
					
					currentYear = interaction.getYear ();
					currentMonth = interaction.getMonth ();
				}
				//Setting value - Detail Row
				interaction.setInteractionRowType (
						Constants.InteractionsRowType.DISPLAY_TYPE_DETAIL);
				
				//Populating data
				newInteractionsArrayList.add (interaction);
			}
			
			//View More button
			if (interactionsType == Constants.InteractionsType.RECENT_INTERACTIONS) {
				//Adding one more extra object to display View More row in the list
				Interaction interaction = new Interaction ();
				interaction.setInteractionRowType (
						Constants.InteractionsRowType.DISPLAY_TYPE_VIEW_MORE);
				newInteractionsArrayList.add (interaction);
			}
			
			interactionsAdapter.setInteractionsArrayList (newInteractionsArrayList);
			interactionsAdapter.notifyDataSetChanged ();
			
			//Contact Interactions
			if (interactionsType == Constants.InteractionsType.CONTACT_INTERACTIONS) {
				//Scroll Listener
				if (currentPageNumber == 1) {
					interactions_list_view.setSelection (0);
					// Paging is enabled only when the first page is full (20 rows), so a shorter
					// first page never loads more.
					if (interactionsSize >= 20) {
						interactions_list_view.setOnScrollListener (new AbsListView.OnScrollListener () {
							@Override
							public void onScrollStateChanged (AbsListView view, int scrollState) {
								
							}
							
							@Override
							public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								//When there are no further records to load, dont call API. Then check "is already loading" and loading.
								if (!isAllRecordsLoaded) {
									if (!isLoading) {
										int loadItem = firstVisibleItem + visibleItemCount;
										//It is time to load the next page, 5 rows before the end of the list
										if (loadItem + 5 >= totalItemCount) {
											// Incremented before the call, because
											// getContactInteractions sends currentPageNumber as it
											// stands.
											currentPageNumber++;
											getContactInteractions ();
										}
									}
								}
							}
						});
					}
				}
				//Setting isAllRecordsLoaded flag to true, if there are no more records to load.
				if (interactionsSize < 20) {
					isAllRecordsLoaded = true;
				}
			}
		} else {
			isAllRecordsLoaded = true;
			// On page 1, the recent list still gets its "view more" row, while the contact list
			// shows the no-records header. clearInteractions removes that header on the next
			// page-1 load.
			if (currentPageNumber == 1) {
				//Recent Interactions
				if (interactionsType == Constants.InteractionsType.RECENT_INTERACTIONS) {
					Interaction interaction = new Interaction ();
					interaction.setInteractionRowType (
							Constants.InteractionsRowType.DISPLAY_TYPE_VIEW_MORE);
					newInteractionsArrayList.add (interaction);
				}
				//Contact Interactions - No Records Found
				else interactions_list_view.addHeaderView (no_records_found_text_view);
			}
			interactionsAdapter.setInteractionsArrayList (newInteractionsArrayList);
			interactionsAdapter.notifyDataSetChanged ();
		}
		// Cleared after every response, empty or not, which lets the scroll listener request
		// again.
		isLoading = false;
		//Hide progress dialog
		MMProgressDialog.hideProgressDialog ();
	}
	
	//region Interface - InteractionsViewMoreListener
	@Override
	public void viewMoreClicked () {
		// Empties the recent list, then restarts as contact interactions from page 1. That load
		// resets the state and title and installs the scroll listener if the page is full.
		interactionsAdapter.setInteractionsArrayList (null);
		currentPageNumber = 1;
		//Method call - Getting Contact Interactions
		getContactInteractions ();
	}
	//endregion
}
