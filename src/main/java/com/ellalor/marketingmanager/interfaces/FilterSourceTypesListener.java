/*
 * Tells the host that the source type at a list position was removed.
 */
package com.ellalor.marketingmanager.interfaces;

public interface FilterSourceTypesListener {
    void onSourceTypeRemoved(int position);
}
