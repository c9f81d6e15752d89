package com.q2.sdk_interfaces

/**
 * Root type of the modules listed in sdk_modules (lifecycle, push receiver, authentication,
 * security); the store finds them by the interfaces a class declares.
 */
interface SDKModule
