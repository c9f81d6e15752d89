// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.types

/** Kinds of user action the SDK reports. */
enum class ActionType {
    CLICK
}
