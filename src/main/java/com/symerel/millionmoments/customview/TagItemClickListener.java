package com.symerel.millionmoments.customview;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for clicks on a specific item in the Book list.
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Attaches this listener to the supplied page.
     * @param guideContainer the page that contains this listener.
     */
    TagItemClickListener(Guide2TagPageView guideContainer) {
        this.page = guideContainer;
    }

    final Guide2TagPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current page.books is passed, so the dialog uses the list as it stands after any
        // reload.
        Dialog dialog = page.createEditDialog(page.books, position);
        // A new dialog is shown on every item click.
        dialog.show();
    }
}
