/*
 * Creates MapViewModel instances from an injected preferences provider, calling get only inside
 * create so each ViewModel receives the instance the provider yields at that moment.
 */
package com.ixrera.look4sat.ui.mainScreen;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrera.look4sat.utility.PrefsManager;

import javax.inject.Provider;

public final class MapViewModel_AssistedFactory implements ViewModelAssistedFactory {
  public final Provider<PrefsManager> prefsManager;

  public MapViewModel_AssistedFactory(Provider<PrefsManager> prefsManager) {
    this.prefsManager = prefsManager;
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    return new MapViewModel(prefsManager.get());
  }
}
