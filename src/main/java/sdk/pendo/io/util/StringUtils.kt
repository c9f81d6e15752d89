package sdk.pendo.io.util

/**
 * Returns true if the receiver is equal to other, treating two nulls as equal.
 */
internal fun String?.areStringsEqual(other: String?): Boolean {
    return when {
        this == null && other == null -> true
        // A null receiver with a non-null other falls to the else branch and gives false.
        this != null -> this == other
        else -> false
    }
}

internal fun String?.ifNotBlank(block: (String) -> Unit) {
    if (!this.isNullOrBlank())
        block(this)

}

internal fun String?.isNullOrBlankText(): Boolean = this == null || this.isBlank()

/**
 * Runs the block for null as well as non-blank text; only a non-null blank string is skipped.
 */
internal fun String?.runUnlessBlank(block: (String?) -> Unit) = if (this?.isBlank() == true) {} else {block(this)}
