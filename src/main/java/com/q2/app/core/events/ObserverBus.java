/*
 * Routes event-bus calls through one lazily created wrapper that delegates every instance method
 * to the bus returned by BusInstanceHolder.getActiveBus. That bus is the greenrobot default
 * EventBus, or the injected mock while test mode is on. The first getInstance call outside test
 * mode installs the default bus with the generated subscriber index. Call setTestMode(true, mock)
 * before that first getInstance to skip the install. Changing test mode later switches which bus
 * the delegates reach, because the flag is read on every call.
 */
package com.q2.app.core.events;

import androidx.annotation.Nullable;

import com.q2.app.core.EventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class ObserverBus {
    private static ObserverBus INSTANCE;

    /**
     * Test mode is checked only here, so an instance created in test mode never installs the
     * indexed default bus.
     */
    private ObserverBus(){
        if(!BusInstanceHolder.isTestMode()) {
            buildDefaultEventBusWithIndex();
        }
    }

    private void buildDefaultEventBusWithIndex() {
        try {
            // Installing the index only works before the default bus exists; if it already does,
            // EventBus throws EventBusException, which is only printed here.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        }catch (EventBusException e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the wrapper on the first call only; later calls return the same object whatever the
     * test mode is by then.
     */
    public static ObserverBus getInstance() {

        if(INSTANCE == null){

            INSTANCE = new ObserverBus();
        }


        return INSTANCE;
    }

    public static class BusInstanceHolder {

        /**
         * Defaults to false, so without setTestMode every delegate goes to EventBus.getDefault().
         */
        private static boolean IS_TEST_MODE;
        /**
         * Returned as is in test mode, so it must be set before any delegate is used with test
         * mode on.
         */
        private static EventBus MOCK_INSTANCE;

        private BusInstanceHolder() {}

        public static boolean isTestMode() {
            return IS_TEST_MODE;
        }

        public static void setTestMode2(boolean isTestMode) {
            IS_TEST_MODE = isTestMode;
        }

        public static void setMockInstance(EventBus instance) {
            MOCK_INSTANCE = instance;
        }

        /**
         * Resolved on every call rather than cached, so toggling test mode takes effect at once
         * for all delegates.
         */
        public static EventBus getActiveBus() {
            return getDefaultBus();

        }

        private static EventBus getDefaultBus() {
            if(IS_TEST_MODE){
                return MOCK_INSTANCE;
            }

            else {
                return EventBus.getDefault();
            }
        }
    }

    public boolean defaultHasSubscriberForEvent(Class<?> eventClass) {
        return BusInstanceHolder.getActiveBus().hasSubscriberForEvent(eventClass);
    }

    /**
     * Unchecked cast of the sticky event stored for exactly this type; EventBus returns null if
     * none was posted.
     */
    public <T> T getStickyEventFromDefault(Class<T> eventType) {
        return (T) BusInstanceHolder.getActiveBus().getStickyEvent(eventType);
    }

    public boolean isRegisteredToDefault(Object subscriber) {
        return BusInstanceHolder.getActiveBus().isRegistered(subscriber);
    }

    public void postStickyToDefault(Object event) {
        BusInstanceHolder.getActiveBus().postSticky(event);
    }

    public void postToDefault(Object event) {
        BusInstanceHolder.getActiveBus().post(event);
    }

    public void registerToDefault(Object subscriber) {
        BusInstanceHolder.getActiveBus().register(subscriber);
    }

    /**
     * Removes this exact sticky event object; EventBus returns true only if it was the stored one.
     */
    public boolean removeStickEventFromDefault(Object event) {
        return BusInstanceHolder.getActiveBus().removeStickyEvent(event);
    }

    /**
     * Removes and returns the sticky event stored for the type, or null if there was none.
     */
    public <T> T removeStickyEventFromDefault(Class<T> eventType) {
        return (T) BusInstanceHolder.getActiveBus().removeStickyEvent(eventType);
    }

    public void unregisterFromDefault(Object subscriber) {
        BusInstanceHolder.getActiveBus().unregister(subscriber);
    }

    /**
     * Sets both values together; switching test mode off leaves the mock stored but unused.
     */
    public static void setTestMode(boolean isTestMode, @Nullable EventBus instance) {
        BusInstanceHolder.setTestMode2(isTestMode);
        BusInstanceHolder.setMockInstance(instance);
    }
}
