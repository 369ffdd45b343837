/*
 * Builds PlayerViewModel instances from eight injected Providers. The constructor, or the static
 * create method, only stores the Providers. Each get() call then resolves all eight in field order
 * and passes the results to newInstance, which calls the PlayerViewModel constructor. Code that
 * already holds the eight dependencies can call newInstance directly and skip the Providers.
 */
package com.tordevia.presentation.screens.player;

import com.tordevia.data.device.DeviceManager;
import com.tordevia.data.local.dao.WatchHistoryDao;
import com.tordevia.data.remote.api.XtreamApiFactory;
import com.tordevia.data.repository.PlaylistSourceProvider;
import com.tordevia.data.settings.AppSettingsManager;
import com.tordevia.domain.repository.ChannelRepository;
import com.tordevia.domain.repository.SeriesRepository;
import com.tordevia.domain.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A Factory is itself a Provider of PlayerViewModel. Every get() returns a new view model, because
 * newInstance always calls the constructor and caches nothing.
 */
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  private final Provider<AppSettingsManager> appSettingsManagerProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * The field is named sourceProvider, but it supplies a PlaylistSourceProvider instance, which is
   * passed unchanged as the seventh constructor argument.
   */
  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<XtreamApiFactory> xtreamApiFactoryProvider;

  /**
   * Only keeps the references; no Provider.get() runs until this factory's get() is called.
   */
  public PlayerViewModel_Factory(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
    this.appSettingsManagerProvider = appSettingsManagerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.sourceProvider = sourceProvider;
    this.xtreamApiFactoryProvider = xtreamApiFactoryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // The Providers are resolved again on every call. Whether two view models share, for example,
    // the same ChannelRepository depends on how that Provider is scoped, not on this class.
    return newInstance(channelRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get(), watchHistoryDaoProvider.get(), appSettingsManagerProvider.get(), deviceManagerProvider.get(), sourceProvider.get(), xtreamApiFactoryProvider.get());
  }

  public static PlayerViewModel_Factory create(
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<WatchHistoryDao> watchHistoryDaoProvider,
      Provider<AppSettingsManager> appSettingsManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider) {
    return new PlayerViewModel_Factory(channelRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider, watchHistoryDaoProvider, appSettingsManagerProvider, deviceManagerProvider, sourceProvider, xtreamApiFactoryProvider);
  }

  /**
   * The argument order mirrors the PlayerViewModel constructor. All eight types differ, so a
   * reordering there fails to compile here instead of mixing up dependencies.
   */
  public static PlayerViewModel newInstance(ChannelRepository channelRepository,
      VodRepository vodRepository, SeriesRepository seriesRepository,
      WatchHistoryDao watchHistoryDao, AppSettingsManager appSettingsManager,
      DeviceManager deviceManager, PlaylistSourceProvider sourceProvider,
      XtreamApiFactory xtreamApiFactory) {
    return new PlayerViewModel(channelRepository, vodRepository, seriesRepository, watchHistoryDao, appSettingsManager, deviceManager, sourceProvider, xtreamApiFactory);
  }
}
