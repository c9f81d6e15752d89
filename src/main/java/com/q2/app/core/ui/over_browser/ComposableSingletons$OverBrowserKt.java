/*
 * Holds the two over-browser icon lambdas as shared composable instances, each wrapping the
 * singleton body class whose trace key it reuses, and exposes them through getters.
 */
package com.q2.app.core.ui.over_browser;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import functions.CoroutineBlock;

public final class ComposableSingletons$OverBrowserKt {
    public static final ComposableSingletons$OverBrowserKt INSTANCE = new ComposableSingletons$OverBrowserKt();
    /**
     * The composable key passed here must equal the trace key used inside the wrapped body.
     */
    public static CoroutineBlock lambda_1 = ComposableLambdaKt.composableLambdaInstance(-1781771715, false, ComposableSingletons$OverBrowserKt$1.INSTANCE);
    public static CoroutineBlock lambda_2 = ComposableLambdaKt.composableLambdaInstance(-1895382210, false, ComposableSingletons$OverBrowserKt$2.INSTANCE);

    public final CoroutineBlock getLambda_1$core_release() {
        return lambda_1;
    }

    public final CoroutineBlock getLambda_2$core_release() {
        return lambda_2;
    }
}
