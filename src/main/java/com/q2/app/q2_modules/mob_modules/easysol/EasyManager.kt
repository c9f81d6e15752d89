/*
 * Asks a block-check use case whether a username should be blocked, and reports the answer either
 * through a callback or as a suspending result. Both public methods go through
 * shouldEasySolutionsBlockLogin, which builds a request for the username and hands it, with the
 * caller's callback, to the shared runner. In both paths an error is reported as not blocked, and
 * the error code is always null.
 */
package com.q2.app.q2_modules.mob_modules.easysol

import com.q2.app.q2_modules.mob_modules.MobModuleStore
import com.q2.app.q2_modules.mob_modules.ModuleTypes
import com.q2.app.q2_modules.mob_modules.easysol.usecase.BlockUserUseCase
import com.q2.module_interfaces.DeviceSecurityModule
import logging.AppLogger
import usecase.BlockCheckClient
import usecase.BlockCheckClientProvider as UseCaseRunner
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object EasyManager : IEasyManager {
    private const val TAG = "DSB/EasyManager"

    private val esolModule = MobModuleStore.getInstance().getModuleByType(DeviceSecurityModule::class.java, ModuleTypes.DEVICE_SECURITY)

    private fun shouldEasySolutionsBlockLogin(
        username: String,
        callback: BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue>
    ) {
        // Only the username is filled in; the second request field is passed as null.
        val requestValues = BlockUserUseCase.RequestValues(username, null)
        val useCase = BlockUserUseCase()
        UseCaseRunner.getInstance().execute(useCase, requestValues, callback)
    }

    override fun shouldEasySolutionsBlockAction(
        username: String,
        onCheckFinished: (Boolean, Int?) -> Unit
    ) {
        AppLogger.tag(TAG).debug("Checking EasySolutions")
        shouldEasySolutionsBlockLogin(
            username,
            object : BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue> {
                override fun onSuccess(response: BlockUserUseCase.ResponseValue) {
                    AppLogger.tag(TAG).debug(
                        "EasySolutions result. should block user: "
                                + response.isBlocked
                    )
                    onCheckFinished(response.isBlocked, null)
                }

                // A failed check is reported as (false, null), so callers cannot tell a failure
                // from a user who is not blocked.
                override fun onError() {
                    //Failed to check with EasySolutions...
                    onCheckFinished(false, null)
                }
            })
    }

    /**
     * Suspends until the runner calls onSuccess or onError. If neither is called, the coroutine
     * never resumes, and a second resume would throw IllegalStateException.
     */
    override suspend fun shouldEasySolutionsBlockActionContinuation(username: String): EasyManagerResult = suspendCoroutine { continuation ->
        shouldEasySolutionsBlockLogin(
            username,
            object : BlockCheckClient.BlockCheckCallback<BlockUserUseCase.ResponseValue> {
                override fun onSuccess(response: BlockUserUseCase.ResponseValue) {
                    AppLogger.tag(TAG).debug(
                        "EasySolutions result. should block user: "
                                + response.isBlocked
                    )
                    continuation.resume(EasyManagerResult(response.isBlocked, null))

                }

                override fun onError() {
                    //Failed to check with EasySolutions...
                    continuation.resume(EasyManagerResult(false, null))
                }
            })
    }
}
