/*
 * Holds one shared composable lambda per button variant plus an empty one, each built once in a
 * static field from a stateless singleton body. When a body is invoked with a Composer and a
 * changed bitmask, it first checks whether it may skip. Otherwise it remembers a no-op click
 * handler inside a replaceable group, closes that group, and calls the matching ButtonsKt button
 * with a fixed label, that handler and a tag string. Trace events wrap this work only while
 * tracing is in progress, using the same integer key the field passed to composableLambdaInstance.
 */
package buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Cached composable lambdas for the button components.
public final class ButtonComposables {
    public static final ButtonComposables INSTANCE = new ButtonComposables();
    /**
     * Each field wraps a singleton body with composableLambdaInstance under a fixed key, with
     * tracked set to false. The fields are public, static and not final, so any caller can replace
     * them.
     */
    public static Function2 emptyLambda = ComposableLambdaKt.composableLambdaInstance(-196265276, false, EmptyLambda.INSTANCE);
    public static Function2 primaryButtonLambda = ComposableLambdaKt.composableLambdaInstance(53097494, false, PrimaryButtonLambda.INSTANCE);
    public static Function2 authPrimaryButtonLambda = ComposableLambdaKt.composableLambdaInstance(605158094, false, AuthPrimaryButtonLambda.INSTANCE);
    public static Function2 negativeButtonLambda = ComposableLambdaKt.composableLambdaInstance(2147395799, false, NegativeButtonLambda.INSTANCE);
    public static Function2 authNegativeButtonLambda = ComposableLambdaKt.composableLambdaInstance(2081405215, false, AuthNegativeButtonLambda.INSTANCE);
    public static Function2 textButtonLambda = ComposableLambdaKt.composableLambdaInstance(-2027447473, false, TextButtonLambda.INSTANCE);
    public static Function2 authTextButtonLambda = ComposableLambdaKt.composableLambdaInstance(-157544553, false, AuthTextButtonLambda.INSTANCE);

    /**
     * Reads the static field through the instance, so it returns whatever emptyLambda holds at
     * call time, including a value assigned elsewhere.
     */
    public final Function2 getEmptyLambda() {
        return this.emptyLambda;
    }

    /**
     * Body that emits no UI: apart from the skip check, it only starts and ends a trace event when
     * tracing is on.
     */
    public static final class EmptyLambda implements Function2 {
        public static final EmptyLambda INSTANCE = new EmptyLambda();

        public final void content(Composer composer, int changed) {
            // Skips only when the low two bits of changed are exactly 2 and the composer allows
            // skipping. For example, changed 2 skips, while changed 0 or 3 runs the body again.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-196265276, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-1.<anonymous> (Buttons.kt:35)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class PrimaryButtonLambda implements Function2 {
        public static final PrimaryButtonLambda INSTANCE = new PrimaryButtonLambda();

        /**
         * Click handler body that does nothing and returns Unit.
         */
        public static final Unit emptyOnClick() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(53097494, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-2.<anonymous> (Buttons.kt:361)");
            }
            // The replaceable group keyed by this constant gives the remembered slot a fixed
            // position, so recomposition finds the same stored handler.
            composer.startReplaceableGroup(-339881826);
            Object remembered = composer.rememberedValue();
            // The Empty sentinel means the slot holds nothing yet, as on first composition. The
            // new lambda is stored so that later passes reuse that exact instance and the button
            // receives an unchanged handler.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> {
                    return emptyOnClick();
                };
                composer.updateRememberedValue(remembered);
            }
            // 438 equals 6 + 6*8 + 6*64, the same three-bit value repeated for the label, the
            // handler and the tag. The mask 8 equals 1 shifted left by 3, the bit for the fourth
            // argument.
            Function0 onClick = (Function0) remembered;
            // Closes the group opened for the remembered handler; it must match the earlier
            // startReplaceableGroup call.
            composer.endReplaceableGroup();
            // Passes 438 as the changed flags for the first three arguments and 8 as the
            // default mask, so the modifier falls back to its default and the null passed for it
            // is not used.
            ButtonsKt.primaryButton("Primary Button", onClick, "primaryButton", null, composer, 438, 8);
            // Closes the trace event opened at the start of the body, under the same
            // isTraceInProgress check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class AuthPrimaryButtonLambda implements Function2 {
        public static final AuthPrimaryButtonLambda INSTANCE = new AuthPrimaryButtonLambda();

        private static final Unit emptyOnClick() {
            return Unit.INSTANCE;
        }

        /**
         * Same flow as the primary body, with its own trace key and group key so that its
         * remembered slot stays separate.
         */
        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(605158094, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-3.<anonymous> (Buttons.kt:369)");
            }
            // Each body uses its own constant group key here, so a change to one body's remember
            // pattern does not disturb the slots of another.
            composer.startReplaceableGroup(1167676575);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> {
                    return emptyOnClick();
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            // Ends the remember group before the button call, so the call is made outside that
            // group.
            composer.endReplaceableGroup();
            // The 8 mask makes the optional modifier use its default.
            ButtonsKt.authPrimaryButton("Auth Primary Button", onClick, "authPrimaryButton", null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        /**
         * Same adapter as the other bodies: cast, unbox, run, return Unit.
         */
        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class NegativeButtonLambda implements Function2 {
        public static final NegativeButtonLambda INSTANCE = new NegativeButtonLambda();

        private static final Unit emptyOnClick() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2147395799, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-4.<anonymous> (Buttons.kt:377)");
            }
            // Remembers the no-op handler on first composition only, reusing it on later passes.
            composer.startReplaceableGroup(-1619732502);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> {
                    return emptyOnClick();
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceableGroup();
            // Uses the same 438 and 8 flag values as the primary button, so the modifier takes its
            // default here too.
            ButtonsKt.negativeButton("Negative Button", onClick, "negativeButton", null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class AuthNegativeButtonLambda implements Function2 {
        public static final AuthNegativeButtonLambda INSTANCE = new AuthNegativeButtonLambda();

        private static final Unit emptyOnClick() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2081405215, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-5.<anonymous> (Buttons.kt:385)");
            }
            // Same remember pattern; the stored lambda is created only while the slot still holds
            // the Empty sentinel.
            composer.startReplaceableGroup(-112173854);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> {
                    return emptyOnClick();
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceableGroup();
            // Passes the literal label with the tag string and the remembered handler, using the
            // shared flag values.
            ButtonsKt.authNegativeButton("Neutral Button", onClick, "authNegativeButton", null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class TextButtonLambda implements Function2 {
        public static final TextButtonLambda INSTANCE = new TextButtonLambda();

        private static final Unit emptyOnClick() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2027447473, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-6.<anonymous> (Buttons.kt:393)");
            }
            // Group key for this body's remembered handler.
            composer.startReplaceableGroup(1395384003);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> {
                    return emptyOnClick();
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceableGroup();
            // Text variant call with the same flag values and a null modifier that the mask
            // replaces with its default.
            ButtonsKt.textButton("Text Button", onClick, "textButton", null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class AuthTextButtonLambda implements Function2 {
        public static final AuthTextButtonLambda INSTANCE = new AuthTextButtonLambda();

        private static final Unit emptyOnClick() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-157544553, changed, -1, "com.q2.q2_ui_components_v2.components.ComposableSingletons$ButtonsKt.lambda-7.<anonymous> (Buttons.kt:401)");
            }
            // Group key for this body's remembered handler.
            composer.startReplaceableGroup(-1392025276);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> {
                    return emptyOnClick();
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceableGroup();
            // Auth text variant call with the same flag values as the other buttons.
            ButtonsKt.authTextButton("Auth Text Button", onClick, "authTextButton", null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        /**
         * Same adapter as the other bodies.
         */
        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }
}
