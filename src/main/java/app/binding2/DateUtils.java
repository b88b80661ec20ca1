/*
 * Parses timestamp strings that hold epoch milliseconds and formats them as localized dates, clock
 * times and durations. Localized text comes from a LangSet loaded for each language. buildDateArgs
 * turns a timestamp into year, full month name and day strings, and the LangSet templates arrange
 * them. Times use the device's default time zone, and Thai years are moved to the Buddhist era
 * before formatting.
 */
package app.binding2;

import android.content.Context;

import app.repository.DateRepository;
import app.repository.LangSetRepository;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.telreno.android.model.config.LangSet;

public class DateUtils {

    /**
     * Reads the string as epoch milliseconds in the default time zone; input that cannot be parsed
     * becomes 0, the epoch itself.
     */
    private static Calendar parseCalendar(String str) {
        Calendar calendar = Calendar.getInstance();
        long time = parseTimestamp(str);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Parses text in the 'EEE, dd MMM yyyy HH:mm:ss zzz' form. Locale.US keeps English day and
     * month names parseable whatever the device locale is, and the method returns null when the
     * text does not match.
     */
    public static Date parseDate(String str) {
        Date date = null;

        DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            date =  dateFormat.parse(str);
        } catch (ParseException e) {
            //ignore
        }

        return date;
    }

    /**
     * Returns 0 for null, empty or non-numeric input, because Long.parseLong throws
     * NumberFormatException for each of them; callers therefore treat such values as the epoch.
     */
    public static long parseTimestamp(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Fills the LangSet's availability template with the year, month name and day built from the
     * timestamp; getBroadcastOn does the same with the broadcast template.
     */
    public static String getAvailableUntil(Context context, String language, String dateTime) {
        LangSet langSet = LangSetRepository.getLangSet(context, language);
        String[] list = buildDateArgs(context, language, dateTime);
        return langSet.getAvailableUntilDate(list[0], list[1], list[2]);
    }

    public static String getBroadcastOn(Context context, String language, String dateTime) {
        LangSet langSet = LangSetRepository.getLangSet(context, language);
        String[] list = buildDateArgs(context, language, dateTime);
        return langSet.getBroadcastOnDate(list[0], list[1], list[2]);
    }

    /**
     * Estimates the server clock as local time plus the stored difference, so a positive
     * difference gives a later time than the device clock.
     */
    public static Long getServerTime(Context context) {
        long diff = DateRepository.getDifferenceTime(context);
        return System.currentTimeMillis() + diff;
    }

    /**
     * Returns {year, zero-based month, day of month}. For timestamp 0 in a UTC zone this gives
     * {1970, 0, 1}, and for Thai the year becomes 2513.
     */
    private static int[] buildDateParts(String language, String dateStr) {
        Calendar calendar  = parseCalendar(dateStr);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // Thai dates use the Buddhist era
        if (LocaleUtils.isThai(language)) {
            year += 543;
        }

        return new int[]{year, month, day};
    }


    private static String formatDateLocalized(Context context, String language, String dateStr) {
        LangSet langSet = LangSetRepository.getLangSet(context, language);
        String[] list = buildDateArgs(context, language, dateStr);
        return langSet.getDateFormat(list[0],list[1],list[2]);
    }

    /**
     * Appends ' H:mm' to the localized date, so a time of 9:05 adds ' 9:05', with the leading
     * space acting as separator.
     */
    public static String formatDateTime(Context context, String language, String dateStr) {
        return formatDateLocalized(context, language, dateStr) + formatClock(dateStr, true);
    }

    /**
     * The month index is zero-based, so January reads element 0. The LangSet month list must hold
     * at least twelve entries in calendar order, or get throws.
     */
    private static String[] buildDateArgs(Context context, String language, String dateStr) {
        LangSet langSet = LangSetRepository.getLangSet(context, language);
        List<String> monthItems = langSet.getMonthFullItems();
        int[] dateParts = buildDateParts(language, dateStr);
        return new String[] {
                String.valueOf(dateParts[0]),
                monthItems.get(dateParts[1]),
                String.valueOf(dateParts[2])
        };
    }

    public static String formatTime(String dateStr) {
        return formatClock(dateStr, false);
    }

    /**
     * SimpleDateFormat accepts the long as a Number of epoch milliseconds. Hours are not
     * zero-padded, so 9:05 prints as '9:05'.
     */
    private static String formatClock(String dateStr, boolean includeSpace) {
        String pattern = includeSpace ? " H:mm" : "H:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return formatter.format(parseTimestamp(dateStr));
    }

    /**
     * Returns only the leading zero needed for two digits, not the number itself; callers append
     * the value after it.
     */
    private static String padZero(long value) {
        return value < 10 ? "0" : "";
    }

    /**
     * Moves the date by offset days, then zeroes the time fields to give that day's local
     * midnight. An offset of -1 at any time today yields yesterday at 00:00:00.000.
     */
    public static Calendar getDayStart(Long timestamp, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.DATE, offset);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar;
    }

    public static String formatDuration(long duration) {
        return formatDurationWith(duration, false);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the remainder. For
     * 3,907,000 ms this gives 1 hour, 5 minutes and 7 seconds, printed as '1:05:07'. Without the
     * hour flag, 307,000 ms gives '5:07', because minutes are padded only when an hour comes
     * before them.
     */
    public static String formatDurationWith(long duration, boolean alwaysShowHour) {
        long hour = TimeUnit.HOURS.toMillis(1);
        long minute = TimeUnit.MINUTES.toMillis(1);
        long second = TimeUnit.SECONDS.toMillis(1);
        long hours = duration / hour;
        long minutes = (duration - hours * hour) / minute;
        long seconds = (duration - hours * hour - minutes * minute) / second;

        StringBuilder sb = new StringBuilder();
        if (alwaysShowHour || duration >= hour) {
            sb.append(hours).append(":").append(padZero(minutes));
        }

        sb.append(minutes).append(":");
        return sb.append(padZero(seconds)).append(seconds).toString();
    }
}
