// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.naming;

/** Suffix appended to the dialog and panel markers of screen ids; empty here, so the markers stand alone. */
public final class SuffixProvider {
    private SuffixProvider() {
    }

    public static String suffix() {
        return "";
    }
}
