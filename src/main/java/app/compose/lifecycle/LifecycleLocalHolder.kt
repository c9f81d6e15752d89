package app.compose.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleLocalHolder {
  val lifecycleOwnerLocal: ProvidableCompositionLocal<LifecycleOwner> =
    (runCatching {
      // Reuse the CompositionLocal exposed by compose-ui unless its getter carries the Deprecated
      // annotation; any lookup failure falls back to a local that throws when no value is provided.
      val clazz = LifecycleOwner::class.java.classLoader!!
        .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
      // A failed lookup or a result that is not a ProvidableCompositionLocal yields null, which
      // selects the fallback.
      val method = clazz.getMethod("getLocalLifecycleOwner")
      // A getter annotated with Deprecated is skipped even though it exists.
      if (method.annotations.any { it is Deprecated }) null
      else method.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
    }.getOrNull() ?: staticCompositionLocalOf(MissingLifecycleFactory.instance))

  private class MissingLifecycleFactory :
    () -> LifecycleOwner {
    // Fails at read time so a missing provider surfaces immediately rather than as a silent
    // default.
    override fun invoke(): LifecycleOwner {
      throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
    }

    companion object {
      val instance = MissingLifecycleFactory()
    }
  }
}
