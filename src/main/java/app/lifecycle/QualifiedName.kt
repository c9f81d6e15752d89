/*
 * Gives a ViewModel class's qualified name, null for local or anonymous classes.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

fun KClass<out ViewModel>.qualifiedNameOf(): String? = qualifiedName
