/*
 * A list preference whose row shows the label of the current choice in a value text beside the
 * title, with an arrow icon hidden unless the show-arrow attribute is true. The dialog uses a
 * custom layout that shows the dialog message or hides its container when the message is empty.
 * valueView is set in onCreateView, so binding and closing the dialog rely on the row view having
 * been created first.
 */
package com.symerel.millionmoments.common.custompreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.ResourceAttrs;

public class CustomPreferenceList extends ListPreference {

    /**
     * Holds the row's value text; null until onCreateView runs, so onBindView and onDialogClosed
     * need the row to exist first.
     */
    private TextView valueView;
    private boolean  showArrow;

    public CustomPreferenceList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray =
            context.obtainStyledAttributes(attrs, ResourceAttrs.customPreferenceAttrs);
        showArrow = typedArray.getBoolean(4, false);
    }

    @Override
    protected void onBindView(final View view) {
        // getEntry gives the label matching the stored value, not the stored value itself, so the
        // row shows readable text.
        valueView.setText(super.getEntry());
        super.onBindView(view);
    }

    @Override
    protected View onCreateDialogView() {
        final View view = SystemServices.getLayoutInflater().inflate(
                                        R.layout.custom_preference_list_dialog, null);

        // ダイアログのメッセージ
        final LinearLayout dialogMessageContainer =
                        (LinearLayout) view.findViewById(R.id.dialog_message_container);
        final TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        // An empty message removes the message container entirely instead of leaving a blank line
        // in the dialog.
        if (getDialogMessage().length() == 0) {
            dialogMessageContainer.setVisibility(View.GONE);
        } else {
            dialogMessage.setText(getDialogMessage());
        }

        return view;
    }

    @Override
    protected View onCreateView(final ViewGroup parent) {
        final View view = SystemServices.getLayoutInflater().inflate(
                                        R.layout.custom_preference_list, null);
        valueView = (TextView) view.findViewById(R.id.value);
        if (!this.showArrow) {
            final View arrowIconView = view.findViewById(R.id.arrow_icon);
            arrowIconView.setVisibility(View.GONE);
        }
        super.setLayoutResource(android.R.id.widget_frame);
        return view;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        // The base call goes first because ListPreference applies the picked entry there; reading
        // getEntry before it would show the old choice.
        super.onDialogClosed(positiveResult);
        // A cancelled dialog leaves the row text as it was, matching the unchanged value.
        if (positiveResult) {
            valueView.setText(super.getEntry());
        }
    }

}
