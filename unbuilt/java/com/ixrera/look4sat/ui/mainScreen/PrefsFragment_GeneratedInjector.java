/*
 * Cast target in Hilt_PrefsFragment, used there to inject PrefsFragment dependencies.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface PrefsFragment_GeneratedInjector {
  void injectPrefsFragment(PrefsFragment prefsFragment);
}
