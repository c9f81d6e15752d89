/*
 * Renders a Material icon button whose icon tint changes while it is pressed, choosing icons from
 * a sealed set of cases that each carry a vector drawable id.
 */
package buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import com.q2.q2_ui_components_v2.R

object Q2Icons {
    @Composable
    fun IconButton(
        icon: Icon,
        iconSize: Dp,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        contentDescription: String? = null,
        tint: Color = LocalContentColor.current,
        disabledTint: Color = tint
    ) {
        // Remembered so that the same source is passed to the button and observed for presses
        // across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed = interactionSource.collectIsPressedAsState().value

        IconButton(
            onClick = onClick,
            modifier = Modifier.size(iconSize),
            interactionSource = interactionSource
        ) {
            // While pressed, the tint becomes disabledTint, which defaults to tint. The modifier
            // argument is applied to this Icon, while iconSize sets the size of the button.
            Icon(
                imageVector = ImageVector.vectorResource(id = icon.drawableRes),
                contentDescription = contentDescription,
                tint = if (isPressed) disabledTint else tint,
                modifier = modifier
            )
        }
    }

    /**
     * Each drawable id is loaded with vectorResource, so it must point to a vector drawable.
     */
    sealed class Icon(
        @DrawableRes val drawableRes: Int,
    ) {
        data object BackArrow : Icon(R.drawable.ic_back)
    }
}
