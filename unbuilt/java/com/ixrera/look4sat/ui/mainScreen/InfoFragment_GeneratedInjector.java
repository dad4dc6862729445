/*
 * Component contract for injecting dependencies into a given InfoFragment.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface InfoFragment_GeneratedInjector {
  void injectInfoFragment(InfoFragment infoFragment);
}
