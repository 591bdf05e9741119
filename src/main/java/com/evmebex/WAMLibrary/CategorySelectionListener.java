package com.EvmeBex.WAMLibrary;

/**
 * Home's side of the category grid (HomeListFragment's host).
 */
public interface CategorySelectionListener extends HomeListener {
}
