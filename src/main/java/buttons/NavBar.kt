/*
 * Draws a fixed-height top bar with an optional icon slot on each side of a one-line title, and a
 * thin divider underneath. The caller supplies the colors as a NavBarColors bundle and each icon
 * as a composable lambda. The bar does not style the icons itself. It passes each lambda the
 * normal and pressed icon colors, and the icon decides when each one applies.
 */
package buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import theme.AppTheme

@Composable
fun NavBar(
    title: String,
    testTag: String,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    colors: NavBarDefaults.NavBarColors = NavBarDefaults.authColors(),
    leftIcon: (@Composable (Color, Color) -> Unit)? = null,
    rightIcon: (@Composable (Color, Color) -> Unit)? = null,
) {
    // Only the top inset of padding is applied, before the 64dp height, so start, end and bottom
    // values are ignored. The background comes after the padding, so the inset area is not
    // colored.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = padding.calculateTopPadding())
            .height(64.dp)
            .background(colors.backgroundColor)
            .testTag(testTag)
    ) {
        // Content column: icon/title row above the divider
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Horizontal container: leftIcon | title | rightIcon
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .then(
                        if (leftIcon == null) Modifier.padding(start = 16.dp)
                        else Modifier
                    )
            ) {
                // Left Icon Slot
                if (leftIcon != null) {
                    // When leftIcon is null, the row gets 16dp of start padding instead, so the
                    // title does not touch the edge. No matching end padding is added when
                    // rightIcon is null.
                    Box {
                        leftIcon(
                            colors.iconColor,
                            colors.iconPressedColor,
                        )
                    }
                }
                // Center Title
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("navBarTitle"),
                    text = title,
                    color = colors.titleColor,
                    maxLines = 1,
                    style = AppTheme.typography.title,
                )
                // Right Icon Slot
                if (rightIcon != null) {
                    // The title's weight of 1f fills the space between the slots, which pushes
                    // this slot to the row's end even when the title is short.
                    Box {
                        rightIcon(
                            colors.iconColor,
                            colors.iconPressedColor,
                        )
                    }
                }
            }
            // The divider sits below the row, and the row's weight of 1f gives it the 64dp height
            // minus this 0.75dp.
            HorizontalDivider(
                thickness = 0.75.dp,
                color = colors.dividerColor,
            )
        }
    }
}
