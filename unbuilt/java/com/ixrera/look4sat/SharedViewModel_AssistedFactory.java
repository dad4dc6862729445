/*
 * Builds SharedViewModel instances from four injected providers: preferences plus the sources,
 * entries and transmitters repositories. The providers are stored as given and only asked for
 * values inside create, so each new ViewModel gets whatever instances the providers yield at that
 * moment, not at factory construction.
 */
package com.ixrera.look4sat;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrera.look4sat.repo.EntriesRepo;
import com.ixrera.look4sat.repo.SourcesRepo;
import com.ixrera.look4sat.repo.TransmittersRepo;
import com.ixrera.look4sat.utility.PrefsManager;

import javax.inject.Provider;

public final class SharedViewModel_AssistedFactory implements ViewModelAssistedFactory {
  public final Provider<PrefsManager> prefsManager;

  public final Provider<SourcesRepo> sourcesRepo;

  public final Provider<EntriesRepo> entriesRepo;

  public final Provider<TransmittersRepo> transmittersRepo;

  public SharedViewModel_AssistedFactory(Provider<PrefsManager> prefsManager,
      Provider<SourcesRepo> sourcesRepo, Provider<EntriesRepo> entriesRepo,
      Provider<TransmittersRepo> transmittersRepo) {
    this.prefsManager = prefsManager;
    this.sourcesRepo = sourcesRepo;
    this.entriesRepo = entriesRepo;
    this.transmittersRepo = transmittersRepo;
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored; argument order must match the SharedViewModel constructor.
    return new SharedViewModel(prefsManager.get(), sourcesRepo.get(), entriesRepo.get(), transmittersRepo.get());
  }
}
