/*
 * A block-check use case built on BlockCheckClient. The generic executeUseCase entry point casts
 * the incoming request to RequestValues and forwards it to the typed overload. That overload
 * reports a ResponseValue through the base class's use-case callback, and as written the reported
 * value is always "not blocked".
 */
package com.q2.app.core.sdks.easysol.usecase;

import androidx.annotation.NonNull;

import com.q2.module_interfaces.DeviceSecurityModule;

import usecase.BlockCheckClient;

public class BlockUserUseCase extends BlockCheckClient {

    @Override
    public void executeUseCase(final UseCaseRequest request) {
        // A request of any other UseCaseRequest type throws ClassCastException at this cast.
        executeUseCase((RequestValues) request);
    }

    public void executeUseCase(@NonNull RequestValues requestVal) {

        DeviceSecurityModule esolModule = requestVal.getEsolModule();
        // create response value and send it back

        ResponseValue response = new ResponseValue(false);
        // The response is built with block set to false, so onSuccess gets the same "not blocked"
        // result whatever the username.
        getUseCaseCallback().onSuccess(response);
    }

    public static final class RequestValues implements BlockCheckClient.UseCaseRequest {

        @NonNull
        private final String username;

        private DeviceSecurityModule esolModule;

        public RequestValues(@NonNull String username,
                             DeviceSecurityModule esolModule) {
            this.username = username;
        }

        public DeviceSecurityModule getEsolModule() {
            return esolModule;
        }
    }

    /**
     * An immutable result: isBlocked returns the flag fixed at construction.
     */
    public static final class ResponseValue implements BlockCheckClient.UseCaseResponse {

        private final boolean block;

        public ResponseValue(boolean block) {
            this.block = block;
        }

        public boolean isBlocked() {
            return block;
        }
    }
}
