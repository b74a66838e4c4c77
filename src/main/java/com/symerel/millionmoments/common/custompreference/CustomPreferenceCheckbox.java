/*
 * A checkbox preference that builds its row from its own layout and, on every bind, copies the
 * preference's checked state onto the view with id setting_all_checkbox.
 */
package com.symerel.millionmoments.common.custompreference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;

public class CustomPreferenceCheckbox extends CheckBoxPreference {

    public CustomPreferenceCheckbox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        final View v = view.findViewById(R.id.setting_all_checkbox);
        // The instanceof test also rejects null, so the state is only pushed when the layout holds
        // a Checkable with that id; otherwise the row keeps what the layout shows.
        if (v != null && v instanceof Checkable) {
            ((Checkable) v).setChecked(isChecked());
        }
    }

    @Override
    protected View onCreateView(final ViewGroup parent) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // list it ends up in.
        final View view = SystemServices.getLayoutInflater().inflate(
                                        R.layout.custom_preference_checkbox_list, null);
        super.setLayoutResource(android.R.id.widget_frame);
        return view;
    }

}
