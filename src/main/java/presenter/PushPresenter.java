package presenter;

/**
 * Actions of the push settings screen.
 */
public interface PushPresenter {
    /**
     * Sets the switch from the current push state; called on every resume.
     */
    void refreshPushState();

    void onPushEnabled();

    void onPushDisabled();
}
