package com.q2.app.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

  private static final String TAG = "DateFormatter";

  /**
   * Converts an ISO8601 formatted date into an MM/DD/YY formatted String
   * @param date ISO8601 date
   * @return MM/DD/YY formatted date String or "" if parse fails
   */
  public static String convertISO8601toDD_MM_YY(String date){
      StringBuilder formattedDateString = new StringBuilder();

      try {
          SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
          Date    d  = parserSDF.parse(date);
          Calendar c = Calendar.getInstance();
          c.setTime(d);
          String year  = yyyy_to_yy(c.get(Calendar.YEAR));
          // Calendar months start at 0, so 1 is added before padding.
          String month = insertZeroForSingleDigitMonth(c.get(Calendar.MONTH) + 1);
          int    day   = c.get(Calendar.DAY_OF_MONTH);
          formattedDateString.append(month).append("/").append(day).append("/").append(year);
      } catch (ParseException | IllegalArgumentException e) {
          e.printStackTrace();
      }
      return formattedDateString.toString();
    }

    /**
     * Helper function to take month as an int, convert to String, and add leading zero if single
     * digit.  ie foo(3) --> "03"
     * @throws IllegalArgumentException if month parameter has more than two digits or is > 12
     */
    private static String insertZeroForSingleDigitMonth(int month) throws IllegalArgumentException {
        String monthString = Integer.toString(month);
        if (monthString.length() == 2 && month < 13) {
            return monthString;
        }
        else if (monthString.length() < 2) {
            return "0".concat(monthString);
        }
        else {
            throw new IllegalArgumentException("Invalid month: "+monthString);
        }
    }

    /**
     * Helper function to take designated year in the format yyyy and return only the
     * last 2 digits as a string. ie foo(2016) --> "16"
     * @param year year int to just display yy
     * @return The last 2 digits of the year
     */
    public static String yyyy_to_yy(int year){
        return Integer.toString(year).substring(2);
    }

}
