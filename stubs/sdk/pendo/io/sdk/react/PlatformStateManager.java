// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.sdk.react;

/**
 * Screen state reported by a cross-platform host. This app is native, so it is never a Xamarin.Forms or
 * MAUI host and the screen name is whatever the constructor was given (null falls back to the screen id).
 */
public class PlatformStateManager {
    private final String screenName;

    public PlatformStateManager(String screenName) {
        this.screenName = screenName;
    }

    public static boolean isXamarinFormsOrMaui() {
        return false;
    }

    public String getScreenName() {
        return screenName;
    }
}
