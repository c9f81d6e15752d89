/*
 * Checks whether a Q2EditText's current text converts to an empty string.
 */
package com.q2.app.core.ui.login;

import com.q2.app.core.views.Q2EditText;

public abstract class EditTextUtils {

    public static boolean isEmpty(Q2EditText editText) {
        return editText.getText().toString().isEmpty();
    }

}
