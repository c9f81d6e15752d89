/*
 * Declares the two objects a caller can request from the quick-view component: data and
 * registration.
 */
package com.q2.q2_ui_components.dagger;

import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewData;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

public interface QuickViewComponent {
    QuickViewData getQvData();

    QuickViewRegistration getQvRegistration();
}
