package com.symerel.millionmoments.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.Guide2Activity;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

/**
 * Shows page 2 of the second guide, where the user can rename tags.
 */
public final class Guide2TagPageView {

    /**
     * The activity is kept so that listeners in this package can flip pages.
     */
    Guide2Activity activity;
    /**
     * The Books shown in the list. reloadBooks replaces this reference, so listeners read it at
     * click time.
     */
    ArrayList<Book> books;
    private ListView tagList;

    public Guide2TagPageView(Guide2Activity guideActivity) {
        activity = guideActivity;

        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide2_p2, null);

        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new Guide2TagPageNextListener(this));

        Button prevButton = (Button) pageView.findViewById(R.id.guide_previous_button);
        prevButton.setOnClickListener(new Guide2TagPagePreviousListener(this));

        tagList = (ListView) pageView.findViewById(R.id.set_tag_list);
        // Every Book except the "all" entry is listed, so list positions count from the first real
        // tag.
        books = new AppDatabase().listBooksExceptAll();

        // The adapter is handed the same list that is stored in books.
        adapter = new TagListAdapter(this, activity, books);
        tagList.setAdapter(adapter);

        tagList.setOnItemClickListener(new TagItemClickListener(this));
    }

    private View pageView;
    private TagListAdapter adapter;

    /**
     * For editing the name of the tag at the specified position.
     * @param bookList the list of Books shown on this page.
     * @param position the index in bookList of the Book to edit.
     *
     * @return the dialog to be shown for editing.
     */
    final Dialog createEditDialog(ArrayList<Book> bookList, int position) {
        // A new view and dialog are built on every call, so each dialog has its own name field.
        View view = SystemServices.getLayoutInflater().inflate(R.layout.edit_tag_name, null);
        EditText nameEdit = (EditText) view.findViewById(R.id.edit_tagname_edit);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(view)
                .setPositiveButton(R.string.ok, new TagPositiveClickListener(this, position, nameEdit))
                .setNegativeButton(R.string.cancel, null)
                .create();

        // The name is filled in when the dialog is shown, not when it is built, so the watcher is
        // attached before the text is set.
        dialog.setOnShowListener(new TagDialogShowListener(this, nameEdit, bookList, position));

        return dialog;
    }

    /**
     * Returns the view for this page.
     */
    public final View getPageView() {
        return pageView;
    }

    /**
     * Reloads the list of tags.
     */
    public final void reloadBooks() {
        // The list is read again from the database, so a saved rename appears without rebuilding
        // the page.
        books = new AppDatabase().listBooksExceptAll();
        // Clearing first and then adding each Book keeps the adapter and its list in the same
        // order as the query.
        adapter.clear();
        for (Book book : books) {
            adapter.add(book);
        }
        adapter.notifyDataSetChanged();
    }
}
