package com.pelletia.cviccpr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * Description: Tools for date
 * </p>
 */
public class DateUtil {
    /**
     * get today's date
     * 
     * @param str
     *            date format
     * @return today's date after formatting
     */
    public static String getDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(str, Locale.CHINESE);
        return sdf.format(new Date());
    }

    /**
     * parse the formal time
     * 
     * @param formalTime
     *            date string
     * @param expirationOfMonth
     *            the month formal timing
     * @return the parsed result
     * @throws ParseException
     *             parameter format error
     */
    public static String parseTime(String formalTime, int expirationOfMonth)
        throws ParseException {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        Date d = sf.parse(formalTime);
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        ca.add(Calendar.MONTH, expirationOfMonth); // add the formal timing to
        // calendar
        return sf.format(ca.getTime());
    }

    /**
     * create a calendar based on specified time
     * 
     * @param strTime
     *            the specified time string
     * @param format
     *            time format
     * @return calendar
     * @throws ParseException
     *             time string format error
     */
    public static Calendar getCalendar(String strTime, String format)
        throws ParseException {
        Calendar cl = Calendar.getInstance();
        cl.setTime(parse(strTime, format));
        return cl;
    }

    /**
     * create a date based on specified time
     * 
     * @param strTime
     *            the specified time string
     * @param format
     *            time format
     * @return date
     * @throws ParseException
     *             time string format error
     */

    public static Date parse(String strTime, String format)
        throws ParseException {
        if (format != null && format.equals("long")) {
            return new Date(Long.parseLong(strTime));
        }
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.parse(strTime);
    }

    /**
     * compare the given dates and return the gap from starting time and end
     * time
     * 
     * @param starTime
     *            start time
     * @param endTime
     *            end time
     * @return the time interval between two times
     */
    public static int compare(Calendar starTime, Calendar endTime) {
        int days = (int) ((endTime.getTimeInMillis()
            - starTime.getTimeInMillis() + 24 * 3600 * 1000L) / 1000.0 / 3600.0 / 24.0 + 1.0);
        return days;
    }

    /**
     * verify if time string exist
     * 
     * @param str
     *            time string
     * @return the verified result
     */
    public static boolean verifyNull(String str) {
        if (str != null && !str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

}
