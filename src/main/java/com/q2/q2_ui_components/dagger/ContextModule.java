/*
 * Keeps the application context of whatever context it is given and returns it on request.
 */
package com.q2.q2_ui_components.dagger;

import android.content.Context;

public class ContextModule {

    private Context context;

    public ContextModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context context() {
        return context;
    }
}
