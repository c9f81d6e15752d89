/*
 * Each public button composable reads the auth colour tokens, picks a corner radius and two Looks,
 * one for rest and one for pressed, and passes them to ThemedButton. ThemedButton remembers one
 * interaction source, observes its pressed state and swaps the whole Look, so background, label
 * and border change together. Plain variants round their corners by borderRadius2, auth variants
 * by authButtonBorderRadius.
 */
package buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.AppTheme

/*
 * The themed buttons: primary (filled), negative (outlined) and text, each also in the auth colours
 * of the login screens. While pressed, a button takes its pressed colours.
 */

@Composable
fun primaryButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier = Modifier) = with(AppTheme.colors.authColorTokens) {
    // The resting border reuses btnPrimaryBg, so it blends into the fill. Only the pressed Look
    // has its own border token.
    ThemedButton(text, onClick, testTag, modifier, AppTheme.dimensions.borderRadius2,
        Look(btnPrimaryBg, btnPrimaryContrast, btnPrimaryBg), Look(btnPrimaryPressedBg, btnPrimaryPressedContrast, btnPrimaryPressedBorder))
}

@Composable
fun negativeButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier = Modifier) = with(AppTheme.colors.authColorTokens) {
    // Unlike primary, the resting negative Look has its own border token, which gives the outlined
    // style.
    ThemedButton(text, onClick, testTag, modifier, AppTheme.dimensions.borderRadius2,
        Look(btnNegativeBg, btnNegativeContrast, btnNegativeBorder), Look(btnNegativePressedBg, btnNegativePressedContrast, btnNegativePressedBorder))
}

@Composable
fun textButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier = Modifier) = with(AppTheme.colors.authColorTokens) {
    ThemedButton(text, onClick, testTag, modifier, AppTheme.dimensions.borderRadius2,
        Look(btnTextBg, btnTextContrast, btnTextBorder), Look(btnTextPressedBg, btnTextPressedContrast, btnTextPressedBorder))
}

@Composable
fun authPrimaryButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier = Modifier) = with(AppTheme.colors.authColorTokens) {
    // The auth variants take the authBtn tokens and differ from the plain ones only in colours and
    // corner radius.
    ThemedButton(text, onClick, testTag, modifier, AppTheme.dimensions.authButtonBorderRadius,
        Look(authBtnPrimaryBg, authBtnPrimaryContrast, authBtnPrimaryBorder), Look(authBtnPrimaryPressedBg, authBtnPrimaryPressedContrast, authBtnPrimaryPressedBorder))
}

@Composable
fun authNegativeButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier = Modifier) = with(AppTheme.colors.authColorTokens) {
    ThemedButton(text, onClick, testTag, modifier, AppTheme.dimensions.authButtonBorderRadius,
        Look(authBtnNegativeBg, authBtnNegativeContrast, authBtnNegativeBorder), Look(authBtnNegativePressedBg, authBtnNegativePressedContrast, authBtnNegativePressedBorder))
}

@Composable
fun authTextButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier = Modifier) = with(AppTheme.colors.authColorTokens) {
    ThemedButton(text, onClick, testTag, modifier, AppTheme.dimensions.authButtonBorderRadius,
        Look(authBtnTextBg, authBtnTextContrast, authBtnTextBorder), Look(authBtnTextPressedBg, authBtnTextPressedContrast, authBtnTextPressedBorder))
}

/**
 * PaddingValues from horizontal and vertical dp values, for Java, which cannot name the Dp factory.
 */
fun paddingValues(horizontal: Float, vertical: Float) = PaddingValues(horizontal.dp, vertical.dp)

/**
 * Background, content and border colour of one button state.
 */
private class Look(val background: Color, val content: Color, val border: Color)

@Composable
private fun ThemedButton(text: String, onClick: () -> Unit, testTag: String, modifier: Modifier, cornerRadius: Float, normal: Look, pressed: Look) {
    // Remembered so one source survives recomposition. Button and the pressed-state reader must
    // observe the same source.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading the pressed state here recomposes on press and release. For example, holding a
    // negative button shows the btnNegativePressed colours until it is let go.
    val look = if (interactionSource.collectIsPressedAsState().value) pressed else normal
    // The Look fills both the enabled and disabled slots of ButtonColors. cornerRadius is read as
    // dp, and the border is always 1 dp wide.
    Button(
        onClick = onClick,
        modifier = modifier.testTag(testTag),
        shape = RoundedCornerShape(cornerRadius.dp),
        colors = ButtonColors(look.background, look.content, look.background, look.content),
        border = BorderStroke(1.dp, look.border),
        // The Java defaults take the composer by hand, as compiled composables do.
        contentPadding = ButtonDefaults.instance.contentPadding(currentComposer, 0),
        interactionSource = interactionSource,
    ) {
        // The label colour comes from the Look's content colour through Button; only the text
        // style is set here.
        Text(text = text, style = AppTheme.typography.bodyBold)
    }
}
