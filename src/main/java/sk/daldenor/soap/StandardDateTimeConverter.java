/*
 * Parses and formats XML Schema date, time and date-time text with SimpleDateFormat in the US
 * locale. Parsing tries each kind's pattern list in order, while formatting always uses the first
 * pattern of that kind. Duration strings pass through unchanged in both directions.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.DateTimeConverter;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts xs:dateTime, xs:date and xs:time values: written as "2019-05-07T11:20:15+02:00",
 * "2019-05-07" and "11:20:15"; read also with fractional seconds, a "Z" zone or no zone.
 */
public class StandardDateTimeConverter implements DateTimeConverter {

    private static final String[] DATE_TIME_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS"
    };
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "yyyy-MM-ddXXX"};
    private static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm:ssXXX", "HH:mm:ss.SSS", "HH:mm:ss.SSSXXX"};

    /**
     * Null input gives null; otherwise the method throws IllegalArgumentException when no pattern
     * fits. Each attempt builds a fresh formatter, so no formatter state is shared between calls.
     * Strict parsing rejects values such as month 13, and the whole trimmed text must be consumed.
     * For example, "2019-05-07+02:00" fails "yyyy-MM-dd" because parsing stops at the offset, and
     * it then matches "yyyy-MM-ddXXX". Text without a zone is read in the JVM default time zone.
     */
    private static Date parse(String value, String[] patterns) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                ParsePosition position = new ParsePosition(0);
                Date result = format.parse(trimmed, position);
                if (result == null || position.getIndex() != trimmed.length()) {
                    throw new ParseException(trimmed, position.getIndex());
                }
                return result;
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new IllegalArgumentException("Unparseable date/time: " + value);
    }

    private static String format(Date date, String pattern) {
        // Formats in the JVM default time zone; XXX writes the offset, such as +02:00, or Z at
        // offset zero.
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    @Override
    public Date convertDateTime(String dateTime) {
        return parse(dateTime, DATE_TIME_PATTERNS);
    }

    @Override
    public Date convertDate(String date) {
        return parse(date, DATE_PATTERNS);
    }

    @Override
    public Date convertTime(String time) {
        return parse(time, TIME_PATTERNS);
    }

    @Override
    public String getStringFromDateTime(Date date) {
        return format(date, DATE_TIME_PATTERNS[0]);
    }

    @Override
    public String getStringFromDate(Date date) {
        return format(date, DATE_PATTERNS[0]);
    }

    @Override
    public String getStringFromTime(Date date) {
        return format(date, TIME_PATTERNS[0]);
    }

    @Override
    public String getStringFromDuration(String duration) {
        return duration;
    }

    @Override
    public String convertDuration(String duration) {
        return duration;
    }
}
