/*
 * Exercises CacheManager's file-backed object cache and MMSharedPreferences with Robolectric's
 * application context. Values written through one instance must be readable through a fresh
 * instance. Removing a file or clearing the preferences must bring back the defaults: null for the
 * cache, and an empty string or 0 for preferences.
 */
package com.ellalor.marketingmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved filters (CacheManager) and the saved settings (MMSharedPreferences).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheKeepsAnObjectUntilItsFileIsRemoved() throws Exception {
        CacheManager cacheManager = CacheManager.getInstance(context);
        // A file that was never written reads as null rather than failing.
        assertNull(cacheManager.readObject("file_prospects.ser"));

        // An ArrayList is written, and List equality compares elements, so the read-back list
        // equals Arrays.asList.
        cacheManager.writeObject("file_prospects.ser", new ArrayList<String>(Arrays.asList("US", "IN")));
        // Another instance, as each screen gets, reads the same file.
        assertEquals(Arrays.asList("US", "IN"), CacheManager.getInstance(context).readObject("file_prospects.ser"));

        cacheManager.removeFile("file_prospects.ser");
        assertNull(cacheManager.readObject("file_prospects.ser"));
        // Has no assertion: removing a file that never existed only has to not throw.
        cacheManager.removeFile("file_never_written.ser");
    }

    @Test
    public void preferencesDefaultToEmptyAndZeroAndClearAll() {
        MMSharedPreferences preferences = new MMSharedPreferences(context);
        // Unset keys read as an empty string and 0, not null.
        assertEquals("", preferences.getString("emailId"));
        assertEquals(0, preferences.getInt("SelectedWebSiteIndexInDashboard"));

        preferences.putString("emailId", "sa@vendor.example");
        preferences.putInt("SelectedWebSiteIndexInDashboard", 3);
        // A second instance sees the writes, so the values live in shared storage rather than in
        // the instance.
        MMSharedPreferences other = new MMSharedPreferences(context);
        assertEquals("sa@vendor.example", other.getString("emailId"));
        assertEquals(3, other.getInt("SelectedWebSiteIndexInDashboard"));

        // Clearing through one instance must also empty what the other instance reads.
        preferences.clear();
        assertEquals("", other.getString("emailId"));
        assertEquals(0, other.getInt("SelectedWebSiteIndexInDashboard"));
    }
}
