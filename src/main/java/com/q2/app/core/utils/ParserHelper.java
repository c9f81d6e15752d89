/*
 * Turns a string into a Double, giving null and a debug log when the text is not a valid number.
 */
package com.q2.app.core.utils;

import android.util.Log;

public class ParserHelper {

    private static final String TAG = "ParserHelper";


    public static Double parseDoubleWithNullOnFailure(String input) {
        Double doubleToReturn = null;

        try {
            doubleToReturn = Double.parseDouble(input);
        } catch (NumberFormatException exception) {
            Log.d(TAG, "Exception parsing double: " +input+ "\n\tException: " + exception.getMessage());
        }
        return doubleToReturn;
    }

}
