/*
 * Saves the name typed in the tag dialog to the book it edits and reloads the page's list; only
 * that one book is written.
 */
package com.symerel.millionmoments.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

/**
 * Listens for clicks on the positive button in the modal Dialog for editing
 * a book name.
 */
final class TagPositiveClickListener implements DialogInterface.OnClickListener {

    TagPositiveClickListener(Guide2TagPageView guideContainer, int position, EditText editText) {
        this.page = guideContainer;
        this.bookIndex = position;
        this.nameEdit = editText;
    }

    final Guide2TagPageView page;
    private final int bookIndex;
    private final EditText nameEdit;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppDatabase appDatabase = new AppDatabase();
        ArrayList<Book> allBooks = appDatabase.getAllBooks();
        // Page rows come from listBooksExceptAll, so one is added to index getAllBooks: row 0
        // edits allBooks index 1. This holds while the excluded entry is first there and both
        // lists keep the same order.
        Book book = allBooks.get(bookIndex + 1);
        book.name = nameEdit.getText().toString();
        ArrayList<Book> editedBooks = new ArrayList<Book>();
        editedBooks.add(book);
        appDatabase.saveBooks(editedBooks);
        page.reloadBooks();
    }
}
