package com.ellalor.marketingmanager.customviews;

import android.widget.AbsListView;

import com.ellalor.marketingmanager.activities.ReportsBaseActivity;
import com.ellalor.marketingmanager.constants.Constants;

/**
 * A scroll listener to fetch more table data on scrolling.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;

    // The current offset index of data you have loaded
    private int currentPage = 0;

    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    /**
     * Set when onLoadMore returns false. It blocks further onLoadMore calls until the list is
     * emptied.
     */
    private boolean isAllRecordsLoaded=false;

    // Sets the starting page index
    private int startingPageIndex = 0;

    private int lastVisibleItemIndex=0;
    private int currentVisiblePageNo=0;
    private int lastUpdatedVisibleItemPageNo=0;

    public EndlessScrollListener() {
    }

    // Set up listener with a specific visible threshold
    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * startPage is also the page that currentPage returns to when the item count shrinks.
     */
    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Any shrink resets the page, but the flags and page tracking are cleared only when
            // the list becomes fully empty.
            if (totalItemCount < previousTotalItemCount) { // If the total item count has shrunk, assume the list is invalidated and should be reset back to initial state
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                    isAllRecordsLoaded = false;
                    lastVisibleItemIndex = 0;
                    currentVisiblePageNo = 0;
                    lastUpdatedVisibleItemPageNo = 0;
                }
            }

            // Growth in the item count is taken as the end of the pending load.
            if (loading && (totalItemCount > previousTotalItemCount)) { // If it's still loading, we check to see if the data set count has changed, if so we conclude it has finished loading and update the current page number and total item count.
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn't currently loading, we check to see if we have breached the visibleThreshold and need to reload more data. If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                // Once everything is loaded, loading stays false, so the else branch keeps
                // isAllRecordsLoaded true.
                if (!isAllRecordsLoaded) {
                    loading = onLoadMore(currentPage + 1, totalItemCount);
                }

                if (loading) {
                    isAllRecordsLoaded = false;
                } else {
                    isAllRecordsLoaded = true;
                }
            }
            // Page reporting runs only between loads and only when the first visible row has
            // changed.
            if (!loading && (firstVisibleItem != lastVisibleItemIndex)) {
                lastVisibleItemIndex = firstVisibleItem;
                if (ReportsBaseActivity.isExpandAllClicked) {
                    // The page size is 100 when expanded and 50 otherwise. For example, row 99
                    // gives ceil(100/100) = 1, row 100 gives 2, and collapsed row 50 gives
                    // ceil(51/50) = 2.
                    currentVisiblePageNo = (int) Math.ceil((firstVisibleItem + 1) / Constants.REPORTS_PAGE_SIZE_WHEN_EXPANDED);
                } else {
                    currentVisiblePageNo = (int) Math.ceil((firstVisibleItem + 1) / Constants.REPORTS_PAGE_SIZE);
                }
                // The page is 0 only when firstVisibleItem is negative.
                if (currentVisiblePageNo != 0) {
                    lastUpdatedVisibleItemPageNo = currentVisiblePageNo;
                    updatePageNumber(currentVisiblePageNo);
                }

                //if list of items are last, then page number should be current visible page number + 1.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    lastUpdatedVisibleItemPageNo = currentVisiblePageNo + 1;
                    updatePageNumber(lastUpdatedVisibleItemPageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Defines the process for actually loading more data based on page
    // Returns true if more data is being loaded; returns false if there is no more data to load.
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    // This method should be invoked when the visibleItem index is changed.
    public abstract void updatePageNumber(int pageNumber);
}
