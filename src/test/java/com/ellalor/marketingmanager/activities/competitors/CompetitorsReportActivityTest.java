package com.ellalor.marketingmanager.activities.competitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.CompetitorsReportAdapter;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.util.MMSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CompetitorsReportActivityTest {

    @Test
    public void opensFromTheDrawerWithItsOwnViews() {
        // As LoginActivity leaves them; the drawer passes no extras.
        ClientInfo client = new ClientInfo();
        client.setClientID(101);
        ClientInfo.clientList = new ArrayList<>(Collections.singletonList(client));
        ClientInfo.selectedClientIndex = 0;
        MMSharedPreferences preferences = new MMSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.putString("EncryptedClient", "5f3c2a9e8b7d6c41");
        preferences.putString("SubDomain", "acme");
        preferences.putInt("MKMClientId", 5);
        preferences.putString("SelectedClientIndex", "0");

        CompetitorsReportActivity activity = Robolectric.buildActivity(CompetitorsReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals("Last 3 Months", ((TextView) activity.findViewById(R.id.competitors_periods_button)).getText().toString());
        assertEquals("Traffic Rank", ((TextView) activity.findViewById(R.id.competitors_data_points_button)).getText().toString());
        ExpandableListView listView = activity.findViewById(R.id.competitors_list_view);
        assertTrue(listView.getExpandableListAdapter() instanceof CompetitorsReportAdapter);
    }
}
