// Stand-in for org.kobjects.isodate.IsoDate (kobjects, shipped with ksoap2; not served by any
// registry). Only what MarshalDate calls: ISO 8601 text to Date and back, in UTC.
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IsoDate {

    public static final int YEAR = 1;
    public static final int MONTH = 2;
    public static final int DAY = 3;
    public static final int TIME = 4;
    public static final int DATE_TIME = 7;

    private static void dd(StringBuilder buf, int i) {
        buf.append((char) (('0') + i / 10));
        buf.append((char) (('0') + i % 10));
    }

    /** Formats in UTC, e.g. 2024-05-01T08:30:00.000Z for DATE_TIME. */
    public static String dateToString(Date date, int type) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        StringBuilder buf = new StringBuilder();
        if ((type & DAY) != 0) {
            buf.append(c.get(Calendar.YEAR));
            if ((type & DAY) > YEAR) {
                buf.append('-');
                dd(buf, c.get(Calendar.MONTH) + 1);
                if ((type & DAY) > MONTH) {
                    buf.append('-');
                    dd(buf, c.get(Calendar.DAY_OF_MONTH));
                }
            }
            if ((type & TIME) != 0) {
                buf.append('T');
            }
        }
        if ((type & TIME) != 0) {
            dd(buf, c.get(Calendar.HOUR_OF_DAY));
            buf.append(':');
            dd(buf, c.get(Calendar.MINUTE));
            buf.append(':');
            dd(buf, c.get(Calendar.SECOND));
            buf.append('.');
            int ms = c.get(Calendar.MILLISECOND);
            buf.append((char) (('0') + (ms / 100)));
            dd(buf, ms % 100);
            buf.append('Z');
        }
        return buf.toString();
    }

    /**
     * Parses the parts named by type. Times may carry fractions and a zone (Z or +hh:mm);
     * without a zone they are read as UTC.
     */
    public static Date stringToDate(String text, int type) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        String s = text.trim();
        int pos = 0;
        if ((type & DAY) != 0) {
            c.set(Calendar.YEAR, Integer.parseInt(s.substring(0, 4)));
            c.set(Calendar.MONTH, (type & DAY) > YEAR ? Integer.parseInt(s.substring(5, 7)) - 1 : 0);
            c.set(Calendar.DAY_OF_MONTH, (type & DAY) > MONTH ? Integer.parseInt(s.substring(8, 10)) : 1);
            pos = (type & DAY) > MONTH ? 10 : (type & DAY) > YEAR ? 7 : 4;
            if ((type & TIME) != 0 && pos < s.length() && (s.charAt(pos) == 'T' || s.charAt(pos) == ' ')) {
                pos++;
            }
        }
        if ((type & TIME) != 0 && pos < s.length()) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s.substring(pos, pos + 2)));
            c.set(Calendar.MINUTE, Integer.parseInt(s.substring(pos + 3, pos + 5)));
            c.set(Calendar.SECOND, Integer.parseInt(s.substring(pos + 6, pos + 8)));
            pos += 8;
            if (pos < s.length() && s.charAt(pos) == '.') {
                int end = pos + 1;
                while (end < s.length() && Character.isDigit(s.charAt(end))) {
                    end++;
                }
                String fraction = (s.substring(pos + 1, end) + "000").substring(0, 3);
                c.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
                pos = end;
            }
            // Only a + or - offset changes the result here; a trailing Z or any other character is
            // passed over, unlike kobjects IsoDate, which throws a RuntimeException on a character
            // other than Z, + or -.
            if (pos < s.length()) {
                char zone = s.charAt(pos);
                if (zone == '+' || zone == '-') {
                    String offset = s.substring(pos + 1).replace(":", "");
                    int minutes = Integer.parseInt(offset.substring(0, 2)) * 60
                            + (offset.length() >= 4 ? Integer.parseInt(offset.substring(2, 4)) : 0);
                    c.add(Calendar.MINUTE, zone == '+' ? -minutes : minutes);
                }
            }
        }
        return c.getTime();
    }
}
