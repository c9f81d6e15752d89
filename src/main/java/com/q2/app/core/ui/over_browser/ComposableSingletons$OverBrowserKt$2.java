/*
 * Composable body that draws the ic_close drawable with the "Close" description and a colour from
 * Color.Companion.c(), and adds trace markers when tracing is on.
 */
package com.q2.app.core.ui.over_browser;

import androidx.compose.material3.s_2;
import androidx.compose.runtime.Composer;

import com.q2.app.core.R;

import functions.CoroutineBlock;

import res.Painters;

import values.UnitValue;

final class ComposableSingletons$OverBrowserKt$2 implements CoroutineBlock {
    public static final ComposableSingletons$OverBrowserKt$2 INSTANCE = new ComposableSingletons$OverBrowserKt$2();

    public ComposableSingletons$OverBrowserKt$2() {
    }

    /**
     * Casts the untyped arguments for the typed body and returns UnitValue.INSTANCE.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((Composer) p1, ((Number) p2).intValue());
        return UnitValue.INSTANCE;
    }

    public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
        // Example: $changed = 2 gives 2 & 3 = 2, so if $composer.q() is true drawing is skipped
        // via $composer.x(); $changed = 1 always draws.
        if ((($changed & 3) == 2) && $composer.q()) {
            $composer.x();
        } else {
            if (androidx.compose.runtime.ComposerKt.H()) {
                // The trace key -1895382210 matches the key lambda_2 registers in
                // ComposableSingletons$OverBrowserKt.
                androidx.compose.runtime.ComposerKt.traceEventStart(-1895382210, $changed, -1, "com.q2.app.core.ui.over_browser.ComposableSingletons$OverBrowserKt.lambda-2.<anonymous> (OverBrowser.kt:148)");
            }
            s_2.a(Painters.painterResource(R.drawable.ic_close, $composer, 0), "Close", null, androidx.compose.ui.graphics.Color.Companion.c(), $composer, 3120, 4);
            if (androidx.compose.runtime.ComposerKt.H()) {
                androidx.compose.runtime.ComposerKt.P();
            }
        }
    }
}
