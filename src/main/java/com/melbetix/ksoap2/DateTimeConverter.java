package com.melbetix.ksoap2;

import java.util.Date;

/**
 * This global Interface is for customizing of DateTime/Date/Time format transferred in message.
 */

public interface DateTimeConverter {

    /**
     * Each parse method has a matching format method below for the same kind: date-time, date only
     * or time only.
     */
    Date convertDateTime(String dateTime);

    Date convertDate(String date);

    Date convertTime(String time);

    String getStringFromDateTime(Date date);

    String getStringFromDate(Date date);

    String getStringFromTime(Date date);

    /**
     * returns duration String in raw format as 'durationWithoutDate/durationTime'
     *
     * @param duration input raw duration string
     * @return extracted formatted duration
     */
    String getStringFromDuration(String duration);

    /**
     * returns duration String in raw format as 'durationWithoutDate/durationTime'
     *
     * @param duration input raw duration string
     * @return extracted formatted duration
     */
    String convertDuration(String duration);
}
