/*
 * Stand-in for room-rxjava2's EmptyResultSetException (the registry serves no room-rxjava2): what
 * the Room DAO's single-row query throws when no row matches.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
