/*
 * A free-text preference that shows its stored string in the row and edits it in a dialog whose
 * EditText is configured from the string attributes when the dialog is built. When a click message
 * has been set, tapping the row shows a toast instead of opening the dialog. The dialog is seeded
 * from the row's value text, so onCreateView and a bind must come before it. A positive close
 * persists the typed text but leaves the row text alone; updateValueView or the next bind brings
 * it up to date.
 */
package com.symerel.millionmoments.common.custompreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.ResourceAttrs;

/**
 * Text input preference whose input type, length limit, line mode and hint come from the
 * customPreferenceAttrs attributes at indices 0 to 3.
 */
public class CustomPreferenceText extends DialogPreference {

    private TextView     valueView;
    private EditText     editText;
    /**
     * An empty message means clicks open the dialog; any non-empty text blocks editing and shows
     * that text instead.
     */
    private String       clickMessage = "";
    private String       inputType;
    private String       maxLength;
    private String       multiLine;
    private String       hint;
    private boolean      showArrow;

    public CustomPreferenceText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray =
            context.obtainStyledAttributes(attrs, ResourceAttrs.customPreferenceAttrs);
        inputType = typedArray.getString(0);
        maxLength = typedArray.getString(1);
        multiLine = typedArray.getString(2);
        hint = typedArray.getString(3);
        showArrow = typedArray.getBoolean(4, false);
    }

    /**
     * A null attribute throws inside equals and yields null, leaving the EditText's own input
     * type; "number" gives the number class and any other string the text class.
     */
    private static Integer toInputType(final String value) {
        Integer inputType = null;
        try {
            inputType =
                value.equals("number") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        } catch (final Exception ignore) {}
        return inputType;
    }

    /**
     * Yields null for a missing or non-numeric attribute, which means no length filter; "20", for
     * instance, gives a 20-character limit.
     */
    private static Integer toMaxLength(final String value) {
        Integer maxLength = null;
        try {
            maxLength = Integer.parseInt(value);
        } catch (final Exception ignore) {}
        return maxLength;
    }

    /**
     * parseBoolean never throws; it gives true only for "true" in any letter case and false for
     * anything else, including null.
     */
    private static Boolean toMultiLine(final String value) {
        Boolean multiLine = null;
        try {
            multiLine = Boolean.parseBoolean(value);
        } catch (final Exception ignore) {}
        return multiLine;
    }

    /**
     * Lets callers refresh the row after the value changed elsewhere; it needs onCreateView to
     * have set valueView.
     */
    public final void updateValueView() {
        valueView.setText(super.getPersistedString(""));
    }

    public final void setClickMessage(final String message) {
        clickMessage = message;
    }

    @Override
    protected void onBindView(final View view) {
        valueView.setText(super.getPersistedString(""));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        if (clickMessage.length() > 0) {
            // The toast replaces the dialog, so the stored value cannot be edited while a message
            // is set.
            Toast.makeText(ScApp.getAppContext(), clickMessage, 1000).show();
        } else {
            super.onClick();
        }
    }

    @Override
    protected View onCreateDialogView() {
        final View view = SystemServices.getLayoutInflater().inflate(
                                        R.layout.custom_preference_text_dialog, null);

        final Integer inType = toInputType(inputType);
        final Integer maxLen = toMaxLength(maxLength);
        final Boolean isMultiLine = toMultiLine(multiLine);

        editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setHint(hint);
        // Each setting is applied only when its attribute converted, so a missing attribute keeps
        // the layout's default for that setting.
        if (inType != null) {
            editText.setInputType(inType);
        }
        if (maxLen != null) {
            final InputFilter[] inputFilter = {
                            new InputFilter.LengthFilter(maxLen)
            };
            // setFilters replaces any filters the layout gave the EditText with this single length
            // filter.
            editText.setFilters(inputFilter);
        }
        if (isMultiLine == null || !isMultiLine) {
            editText.setSingleLine(true);
        } else {
            editText.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            final WindowManager wm = SystemServices.getWindowManager();
            final DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // scaledDensity includes the user's font scale, so at a scaledDensity of 2.0 the box
            // is 400 pixels tall.
            editText.setHeight((int) (200 * dm.scaledDensity));

            editText.setSingleLine(false);
        }
        // The row text was set from the persisted string on bind, so the dialog opens with the
        // stored value.
        editText.setText(valueView.getText());

        // ダイアログのメッセージ
        final LinearLayout dialogMessageContainer =
                        (LinearLayout) view.findViewById(R.id.dialog_message_container);
        final TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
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
                                        R.layout.custom_preference_text, null);
        valueView = (TextView) view.findViewById(R.id.value);
        if (!showArrow) {
            final View arrowIconView = view.findViewById(R.id.arrow_icon);
            arrowIconView.setVisibility(View.GONE);
        }
        super.setLayoutResource(android.R.id.widget_frame);
        return view;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            // The text is stored exactly as typed, with no trimming or checking beyond the
            // dialog's input type and length filter.
            super.persistString(editText.getText().toString());
        }
        super.onDialogClosed(positiveResult);
    }

}
