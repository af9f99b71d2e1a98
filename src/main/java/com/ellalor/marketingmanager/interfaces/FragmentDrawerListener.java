/*
 * Passes a drawer item's clicked view and its position to the host.
 */
package com.ellalor.marketingmanager.interfaces;

import android.view.View;

public interface FragmentDrawerListener {
    void onDrawerItemSelected(View view, int position);
}
