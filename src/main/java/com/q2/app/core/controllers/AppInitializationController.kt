/*
 * Runs app start-up work on a background dispatcher: initializeComponents launches each
 * initializer as a child coroutine, waits for all of them with joinAll, then sets a flag that
 * isInitializationFinished reads. The flag lives in the companion, so every controller instance
 * shares it and it stays true once set.
 */
package com.q2.app.core.controllers

import android.content.Context
import com.q2.app.core.modules.DefaultThemeProviderImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import theme.ThemeSource
import theme.ThemeProvider

class AppInitializationController constructor(

    private val themeRepository: ThemeSource,
    private val themeProvider: ThemeProvider = DefaultThemeProviderImpl(),
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default // dispatcher to run in suspension
){

    // Function to initialize main components
    suspend fun initializeComponents(context: Context) {
        withContext(defaultDispatcher){

            AppLogger.forTag("AppInitController").info("Initializing app components")
            // Each launch here runs concurrently, and adding another initializer to this list
            // makes the flag wait for it too.
            listOf(
                launch { themeRepository.initialize(context, themeProvider) },
            ).joinAll()

            AppLogger.forTag("AppInitController").info("Init complete")
            isInitializationFinished = true
        }
    }

    fun isInitializationFinished(): Boolean{return isInitializationFinished}

    companion object {
        private var isInitializationFinished = false
    }
}
