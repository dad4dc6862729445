/*
 * Cast target in Hilt_SourcesDialog, used there to inject SourcesDialog dependencies.
 */
package com.ixrera.look4sat.ui.mainScreen;

public interface SourcesDialog_GeneratedInjector {
  void injectSourcesDialog(SourcesDialog sourcesDialog);
}
