/*
 * Supplies button content padding built from the app theme's dimension scale, read inside a
 * replaceable group while composing. contentPadding opens the group and traces only if tracing is
 * active. It then reads the theme dimensions, builds the padding, and closes the trace and the
 * group in reverse order before returning.
 */
package buttons;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import theme.AppTheme;

public final class ButtonDefaults {
    public static final int $stable = 0;
    public static final ButtonDefaults instance = new ButtonDefaults();

    public final PaddingValues contentPadding(Composer composer, int changed) {
        // The group opened here must be closed by composer.endReplaceableGroup() before returning, or the
        // composition's group structure becomes unbalanced.
        composer.startReplaceableGroup(-492086735);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-492086735, changed, -1, "com.q2.q2_ui_components_v2.components.Q2ButtonDefaults.contentPadding (Buttons.kt:350)");
        }
        AppTheme theme = AppTheme.INSTANCE;
        // Reads the theme dimensions twice, passing the 4x scale as the first argument to
        // paddingValues and the 3x scale as the second.
        PaddingValues padding = ButtonsKt.paddingValues(theme.dimensions(composer, 6).getScale4x(), theme.dimensions(composer, 6).getScale3x());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Runs after traceEventEnd so the trace closes inside the group it was opened in.
        composer.endReplaceableGroup();
        return padding;
    }
}
