/*
 * Component contract for injecting dependencies into a given MapFragment.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
