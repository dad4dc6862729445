/*
 * Declares the single injection entry point for PrefsFragment.
 */
package com.ixrera.look4sat.ui.prefsScreen;

public interface PrefsFragment_GeneratedInjector {
  void injectPrefsFragment(PrefsFragment unsafeCastedPrefsFragment);
}
