package com.q2.sdk_interfaces.security;

import com.q2.sdk_interfaces.SDKModule;

/**
 * Interface that the consuming app may implement to help secure the application.
 */
public interface SecurityModule extends SDKModule {
    /**
     * Determines whether the device is secure.
     */
    SecurityResult isDeviceSecure();

    /**
     * Decides whether login should be allowed.
     */
    SecurityResult allowLogin();
}
