/*
 * Declares the single injection entry point for EntriesFragment.
 */
package com.ixrera.look4sat.ui.entriesScreen;

public interface EntriesFragment_GeneratedInjector {
  void injectEntriesFragment(EntriesFragment unsafeCastedEntriesFragment);
}
