/*
 * Adds Hilt injection to PassesFragment. On the first attach it wraps the host context, then asks
 * the lazily built fragment component to inject the subclass, once only. getContext and the layout
 * inflater both expose the wrapped context. View models come from the factory returned by
 * R$style.getFragmentFactory.
 */
package com.ixrera.look4sat.ui.mainScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.R$style;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_PassesFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Built on first use by double-checked locking. volatile lets other threads see the finished
   * manager without taking the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Null until the first attach, and getContext returns it, so before attach getContext yields
   * null.
   */
  public ContextWrapper componentContext;

  public boolean injected = false;

  public Hilt_PassesFragment() {
  }

  public Hilt_PassesFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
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
    return componentContext;
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      // The super call is needed because this class's getContext would return the still-null
      // field.
      componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), /*fragment=*/ this);
      if (!injected) {
        injected = true;
        ((PassesFragment_GeneratedInjector) this.generatedComponent()).injectPassesFragment((PassesFragment) this);
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes when no wrapper exists yet, or when the existing wrapper belongs to the same activity
    // being attached.
    R$style.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive a context wrapper bound to this fragment.
    return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return R$style.getFragmentFactory(this);
  }
}
