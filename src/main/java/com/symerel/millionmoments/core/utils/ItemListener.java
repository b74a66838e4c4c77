/*
 * Receives a callback for each shelf item drawable added or removed.
 */
package com.symerel.millionmoments.core.utils;

import com.symerel.millionmoments.core.drawables.ShelfItemDrawable;

public interface ItemListener {

  void onItemAdded(ShelfItemDrawable item);

  void onItemRemoved(ShelfItemDrawable item);
}
