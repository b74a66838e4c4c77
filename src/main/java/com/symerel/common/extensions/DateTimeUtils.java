package com.symerel.common.extensions;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** Utility methods relating to date/time classes. */
public final class DateTimeUtils {

  public final static String formatDate(final Date date, final String format, final Locale locale) {
    // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
    final SimpleDateFormat fmt = new SimpleDateFormat(format, locale);
    final String ret = fmt.format(date);
    assert ret != null;
    return ret;
  }

  /**
   * The given DatePicker & TimePicker objects can either be null, in which case that portion of the
   * calendar is left at its epoch value, or non-null, in which case the portion is obtained off the date/time pickers.
   */
  public static Calendar toCalendar(final DatePicker datePicker, final TimePicker timePicker) {
    final Calendar ret = Calendar.getInstance();
    assert ret != null; // should be non-null
    // Clearing to the epoch makes the seconds and milliseconds zero and leaves any unset portion
    // at its epoch value in the default time zone.
    ret.setTimeInMillis(0);

    if (datePicker != null) {
      ret.set(Calendar.YEAR, datePicker.getYear());
      // DatePicker months are zero-based, the same as Calendar.MONTH, so no offset is needed.
      ret.set(Calendar.MONTH, datePicker.getMonth());
      ret.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
    }

    if (timePicker != null) {
      // The getters return Integer, and a null value would throw on unboxing.
      ret.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour().intValue());
      ret.set(Calendar.MINUTE, timePicker.getCurrentMinute().intValue());
    }

    return ret;
  }

  public final static boolean isSameMinute(final Date lhs, final Date rhs) {
    final GregorianCalendar lcal = new GregorianCalendar();
    final GregorianCalendar rcal = new GregorianCalendar();
    lcal.setTime(lhs);
    // Both dates are truncated to the whole minute in the default time zone before they are
    // compared.
    lcal.set(Calendar.MILLISECOND, 0);
    lcal.set(Calendar.SECOND, 0);
    rcal.setTime(rhs);
    rcal.set(Calendar.MILLISECOND, 0);
    rcal.set(Calendar.SECOND, 0);
    // compareTo is used instead of equals because equals also compares calendar settings and not
    // only the instant.
    return lcal.compareTo(rcal) == 0;
  }

}
