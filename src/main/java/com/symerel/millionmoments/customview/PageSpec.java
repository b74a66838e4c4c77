package com.symerel.millionmoments.customview;

/**
 * A wrapper for specifying a page-view/click-listener pair to be added to a guide/tutorial.
 */
final class PageSpec {
    /////////////////////////////////////////////////////////////////////////////////////////
    /** Factory for creating the output view. **/
    public PageViewFactory view;

    /** The object for creating a click listener. **/
    public ActivityAction action;

    /////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a spec from the given view factory and action.
     * @param pageViewFactory the page-view factory.
     * @param actionWrapper the activity action.
     */
    protected PageSpec(PageViewFactory pageViewFactory, ActivityAction actionWrapper) {
        // Both fields are public and can be changed, and neither argument is checked for null.
        view = pageViewFactory;
        action = actionWrapper;
    }
}
