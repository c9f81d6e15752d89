/*
 * Counts live instances of every subclass in one static counter, which onCreate raises and
 * onDestroy lowers. isLastInstance is true only when exactly one such activity is alive.
 */
package com.q2.app.core.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private static int activityCounter = 0;

    /**
     * @return if this is the last-lived instance of any BaseActivity.
     */
    public boolean isLastInstance() {
        return activityCounter == 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCounter++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityCounter--;
    }
}
