/*
 * Wraps the module's context in Dagger's Factory form; get() and the static context method both
 * read it from the module and reject a null result.
 */
package com.q2.q2_ui_components.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ContextFactory implements Factory {
    private final ContextModule module;

    public ContextModule_ContextFactory(ContextModule module) {
        this.module = module;
    }

    public static Context context(ContextModule module) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return (Context) Preconditions.checkNotNullFromProvides(module.context());
    }

    public static ContextModule_ContextFactory create(ContextModule module) {
        return new ContextModule_ContextFactory(module);
    }

    @Override
    public Context get() {
        return context(this.module);
    }
}
