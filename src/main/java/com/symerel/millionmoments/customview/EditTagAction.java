package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.EditTagActivity;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

/**
 * An action that opens the tag editor for one Book.
 */
final class EditTagAction implements ActivityAction {

    /**
     * Creates an action for opening the tag editor for the specified Book ID.
     * @param id the Book ID that identifies the tag.
     */
    EditTagAction(int id) {
        bookId = id;
    }

    private final int bookId;

    /**
     * Launches the activity for editing the tag.
     * @param activity the activity that is performing the action.
     */
    @Override
    public final void perform(Activity activity) {
        // The Book is looked up again on every perform, so the editor gets the name currently
        // stored.
        AppDatabase appDatabase = new AppDatabase();
        Book book = appDatabase.findBookById(bookId);
        // The stored ID is passed on together with the name, so the editor works on the same Book.
        EditTagActivity.start(activity, book.name, bookId);
    }
}
