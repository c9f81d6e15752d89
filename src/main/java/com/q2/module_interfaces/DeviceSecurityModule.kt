package com.q2.module_interfaces

/**
 * Type of the device-security module registered in mob_modules as "deviceSecurity".
 */
interface DeviceSecurityModule
