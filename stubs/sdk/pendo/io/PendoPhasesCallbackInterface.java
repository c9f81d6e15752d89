// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io;

/** Told whether setup succeeded. */
public interface PendoPhasesCallbackInterface {
    void onInitComplete();

    void onInitFailed();
}
