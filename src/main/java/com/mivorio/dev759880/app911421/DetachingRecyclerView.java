/*
 * A RecyclerView that drops its adapter when it leaves a window, by swapping in null after the
 * normal detach handling.
 */
package com.mivorio.dev759880.app911421;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that sets its adapter to {@code null} on detach.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true asks swapAdapter to remove and recycle the current item views instead of
        // keeping them for a next adapter.
        swapAdapter(null, true);
    }
}
