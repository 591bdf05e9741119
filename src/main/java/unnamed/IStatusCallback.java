/*
 * Binder interface that delivers one integer status code to a listener.
 */
package unnamed;

import android.os.IInterface;

public interface IStatusCallback extends IInterface {

	public void notifyEvent(int statusCode);

}
