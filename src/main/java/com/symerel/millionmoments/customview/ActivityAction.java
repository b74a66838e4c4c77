package com.symerel.millionmoments.customview;

import android.app.Activity;

/**
 * Defines an action that can be performed.
 */
interface ActivityAction {

    /**
     * Defines an action that an activity can perform in response to user interaction.
     *
     * @param activity the activity that will perform the action.
     */
    public void perform(Activity activity);
}
