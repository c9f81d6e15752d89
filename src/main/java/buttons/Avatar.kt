/*
 * Draws a fixed 96 dp square with rounded corners, filled with the background color from colors. A
 * 64 dp fingerprint drawable sits centered inside it, tinted with the content color.
 */
package buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.q2.q2_ui_components_v2.R
import androidx.compose.ui.platform.testTag
import theme.AppTheme

@Composable
public fun Avatar(
  testTag: String,
  modifier: Modifier = Modifier,
  colors: AvatarDefaults.Colors = AvatarDefaults.colors(),
) {
  // The caller's modifier comes first in the chain, so the fixed size, background and test tag are
  // added after whatever it sets. The corner radius is the theme's avatarBorderRadius read as dp.
  val avatarModifier =
    modifier
      .size(96.dp)
      .background(
        color = colors.background,
        shape = RoundedCornerShape(AppTheme.dimensions.avatarBorderRadius.dp),
      )
      .testTag(testTag)
  Box(
    modifier = avatarModifier,
    contentAlignment = Alignment.Center,
  ) {
    // A null contentDescription marks the icon as decorative. A 64 dp icon centered in the 96 dp
    // box leaves 16 dp on each side.
    Icon(
      painter = painterResource(id = R.drawable.android_fingerprint_avatar),
      contentDescription = null,
      modifier = Modifier.size(64.dp),
      tint = colors.contentColor,
    )
  }
}
