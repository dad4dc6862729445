/*
 * Declares the single injection entry point for MapFragment.
 */
package com.ixrera.look4sat.ui.mapScreen;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment unsafeCastedMapFragment);
}
