package unnamed;

import com.android.volley.Response;

/**
 * Volley's error listener, under the name the oldest screens give it.
 */
public interface ErrorListener extends Response.ErrorListener {
}
