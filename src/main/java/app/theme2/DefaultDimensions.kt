package app.theme2

/**
 * The dimension tokens of the bundled default theme (conf/default-theme.json), in dp, used where a
 * theme lacks the key: radii 0, 2, 4, 8, 12, 16 and 999 (circular), and the scale in steps of 4.
 */
object DefaultDimensions {
  /**
   * Each borderRadiusN stands for the theme key of the same name.
   */
  const val borderRadius0 = 0f
  const val borderRadius1 = 2f
  const val borderRadius2 = 4f
  const val borderRadius3 = 8f
  const val borderRadius4 = 12f
  const val borderRadius5 = 16f
  /**
   * 999 is far larger than half of any component's size, so the corners round fully.
   */
  const val borderRadiusCircular = 999f

  /**
   * scaleNx is N times 4, e.g. scale5x is 5 × 4 = 20.
   */
  const val scale0x = 0f
  const val scale1x = 4f
  const val scale2x = 8f
  const val scale3x = 12f
  const val scale4x = 16f
  const val scale5x = 20f
  const val scale6x = 24f
  const val scale7x = 28f
  const val scale8x = 32f
  const val scale9x = 36f
  const val scale10x = 40f
  const val scale11x = 44f
  const val scale12x = 48f
}
