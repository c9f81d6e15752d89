/*
 * Holds an avatar's background and content colours as an immutable value. colors() takes each
 * colour from the theme's auth tokens unless the caller passes its own.
 */
package buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/**
 * Default colours of [Avatar]: the theme's avatar background and icon.
 */
object AvatarDefaults {
  @Immutable
  data class Colors(val background: Color, val contentColor: Color)

  @Composable
  fun colors(
    background: Color = AppTheme.colors.authColorTokens.avatarBg,
    contentColor: Color = AppTheme.colors.authColorTokens.avatarIcon,
  ): Colors = Colors(background, contentColor)
}
