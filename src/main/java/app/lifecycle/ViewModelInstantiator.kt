/*
 * Creates a ViewModel by reflection through its no-argument constructor. Any reflective failure,
 * such as a missing constructor or one that throws, becomes a RuntimeException naming the class.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel

/**
 * Builds a ViewModel through its public no-argument constructor.
 */
internal object ViewModelInstantiator {
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T =
        try {
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
}
