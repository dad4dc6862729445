/*
 * Declares the call the component uses to inject a SourcesDialog.
 */
package com.ixrera.look4sat.presentation.settingsScreen;

public interface SourcesDialog_GeneratedInjector {
  void injectSourcesDialog(SourcesDialog sourcesDialog);
}
