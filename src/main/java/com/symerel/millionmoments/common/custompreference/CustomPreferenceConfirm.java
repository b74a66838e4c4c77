/*
 * A confirm-style dialog preference whose positive answer flips the stored string between empty
 * and "dummy", so each confirmation changes the persisted value. The row comes from a custom
 * layout that hides its arrow icon unless the show-arrow attribute is true. The dialog body shows
 * the dialog message, or drops the message area when that message is empty.
 */
package com.symerel.millionmoments.common.custompreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.ResourceAttrs;

public class CustomPreferenceConfirm extends DialogPreference {

    /**
     * Read once in the constructor; onCreateView uses it each time a row view is built.
     */
    private boolean       showArrow;

    public CustomPreferenceConfirm(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray =
                        context.obtainStyledAttributes(attrs, ResourceAttrs.customPreferenceAttrs);
        // Index 4 of customPreferenceAttrs is the show-arrow flag in every preference class here; the
        // default false hides the arrow icon.
        showArrow = typedArray.getBoolean(4, false);
    }

    @Override
    protected View onCreateDialogView() {
        final View view = SystemServices.getLayoutInflater().inflate(
                                        R.layout.custom_preference_confirm_dialog, null);

        // ダイアログのメッセージ
        final LinearLayout dialogMessageContainer =
                        (LinearLayout) view.findViewById(R.id.dialog_message_container);
        final TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        // An empty message removes the whole container, so the dialog shows no blank message
        // strip.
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
                                        R.layout.custom_preference_confirm, null);
        // The arrow is visible by default in the layout and is only hidden here, so a true
        // attribute leaves it as inflated.
        if (!this.showArrow) {
            final View arrowIconView = view.findViewById(R.id.arrow_icon);
            arrowIconView.setVisibility(View.GONE);
        }
        super.setLayoutResource(android.R.id.widget_frame);
        return view;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            // 保存値を空文字と"dummy"の間で切り替える
            final String value = super.getPersistedString("");
            super.persistString(value.length() == 0 ? "dummy" : "");
        }
        // Persisting happens before the base call, so the new value is already stored when the
        // superclass finishes closing.
        super.onDialogClosed(positiveResult);
    }

}
