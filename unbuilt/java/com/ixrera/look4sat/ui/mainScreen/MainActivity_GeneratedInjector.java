/*
 * Component contract for injecting dependencies into a given MainActivity.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
