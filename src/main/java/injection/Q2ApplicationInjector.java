package injection;

import com.q2.app.Q2Application;

/** Injects the application's members. */
public interface Q2ApplicationInjector {
    /**
     * There is one inject method per target type; a new injected type needs its own overload.
     */
    void inject(Q2Application q2Application);
}
