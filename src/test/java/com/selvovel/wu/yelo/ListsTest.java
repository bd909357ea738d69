/*
 * Robolectric tests for two list helpers on a bare Activity. ScrollPagingListener is fed scroll
 * callbacks by hand on a RecyclerView of 20 rows, each 100 px tall, laid out in a 400 × 500
 * viewport. The Kotlin debounced click listener is checked with two clicks in a row.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickViewsKt;
import app.util.ScrollPagingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/** The list plumbing: paging at the end of a list, debounced clicks. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pagingAsksForTheNextPageAtTheEndAndNotBefore() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // The list is laid out explicitly so the layout manager has visible positions to report to
        // the paging listener.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 500));
        layOut(list);
        AtomicInteger pages = new AtomicInteger();
        ScrollPagingListener paging = new ScrollPagingListener() {
            @Override
            protected void onReachBottom() {
                pages.incrementAndGet();
            }
        };

        // At the top only rows 0–4 are visible, so becoming idle after a scroll must not ask for a
        // page.
        paging.onScrolled(list, 0, 50);
        paging.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, pages.get());

        // After scrolling to row 19, dragging alone does not page; only the idle state at the end
        // asks, once.
        list.scrollToPosition(19);
        layOut(list);
        paging.onScrolled(list, 0, 50);
        paging.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        assertEquals(0, pages.get());
        paging.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, pages.get());
    }

    /**
     * Exact 400 × 500 specs give the same viewport each time, 5 rows of 100 px.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
    }

    @Test
    public void aDebouncedViewIgnoresASecondClickWithinItsInterval() {
        View button = new View(activity);
        AtomicInteger clicks = new AtomicInteger();
        ClickViewsKt.setDebouncedClickListener(button, v -> {
            clicks.incrementAndGet();
            return Unit.INSTANCE;
        });
        // Two clicks with no time between them fall within the default interval, so only the first
        // runs the action.
        button.performClick();
        button.performClick();
        assertEquals("no interval set: the default one holds the second click back", 1, clicks.get());
    }
}
