/*
 * Defines a static CompositionLocal holding an optional set whose default, when nothing is
 * provided, comes from one shared factory returning null.
 */
package app.compose.defaults

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object SetLocalHolder {

  val defaultSetLocal: ProvidableCompositionLocal<Set<Any>?> =
    staticCompositionLocalOf(NullSetFactory.instance)

  private class NullSetFactory :
    () -> Set<Any>? {
    override fun invoke(): Set<Any>? = null

    companion object {
      val instance = NullSetFactory()
    }
  }
}
