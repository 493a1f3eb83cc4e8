/*
 * Infinite paging for a grid list that sits inside a NestedScrollView. The scroll view's listener,
 * not the list's, detects the end, using the height of the scroll view's last child. The counter
 * starts at 1 and is bumped before each onLoadMore, so the first request is for page 2, the next
 * for page 3, and so on.
 */
package ring.rington.rington.rington.Utils;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * Asks for the next page when the scroll view, scrolling down, reaches the bottom of its content.
 * It asks once, and again only after the list has grown.
 */
public abstract class EndlessParentScrollListener implements NestedScrollView.OnScrollChangeListener {
    private final GridLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;

    public EndlessParentScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View content = v.getChildAt(v.getChildCount() - 1);
        // Only a downward move that reaches the bottom counts. For example, content 3000 tall in a
        // view 1000 tall triggers at scrollY 2000 or more.
        if (scrollY <= oldScrollY || scrollY < content.getMeasuredHeight() - v.getMeasuredHeight()) {
            return;
        }
        int totalItemsCount = layoutManager.getItemCount();
        // Hits at the bottom while the row count is unchanged are ignored. If a load adds no rows,
        // the count never passes previousTotalItemCount, so no further page is asked for.
        if (totalItemsCount > previousTotalItemCount) {
            previousTotalItemCount = totalItemsCount;
            currentPage++;
            onLoadMore(currentPage, totalItemsCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
