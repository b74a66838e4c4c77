package com.symerel.millionmoments.customview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A factory for building a view specifically for a tutorial/guide page.
 */
interface PageViewFactory {

    /**
     * Creates a distinct view for a page in a guide/tutorial.
     * @param inflater the Android system's layout inflater.
     * @return a usable view that is suitable for a guide/tutorial page.
     */
    public View createView(LayoutInflater inflater);
}
