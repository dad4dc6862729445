/*
 * Injects MainActivity once its context becomes available, at most once per activity, using the
 * owner's injected flag.
 */
package com.ixrera.look4sat.ui.mainScreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class MainActivityContextListener implements OnContextAvailableListener {
  private final Hilt_MainActivity owner;
  public MainActivityContextListener(Hilt_MainActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onContextAvailable(Context context) {
    // The flag is set before injecting, so any later callback skips injection.
    if (!owner.injected) {
      owner.injected = true;
      ((MainActivity_GeneratedInjector) owner.generatedComponent()).injectMainActivity((MainActivity) owner);
    }
  }
}
