/*
 * Spaces RecyclerView rows by setting a bottom offset, in pixels, on each row except the last.
 */
package com.garvobex.seasdk.btcore.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given pixels below every row but the last.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 4 items the last index is 3: rows 0 to 2 get the gap, and row 3 gets none, so the
        // list ends flush. A view whose adapter position is unknown (-1) also gets the gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
