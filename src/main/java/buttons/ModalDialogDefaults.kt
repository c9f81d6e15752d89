package buttons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.q2.q2_ui_components_v2.R
import theme.AppTheme

/**
 * Default values for [ModalDialog].
 */
object ModalDialogDefaults {

    /**
     * The default modal content with a positive and a negative button.
     *
     * @param modalDialogStrings The strings to display in the dialog.
     * @param onPositiveClick The callback to be invoked when the positive button is clicked.
     * @param onNegativeClick The callback to be invoked when the negative button is clicked.
     * @param modalDialogColors The colors to apply to the dialog.
     */
    @Composable
    fun ModalContentWithPositiveAndNegativeButton(
        modalDialogStrings: ModalDialogStrings,
        onPositiveClick: () -> Unit = { },
        onNegativeClick: () -> Unit = { },
        modalDialogColors: ModalDialogColors = modalDialogColors()
    ) {
        // Warning stoplight icon at the top of the dialog
        Icon(
            painter = painterResource(id = R.drawable.warning_stoplight_icon),
            contentDescription = "",
            modifier = Modifier.size(AppTheme.dimensions.largeSize.dp),
            tint = modalDialogColors.dialogIconColor
        )

        // The title of the dialog, if provided
        modalDialogStrings.title?.let {
            // Each spacer sits inside its null check, so an omitted title adds no gap. The icon
            // therefore stays directly above the first element that is present, with exactly one
            // 16.dp gap between them.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = it,
                color = modalDialogColors.dialogTextColor,
                fontSize = 25.sp,
                style = AppTheme.typography.title,
                lineHeight = 30.sp
            )
        }

        // The description of the dialog, if provided
        modalDialogStrings.description?.let {
            // The description is centred while the title keeps the default alignment. When both
            // are shown, the 16.dp gap applies only once, above each element that is present.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = it,
                color = modalDialogColors.dialogTextColor,
                style = AppTheme.typography.bodyRegular,
                textAlign = TextAlign.Center
            )
        }

        // The positive button of the dialog, if provided
        modalDialogStrings.positiveButtonText?.let {
            // Since the spacer sits inside the null check, a dialog with only a negative button
            // opens with an 8.dp gap under the text. With both buttons present, the positive
            // button comes first and takes the 16.dp gap.
            Spacer(modifier = Modifier.height(16.dp))
            // The lambda wraps onPositiveClick instead of passing it straight through. The default
            // is an empty lambda, so a button with text but no callback still renders and does
            // nothing when clicked.
            primaryButton(
                modifier = Modifier.fillMaxWidth(),
                testTag = "positiveButton",
                text = it,
                onClick = { onPositiveClick.invoke() }
            )
        }

        // The negative button of the dialog, if provided
        modalDialogStrings.negativeButtonText?.let {
            // The smaller gap keeps the text button close to the primary button above it. If the
            // positive text is null, this is the only gap between the buttons and the content
            // above.
            Spacer(modifier = Modifier.height(8.dp))
            // The test tags "positiveButton" and "negativeButton" are how UI tests locate these
            // buttons, so renaming them breaks those lookups.
            textButton(
                modifier = Modifier.fillMaxWidth(),
                testTag = "negativeButton",
                text = it,
                onClick = { onNegativeClick.invoke() }
            )
        }
    }

    /**
     * Holds the default colors for a modal dialog (background, icon, and text).
     *
     * @param dialogBg The background color of the modal dialog component.
     * @param dialogIconColor The color to be applied to any icons present in the modal dialog component.
     * @param dialogTextColor The default text color for the modal dialog component.
     */
    @Immutable
    data class ModalDialogColors(
        val dialogBg: Color,
        val dialogIconColor: Color,
        val dialogTextColor: Color
    )

    /**
     * Provides default color values for a modal dialog.
     *
     * @param dialogBackgroundColor The background color of the dialog. Default: The dialog background color of the theme.
     * @param dialogIconColor The color of the icons in the dialog. Default: The dialog icon color of the theme.
     * @param dialogTextColor The color of the text in the dialog. Default: The dialog text color of the theme.
     *
     * @return A [ModalDialogColors] object containing the default colors for a modal dialog.
     */
    @Composable
    fun modalDialogColors(
        dialogBackgroundColor: Color = AppTheme.colors.authColorTokens.modalBg,
        dialogIconColor: Color = AppTheme.colors.stoplightColors.stoplightWarningColor,
        dialogTextColor: Color = AppTheme.colors.authColorTokens.text
    ): ModalDialogColors {
        /**
         * The theme defaults are read when this function is called during composition, so the
         * returned colours follow the AppTheme in effect at the call site rather than being fixed
         * once.
         */
        return ModalDialogColors(
            dialogBg = dialogBackgroundColor,
            dialogIconColor = dialogIconColor,
            dialogTextColor = dialogTextColor
        )
    }

    /**
     * Holds the strings that are displayed in a modal dialog.
     *
     * @param title The title of the modal dialog component.
     * @param description The description of the modal dialog component.
     * @param positiveButtonText The text to be displayed in the positive button of the modal dialog component.
     * @param negativeButtonText The text to be displayed in the negative button of the modal dialog component.
     */
    @Immutable
    data class ModalDialogStrings(
        val title: String?,
        val description: String?,
        val positiveButtonText: String?,
        val negativeButtonText: String?
    )

    /**
     * Creates a [ModalDialogColors] instance that is used to specify the colors of various
     * elements in the auth modal dialog.
     *
     * @param dialogBackgroundColor  The background color of the auth modal dialog.
     * @param dialogIconColor The color of any icons used in the auth modal dialog.
     * @param dialogTextColor The color of the text used in the auth modal dialog.
     */
    @Composable
    fun authModalDialogColors(
        dialogBackgroundColor: Color = AppTheme.colors.authColorTokens.authModalBg,
        dialogIconColor: Color = AppTheme.colors.stoplightColors.stoplightWarningColor,
        dialogTextColor: Color = AppTheme.colors.authColorTokens.authText
    ): ModalDialogColors {
        /**
         * Arguments are positional, so they bind in the constructor's declared order: background,
         * icon, then text. Reordering the fields of ModalDialogColors would silently swap colours
         * here, unlike the named arguments in modalDialogColors.
         */
        return ModalDialogColors(
            dialogBackgroundColor,
            dialogIconColor,
            dialogTextColor
        )
    }
}
