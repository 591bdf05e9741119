package unnamed;

import com.android.volley.Response;

/**
 * Volley's response listener, under the name the oldest screens give it.
 */
public interface ResponseListener<T> extends Response.Listener<T> {
}
