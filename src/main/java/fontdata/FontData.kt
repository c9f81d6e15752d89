package fontdata

/**
 * The theme's primary font: the folder under assets/fonts and the file name its faces start with.
 */
data class FontData(val primaryFont: String, val baseFileName: String)
