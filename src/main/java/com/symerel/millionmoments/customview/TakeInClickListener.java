/*
 * When the grid has any selected positions, starts a FolderAnalysisTask on them with the stored
 * cursor and marks an import as requested on the page; with none selected it moves on with
 * flipBack.
 */
package com.symerel.millionmoments.customview;

import android.database.Cursor;
import android.view.View;

import com.symerel.millionmoments.common.takein.FolderAnalysisTask;

import java.util.BitSet;

/**
 * Starts taking in the selected items when clicked, or flips the page when nothing is selected.
 */
final class TakeInClickListener implements View.OnClickListener {

    TakeInClickListener(Guide1Page3 guideContainer, Cursor cursor) {
        this.cursor = cursor;
        this.guideContainer = guideContainer;
    }

    final Guide1Page3 guideContainer;
    private final Cursor cursor;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        BitSet selectedItems = guideContainer.getGridView().getSelectedPositions();
        assert null != selectedItems;
        // cardinality counts set bits, so with positions 2 and 5 selected it gives 2 and the task
        // starts.
        if (selectedItems.cardinality() > 0) {
            new FolderAnalysisTask(guideContainer.activity, selectedItems, cursor, 25344, new BitSet()).execute();
            guideContainer.importRequested = true;
        } else {
            guideContainer.activity.flipBack();
        }
    }
}
