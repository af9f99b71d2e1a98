/*
 * Lets an alert dialog call its host back when acted on.
 */
package com.ellalor.marketingmanager.interfaces;

public interface AlertDialogSelectionListener {
    void alertDialogCallback();
}
