package buttons

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import theme.AppTheme

/**
 * An on/off switch in the theme's switch colours; it holds no state, so the caller passes the new
 * value back in [checked].
 */
@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, testTag: String, modifier: Modifier = Modifier) {
    // Read once, so all five colours come from the same theme.
    val tokens = AppTheme.colors.authColorTokens
    // Only these five colours are set; the checked border and the disabled colours keep the
    // SwitchDefaults values.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.testTag(testTag),
        colors = SwitchDefaults.colors(
            checkedThumbColor = tokens.switchSelectedHandle,
            checkedTrackColor = tokens.switchSelectedTrack,
            uncheckedThumbColor = tokens.switchUnselectedHandle,
            uncheckedTrackColor = tokens.switchUnselectedTrack,
            uncheckedBorderColor = tokens.switchTrackOutline,
        ),
    )
}
