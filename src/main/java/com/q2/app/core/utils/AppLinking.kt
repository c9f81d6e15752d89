/*
 * Holds one app-wide link string in a single eagerly created instance. An empty string means no
 * link, so hasAppLink is false.
 */
package com.q2.app.core.utils

class AppLinking private constructor() {
  companion object {
    private var mInstance: AppLinking = AppLinking()

    @JvmStatic
    fun getInstance(): AppLinking {
      return mInstance
    }
  }

  var link: String = ""

  fun getAppLink(): String {
    return link
  }

  fun hasAppLink(): Boolean {
    return link.isNotEmpty()
  }

  fun setAppLink(appLink: String) {
    link = appLink
  }
}
