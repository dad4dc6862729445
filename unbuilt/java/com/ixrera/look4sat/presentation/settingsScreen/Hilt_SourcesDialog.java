/*
 * Wires Hilt injection into the SourcesDialog fragment. Both onAttach overloads make sure a
 * FragmentContextWrapper around the host context exists. They then inject once, guarded by the
 * injected flag, using the fragment component obtained through double-checked locking. getContext
 * and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views resolve to this
 * fragment's component. getDefaultViewModelProviderFactory delegates to Hilt's fragment factory.
 */
package com.ixrera.look4sat.presentation.settingsScreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SourcesDialog extends AppCompatDialogFragment implements GeneratedComponentManager<Object> {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * Volatile so that the unlocked null check in generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Read from the host context only when the wrapper is first built; when true, getContext keeps
   * returning the cached wrapper even after super.getContext() is null.
   */
  public boolean disableGetContextFix;

  public boolean injected = false;

  /** Returns a reference to the component managed by this class. */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(/*fragment=*/this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // When the fragment has no host context, this returns null instead of the cached wrapper,
    // unless the fix is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final void initializeComponentContext() {
    // The wrapper is built only once, so later calls reuse the wrapper tied to the first host
    // context.
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), /*fragment=*/ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((SourcesDialog_GeneratedInjector) generatedComponent()).injectSourcesDialog((SourcesDialog) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned under a wrapper, so views inflated by this dialog see this fragment's
    // component through their context.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, /*fragment=*/ this));
  }

  @Deprecated
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = componentContext;
    // Fails if the cached wrapper belongs to a different activity than this one; with no wrapper
    // yet, the check passes.
    Preconditions.checkState(wrapper == null
            || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((SourcesDialog_GeneratedInjector) generatedComponent()).injectSourcesDialog((SourcesDialog) this);
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
  }
}
