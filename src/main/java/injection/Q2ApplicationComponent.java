package injection;

/** The application-wide component. */
public abstract class Q2ApplicationComponent implements Q2ApplicationInjector {
}
