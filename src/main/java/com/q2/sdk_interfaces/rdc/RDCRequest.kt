package com.q2.sdk_interfaces.rdc

/**
 * Sides to capture: first alone, or both when second is given.
 */
data class RDCRequest(
    val first: CheckSide?,
    val second: CheckSide? = null
)
