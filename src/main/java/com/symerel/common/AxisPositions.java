/*
 * Places itemCount + 1 evenly spaced centers along a row, widening the cell to the item length
 * when items would not fit, and maps a coordinate back to the index of the nearest center.
 */
package com.symerel.common;

import java.util.Arrays;

/**
 * Computes item center positions along a row from the row length, item length and item count.
 * Spreads the items evenly over the entire row.
 */

public final class AxisPositions {
    private float[] centers;
    private float cellSize;

    public AxisPositions(float rowLength, float itemLength, int itemCount) {
        cellSize = rowLength / (itemCount + 1);

        centers = new float[itemCount + 1];

        // Example: row 100, item 10, count 3 gives cell 25 and centers 12.5, 37.5, 62.5, 87.5;
        // item 40 instead takes the else branch, spacing (100 - 40) / 3 = 20 for centers 20, 40,
        // 60, 80.
        if (itemLength <= cellSize) {
            for (int i = 0; i <= itemCount; i++) {
                centers[i] = (rowLength / (itemCount + 1)) * i + (cellSize / 2f);
            }
        } else {
            cellSize = itemLength;
            float margin = itemLength / 2f;

            for (int i = 0; i <= itemCount; i++) {
                centers[i] = ((rowLength - itemLength) / itemCount) * i + margin;
            }
        }
    }

    public final float getCellSize() {
        return cellSize;
    }

    public final float getCenter(int index) {
        return centers[index];
    }

    public final int indexAt(float x) {
        int cellIndex = Arrays.binarySearch(centers, x);
        if (cellIndex < 0) {
            cellIndex = Math.min(-(cellIndex + 1), centers.length - 1);
        }

        // Steps back when x lies more than half a cell left of the found center; with cell 25, x =
        // 20 first finds 37.5 and returns index 0.
        if (cellIndex > 0 && (cellSize / 2f) < (centers[cellIndex] - x)) {
            cellIndex--;
        }
        return cellIndex;
    }
}
