package com.EvmeBex.WAMLibrary;

/**
 * Listens to the places of the AR view as they change. Nothing registers one.
 */
public interface PlacesUpdateListener {
}
