/*
 * Resolves the mob theme's layout sizes into dp-valued floats, each computed once when the object
 * is built. Theme-driven fields call the inherited getDimenOrDefault with an ordered key list, so
 * a component-specific key overrides a shared scale or border-radius token and a DefaultDimensions
 * value covers the rest. A null theme, a missing "mob" object or non-integer values all end in the
 * default. The fixed fields at the end ignore the theme entirely.
 */
package app.theme2

import org.json.JSONObject
import androidx.compose.ui.unit.dp

/**
 * Properties initialise in declaration order after the ThemeDimensions constructor has stored
 * theme and created logger, which parseMobInt needs for its log calls.
 */
class MobThemeDimensions(theme: JSONObject? = null) : ThemeDimensions(theme) {

  /**
   * Keys are tried in order, the component key first and then the shared mobBorderRadius2 token; a
   * theme value "8" becomes 8f.dp.value.
   */
  val authButtonBorderRadius = getDimenOrDefault(
    listOf(
      "mobAuthBtnBorderRadius",
      "mobBorderRadius2"
    ), DefaultDimensions.borderRadius2
  )

  /**
   * With a theme whose mob object holds only mobBorderRadius2 = "6", the first key fails to parse,
   * is logged, and the value becomes 6f.
   */
  val authFooterLinkBorderRadius = getDimenOrDefault(
    listOf(
      "mobAuthFooterLinkBorderRadius",
      "mobBorderRadius2"
    ), DefaultDimensions.borderRadius2
  )

  /**
   * Only one key, so without mobAuthFooterLinksContainerSpacingBetweenItems the value is
   * DefaultDimensions.scale2x even if mobScale2x is set.
   */
  val authFooterLinksSpacing = getDimenOrDefault(
    listOf(
      "mobAuthFooterLinksContainerSpacingBetweenItems"
    ), DefaultDimensions.scale2x
  )

  val authFooterLinksContainerBorderRadius = getDimenOrDefault(
    listOf(
      "mobAuthFooterLinksContainerBorderRadius",
      "mobBorderRadius0"
    ), DefaultDimensions.borderRadius2
  )

  val authFooterLinkBottomBorderRadius = getDimenOrDefault(
    listOf(
      "mobAuthFooterLinkBottomBorderRadius",
      "mobBorderRadius2"
    ), DefaultDimensions.borderRadius2
  )

  val authLoginObjectBorderRadius = getDimenOrDefault(
    listOf(
      "mobAuthLoginObjectBorderRadius",
      "mobBorderRadius2"
    ), DefaultDimensions.borderRadius2
  )

  val avatarBorderRadius = getDimenOrDefault(listOf("mobAvatarBorderRadius", "mobBorderRadius2"), DefaultDimensions.borderRadius2)

  val authInputBorderRadius = getDimenOrDefault(
    listOf(
      "mobAuthInputBorderRadius",
      "mobBorderRadius2"
    ), DefaultDimensions.borderRadius2
  )

  /**
   * The base tokens read a single key each; several of these keys are the fallbacks named in the
   * lists above.
   */
  val borderRadius0 = getDimenOrDefault(listOf("mobBorderRadius0"), DefaultDimensions.borderRadius0)

  val borderRadius1 = getDimenOrDefault(listOf("mobBorderRadius1"), DefaultDimensions.borderRadius1)

  val borderRadius2 = getDimenOrDefault(listOf("mobBorderRadius2"), DefaultDimensions.borderRadius2)

  val borderRadius3 = getDimenOrDefault(listOf("mobBorderRadius3"), DefaultDimensions.borderRadius3)

  val borderRadius4 = getDimenOrDefault(listOf("mobBorderRadius4"), DefaultDimensions.borderRadius4)

  val borderRadius5 = getDimenOrDefault(listOf("mobBorderRadius5"), DefaultDimensions.borderRadius5)

  val borderRadiusCircular = getDimenOrDefault(listOf("mobBorderRadiusCircular"), DefaultDimensions.borderRadiusCircular)

  /**
   * Scale tokens follow the same single-key pattern; a theme value "3" gives 3f, while "3.5" fails
   * Integer.parseInt and yields the default.
   */
  val scale0x = getDimenOrDefault(listOf("mobScale0x"), DefaultDimensions.scale0x)

  val scale1x = getDimenOrDefault(listOf("mobScale1x"), DefaultDimensions.scale1x)

  val scale2x = getDimenOrDefault(listOf("mobScale2x"), DefaultDimensions.scale2x)

  val scale3x = getDimenOrDefault(listOf("mobScale3x"), DefaultDimensions.scale3x)

  val scale4x = getDimenOrDefault(listOf("mobScale4x"), DefaultDimensions.scale4x)

  val scale5x = getDimenOrDefault(listOf("mobScale5x"), DefaultDimensions.scale5x)

  val scale6x = getDimenOrDefault(listOf("mobScale6x"), DefaultDimensions.scale6x)

  val scale7x = getDimenOrDefault(listOf("mobScale7x"), DefaultDimensions.scale7x)

  val scale8x = getDimenOrDefault(listOf("mobScale8x"), DefaultDimensions.scale8x)

  val scale9x = getDimenOrDefault(listOf("mobScale9x"), DefaultDimensions.scale9x)

  val scale10x = getDimenOrDefault(listOf("mobScale10x"), DefaultDimensions.scale10x)

  val scale11x = getDimenOrDefault(listOf("mobScale11x"), DefaultDimensions.scale11x)

  val scale12x = getDimenOrDefault(listOf("mobScale12x"), DefaultDimensions.scale12x)

  /**
   * Spacing between items falls back to the mobScale2x token, so a theme that sets only mobScale2x
   * = "4" gives 4f here and in footerLinkSpacing.
   */
  val loginObjectSpacing = getDimenOrDefault(
    listOf(
      "mobLoginObjectSpacingBetweenItems",
      "mobScale2x"
    ), DefaultDimensions.scale2x
  )

  val footerLinkSpacing = getDimenOrDefault(
    listOf(
      "mobFooterLinkSpacingBetweenItems",
      "mobScale2x"
    ), DefaultDimensions.scale2x
  )

  val authUpperComplianceBorderRadius =
    getDimenOrDefault(listOf("mobAuthUpperComplianceBorderRadius"), DefaultDimensions.borderRadius2)

  /**
   * Reads the same key and default as authUpperComplianceBorderRadius, so both properties hold the
   * same value.
   */
  val authUpperComplianceBorderRadiusRepeat =
    getDimenOrDefault(listOf("mobAuthUpperComplianceBorderRadius"), DefaultDimensions.borderRadius2)

  val authLowerComplianceBorderRadius =
    getDimenOrDefault(listOf("mobAuthLowerComplianceBorderRadius"), DefaultDimensions.borderRadius2)

  val authLogoObjectBorderRadius =
    getDimenOrDefault(listOf("mobAuthLogoObjectBorderRadius"), DefaultDimensions.borderRadius2)

  /**
   * Top corners default to borderRadius0 while the bottom corners below default to borderRadius2;
   * neither consults a shared token.
   */
  val authLoginObjectTopBorderRadius =
    getDimenOrDefault(listOf("mobAuthLoginObjectTopBorderRadius"), DefaultDimensions.borderRadius0)

  val authLoginObjectBottomBorderRadius =
    getDimenOrDefault(listOf("mobAuthLoginObjectBottomBorderRadius"), DefaultDimensions.borderRadius2)

  /**
   * The default is negative: (-12f).dp.value is -12f, and a theme value such as "-4" also parses,
   * since Integer.parseInt accepts a leading minus.
   */
  val authLoginObjectLogoSpacing =
    getDimenOrDefault(listOf("mobAuthLoginObjectSpacingBetweenLogo"), (-12f).dp.value)

  val authFdicBgBorderRadius =
    getDimenOrDefault(listOf("mobAuthFDICBgBorderRadius"), DefaultDimensions.borderRadius0)

  /**
   * From here on values are fixed: Dp.value returns the literal unchanged, so dividerThickness is
   * 1.5f whatever the theme holds.
   */
  val dividerThickness: Float = 1.5f.dp.value
  val tinyGap: Float = 0.75f.dp.value
  val tinyGapB: Float = 0.75f.dp.value
  val tinyGapC: Float = 0.75f.dp.value
  val largeSize: Float = 48f.dp.value
  val mediumSize: Float = 24f.dp.value
  val smallSize10: Float = 10f.dp.value
  val spacing8: Float = 8f.dp.value
  val spacing2: Float = 2f.dp.value
  val spacing12: Float = 12f.dp.value
  val spacing8B: Float = 8f.dp.value
  val spacing8C: Float = 8f.dp.value
  val spacing8D: Float = 8f.dp.value
  val spacing20: Float = 20f.dp.value
  val spacing12B: Float = 12f.dp.value
  val spacing10B: Float = 10f.dp.value
  val spacing12C: Float = 12f.dp.value
  val spacing8E: Float = 8f.dp.value
  val spacing8F: Float = 8f.dp.value
  val spacing8G: Float = 8f.dp.value
  val spacing16: Float = 16f.dp.value
  val spacing2B: Float = 2f.dp.value
  val spacing8H: Float = 8f.dp.value
  val spacing12D: Float = 12f.dp.value
  val spacing12E: Float = 12f.dp.value
  val spacing12F: Float = 12f.dp.value
  val spacing8I: Float = 8f.dp.value
  val mediumSize2: Float = 24f.dp.value
  val iconSize: Float = 42f.dp.value
  val spacing20B: Float = 20f.dp.value
  val spacing18: Float = 18f.dp.value
  val spacing2C: Float = 2f.dp.value
  val spacing10C: Float = 10f.dp.value
  val hairline: Float = 1f.dp.value
  val spacing2D: Float = 2f.dp.value
  val spacing16B: Float = 16f.dp.value
  val spacing12G: Float = 12f.dp.value
  val largeSize2: Float = 48f.dp.value
  val spacing8J: Float = 8f.dp.value
  val spacing16C: Float = 16f.dp.value
  val spacing15: Float = 15f.dp.value
  /**
   * maxWidth and maxHeight share the 496 value and, like the fields above, are not read from the
   * theme.
   */
  val maxWidth: Float = 496f.dp.value
  val maxHeight: Float = 496f.dp.value
}
