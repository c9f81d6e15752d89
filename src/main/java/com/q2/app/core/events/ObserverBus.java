package com.q2.app.core.events;

import androidx.annotation.Nullable;

import com.q2.app.core.EventBusIndex;

import z9.c_2;
import z9.e_2;

/**
 * Process-wide singleton that forwards every call to whichever bus BusInstanceHolder reports as
 * active.
 */
public class ObserverBus {
    private static ObserverBus INSTANCE;

    /**
     * In test mode the default bus is not built, so the index is never installed on it.
     */
    private ObserverBus(){
        if(!BusInstanceHolder.isTestMode()) {
            buildDefaultEventBusWithIndex();
        }
    }

    private void buildDefaultEventBusWithIndex() {
        try {
            // Installing the index only works before the default bus exists; if it already does,
            // c_2 throws e_2, which is only printed here.
            c_2.b().a(new EventBusIndex()).e();
        }catch (e_2 e){
            e.printStackTrace();
        }
    }

    /**
     * Lazy creation with no synchronization; two threads calling first at once can each build an
     * instance.
     */
    public static ObserverBus getInstance() {

        if(INSTANCE == null){

            INSTANCE = new ObserverBus();
        }


        return INSTANCE;
    }

    public static class BusInstanceHolder {

        private static boolean IS_TEST_MODE;
        private static c_2 MOCK_INSTANCE;

        private BusInstanceHolder() {}

        public static boolean isTestMode() {
            return IS_TEST_MODE;
        }

        public static void setTestMode2(boolean isTestMode) {
            IS_TEST_MODE = isTestMode;
        }

        public static void setMockInstance(c_2 instance) {
            MOCK_INSTANCE = instance;
        }

        /**
         * Resolved on every call, so toggling test mode redirects an already created ObserverBus.
         */
        public static c_2 getActiveBus() {
            return getDefaultBus();

        }

        private static c_2 getDefaultBus() {
            // In test mode this returns MOCK_INSTANCE even if it is null, and every forwarding
            // call then throws NullPointerException.
            if(IS_TEST_MODE){
                return MOCK_INSTANCE;
            }

            else {
                return c_2.d();
            }
        }
    }

    public boolean defaultHasSubscriberForEvent(Class<?> eventClass) {
        return BusInstanceHolder.getActiveBus().i(eventClass);
    }

    public <T> T getStickyEventFromDefault(Class<T> eventType) {
        return (T) BusInstanceHolder.getActiveBus().g(eventType);
    }

    public boolean isRegisteredToDefault(Object subscriber) {
        return BusInstanceHolder.getActiveBus().m(subscriber);
    }

    public void postStickyToDefault(Object event) {
        BusInstanceHolder.getActiveBus().r(event);
    }

    public void postToDefault(Object event) {
        BusInstanceHolder.getActiveBus().o(event);
    }

    public void registerToDefault(Object subscriber) {
        BusInstanceHolder.getActiveBus().t(subscriber);
    }

    public boolean removeStickEventFromDefault(Object event) {
        return BusInstanceHolder.getActiveBus().v(event);
    }

    public <T> T removeStickyEventFromDefault(Class<T> eventType) {
        return (T) BusInstanceHolder.getActiveBus().u(eventType);
    }

    public void unregisterFromDefault(Object subscriber) {
        BusInstanceHolder.getActiveBus().x(subscriber);
    }

    /**
     * Sets both flag and mock together; passing false with null restores the default bus.
     */
    public static void setTestMode(boolean isTestMode, @Nullable c_2 instance) {
        BusInstanceHolder.setTestMode2(isTestMode);
        BusInstanceHolder.setMockInstance(instance);
    }
}
