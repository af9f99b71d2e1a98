/*
 * Reports back to the host which Constants.SelectionType a dialog choice produced.
 */
package com.ellalor.marketingmanager.interfaces;

import com.ellalor.marketingmanager.constants.Constants;

public interface DialogSelectionListener {
    void dialogSelectionCallback(Constants.SelectionType selectionType);
}
