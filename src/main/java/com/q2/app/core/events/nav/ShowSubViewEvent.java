/*
 * Asks for a fragment to be shown as a sub-view, carrying either a ready fragment or a class and
 * bundle. getFragment turns the class into an instance by reflection.
 * NavigationManager.showSubView consumes the result, applies the bundle and uses getAnimation for
 * the transaction.
 */
package com.q2.app.core.events.nav;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;

public class ShowSubViewEvent {
    private Fragment fragment = null;
    private Class<?> fragmentClass;
    /**
     * Defaults of true and animation code 1 apply only to the two-argument constructor; the others
     * overwrite both.
     */
    private Boolean animated = true;
    private int animation = 1;
    private Bundle bundle;

    private static final String TAG = "ShowSubViewEvent";

    /**
     * The overlay flag is stored as animated.
     */
    public ShowSubViewEvent(Fragment fragment, Boolean overlay, int animation) {
        this.fragment = fragment;
        this.animated = overlay;
        this.animation = animation;
    }

    @Deprecated
    public ShowSubViewEvent(Class<?> fragmentClass, Bundle bundle, Boolean overlay, int animation){
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
        this.animated = overlay;
        this.animation = animation;
    }

    @Deprecated
    public ShowSubViewEvent(Class<?> fragmentClass, Bundle bundle){
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
    }
    
    public int getAnimation() {
        return animation;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * With no ready fragment, this builds a new instance through the class's no-argument
     * constructor on each call. On failure it reports to Bugsnag and returns null, which
     * showSubView treats as nothing to show.
     */
    public Fragment getFragment() {
        if(fragment == null) {
            try {
                return (Fragment) fragmentClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                Log.d(TAG, "Exception getting fragment: " + e.getMessage());
                Bugsnag.notify(e);
            }
            return null;
        } else {
            return fragment;
        }
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public Boolean isAnimated() {
        return animated;
    }
}
