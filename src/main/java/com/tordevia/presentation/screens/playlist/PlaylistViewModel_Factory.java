/*
 * Builds PlaylistViewModel instances from six injected Providers. The constructor, or create, only
 * stores them. Each get() resolves all six in field order and passes the results to newInstance,
 * which invokes the PlaylistViewModel constructor. newInstance can also be called directly when
 * the dependencies are already at hand.
 */
package com.tordevia.presentation.screens.playlist;

import com.tordevia.data.device.DeviceManager;
import com.tordevia.data.remote.ServerSyncManager;
import com.tordevia.data.repository.PlaylistSourceProvider;
import com.tordevia.domain.repository.ChannelRepository;
import com.tordevia.domain.repository.SeriesRepository;
import com.tordevia.domain.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() returns a fresh PlaylistViewModel, because newInstance always calls the constructor.
 */
public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  /**
   * Despite its name, this field supplies a PlaylistSourceProvider, which is passed as the first
   * constructor argument.
   */
  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<ServerSyncManager> serverSyncManagerProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  /**
   * No Provider is queried here; resolution waits until get().
   */
  public PlaylistViewModel_Factory(Provider<PlaylistSourceProvider> sourceProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<ServerSyncManager> serverSyncManagerProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    this.sourceProvider = sourceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.serverSyncManagerProvider = serverSyncManagerProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // Whether dependencies are shared between view models depends on each Provider's scope, not on
    // this call.
    return newInstance(sourceProvider.get(), deviceManagerProvider.get(), serverSyncManagerProvider.get(), channelRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static PlaylistViewModel_Factory create(
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<ServerSyncManager> serverSyncManagerProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    return new PlaylistViewModel_Factory(sourceProvider, deviceManagerProvider, serverSyncManagerProvider, channelRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider);
  }

  /**
   * The parameter order must match the PlaylistViewModel constructor; the six distinct types make
   * any mismatch a compile error.
   */
  public static PlaylistViewModel newInstance(PlaylistSourceProvider sourceProvider,
      DeviceManager deviceManager, ServerSyncManager serverSyncManager,
      ChannelRepository channelRepository, VodRepository vodRepository,
      SeriesRepository seriesRepository) {
    // Nothing is checked or cached; the arguments, including any nulls, go straight to the
    // constructor.
    return new PlaylistViewModel(sourceProvider, deviceManager, serverSyncManager, channelRepository, vodRepository, seriesRepository);
  }
}
