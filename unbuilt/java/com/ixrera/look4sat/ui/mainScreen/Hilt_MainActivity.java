/*
 * Adds Hilt injection to MainActivity. The constructor registers a MainActivityContextListener,
 * which injects once the context exists. The component manager is built lazily under a lock. View
 * models use a factory obtained through the activity's entry point.
 */
package com.ixrera.look4sat.ui.mainScreen;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.R$style;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$InternalFactoryFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * volatile together with the double check below means at most one manager is created, and other
   * threads see it fully built.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * MainActivityContextListener sets this before injecting, so a repeated context-available
   * callback does nothing.
   */
  public boolean injected = false;

  public Hilt_MainActivity() {
    // Injection is deferred until the activity's context becomes available.
    this.addOnContextAvailableListener(new MainActivityContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    DefaultViewModelFactories$InternalFactoryFactory factoryFactory = R$style.get(this,
        DefaultViewModelFactories$ActivityEntryPoint.class).getHiltInternalFactoryFactory();
    Objects.requireNonNull(factoryFactory);
    // When an intent exists, its extras become default arguments for view models; with no intent,
    // null is passed.
    return factoryFactory.getHiltViewModelFactory(this,
        getIntent() != null ? getIntent().getExtras() : null, factoryFactory.defaultActivityFactory);
  }
}
