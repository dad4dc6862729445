/*
 * Declares the single injection entry point for PolarFragment.
 */
package com.ixrera.look4sat.ui.polarScreen;

public interface PolarFragment_GeneratedInjector {
  void injectPolarFragment(PolarFragment unsafeCastedPolarFragment);
}
