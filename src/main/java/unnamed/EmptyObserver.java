/*
 * A final Observer implementation that declares no fields or methods.
 */
package unnamed;

public final class EmptyObserver implements Observer {
}
