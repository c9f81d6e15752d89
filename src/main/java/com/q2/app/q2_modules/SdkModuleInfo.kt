package com.q2.app.q2_modules

/**
 * Description of a configured sdk module, sent to the web page as JSON; moduleMajorVer is left out
 * when unknown.
 */
data class SdkModuleInfo(
    val name: String,
    val identifier: String,
    val classPath: String,
    val moduleMajorVer: String? = null
)
