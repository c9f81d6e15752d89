/*
 * Supplies nav bar color bundles and a back-arrow nav bar built from them. Both color factories
 * take theme tokens as default arguments, so they must run in composition, and each returns a
 * NavBarColors of five colors. UpButtonNavBar defaults to the auth set and passes it to NavBar
 * along with the title, padding and a back-arrow left icon.
 */
package buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import theme.AppTheme

public object NavBarDefaults {
  /**
   * Plain value holder. As a data class, two instances with the same five colors compare equal.
   */
  public data class NavBarColors(
    public val backgroundColor: Color,
    public val iconColor: Color,
    public val iconPressedColor: Color,
    public val titleColor: Color,
    public val dividerColor: Color,
  )

  /**
   * Each parameter defaults to a standard nav bar token, so callers override only the colors they
   * need. Arguments are passed by position, so their order must match the NavBarColors
   * constructor.
   */
  @Composable
  public fun colors(
    backgroundColor: Color =
      AppTheme.colors.authColorTokens.navBarBg,
    iconColor: Color = AppTheme.colors.authColorTokens.androidNavBarControl,
    iconPressedColor: Color =
      AppTheme.colors.authColorTokens.androidNavBarControlPressed,
    titleColor: Color = AppTheme.colors.authColorTokens.navBarTitle,
    dividerColor: Color =
      AppTheme.colors.authColorTokens.navBarDivider,
  ): NavBarColors {
    val colors =
      NavBarDefaults.NavBarColors(
        backgroundColor,
        iconColor,
        iconPressedColor,
        titleColor,
        dividerColor,
      )
    return colors
  }

  /**
   * Same shape as colors(), but every default comes from the auth-prefixed tokens.
   */
  @Composable
  public fun authColors(
    backgroundColor: Color =
      AppTheme.colors.authColorTokens.authNavBarBg,
    iconColor: Color = AppTheme.colors.authColorTokens.authAndroidNavBarControl,
    iconPressedColor: Color =
      AppTheme.colors.authColorTokens.authAndroidNavBarPressedControl,
    titleColor: Color = AppTheme.colors.authColorTokens.authNavBarTitle,
    dividerColor: Color =
      AppTheme.colors.authColorTokens.authNavBarDivider,
  ): NavBarColors {
    val colors =
      NavBarDefaults.NavBarColors(
        backgroundColor,
        iconColor,
        iconPressedColor,
        titleColor,
        dividerColor,
      )
    return colors
  }

  @Composable
  public fun UpButtonNavBar(
    title: String,
    onBackButtonClick: () -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    colors: NavBarDefaults.NavBarColors = authColors(),
  ) {
    // The leftIcon lambda gets two colors from NavBar: the first tints the back arrow and the
    // second becomes its disabled tint. The button always carries the tag backButton, whatever
    // testTag is given.
    NavBar(
      title = title,
      testTag = testTag,
      modifier = modifier,
      padding = paddingValues,
      colors = colors,
      leftIcon = { color, pressedColor ->
        Q2Icons.IconButton(
          icon = Q2Icons.Icon.BackArrow,
          iconSize = 48.dp,
          onClick = { onBackButtonClick() },
          modifier = Modifier.testTag("backButton"),
          contentDescription = "Back",
          tint = color,
          disabledTint = pressedColor,
        )
      },
    )
  }
}
