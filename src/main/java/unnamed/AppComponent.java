package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide dependency graph: what the screens' own components take from the application.
 */
public interface AppComponent {
    Context context();

    SharedPreferences sharedPreferences();
}
