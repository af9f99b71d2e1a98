package com.ellalor.marketingmanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.util.MMSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The client picker and the dashboard with its drawer, opened as LoginActivity leaves the app
 * for a user with two clients.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    private MMSharedPreferences prefs;

    @Before
    public void signIn() {
        ClientInfo.clientList = new ArrayList<>();
        ClientInfo.clientList.add(client(11, "Acme Corp"));
        ClientInfo.clientList.add(client(12, "Globex"));
        ClientInfo.selectedClientIndex = 1;
        prefs = new MMSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("emailId", "jane@example.com");
        prefs.putString("password", "secret");
        prefs.putString("LoggedInRepUserName", "jane@example.com");
        prefs.putString("LoggedInUserName", "Jane Doe");
    }

    private static ClientInfo client(int id, String name) {
        ClientInfo client = new ClientInfo();
        client.setClientID(id);
        client.setClientName(name);
        client.setSubDomain(name.toLowerCase().replace(' ', '-'));
        return client;
    }

    @Test
    public void clientsListShowsEveryClientWithTheSelectedOneInWhite() {
        ClientsListActivity activity = Robolectric.buildActivity(ClientsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.clients_list_view);
        TextView first = (TextView) list.getChildAt(0);
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("Acme Corp", first.getText().toString());
        assertEquals("Globex", second.getText().toString());
        int white = ContextCompat.getColor(activity, R.color.white);
        assertNotEquals(white, first.getCurrentTextColor());
        assertEquals(white, second.getCurrentTextColor());
    }

    @Test
    public void dashboardShowsTilesAndDrawerWhoseLastItemOpensCampaignSource() {
        prefs.putString("EncryptedClient", "0123abcd");
        prefs.putString("SubDomain", "globex");
        prefs.putInt("MKMClientId", 7);
        prefs.putString("SelectedClientIndex", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Dashboard", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.client_websites_button).isShown());
        assertTrue(activity.findViewById(R.id.frame_container).findViewWithTag("9").isShown());
        TextView userName = activity.findViewById(R.id.nav_drawer_user_name);
        assertEquals("Jane Doe", userName.getText().toString());

        ListView drawerList = activity.findViewById(R.id.nav_drawer_list);
        assertEquals("Campaign Source", drawerList.getItemAtPosition(11));
        shadowOf(drawerList).performItemClick(11);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignSourceReportActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
