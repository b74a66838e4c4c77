/*
 * Fills the tag-name dialog when it appears: it attaches a watcher tied to the dialog's OK button,
 * then puts the chosen book's current name in the field.
 */
package com.symerel.millionmoments.customview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

/**
 * Listens for the dialog to be shown so the name field can be filled in and watched for changes.
 */
final class TagDialogShowListener implements DialogInterface.OnShowListener {

    TagDialogShowListener(Guide2TagPageView guideContainer, EditText nameText, ArrayList books, int position) {
        this.page = guideContainer;
        this.nameEdit = nameText;
        this.books = books;
        this.bookIndex = position;
    }

    final Guide2TagPageView page;
    private final EditText nameEdit;
    private final ArrayList books;
    private final int bookIndex;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Done on show because the positive button is only reachable once the dialog exists; the
        // watcher goes on before setText so that setText itself fires it and enables the button.
        nameEdit.addTextChangedListener(new TagNameWatcher(page, ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE)));
        nameEdit.setText(((Book) books.get(bookIndex)).getName());
    }
}
