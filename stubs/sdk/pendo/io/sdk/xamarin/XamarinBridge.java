// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.sdk.xamarin;

/** Supplies the screen id from a cross-platform host (used only when such a host is detected). */
public interface XamarinBridge {
    String getScreenId();
}
