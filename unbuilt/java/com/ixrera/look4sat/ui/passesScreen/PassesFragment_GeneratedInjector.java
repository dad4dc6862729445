/*
 * Declares the single injection entry point for PassesFragment.
 */
package com.ixrera.look4sat.ui.passesScreen;

public interface PassesFragment_GeneratedInjector {
  void injectPassesFragment(PassesFragment unsafeCastedPassesFragment);
}
