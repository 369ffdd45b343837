/*
 * Builds SetupViewModel instances for dependency injection. The constructor stores five providers.
 * Each get() resolves all of them and forwards the values to newInstance, which invokes the
 * SetupViewModel constructor. create() is the static route to a factory over a given set of
 * providers. No instance is kept, so every get() produces a fresh view model. The SavedStateHandle
 * is resolved through a provider like every other dependency, so it comes from whatever that
 * provider returns at call time.
 */
package com.tordevia.presentation.screens.setup;

import androidx.lifecycle.SavedStateHandle;

import com.tordevia.data.repository.PlaylistSourceProvider;
import com.tordevia.domain.repository.ChannelRepository;
import com.tordevia.domain.repository.SeriesRepository;
import com.tordevia.domain.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  /**
   * The saved state handle is passed in as a provider, the same as the repositories, so the
   * factory itself never creates or holds a handle.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SetupViewModel_Factory(Provider<PlaylistSourceProvider> sourceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.sourceProvider = sourceProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SetupViewModel get() {
    // Each call resolves the five providers in constructor order and builds a new view model.
    // Since every type is distinct, a misplaced argument fails to compile.
    return newInstance(sourceProvider.get(), channelRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SetupViewModel_Factory create(Provider<PlaylistSourceProvider> sourceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SetupViewModel_Factory(sourceProvider, channelRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers that already have the dependencies in hand.
   */
  public static SetupViewModel newInstance(PlaylistSourceProvider sourceProvider,
      ChannelRepository channelRepository, VodRepository vodRepository,
      SeriesRepository seriesRepository, SavedStateHandle savedStateHandle) {
    return new SetupViewModel(sourceProvider, channelRepository, vodRepository, seriesRepository, savedStateHandle);
  }
}
