/*
 * Lets the preference screen PrefsFragment receive its dependencies from a component that is built
 * lazily and tied to this fragment. Both onAttach overloads call initializeComponentContext. It
 * wraps the host context once, then casts the component to PrefsFragment_GeneratedInjector and
 * injects this fragment. Only a no-argument constructor is offered.
 */
package com.ixrera.look4sat.ui.prefsScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.R$style;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_PrefsFragment
    extends PreferenceFragmentCompat
    implements GeneratedComponentManager {
  /**
   * The context wrapper backed by this Fragment.
   */
  public ContextWrapper componentContext;

  /**
   * The Hilt ComponentManager to expose the generated component.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Final monitor, so every thread in generatedComponent locks the same object.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Flag indicating if injection has occurred.
   */
  public boolean injected = false;

  public Hilt_PrefsFragment() {
    super();
  }

  /**
   * @return The component managed by this.
   */
  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // inner check stops two racing threads from each building one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // Null until the first attach.
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return R$style.getFragmentFactory(this);
  }

  /**
   * This is called in onAttach so context is not null.
   */
  public final void initializeComponentContext() {
    // Only the first attach wraps and injects, because later calls find componentContext already
    // set.
    if (componentContext == null) {
      componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
      // The flag is set before the injector call, so a re-entrant call cannot inject twice.
      if (!injected) {
        injected = true;
        ((PrefsFragment_GeneratedInjector) generatedComponent()).injectPrefsFragment((PrefsFragment) this);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater is rewrapped so that views inflated here get a context tied to this fragment.
    return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    // This overload skips super, so it sets mCalled itself to pass Fragment's check that onAttach
    // ran.
    mCalled = true;
    // A first attach always passes; a later one must bring the same activity as the existing
    // wrapper.
    R$style.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }
}
