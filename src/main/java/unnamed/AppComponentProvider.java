package unnamed;

/**
 * Implemented by the Application, which owns the app's dependency graph.
 */
public interface AppComponentProvider {
    AppComponent getAppComponent();
}
