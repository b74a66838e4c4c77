package com.symerel.millionmoments.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Watches for changes to the "Tag Name" field in the modal dialog for editing a tag.
 */
final class TagNameWatcher implements TextWatcher {

    /**
     * Holds the dialog's OK button so that editing the name can turn it on.
     */
    public TagNameWatcher(Guide2TagPageView guideContainer, Button okButton) {
        this.page = guideContainer;
        button = okButton;
    }

    final Guide2TagPageView page;

    private Button button;

    /** {@inheritDoc} */
    @Override
    public final void afterTextChanged(Editable editable) {
        // Any change, including clearing the field, enables OK. Nothing here ever disables it.
        button.setEnabled(true);
        button.setClickable(true);
    }

    /** {@inheritDoc} */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
        // do nothing
    }

    /** {@inheritDoc} */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {
        // do nothing
    }
}
