/*
 * Base for the splash activity: it lazily builds one ActivityComponentManager per activity, uses
 * it to inject the SplashActivity at the start of onCreate, and supplies a default ViewModel
 * factory.
 */
package com.ixrera.look4sat.ui.splashScreen;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.R$style;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SplashActivity extends FragmentActivity implements GeneratedComponentManager {
  /**
   * Volatile so a thread that skips the lock still sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    // Double-checked lazy creation of the component manager
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate(Bundle bundle) {
    ((SplashActivity_GeneratedInjector) generatedComponent()).injectSplashActivity(((SplashActivity) this));
    super.onCreate(bundle);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factoryFromSet = R$style.getFactoryFromSet(R$style.get(this,
        DefaultViewModelFactories$ActivityEntryPoint.class).getActivityViewModelFactory());
    // A null result means no factory was found, so the framework default is returned.
    if (factoryFromSet != null) {
      return factoryFromSet;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
