/*
 * Cast target in Hilt_PolarFragment, used there to inject PolarFragment dependencies.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface PolarFragment_GeneratedInjector {
  void injectPolarFragment(PolarFragment polarFragment);
}
