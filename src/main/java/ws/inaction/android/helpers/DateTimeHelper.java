/*
 * Parses timestamp strings in two fixed layouts with English-locale Joda formatters and returns
 * each result moved into the device's default time zone.
 */
package ws.inaction.android.helpers;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeHelper 
{
    public static DateTime getFormattedDateTime(String date)
    {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withLocale(Locale.ENGLISH);
        return fmt.parseDateTime(date).withZone(DateTimeZone.getDefault());
    }

    public static DateTime getDatetime(String dateTime)
    {
        // Expects milliseconds and an offset such as 2020-01-02T03:04:05.678+08:00; parseDateTime
        // throws on any string not matching.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ").withLocale(Locale.ENGLISH);
        return fmt.parseDateTime(dateTime).withZone(DateTimeZone.getDefault());   
    }
}
