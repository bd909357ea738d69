/*
 * A RecyclerView scroll listener that calls onReachBottom when the list comes to rest after a
 * downward scroll with its last item fully visible. onScrollStateUpdate receives 1 on each scroll
 * step that moves and 0 when the list goes idle, and subclasses may override it. Linear and
 * staggered grid layout managers are handled; with any other layout manager the method returns
 * without calling onReachBottom.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class ScrollPagingListener extends RecyclerView.OnScrollListener {
    // 是否向下滚动
    private boolean scrolledDown = false;
    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // The last onScrolled call decides the direction, so a final step with dy 0 counts as not
        // scrolling down.
        scrolledDown = dy > 0;
        if (dy != 0) {
            onScrollStateUpdate(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        // State 0 is the idle scroll state.
        if (newState == 0) {
            onScrollStateUpdate(0);
        }

        int lastVisibleItemIndex;
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();
            int totalItemCount = llm.getItemCount();
            lastVisibleItemIndex = llm.findLastCompletelyVisibleItemPosition();
            if (newState != 0) {
                return;
            }
            // For example, with 20 items, a last fully visible index of 19 triggers loading after
            // a downward scroll, while 18 does not.
            if (!scrolledDown || lastVisibleItemIndex != totalItemCount - 1) {
                return;
            }
        } else if (view.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sllm = (StaggeredGridLayoutManager) view.getLayoutManager();
            sllm.invalidateSpanAssignments();
            int totalItemCount = sllm.getItemCount();
            if (lastPositions == null) {
                // The array is sized by the span count at the first call and then reused; the find
                // call below fills it.
                lastPositions = new int[sllm.getSpanCount()];
            }
            if (newState != 0) {
                return;
            }
            int[] positions = sllm.findLastCompletelyVisibleItemPositions(lastPositions);
            // Every span entry is compared to get the last visible index.
            lastVisibleItemIndex = positions[0];
            for (int position : positions) {
                // For example, spans reporting 17 and 19 give 19.
                lastVisibleItemIndex = Math.max(lastVisibleItemIndex, position);
            }
            if (!scrolledDown || lastVisibleItemIndex != totalItemCount - 1) {
                return;
            }
        } else {
            return;
        }
        onReachBottom();
    }

    public void onScrollStateUpdate(int state) {
    }

    protected abstract void onReachBottom();
}
