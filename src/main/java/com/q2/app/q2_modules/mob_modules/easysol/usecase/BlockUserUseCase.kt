/*
 * Answers a block check for a username by passing a ResponseValue to the callback inherited from
 * BlockCheckClient, synchronously inside executeUseCase; RequestValues carries the username and an
 * optional DeviceSecurityModule.
 */
package com.q2.app.q2_modules.mob_modules.easysol.usecase

import com.q2.module_interfaces.DeviceSecurityModule
import usecase.BlockCheckClient

class BlockUserUseCase : BlockCheckClient() {

    data class RequestValues(
        val username: String,
        val esolModule: DeviceSecurityModule? = null,
    ) : BlockCheckClient.RequestValue

    data class ResponseValue(
        val isBlocked: Boolean
    ) : BlockCheckClient.ResponseValue {
    }

    override fun executeUseCase(requestValues: RequestValue) {
        // A null request passes this cast, but a RequestValue of any other type throws
        // ClassCastException.
        val values: RequestValues? = requestValues as RequestValues?
        if (values != null) {
            values.esolModule
        }

        val isBlocked = false

        val result: ResponseValue = ResponseValue(isBlocked)

        // With no callback registered, the result is dropped.
        val callback = getUseCaseCallback()
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

}
