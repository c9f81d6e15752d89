/*
 * Connects the QuickView switch to QuickViewRegistration, built through a Dagger component that
 * uses the view's context. It reports whether the device is registered and starts registration or
 * deletion. Each callback pushes the final switch state back to the view. A failed registration
 * shows an error and turns the switch off, while a failed deletion only turns it off.
 */
package com.q2.app.core.ui.quickviewsettings;

import com.q2.q2_ui_components.dagger.ContextModule;
import com.q2.q2_ui_components.dagger.DaggerQuickViewComponent;
import com.q2.q2_ui_components.dagger.QuickViewComponent;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewContract;
import com.q2.q2_ui_components.widgets.q2quickview.quick_view.use_cases.QuickViewRegistration;

public class QuickViewSettingsPresenter implements QuickViewSettingsContract.Presenter {

    private static final String TAG = QuickViewSettingsPresenter.class.getSimpleName();

    private QuickViewSettingsContract.View view;
    private QuickViewComponent qvComponent;
    private QuickViewRegistration qvRegistration;

    /**
     * The view's context must already be available here; the activity passes itself during
     * onCreate.
     */
    public QuickViewSettingsPresenter(QuickViewSettingsContract.View presenterView) {
        view = presenterView;

        // Init QuickView record
        this.qvComponent = DaggerQuickViewComponent.builder()
                .contextModule(new ContextModule(view.getViewContext()))
                .build();
        qvRegistration = qvComponent.getQvRegistration();
    }

    @Override
    public boolean isQuickViewEnabled() {
        return qvRegistration.isRegistered();
    }

    @Override
    public void onQuickViewEnabled() {
        qvRegistration.registerForQuickView(new QuickViewContract.QvRegistrationCallback() {
            @Override
            public void onSuccess() {
                view.setQuickViewSwitch(true);
            }

            @Override
            public void onFailure(int errorCode) {
                // The error dialog shows first, then the switch reverts to off.
                view.showError(errorCode);
                view.setQuickViewSwitch(false);
            }
        });
    }

    @Override
    public void onQuickViewDisabled() {
        QuickViewContract.QvDeleteCallback callback = new QuickViewContract.QvDeleteCallback() {
            @Override
            public void onSuccess() {
                view.setQuickViewSwitch(false);
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed deletion shows no error and still sets the switch off.
                view.setQuickViewSwitch(false);
            }
        };
        // The deletion uses the device id held by the same registration object.
        qvRegistration.deleteQvRegistration(qvRegistration.getQuickViewDeviceId(),
                callback);
    }

}
