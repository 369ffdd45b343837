/*
 * Builds SettingsViewModel instances for dependency injection. The constructor keeps five
 * providers. Each get() takes one value from every provider and hands them to newInstance, which
 * calls the SettingsViewModel constructor with them in the same order. create() is the static way
 * to wrap a set of providers in a new factory. Nothing is cached here, so every get() returns a
 * new view model; whether its dependencies are shared depends only on what each provider returns.
 */
package com.tordevia.presentation.screens.settings;

import com.tordevia.data.repository.PlaylistSourceProvider;
import com.tordevia.data.settings.AppSettingsManager;
import com.tordevia.domain.repository.ChannelRepository;
import com.tordevia.domain.repository.SeriesRepository;
import com.tordevia.domain.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Providers are stored instead of resolved values, so no dependency is fetched until get() runs.
   */
  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  public SettingsViewModel_Factory(Provider<PlaylistSourceProvider> sourceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    this.sourceProvider = sourceProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The five provider values are fetched afresh on every call, in the order the view model
    // constructor takes them. All five types differ, so a swapped argument would not compile.
    return newInstance(sourceProvider.get(), channelRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get(), appSettingsManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<PlaylistSourceProvider> sourceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider) {
    return new SettingsViewModel_Factory(sourceProvider, channelRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider, appSettingsManagerProvider);
  }

  /**
   * newInstance lets a caller that already holds the five dependencies build the view model
   * directly, without going through providers.
   */
  public static SettingsViewModel newInstance(PlaylistSourceProvider sourceProvider,
      ChannelRepository channelRepository, VodRepository vodRepository,
      SeriesRepository seriesRepository, AppSettingsManager appSettingsManager) {
    return new SettingsViewModel(sourceProvider, channelRepository, vodRepository, seriesRepository, appSettingsManager);
  }
}
