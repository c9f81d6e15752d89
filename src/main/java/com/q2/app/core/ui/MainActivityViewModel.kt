/*
 * Runs app startup for the main screen: the factory wraps the given theme source in an
 * AppInitializationController, initializeAppComponents starts its setup in a coroutine, and
 * isInitializationFinished reports that controller's progress.
 */
package com.q2.app.core.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.q2.app.core.controllers.AppInitializationController
import kotlinx.coroutines.launch
import theme.ThemeSource

class MainActivityViewModel(
    private val appInitializationController: AppInitializationController
) : ViewModel() {

    fun initializeAppComponents(context: Context) {
        // launch returns at once, so isInitializationFinished can still be false right after this
        // call; viewModelScope cancels the setup if the view model is cleared.
        viewModelScope.launch {
            appInitializationController.initializeComponents(context)
        }
    }

    fun isInitializationFinished(): Boolean = appInitializationController.isInitializationFinished()

    class MainActivityViewModelFactory(private val themeRepository: ThemeSource) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked, so every request gets a MainActivityViewModel.
            return MainActivityViewModel(AppInitializationController(themeRepository)) as T
        }
    }
}
