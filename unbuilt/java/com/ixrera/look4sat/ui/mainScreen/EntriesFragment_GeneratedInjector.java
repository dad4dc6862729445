/*
 * Lets the dependency component fill an EntriesFragment's fields in one call.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface EntriesFragment_GeneratedInjector {
  void injectEntriesFragment(EntriesFragment entriesFragment);
}
