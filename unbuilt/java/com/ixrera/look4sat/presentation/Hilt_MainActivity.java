/*
 * Sets up Hilt dependency injection for MainActivity. The constructor registers a listener that
 * injects the concrete MainActivity through the activity component once a context is available.
 * That component is created lazily under componentManagerLock, so all callers of
 * generatedComponent share one manager. getDefaultViewModelProviderFactory wraps the framework's
 * default factory with Hilt's and passes it the launching intent's extras.
 */
package com.ixrera.look4sat.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked null check in generatedComponent sees a fully built manager
   * created on another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Injects the activity only once, when its context first becomes available
        if (!injected) {
          // The flag is set before the injection call, so a later context callback skips injecting
          // again.
          injected = true;
          ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity((MainActivity) Hilt_MainActivity.this);
        }
      }
    });
  }

  /**
   * Returns a reference to the component managed by this class.
   */
  @Override
  public final Object generatedComponent() {
    // The first check skips locking once the manager exists, and the second check under the lock
    // stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(/*activity=*/this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    DefaultViewModelFactories.InternalFactoryFactory factoryFactory = EntryPoints.get(this,
        DefaultViewModelFactories.ActivityEntryPoint.class).getHiltInternalFactoryFactory();
    // Throws NullPointerException right away if the entry point returns no factory.
    Objects.requireNonNull(factoryFactory);
    // Without an intent the factory gets null extras as its default arguments.
    return factoryFactory.getHiltViewModelFactory(this,
        getIntent() != null ? getIntent().getExtras() : null, defaultFactory);
  }
}
