/*
 * Component contract for injecting dependencies into a given PassesFragment.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface PassesFragment_GeneratedInjector {
  void injectPassesFragment(PassesFragment passesFragment);
}
