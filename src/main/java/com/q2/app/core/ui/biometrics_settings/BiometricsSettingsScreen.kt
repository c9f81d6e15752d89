/*
 * Draws a settings screen with one on/off switch and some explanatory text, and keeps no state of
 * its own. The caller supplies the switch position and receives back-navigation and switch changes
 * through callbacks. Everything sits inside Theme and a Scaffold. A nav bar comes first, then a
 * width-capped column holding an avatar, a bordered card with a label and the switch, and a
 * scrolling block of headers and bodies. The preview at the end calls the screen with fixed
 * values.
 */
package com.q2.app.core.ui.biometrics_settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import buttons.Avatar
import buttons.AvatarDefaults
import buttons.NavBarDefaults
import buttons.ToggleSwitch
import com.q2.app.core.R
import androidx.compose.ui.platform.testTag
import theme.AppTheme
import theme.Theme

/**
 * Stateless entry point: the switch shows isBiometricsEnabled as given, and
 * onBiometricsButtonClick is handed straight to the switch's onCheckedChange, so it receives
 * whatever Boolean the switch reports. The switch only moves when the caller recomposes this
 * screen with a new isBiometricsEnabled. The modifier and testTag parameters are applied inside
 * the layout rather than to the Scaffold, which always fills the screen.
 */
@Composable
fun BiometricsSettingsScreen(
    onBackButtonClick: () -> Unit,
    isBiometricsEnabled: Boolean,
    onBiometricsButtonClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String = "biometricsSettingsScreen",
) {
    // Theme wraps the whole Scaffold, so any theme it provides covers every AppTheme color,
    // dimension and typography lookup below.
    Theme {
        // Only the bottom Scaffold inset is applied as padding; start, end and top stay at zero so
        // the background reaches the top edge. The full paddingValues are passed on to the nav bar
        // instead.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = { paddingValues ->
                Column(
                    modifier = modifier
                        .testTag(testTag)
                        .background(color = AppTheme.colors.authColorTokens.bgLevel1)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = paddingValues.calculateBottomPadding(),
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // The back click is forwarded through a lambda to the caller's callback, and
                    // the title comes from a string resource so it follows the device locale.
                    NavBarDefaults.UpButtonNavBar(
                        title = stringResource(id = R.string._t_mob_biometrics_settings_title),
                        colors = NavBarDefaults.colors(),
                        onBackButtonClick = { onBackButtonClick() },
                        testTag = "biometricsSettingsNavBar",
                        paddingValues = paddingValues,
                    )

                    // The Box takes the width and height left below the nav bar. Its default
                    // alignment is TopStart, so on screens wider than the cap the capped column
                    // sits at the start rather than in the middle.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                    ) {

                        // widthIn comes before padding, so the padding is taken out of the capped
                        // width. For example, a 600 dp cap with 16 dp horizontal padding leaves at
                        // most 568 dp for the avatar, card and text. spacedBy puts the same gap
                        // between those three children.
                        Column(
                            modifier = modifier
                                .widthIn(max = AppTheme.dimensions.maxWidth.dp)
                                .padding(
                                    start = BiometricsSettingsScreenConstants.CONTENT_HORIZONTAL_PADDING.dp,
                                    top = BiometricsSettingsScreenConstants.CONTENT_VERTICAL_PADDING_TOP.dp,
                                    end = BiometricsSettingsScreenConstants.CONTENT_HORIZONTAL_PADDING.dp,
                                    bottom = BiometricsSettingsScreenConstants.CONTENT_VERTICAL_PADDING_BOTTOM.dp,
                                ),
                            verticalArrangement = Arrangement.spacedBy(
                                space = BiometricsSettingsScreenConstants.CONTENT_VERTICAL_SPACING.dp,
                            ),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {

                            // The parent column's CenterHorizontally alignment centers the avatar.
                            Avatar(
                                testTag = "biometricsAvatar",
                                colors = AvatarDefaults.colors(),
                            )

                            // Modifier order matters here. clip rounds the corners of everything
                            // drawn after it, and border wraps the background, so the border is
                            // drawn on top of the fill. Padding comes last, so it insets the row
                            // inside the border rather than outside it.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(
                                        shape = RoundedCornerShape(
                                            size = AppTheme.dimensions.borderRadius2.dp,
                                        ),
                                    )
                                    .border(
                                        width = AppTheme.dimensions.hairline.dp,
                                        color = AppTheme.colors.authColorTokens.biometricsCardBorder,
                                        shape = RoundedCornerShape(
                                            size = AppTheme.dimensions.borderRadius2.dp,
                                        ),
                                    )
                                    .background(color = AppTheme.colors.authColorTokens.biometricsCardBg)
                                    .padding(
                                        all = BiometricsSettingsScreenConstants.CARD_INNER_PADDING.dp,
                                    ),
                                contentAlignment = Alignment.TopEnd,
                            ) {

                                // The label has weight 1f, so it is measured after the spacer and
                                // switch. It takes only the width they leave, which keeps the
                                // switch at the end and makes long labels wrap instead of pushing
                                // the switch off the card.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {

                                    Text(
                                        modifier = Modifier.weight(weight = 1f),
                                        text = stringResource(id = R.string._t_mob_biometrics_settings_switch_text),
                                        color = AppTheme.colors.authColorTokens.biometricsCardLabel,
                                        style = AppTheme.typography.title,
                                    )

                                    Spacer(
                                        modifier = Modifier.width(width = BiometricsSettingsScreenConstants.SWITCH_SPACER_WIDTH.dp),
                                    )

                                    // This is a controlled switch: checked always mirrors the
                                    // parameter, and a change is only reported upward.
                                    ToggleSwitch(
                                        checked = isBiometricsEnabled,
                                        onCheckedChange = onBiometricsButtonClick,
                                        testTag = "biometricsSwitch",
                                    )
                                }
                            }

                            // Column gives this child only the height left after the avatar and
                            // card, so just these texts scroll while the card stays in place. It
                            // reuses the screen's modifier and testTag, so the outer column and
                            // this block carry the same tag.
                            Column(
                                verticalArrangement = Arrangement.spacedBy(
                                    space = BiometricsSettingsScreenConstants.TEXT_VERTICAL_SPACING.dp,
                                ),
                                modifier = modifier
                                    .verticalScroll(rememberScrollState())
                                    .fillMaxWidth()
                                    .testTag(testTag),
                                horizontalAlignment = Alignment.Start,
                            ) {

                                // The text is two header-and-body pairs. Headers use the title
                                // style, and bodies use bodyRegular with a line height from the
                                // constants.
                                Text(
                                    text = stringResource(id = R.string._t_mob_biometrics_settings_header_one),
                                    color = AppTheme.colors.authColorTokens.text,
                                    style = AppTheme.typography.title,
                                )

                                // lineHeight here replaces whatever line height bodyRegular
                                // carries, so body spacing follows the constants object rather
                                // than the theme.
                                Text(
                                    text = stringResource(id = R.string._t_mob_biometrics_settings_body_one),
                                    color = AppTheme.colors.authColorTokens.text,
                                    style = AppTheme.typography.bodyRegular,
                                    lineHeight = BiometricsSettingsScreenConstants.TEXT_LINE_HEIGHT.sp,
                                )

                                Text(
                                    text = stringResource(id = R.string._t_mob_biometrics_settings_header_two),
                                    color = AppTheme.colors.authColorTokens.text,
                                    style = AppTheme.typography.title,
                                )

                                Text(
                                    text = stringResource(id = R.string._t_mob_biometrics_settings_body_two),
                                    color = AppTheme.colors.authColorTokens.text,
                                    style = AppTheme.typography.bodyRegular,
                                    lineHeight = BiometricsSettingsScreenConstants.TEXT_LINE_HEIGHT.sp,
                                )
                            }
                        }
                    }
                }
            },
        )
    }
}

/**
 * The preview passes isBiometricsEnabled = true and no-op callbacks. Nothing feeds a new value
 * back, so the switch stays on even when tapped in interactive preview.
 */
@Preview
@Composable
fun BiometricsSettingsScreenPreview() {
    BiometricsSettingsScreen(
        onBackButtonClick = {},
        isBiometricsEnabled = true,
        onBiometricsButtonClick = {},
        testTag = "biometricsSettingsScreen",
    )
}
