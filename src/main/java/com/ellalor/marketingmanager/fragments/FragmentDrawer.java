/*
 * Shows the navigation list inside a DrawerLayout that the host activity owns, and reports taps
 * back to that activity. onCreateView builds the list and finds the name view. setUp, called by
 * the activity after the view exists, ties the drawer to the toolbar toggle and records which
 * panel to close. onItemClick depends on both setDrawerListener and setUp having run.
 */
package com.ellalor.marketingmanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.FragmentDrawerListener;

/**
 * Navigation drawer of the dashboard: the logged in user's name over the nav_drawer_items list.
 * A tap hands the position to the listener and closes the drawer.
 */
public class FragmentDrawer extends Fragment implements AdapterView.OnItemClickListener {

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The activity's view with the id given to setUp; closeDrawer is passed this view.
     */
    private View containerView;
    private MMTextView loggedInUserNameTextView;
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        loggedInUserNameTextView = (MMTextView) layout.findViewById(R.id.nav_drawer_user_name);
        ListView drawerListView = (ListView) layout.findViewById(R.id.nav_drawer_list);
        // Each row inflates right_side_menu_list and takes its text in R.id.textView, so the array
        // index is the position the listener receives.
        drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.right_side_menu_list, R.id.textView,
                getResources().getStringArray(R.array.nav_drawer_items)));
        drawerListView.setOnItemClickListener(this);
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Synced after layout, so the toolbar icon matches the drawer state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public void updateLoggedInUserName(String loggedInUserName) {
        // The text view is set only in onCreateView, so a call before the view is created throws
        // NullPointerException.
        loggedInUserNameTextView.setText(loggedInUserName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The listener runs before the drawer closes. If no listener is set, or setUp was not
            // called, the exception is printed below and the drawer stays open.
            drawerListener.onDrawerItemSelected(view, position);
            mDrawerLayout.closeDrawer(containerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
