/*
 * Shows one contact's profile and can open that contact's interactions. onCreate reads the client
 * keys from shared preferences and the contact identifiers from the intent extras, rewrites some
 * identifiers, binds the views and calls getContactDetails. getContactDetails shows a progress
 * dialog and asks ContactDetailsModel for either the business-intelligence details or the regular
 * ones, depending on reportType. The public updateContactDetails and onVolleyErrorResponse take
 * the result or the failure, and each hides the progress dialog. The toolbar item forwards the
 * same identifiers to InteractionsActivity, and onDestroy cancels requests queued under TAG.
 */
package com.ellalor.marketingmanager.activities.interactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.intercations.ContactDetails;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.models.ContactDetailsModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;
import com.ellalor.marketingmanager.util.Utility;

public class ContactDetailsActivity extends AppCompatActivity {
	/**
	 * The application context backs the preferences and the request cancellation in onDestroy; the
	 * activity context is used for the model, dialogs, toasts and the image loader.
	 */
	private Context applicationContext;
	private Context activityContext;
	private Toolbar mToolbar;
	
	/**
	 * Shared loader taken from AppController and handed to the NetworkImageView when a real
	 * picture URL arrives.
	 */
	private ImageLoader imageLoader;
	
	//region Private Class Variables
	public static final String TAG = "ContactDetailsActivity"; // Tag used in logs
	private MMSharedPreferences sharedPreferences;
	/**
	 * Both values are sent with every details request, whatever the report type.
	 */
	private String encClnt, subDomain;
	
	private ContactDetails contactDetails;
	
	/**
	 * Selects between the business-intelligence request and the regular one, and decides whether
	 * the interactions menu item is inflated.
	 */
	private Constants.ReportType reportType;
	/**
	 * Read from the intent only for BUSINESS_INTELLIGENCE and sent only in that request; for other
	 * report types they keep their default of 0.
	 */
	private long biCompanyId, biPid, gsEmployeeId;
	private int websiteId;
	/**
	 * These identifiers are forwarded to InteractionsActivity as they stand after the rewrites in
	 * onCreate, not as they arrived.
	 */
	private String emailId, twitterId, visitorRefId, idVisit;
	
	private MMTextView contact_name, contact_email, contact_company_name, contact_linked_in_url, contact_google_plus_url,
			contact_phone_number, contact_twitter_url, contact_website_url, contact_facebook_url, contact_location;
	private NetworkImageView contact_profile_pic;
	
	/**
	 * Created with this activity so the model can report back through the public result methods
	 * below.
	 */
	private ContactDetailsModel contactDetailsModel;
	//endregion
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_contact_details);
		
		try {
			applicationContext = this.getApplicationContext ();
			activityContext = ContactDetailsActivity.this;
			
			//region Get shared preferences values
			sharedPreferences = new MMSharedPreferences (applicationContext);
			encClnt = sharedPreferences.getString ("EncryptedClient");
			subDomain = sharedPreferences.getString ("SubDomain");
			//endregion
			
			contactDetailsModel = new ContactDetailsModel (activityContext, ContactDetailsActivity.this);
			
			//NetworkImageView Loader
			imageLoader = AppController.getInstance (activityContext).getImageLoader ();
			
			//region Get values using intent
			Bundle bundle = getIntent ().getExtras ();
			// These key names match those showInteractions writes, so InteractionsActivity can
			// read the same names.
			reportType = (Constants.ReportType) bundle.getSerializable ("ReportType");
			websiteId = bundle.getInt ("ContactDetailsWebsiteId");
			emailId = bundle.getString ("ContactDetailsEmailId");
			twitterId = bundle.getString ("ContactDetailsTwitterId");
			visitorRefId = bundle.getString ("ContactDetailsVisitorRefId");
			idVisit = bundle.getString ("ContactDetailsIdVisit");
			// The three business-intelligence ids are only expected for that report type.
			if (reportType == Constants.ReportType.BUSINESS_INTELLIGENCE) {
				biCompanyId = bundle.getLong ("BICompanyId");
				biPid = bundle.getLong ("BIPersonId");
				gsEmployeeId = bundle.getLong ("GSEmployeeId");
			}
			//endregion
			
			//Toolbar
			mToolbar = findViewById (R.id.contact_details_toolbar);
			setSupportActionBar (mToolbar);
			//ActionBar
			getSupportActionBar ().setTitle (getResources ().getString (R.string.title_contact_details));
			getSupportActionBar ().setDisplayShowHomeEnabled (true);
			getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
			
			//region Controls
			contact_profile_pic = (NetworkImageView) findViewById (R.id.contact_profile_pic);
			contact_name = (MMTextView) findViewById (R.id.contact_name);
			contact_email = (MMTextView) findViewById (R.id.contact_email);
			contact_company_name = (MMTextView) findViewById (R.id.contact_company_name);
			contact_linked_in_url = (MMTextView) findViewById (R.id.contact_linked_in_url);
			contact_google_plus_url = (MMTextView) findViewById (R.id.contact_google_plus_url);
			contact_phone_number = (MMTextView) findViewById (R.id.contact_phone_number);
			contact_twitter_url = (MMTextView) findViewById (R.id.contact_twitter_url);
			contact_website_url = (MMTextView) findViewById (R.id.contact_website_url);
			contact_facebook_url = (MMTextView) findViewById (R.id.contact_facebook_url);
			contact_location = (MMTextView) findViewById (R.id.contact_location);
			//endregion
			
			if (emailId.isEmpty ()) emailId = "|";
			twitterId = "|";
			if (visitorRefId.isEmpty ()) visitorRefId = emailId;
			
			// The request is sent only after the views are bound, because the result is written
			// straight into them.
			getContactDetails ();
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
		// Connectivity is checked on every resume, but it only shows a warning; no request is
		// blocked or retried.
		if (!new NetworkConnectionDetector (activityContext).isNetworkConnected ()) {
			displayLongToast (getResources ().getString (R.string.error_no_internet));
		}
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy ();
		// Cancels every pending request queued under this activity's TAG once the screen is gone.
		// A stopped screen still gets its answers.
		AppController.getInstance (applicationContext).cancelPendingRequests (TAG);
	}
	
	//region Toolbar
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (reportType != Constants.ReportType.BUSINESS_INTELLIGENCE)
			getMenuInflater ().inflate (R.menu.contact_details_toolbar_header, menu);
		// For BUSINESS_INTELLIGENCE no menu is inflated, so the interactions item, and with it
		// showInteractions, is offered only for the other report types.
		return super.onCreateOptionsMenu (menu);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		//noinspection SimplifiableIfStatement
		switch (item.getItemId ()) {
			case R.id.action_open_interactions: {
				showInteractions ();
				return true;
			}
			// The up arrow and the back key both go through closeActivity, so they share the same
			// exit animation.
			case android.R.id.home: {
				closeActivity (null);
				return true;
			}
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
		// Called right after finish so the exit uses left_in/right_out, the reverse of the
		// right_in/left_out slide used when opening interactions.
		overridePendingTransition (R.anim.left_in, R.anim.right_out);
	}
	//endregion
	
	/**
	 * Check Volley Error Response. Shows a toast on time out and an alert when a network response is present.
	 *
	 * @param volleyError
	 */
	public void onVolleyErrorResponse (final VolleyError volleyError) {
		// The dialog is hidden first so that the toast or alert is not left behind it.
		if (MMProgressDialog.isProgressDialogShown) MMProgressDialog.hideProgressDialog ();
		//Backend Exception, Network Issues(Tunnelbroken, unknownhost, socke &) = No Network Response
		//Backend Issues(some exception from our side) = Getting Network Response
		if (volleyError != null && volleyError.networkResponse == null) {
			// With no network response, only a TimeoutError gives feedback, as a toast; other such
			// errors show nothing. A null error or one that has a network response falls to the
			// else branch and shows the failure alert.
			if (volleyError.getClass ().equals (TimeoutError.class))
				displayLongToast (getResources ().getString (R.string.error_time_out));
		} else MMAlertDialog.showAlertDialog (
				activityContext, getResources ().getString (R.string.error_title),
				getResources ().getString (R.string.error_failure));
	}
	
	/**Method navigates from ContactDetailsActivity screen to InteractionsActivity screen.
	 * Passes parameters to be displayed.
	 */
	public void showInteractions () {
		//New Intent
		Intent interactionsIntent = new Intent (activityContext, InteractionsActivity.class);
		interactionsIntent.setFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		//region Pass Values
		Bundle interactionBundle = new Bundle ();
		// The business-intelligence ids are not forwarded; InteractionsActivity gets only the
		// report type, website id and the three rewritten identifiers plus idVisit.
		interactionBundle.putSerializable ("ReportType", reportType);
		interactionBundle.putInt ("ContactDetailsWebsiteId", websiteId);
		interactionBundle.putString ("ContactDetailsEmailId", emailId);
		interactionBundle.putString ("ContactDetailsTwitterId", twitterId);
		interactionBundle.putString ("ContactDetailsVisitorRefId", visitorRefId);
		interactionBundle.putString ("ContactDetailsIdVisit", idVisit);
		//endregion
		
		interactionsIntent.putExtras (interactionBundle);
		
		startActivity (interactionsIntent);
		//PageTransition
		overridePendingTransition (R.anim.right_in, R.anim.left_out);
	}
	
	/**Method gets the contact details*/
	public void getContactDetails () {
		//Show progress dialog
		MMProgressDialog.showProgressDialog (activityContext, "Please wait..");
		//Getting contact details
		if (reportType == Constants.ReportType.BUSINESS_INTELLIGENCE)
			contactDetailsModel.getBIContactDetails (
					encClnt, subDomain, emailId, twitterId, websiteId, biCompanyId, biPid,
					gsEmployeeId);
		else contactDetailsModel.getContactDetails (
				encClnt, subDomain, emailId, twitterId, websiteId);
	}
	
	/**
	 * Update contact details data
	 *
	 * @param contactDetails
	 */
	public void updateContactDetails (ContactDetails contactDetails) {
		try {
			// Stored even when null, so the field always holds the last answer received.
			this.contactDetails = contactDetails;
			if (contactDetails != null) {
				//Contact Image
				if (this.contactDetails.getContactPicUrl () != null &&
						!this.contactDetails.getContactPicUrl ().isEmpty ()) {
					
					// A URL pointing at UnknownContact.png is not fetched; the local placeholder
					// is used instead.
					if (this.contactDetails.getContactPicUrl ().contains (
							"UnknownContact.png"))
						//Setting Default Empty Image
						contact_profile_pic.setDefaultImageResId (R.drawable.unknown_contact);
						//Setting NetworkImage to Contact Image View
					else {
						// If the fetch fails, the error image set next falls back to the same
						// placeholder.
						contact_profile_pic.setImageUrl (
								this.contactDetails.getContactPicUrl (), imageLoader);
						contact_profile_pic.setErrorImageResId (
								R.drawable.unknown_contact);
					}
				} else {
					//Setting Default Empty Image
					contact_profile_pic.setDefaultImageResId (R.drawable.unknown_contact);
				}
				
				// The name is written as first name, a space and last name, but only when a first
				// name exists; otherwise the view keeps its layout text.
				if (this.contactDetails.getFirstName () != null)
					contact_name.setText (this.contactDetails.getFirstName () + " " +
							this.contactDetails.getLastName ());
				//A masked e-mail (containing '*') is replaced by the known email id.
				if (this.contactDetails.getEmailID ().indexOf ("*") > 0)
					contact_email.setText (emailId);
				else contact_email.setText (this.contactDetails.getEmailID ());
				contact_company_name.setText (this.contactDetails.getCompanyName ());
				
				contact_linked_in_url.setText (this.contactDetails.getLinkedInURL ());
				contact_google_plus_url.setText (this.contactDetails.getGooglePlusUrl ());
				//If the number contains '*', the contact mobile number is masked and not shown.
				String mobile = this.contactDetails.getPhoneNumber ();
				// Masking is detected with indexOf > 0, the same test used for the email, so a
				// star at index 0 is not treated as masked: "98**12" gives index 2 and a blank
				// field, while "*9812" gives 0 and is shown as is.
				if (mobile != null && this.contactDetails.getPhoneNumber ().indexOf ("*") > 0)
					contact_phone_number.setText ("");
				else contact_phone_number.setText (this.contactDetails.getPhoneNumber ());
				contact_twitter_url.setText (this.contactDetails.getTwitterUserName ());
				contact_website_url.setText (this.contactDetails.getWebSiteUrl ());
				contact_facebook_url.setText (this.contactDetails.getFacebookUrl ());
				
				//Contact Location
				String contactLocation = "";
				// Each non-empty part adds ", " and the trailing separator is trimmed only when
				// there is no zip code. For example, city "Leeds", an empty state, country "UK"
				// and an empty zip build "Leeds, " then "Leeds, UK, " and end as "Leeds, UK"; with
				// zip "LS1" the result is "Leeds, UK, LS1".
				if (!this.contactDetails.getCity ().isEmpty ())
					contactLocation = this.contactDetails.getCity () + ", ";
				if (!this.contactDetails.getState ().isEmpty ())
					contactLocation = contactLocation + this.contactDetails.getState () + ", ";
				if (!this.contactDetails.getCountry ().isEmpty ())
					contactLocation = contactLocation + this.contactDetails.getCountry () + ", ";
				if (!this.contactDetails.getZipCode ().isEmpty ())
					contactLocation = contactLocation + this.contactDetails.getZipCode ();
				else if (contactLocation.endsWith (", "))
					contactLocation = contactLocation.substring (0, contactLocation.length () - 2);
				// When all four parts are empty, the single location field from the response is
				// shown instead.
				if (contactLocation.isEmpty ()) contactLocation = this.contactDetails.getLocation ();
				contact_location.setText (contactLocation);
			} else {
				//Show alert dialog if no contact details were returned
				MMAlertDialog.showAlertDialog (
						activityContext, getResources ().getString (R.string.error_title),
						"Sorry! Contact Details Not Found.");
			}
		}
		catch (Exception e) {
			// An exception while rendering, for example a null city, is only printed and leaves
			// the rest of the fields unset; the progress dialog is still hidden, because the hide
			// call sits outside the try.
			e.printStackTrace ();
		}
		//Hide progress dialog
		MMProgressDialog.hideProgressDialog ();
	}
}
