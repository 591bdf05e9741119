package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridezo.base.database.PersonalPlaceDao;

/**
 * The app-wide dependency graph: what the screens' own components take from the application.
 */
public interface AppComponent {
    Context context();

    SharedPreferences sharedPreferences();

    PersonalPlaceDao personalPlaceDao();
}
