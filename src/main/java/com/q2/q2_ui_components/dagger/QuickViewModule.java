/*
 * Maps the quick-view abstractions to concrete classes: LocalStorage to SecureStorage, and the
 * repository contract to QuickViewRepositoryImpl built from storage, registration and context.
 */
package com.q2.q2_ui_components.dagger;

import android.content.Context;

import com.q2.q2_ui_components.utils.LocalStorage;
import com.q2.q2_ui_components.utils.SecureStorage;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.domain.QuickViewRepositoryImpl;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewContract;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

public class QuickViewModule {
    /**
     * Returns a new SecureStorage on every call; nothing is reused between calls.
     */
    public static LocalStorage provideLocalStorage(Context context) {
        return new SecureStorage(context);
    }

    public static QuickViewContract.Repository provideRepository(LocalStorage localStorage, QuickViewRegistration qvRegistration, Context context) {
        return new QuickViewRepositoryImpl(localStorage, qvRegistration, context);
    }
}
