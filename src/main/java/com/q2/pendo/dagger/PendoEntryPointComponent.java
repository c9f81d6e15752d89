package com.q2.pendo.dagger;

import com.q2.pendo.PendoSettingsData;

/**
 * Hands out the analytics settings; DaggerPendoEntryPointComponent is the hand-copied implementation.
 */
public interface PendoEntryPointComponent {
    PendoSettingsData pendoSettingsData();
}
