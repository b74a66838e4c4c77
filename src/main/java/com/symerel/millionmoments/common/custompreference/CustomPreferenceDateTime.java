/*
 * A dialog preference that stores a date and time as a "yyyy.MM.dd HH:mm" string and shows it in
 * the row in the locale's long date and time formats. onBindView parses the stored string into the
 * shared date field and renders it into valueView, which onCreateView must have set first. The
 * dialog's date and time pickers are seeded from the "takePhotoDate" entry in the default shared
 * preferences. On a positive close, the pickers are read back into date, which is then shown and
 * persisted. The pickers exist only after onCreateDialogView has run, so onDialogClosed depends on
 * that order.
 */
package com.symerel.millionmoments.common.custompreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.symerel.common.extensions.DateTimeUtils;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.ResourceAttrs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomPreferenceDateTime extends DialogPreference {

    private TextView valueView;
    private boolean  showArrow;
    /**
     * Starts as the current time and is replaced on each bind from the stored string and on each
     * positive close from the pickers.
     */
    private Date     date          = new Date();
    private DatePicker datePicker;
    private TimePicker timePicker;

    public CustomPreferenceDateTime(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray =
                        context.obtainStyledAttributes(attrs, ResourceAttrs.customPreferenceAttrs);
        showArrow = typedArray.getBoolean(4, false);
    }

    /**
     * Joins the locale's long date and its time format with one space, so the row text follows
     * device settings, unlike the stored pattern.
     */
    private String formatDisplay() {
        final java.text.DateFormat df1 = DateFormat.getLongDateFormat(super.getContext());
        final java.text.DateFormat df2 = DateFormat.getTimeFormat(super.getContext());
        return new StringBuilder()
                        .append(df1.format(date)).append(" ").append(df2.format(date))
                        .toString();
    }

    /**
     * Minute precision in the default time zone with a 24-hour clock, so seconds are dropped and a
     * round trip through parseDate truncates to the minute.
     */
    public static String formatDate(final Date d) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(d);
    }

    /**
     * Returns null rather than throwing when the text does not match the pattern.
     */
    public static Date parseDate(final String dateString) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date d = null;
        try {
            d = sdf.parse(dateString);
        } catch (final ParseException e) {}
        return d;
    }

    /**
     * Calendar months are zero-based, as DatePicker.updateDate expects, so the month passes
     * through unchanged.
     */
    private void updatePickers(final Calendar c) {
        // DatePickerに値をセット
        datePicker.updateDate(c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));

        // TimePickerに値をセット
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
    }

    @Override
    protected void onBindView(final View view) {
        // Re-read on every bind, so the row shows what was last persisted, not only what this
        // instance last chose.
        date = parseDate(super.getPersistedString(""));
        valueView.setText(formatDisplay());
        super.onBindView(view);
    }

    @Override
    protected View onCreateDialogView() {
        final View view = SystemServices.getLayoutInflater().inflate(
                                        R.layout.custom_preference_date_time_dialog, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        // カレンダーに値をセット
        final SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(getContext());
        // The pickers start from the fixed "takePhotoDate" key, not from this preference's own key
        // unless the two are the same.
        final String string = prefs.getString("takePhotoDate", "");
        final Date date = parseDate(string);
        final Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Only an IllegalArgumentException from the pickers triggers the fallback; other failures
        // propagate.
        try {
            updatePickers(c);
        } catch (final IllegalArgumentException exception) {
            // 値が不正な場合は現在日時で
            updatePickers(Calendar.getInstance());
        }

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
                                        R.layout.custom_preference_date_time, null);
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
            // Date comes from the date picker and hour and minute from the time picker, combined
            // by DateTimeUtils into one Calendar.
            date = DateTimeUtils.toCalendar(datePicker, timePicker).getTime();
            valueView.setText(formatDisplay());
            // Persisted in the fixed pattern, not the display text, so parseDate can read it back
            // on the next bind.
            super.persistString(formatDate(date));
        }
        super.onDialogClosed(positiveResult);
    }

}
