package com.mivorio.dev759880.app911421;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that adjusts its column count to the width of its RecyclerView.
 * <p>
 * The span count is used as the lowest possible column count; up to nine larger counts are tried and the one whose
 * column width is closest to the reference column width is chosen.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The span count last set on this layout manager.
     */
    protected int baseSpanCount;

    /**
     * A weak reference to the attached RecyclerView, or to {@code null} if not attached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        // Starting from an empty reference lets computeSpanCount return the base count before the
        // view is attached.
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Compute the number of columns for the given base span count.
     * <p>
     * If the RecyclerView has not been laid out yet, a listener is registered that updates the span count when the
     * first layout pass happens.
     *
     * @param baseSpanCount the base span count
     * @return the revised span count
     */
    @SuppressWarnings("deprecation")
    protected final int computeSpanCount(final int baseSpanCount) {
        // Only a weak reference is held, so the layout manager never keeps a detached RecyclerView
        // alive.
        final RecyclerView rv = recyclerViewRef.get();

        if (rv == null) {
            return baseSpanCount;
        }

        int width = rv.getWidth();

        // A zero width means no layout pass yet. The base count is returned for now, and the
        // listener recomputes after the first layout.
        if (width == 0) {
            // If the parent view hasn't been laid out yet, the width will be zero.
            // When the initial layout is performed, that view gets a width and the callbacks trigger.

            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
        } else {
            final Context context = rv.getContext();

            if (DisplayUtils.isColumnSizingEnabled(context)) {
                // Pick the span count whose column width is closest to the reference column width
                final int referenceWidth = DisplayUtils.getColumnReferenceWidth(context);
                // baseSpanCount must be positive here. Integer division gives the target column
                // width, e.g. a reference width of 1200 with 3 spans gives 400.
                final int columnWidth = referenceWidth / baseSpanCount;

                int bestSpanCount = baseSpanCount;
                int minDelta = Integer.MAX_VALUE;

                // Tries base through base+8 spans. Example: a width of 2000 against a 400 target
                // gives deltas 266, 100, 0, 67 for 3 to 6 spans, so the loop stops at 6 and picks
                // 5.
                for (int idx = 0, lastDelta = Integer.MAX_VALUE; idx < 9; ++idx) {
                    int delta = Math.abs((width / (baseSpanCount + idx)) - columnWidth);

                    if (delta < minDelta) {
                        bestSpanCount = baseSpanCount + idx;
                        minDelta = delta;
                    } else if (delta > lastDelta) {
                        // Slope is going up again, we're done
                        break;
                    }

                    lastDelta = delta;
                }

                return bestSpanCount;
            }
        }

        // Fall back to the original value if the layout has not been resolved yet or column sizing is off
        return baseSpanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<>(view);

        // The computed count bypasses the setSpanCount override, so the base stays the count last set.
        super.setSpanCount(computeSpanCount(baseSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        // Release strong references
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);

        // Callers set the base this way; computed counts go to the superclass directly.
        baseSpanCount = spanCount;
    }

    /**
     * Recomputes the span count once the RecyclerView has been laid out.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView rv) {
            recyclerView = rv;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself before doing anything else, so each registration runs at
            // most once.
            // removeOnGlobalLayoutListener only exists from API 16; older releases only have the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(baseSpanCount));
        }
    }
}
