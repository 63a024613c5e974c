/*
 * Converts dates and times between text patterns, epoch milliseconds, java.util.Date and Joda
 * DateTime, and builds day labels, weekday codes and duration text. Every formatter is created
 * inside the method that uses it, so calls share no state. The display pattern "MMM dd, yyyy
 * hh:mm:ss z aa" links many methods: getCurrentForamateddate and getbeforeDatefromNow write it in
 * GMT, convertTimeStampDate and getDate read it, and convertTimeStamp and converttoServerFormate
 * translate it to and from the ISO form ending in a literal Z. Most methods catch a failed parse
 * and return null, an empty string, -1 or the current time.
 */
package com.daltenex.android.model;

import com.daltenex.android.utility.AppContantMethod;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * <p/>
 * For Convert the Date Into Specific Formats ..
 */
public class DateTimeParser {

    /**
     * Keeps only the time of day of a display-pattern string, as "hh:mm:ss aa" in the default
     * zone. The zone written in the input is applied while parsing, so GMT input is shifted to
     * local time. Returns null when parsing fails.
     */
    public static String getTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss aa");

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = null;
        if (d != null) {
            dateString = formatter.format(d);
        }

        return dateString;

    }

    /**
     * Rewrites "hh:mm a" as "HH:mm", e.g. "02:30 PM" becomes "14:30". Unparseable input makes
     * getTimeFrom12hrfromate return null, formatting null throws, and the catch returns an empty
     * string.
     */
    public static String Change12To24Formate(String date) {

        String strNewTime = "";
        try {

            SimpleDateFormat sdfNewTime = new SimpleDateFormat("HH:mm");
            strNewTime = sdfNewTime.format(getTimeFrom12hrfromate(date));

        } catch (Exception e) {
            strNewTime = "";
            e.printStackTrace();
        }

        return strNewTime;
    }


    /**
     * Only a time of day is parsed, so the Date sits on the formatter's default day and carries
     * just the hour and minute; null on failure.
     */
    public static Date getTimeFrom12hrfromate(String date) {
        Date d = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            d = sdf.parse(date);

        } catch (Exception e) {
            d = null;
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Returns the epoch milliseconds of a local "dd MMMM yyyy HH:mm" string as decimal text. d
     * starts as the current time, so unparseable input yields the milliseconds of now.
     */
    public static String getTimeStamp(String tiemStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        Date d = new Date();
        try {
            d = sdf.parse(tiemStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = d.getTime();
        String time_in_millis = milliseconds + "";
        return time_in_millis;
    }


    public static Date getTimeFrom24hrfromate(String date) {
        Date d = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            d = sdf.parse(date);

        } catch (Exception e) {
            d = null;
            e.printStackTrace();
        }

        return d;
    }


    /**
     * Same parse as getTime, but the time is written in GMT, giving the GMT clock time whatever
     * the device zone.
     */
    public static String getTime1(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss aa");

        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = null;
        if (d != null) {
            dateString = formatter.format(d);
        }

        return dateString;

    }


    /**
     * Labels the day of a display-pattern string against today in the local zone as "TODAY ",
     * "YESTERDAY " or "TOMORROW ". Any other day gets the text AppContantMethod.getDateTitle gives
     * for local midnight of that day.
     */
    public static String getDate(String date) {
        SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        java.sql.Timestamp timeStampDate = null;
        try {
            Date parsedDate = formatDate.parse(date);
            timeStampDate = new java.sql.Timestamp(parsedDate.getTime());
        } catch (Exception e) {
        }

        // A failed parse above is swallowed and leaves timeStampDate null, which Joda reads as the
        // current time, so such input is labelled TODAY.
        DateTime date1 = new DateTime(timeStampDate);
        DateTime today = new DateTime();
        DateTime yesterady = today.minusDays(1);
        DateTime tomorrow = today.minusDays(2);
        // minusDays(-1) moves one day forward.
        DateTime tomorrowdate = today.minusDays((-1));
        String string = "";
        // LocalDate comparison ignores clock time, so 23:59 on the previous day still gives
        // "YESTERDAY ".
        if (date1.toLocalDate().equals(today.toLocalDate())) {

            string = "TODAY ";
        } else if (date1.toLocalDate().equals(yesterady.toLocalDate())) {
            string = "YESTERDAY ";
        } else if (date1.toLocalDate().equals(tomorrowdate.toLocalDate())) {
            string = "TOMORROW ";
        } else {
            string = AppContantMethod.getDateTitle(date1.toLocalDate()
                    .toDateTimeAtStartOfDay().toDate());

        }
        return string;
    }

    /**
     * Renders seconds with the largest unit first: 0 gives "0 sec", 45 gives "45 sec(s)", 125
     * gives "2 mins 5 sec(s)", 3725 gives "1 hrs 2 mins 5 sec(s)" and 90061 gives "1 day 1 hrs 1
     * mins 1 sec(s)".
     */
    public static String convertdurationToText(int duration) {
        String sendToServer = "";
        // 1000L makes the multiplication long, so large second counts don't overflow int.
        long millis = Long.valueOf(duration * 1000L);

        if (duration == 0 || duration == 1) {
            sendToServer = duration + " sec";
        } else if (duration > 1 && duration < 60) {


            sendToServer = duration + " sec(s)";
        } else if (duration < 3600) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            sendToServer = String.format("%d mins %d sec(s)", minutes, seconds);
        } else if (duration < 60 * 60 * 24) {

            long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            sendToServer = String.format("%d hrs %d mins %d sec(s)", hours,
                    minutes, seconds);


        } else if (duration >= 60 * 60 * 24) {
            long day = TimeUnit.MILLISECONDS.toDays(millis) % 30;
            long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            sendToServer = String.format("%d " + (day > 1 ? "days" : "day") + " %d hrs %d mins %d sec(s)", day,
                    hours, minutes, seconds);
        }
        return sendToServer;
    }


    /**
     * Upper-cased weekday abbreviation of the default locale, e.g. "MON" in English; getDayFor
     * uses fixed codes instead.
     */
    public static String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("E"); // the day of the week
        // abbreviated
        Date date = new Date();

        return sdf.format(date).toUpperCase();
    }

    /**
     * True only when the current clock time lies strictly between start_time and end_time, both
     * "HH:mm:ss". With a window of 09:00:00 to 17:00:00, now 12:30:00 gives true and now exactly
     * 09:00:00 gives false. Because all three Dates share one shifted day, start_time must be
     * earlier than end_time; a window crossing midnight never passes both tests.
     */
    public static boolean checkCurrentTime(String start_time, String end_time) {
        boolean afterBoolean = true;
        boolean beforeBoolean = true;
        boolean result = true;
        Date startTime = ConvertIntoTime(start_time);
        Date endTime = ConvertIntoTime(end_time);
        Date currentTime = getCurrentTime();

        afterBoolean = currentTime.after(startTime);
        beforeBoolean = currentTime.before(endTime);

        if (afterBoolean && beforeBoolean) {
            result = true;
        } else {
            result = false;
        }


        return result;
    }


    /**
     * Parses "HH:mm:ss" onto the formatter's default day, then moves it one day forward; null on
     * failure.
     */
    public static Date ConvertIntoTime(String time) {


        try {

            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("HH:mm:ss");
            Date date = dateFormatLocal.parse(time);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // getCurrentTime applies the same shift, so both sides stay on one day and compare by
            // clock time alone. Shifting only one side would put them a day apart.
            cal.add(Calendar.DATE, 1);
            date = cal.getTime();

            return date;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Formats now as "HH:mm:ss" and parses it back, which drops today's date and the milliseconds,
     * so the result lines up with ConvertIntoTime output.
     */
    public static Date getCurrentTime() {

        try {
            Date date1 = new Date();

            String time = new SimpleDateFormat("HH:mm:ss").format(date1);
            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("HH:mm:ss");
            Date date = dateFormatLocal.parse(time);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            date = cal.getTime();

            return date;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Turns the ISO form, read as UTC, into the display pattern written in GMT; null when parsing
     * fails.
     */
    public static String convertTimeStamp(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The 'Z' is a quoted literal, not a zone field, so this setting alone makes the digits
        // count as UTC.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");

        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d = null;
        try {
            d = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = null;
        if (d != null) {
            dateString = formatter.format(d);
        }

        return dateString;

    }


    /**
     * Parses the UTC ISO form and writes it in the default zone as "hh:mm aa, dd MMM yyyy " with a
     * trailing space; null on failure.
     */
    public static String convertCommentFormate(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa, dd MMM yyyy ");

        Date d = null;
        try {
            d = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = null;
        if (d != null) {
            dateString = formatter.format(d);
        }


        return dateString;

    }


    public static Date GetCommentDateTime(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Inverse of convertTimeStamp. GMT and UTC both have a zero offset, so a value round-trips,
     * except that milliseconds, absent from the display pattern, come back as .000; null on
     * failure.
     */
    public static String converttoServerFormate(String time) {


        SimpleDateFormat localFormate = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        localFormate.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat toSendToServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        toSendToServer.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = null;
        try {
            d = localFormate.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = null;
        if (d != null) {
            dateString = toSendToServer.format(d);
        }

        return dateString;

    }

    public static Date convertTimeStampDate(String time) {


        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");


        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;

    }

    public static String getTimeformFormatedDate(String timeStamp) {
        long timeInMillis = 0;
        String currentTime = "";
        Date date = convertTimeStampDate(timeStamp);
        SimpleDateFormat formatter2 = new SimpleDateFormat(
                "hh:mm:ss aa");

        timeInMillis = date.getTime();

        // Format.format takes a Number as epoch milliseconds, so passing the long prints the same
        // as passing the Date.
        currentTime = formatter2.format(timeInMillis);
        return currentTime;
    }


    /**
     * Subtracts value days in the local calendar, then writes that instant in the display pattern
     * in GMT.
     */
    public static String getbeforeDatefromNow(int value) {


        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, -value);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String yourdate = sdf.format(date.getTime());

        return yourdate;

    }


    public static Date get15daysPreviousDate() {


        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, -15);


        return date.getTime();

    }


    public static long getTimestampOfDate(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long timestamp = d.getTime();
        return timestamp;
    }

    /**
     * Steps back one calendar day while keeping local clock time, so across a daylight-saving
     * change the gap can differ from 24 hours.
     */
    public static Date getpeviousDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar.getTime();

    }


    public static Date get12amStartDateTime(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        return calendar.getTime();
    }

    /**
     * Sets 23:59:59 on the same local day; together with get12amStartDateTime, which sets
     * 00:00:00, it bounds one day.
     */
    public static Date get12amEndDateTime(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        return calendar.getTime();
    }

    public static Date getafterDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar.getTime();

    }

    /**
     * Takes the GMT calendar date value days from now and hands it to convertDateIntoDateTime. The
     * result names GMT midnight of that day, with time part "12:00:00" and the AM marker.
     */
    public static String getDateAfterNow(int value) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, value);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String yourdate = sdf.format(date.getTime());


        return convertDateIntoDateTime(yourdate);

    }

    /**
     * Day and short month value days from now, taken in GMT, so near local midnight it can name a
     * different day than the local calendar.
     */
    public static String getDateandMonthAfter(int value) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, value);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String yourdate = sdf.format(date.getTime());
        return yourdate;

    }


    /**
     * Adding to DAY_OF_WEEK moves the date by whole days, so 1 gives tomorrow's code and -1
     * yesterday's. The codes are fixed English abbreviations in any locale.
     */
    public static String getDayFor(int value) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_WEEK, value);
        int day = c.get(Calendar.DAY_OF_WEEK);
        String strDay = "";
        switch (day) {
            case Calendar.SUNDAY:
                strDay = "SUN";
                break;
            case Calendar.MONDAY:
                strDay = "MON";
                break;
            case Calendar.TUESDAY:

                strDay = "TUE";
                break;
            case Calendar.WEDNESDAY:

                strDay = "WED";
                break;
            case Calendar.THURSDAY:

                strDay = "THU";
                break;
            case Calendar.FRIDAY:

                strDay = "FRI";
                break;
            case Calendar.SATURDAY:

                strDay = "SAT";
                break;

        }

        return strDay;
    }


    /**
     * Reads "MMM dd, yyyy" as GMT midnight and writes it back with a time, in GMT and without the
     * zone field of the display pattern; null on failure.
     */
    public static String convertDateIntoDateTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");

        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = null;
        if (d != null) {
            dateString = formatter.format(d);
        }

        return dateString;

    }


    /**
     * True when the current instant is strictly after a GMT "MMM dd, yyyy hh:mm:ss aa" string, as
     * convertDateIntoDateTime writes.
     */
    public static boolean CheckWetherStart(String matterStDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d1 = null;
        try {
            d1 = formatter.parse(matterStDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The current time goes through the display pattern and back, losing its milliseconds
        // before the comparison.
        Date d2 = convertTimeStampDate(getCurrentForamateddate());
        if (d2.after(d1)) {
            return true;
        } else
            return false;
    }

    public static String getCurrentForamateddate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }


    public static String getCurrentdate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy hh:mm aa");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }


    /**
     * Joins the local day of date with the local hour and minute of time into one Joda DateTime,
     * dropping seconds. If the joined text fails to parse, d keeps the current instant.
     */
    public static DateTime dateAndTimeToDateTime(Date date, Time time) {

        String dte = new SimpleDateFormat("dd MMMM yyyy").format(date) + " "
                + new SimpleDateFormat("HH:mm").format(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        Date d = new Date();
        try {
            d = simpleDateFormat.parse(dte);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTime timeApi = new DateTime(d);
        return timeApi;
    }


    public static Date formatDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date d = null;
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static long getTimeInMillisWithNewFormat(String time) {
        long timeInjava = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm");

            Date parsedDateLocal = sdf.parse(time);
            // Wrapping in Timestamp and calling getTime returns the same milliseconds.
            java.sql.Timestamp timeStampDateLocal = new java.sql.Timestamp(
                    parsedDateLocal.getTime());
            timeInjava = timeStampDateLocal.getTime();
        } catch (Exception e) {
            timeInjava = -1;
            e.printStackTrace();
        }
        return timeInjava;
    }

    /**
     * No zone is set, so unlike getTimeInmilliSecFromUTC the digits before the literal Z are read
     * as local time. The two results differ by the device's UTC offset; -1 on failure.
     */
    public static long getTimeInMillisWith(String time) {
        long timeInjava = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            Date parsedDateLocal = sdf.parse(time);
            java.sql.Timestamp timeStampDateLocal = new java.sql.Timestamp(
                    parsedDateLocal.getTime());
            timeInjava = timeStampDateLocal.getTime();
        } catch (Exception e) {
            timeInjava = -1;
        }

        return timeInjava;
    }


    public static long getTimeInmilliSecFromUTC(String datetime) {
        long timeInjava = -1;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = df.parse(datetime);
            java.sql.Timestamp timeStampDate = new java.sql.Timestamp(parsedDate.getTime());
            timeInjava = timeStampDate.getTime();

        } catch (Exception e) {
            timeInjava = -1;
        }
        return timeInjava;
    }

    /**
     * Writes the ISO form in the default zone, the inverse of getTimeInMillisWith;
     * convertIntoDBFormate is the UTC counterpart.
     */
    public static String convertIntoMeetingFormat(long millisSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String convertedTime = sdf.format(new Date(millisSeconds));
        return convertedTime;
    }


    /**
     * Writes the ISO form in UTC, the inverse of getTimeInmilliSecFromUTC.
     */
    public static String convertIntoDBFormate(long milliSec) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = df.format(new Date(milliSec));
        return utcTime;
    }

    /**
     * Equal times give false.
     */
    public static boolean checkEndTimeGrtrDnStart(long millisConFromEndTime, long millsConFromStartTime) {
        boolean flag = false;
        if (millisConFromEndTime > millsConFromStartTime) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

}
