/*
 * Keeps one shared manager, made on the first getInstance call, which looks up the device-security
 * module in the module store when it is built. Login block checks go through
 * shouldEasySolutionsBlockLogin. It wraps the username in a BlockUserUseCase request and hands the
 * use case, the request and the caller's callback to the block-check provider.
 */
package com.q2.app.core.sdks.easysol;

import android.content.Context;

import androidx.annotation.NonNull;

import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.sdks.easysol.usecase.BlockUserUseCase;
import com.q2.app.q2_modules.mob_modules.MobModuleStore;
import com.q2.app.q2_modules.mob_modules.ModuleTypes;
import com.q2.module_interfaces.DeviceSecurityModule;

import usecase.BlockCheckClient;
import usecase.BlockCheckClientProvider;

public class EasyManager {
    private static final String TAG = "DSB/EasyManager";

    /**
     * Set on the first getInstance call; every later call returns this same object.
     */
    private static EasyManager instance;

    private DeviceSecurityModule esolModule;

    private EasyManager() {
        // The store hands back an Object and the cast narrows it. A null result stays null, and a
        // module of any other type throws ClassCastException here.
        Object module = MobModuleStore.getInstance().getModuleByType(DeviceSecurityModule.class,
                ModuleTypes.DEVICE_SECURITY);
        esolModule = (DeviceSecurityModule)module;

    }

    public static EasyManager getInstance(Context context) {
        if (instance == null) {
            instance = new EasyManager();
        }
        return instance;
    }

    public void blockUserEvent(final String username) {
        LoginEvent.LoginAction action = LoginEvent.LoginAction.FAILED;
        throw new NullPointerException();
    }

    public void shouldEasySolutionsBlockLogin(final String username,
                                              @NonNull final BlockCheckClient.BlockCheckCallback callback) {
        BlockUserUseCase.RequestValues request = new BlockUserUseCase.RequestValues(username, null);
        // A new use case is made for each check, so no state carries over from one check to the
        // next.
        BlockUserUseCase useCase = new BlockUserUseCase();
        BlockCheckClientProvider.getInstance().execute(useCase, request,
          callback);
    }
}
