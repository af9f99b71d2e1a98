package com.ellalor.marketingmanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignEmailOpenedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinkClickedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinksActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.adapters.EmailCampaignEmailOpenedAdapter;
import com.ellalor.marketingmanager.adapters.EmailCampaignLinkClickedAdapter;
import com.ellalor.marketingmanager.adapters.EmailCampaignLinksAdapter;
import com.ellalor.marketingmanager.adapters.EmailCampaignsReportAdapter;
import com.ellalor.marketingmanager.adapters.LandingPagesSummaryReportAdapter;
import com.ellalor.marketingmanager.adapters.MonthlyLeadsReportsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The landing pages summary, e-mail campaign and monthly leads screens open with the extras their
 * callers send (the drawer sends none; the campaign detail screen sends the campaign) and show
 * their own title and list.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPagesEmailCampaignsMonthlyScreensTest {

    private AppCompatActivity open(Class<? extends AppCompatActivity> screen, Bundle extras, int title, int list, Class<?> adapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle());
        assertTrue(adapter.isInstance(((ExpandableListView) activity.findViewById(list)).getExpandableListAdapter()));
        return activity;
    }

    /**
     * As EmailCampaignDetailActivity sends them; the link list gets no dates.
     */
    private Bundle campaign(boolean withDates) {
        Bundle extras = new Bundle();
        extras.putInt("SelectedWebsiteIdInEmailCampaign", 7);
        extras.putInt("SelectedEmailCampaignId", 31);
        extras.putString("SelectedEmailCampaignSource", "Spring Newsletter");
        if (withDates) {
            extras.putString("SelectedEmailCampaignStartDate", "2024-03-05");
            extras.putString("SelectedEmailCampaignEndDate", "2024-04-04");
        }
        return extras;
    }

    private String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerReportsOpen() {
        open(LandingPagesSummaryReportActivity.class, null, R.string.title_landing_pages_summary_report,
                R.id.landing_pages_summary_expandable_list_view, LandingPagesSummaryReportAdapter.class);
        open(EmailCampaignsReportActivity.class, null, R.string.title_email_campaigns_report,
                R.id.email_campaigns_expandable_list_view, EmailCampaignsReportAdapter.class);
        open(MonthlyLeadsReportsActivity.class, null, R.string.title_monthly_leads_report,
                R.id.monthly_leads_expandable_list_view, MonthlyLeadsReportsAdapter.class);
    }

    @Test
    public void campaignListsShowTheCampaignAndItsOwnRange() {
        AppCompatActivity opened = open(EmailCampaignEmailOpenedActivity.class, campaign(true), R.string.title_email_campaign_email_opened_report,
                R.id.email_campaign_email_opened_expandable_list_view, EmailCampaignEmailOpenedAdapter.class);
        assertEquals("Spring Newsletter", text(opened, R.id.email_campaign_email_opened_campaign_name));
        assertEquals("Mar 05, 2024 to Apr 04, 2024", text(opened, R.id.email_campaign_email_opened_selected_date_range_display));

        AppCompatActivity clicked = open(EmailCampaignLinkClickedActivity.class, campaign(true), R.string.title_email_campaign_link_clicked_report,
                R.id.email_campaign_link_clicked_expandable_list_view, EmailCampaignLinkClickedAdapter.class);
        assertEquals("Mar 05, 2024 to Apr 04, 2024", text(clicked, R.id.email_campaign_link_clicked_selected_date_range_display));

        AppCompatActivity links = open(EmailCampaignLinksActivity.class, campaign(false), R.string.title_email_campaign_links_report,
                R.id.email_campaign_links_expandable_list_view, EmailCampaignLinksAdapter.class);
        assertEquals("Spring Newsletter", text(links, R.id.email_campaign_links_campaign_name));
    }
}
