/*
 * Composable body that draws the ic_print drawable with the "Print" description and adds trace
 * markers when tracing is on.
 */
package com.q2.app.core.ui.over_browser;

import androidx.compose.material3.s_2;
import androidx.compose.runtime.Composer;

import com.q2.app.core.R;

import functions.CoroutineBlock;

import res.Painters;

import values.UnitValue;

final class ComposableSingletons$OverBrowserKt$1 implements CoroutineBlock {
    public static final ComposableSingletons$OverBrowserKt$1 INSTANCE = new ComposableSingletons$OverBrowserKt$1();

    public ComposableSingletons$OverBrowserKt$1() {
    }

    /**
     * Generic entry point: casts the arguments to a Composer and an int, runs the typed body, and
     * returns UnitValue.INSTANCE.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((Composer) p1, ((Number) p2).intValue());
        return UnitValue.INSTANCE;
    }

    public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
        // Example: $changed = 6 gives 6 & 3 = 2, so when $composer.q() is true the body is skipped
        // through $composer.x().
        if ((($changed & 3) == 2) && $composer.q()) {
            $composer.x();
        } else {
            if (androidx.compose.runtime.ComposerKt.H()) {
                // The trace key -1781771715 matches the key lambda_1 registers in
                // ComposableSingletons$OverBrowserKt.
                androidx.compose.runtime.ComposerKt.traceEventStart(-1781771715, $changed, -1, "com.q2.app.core.ui.over_browser.ComposableSingletons$OverBrowserKt.lambda-1.<anonymous> (OverBrowser.kt:141)");
            }
            s_2.a(Painters.painterResource(R.drawable.ic_print, $composer, 0), "Print", null, 0, $composer, 48, 12);
            if (androidx.compose.runtime.ComposerKt.H()) {
                androidx.compose.runtime.ComposerKt.P();
            }
        }
    }
}
