/*
 * Tells the host that the location at a list position was removed.
 */
package com.ellalor.marketingmanager.interfaces;

public interface FilterLocationsListener {
    void onLocationRemoved(int position);
}
