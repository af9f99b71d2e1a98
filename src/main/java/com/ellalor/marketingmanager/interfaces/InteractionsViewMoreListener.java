/*
 * Notifies the host that a view-more control was clicked.
 */
package com.ellalor.marketingmanager.interfaces;

public interface InteractionsViewMoreListener {
    void viewMoreClicked();
}
