/*
 * Screen for renaming or removing one tag, identified by the tag_index extra. onCreate tints a tag
 * icon with TagColors for that index and fills the name field from tag_name. The remove button
 * leads to dialog 0, whose OK goes to EditTagDeleteClickListener. The edited name is written back
 * when the back key is released, by loading the Book whose id equals the tag index, setting its
 * name and saving it.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.TagColors;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

/**
 * タグ編集画面
 */
public class EditTagActivity extends BaseActivity {

    /** EditTagActivityを起動する。
     * @param activity 起動元のActivity。
     * @param tagName
     *            タグ名。
     * @param tagIndex
     *            編集するタグのタグID
     **/
    public static void start(final Activity activity, final String tagName, final int tagIndex) {
        final Intent intent = new Intent(activity, EditTagActivity.class);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("tag_index", tagIndex);
        // Uses startActivity, so the caller gets no result; edits are saved straight to the
        // database.
        activity.startActivity(intent);
    }

    private EditText tagNameEdit;
    int tagIndex;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tag_settings);

        final Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; it selects the icon tint here.
        tagIndex = intent.getIntExtra("tag_index", 0);

        final ImageView tagImage = (ImageView)findViewById(R.id.tag_image);
        tagImage.setColorFilter(TagColors.colorFilterFor(tagIndex));
        tagImage.setImageResource(R.drawable.ui_list_tag_1);

        tagNameEdit = (EditText)findViewById(R.id.edit_tagname_edit);
        tagNameEdit.setText(getIntent().getStringExtra("tag_name"));

        final Button btn = (Button)findViewById(R.id.edit_tag_remove);
        btn.setOnClickListener(new EditTagDialogClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
        // Dialog 0 is the removal confirmation; cancel only dismisses it.
        case 0:
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_remove_tag_title);
            builder.setMessage(R.string.confirm_dialog_remove_tags);
            builder.setPositiveButton(R.string.ok, new EditTagDeleteClickListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            dialog = builder.create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Saves on every back release, even when the name is unchanged. The index is reread from
        // the intent rather than taken from the field, and super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final int tagIndex = getIntent().getIntExtra("tag_index", 0);
            final AppDatabase dao = new AppDatabase();
            final Book book = dao.findBookById(tagIndex);
            // The text is stored as typed, so an empty field saves an empty name.
            book.name = tagNameEdit.getText().toString();
            final ArrayList<Book> books = new ArrayList<Book>();
            books.add(book);
            dao.saveBooks(books);
        }
        return super.onKeyUp(keyCode, event);
    }
}
