package com.app.materialwallpaper.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space, a dimension resource, on every side of each item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpacingDecoration(Context context, int dimenId) {
        // The dimension is resolved to whole pixels once, when the decoration is built.
        space = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add the space, so the gap between two cells is twice the edge gap, e.g.
        // 4 px gives 8 px between cells.
        outRect.set(space, space, space, space);
    }
}
