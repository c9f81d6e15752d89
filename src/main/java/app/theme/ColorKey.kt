/*
 * Wraps a theme key; the subclass picks which JSON object resolveColor reads.
 */
package app.theme

internal sealed class ColorKey(val key: String) {
    class MobKey(key: String) : ColorKey(key)
    class PaletteVarsKey(key: String) : ColorKey(key)
    class ThemeVarsKey(key: String) : ColorKey(key)
    class ConstantsKey(key: String) : ColorKey(key)
}
