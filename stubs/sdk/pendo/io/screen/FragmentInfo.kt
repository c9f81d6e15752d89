// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.screen

/** A shown fragment found while building a screen id: class simple name, nesting level (0 = top), view hash (-1 = no view). */
data class FragmentInfo(val name: String, val level: Int, val viewHash: Int)
