/*
 * Builds ActivationViewModel instances by holding one Provider for each constructor dependency and
 * resolving them on demand. Callers obtain the factory through create. Each call to get pulls a
 * value from every provider in constructor order and hands them to newInstance, which calls the
 * ActivationViewModel constructor directly. Whether those values are new or shared objects depends
 * on how each Provider is bound, not on this class.
 */
package com.tordevia.presentation.screens.activation;

import com.tordevia.data.device.DeviceManager;
import com.tordevia.data.remote.ServerSyncManager;
import com.tordevia.data.repository.PlaylistSourceProvider;
import com.tordevia.domain.repository.ChannelRepository;
import com.tordevia.domain.repository.SeriesRepository;
import com.tordevia.domain.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ActivationViewModel_Factory implements Factory<ActivationViewModel> {
  // Each field holds a Provider rather than the dependency itself, so no manager or repository is
  // obtained until get runs.
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<ServerSyncManager> serverSyncManagerProvider;

  public ActivationViewModel_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<ServerSyncManager> serverSyncManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.sourceProvider = sourceProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.serverSyncManagerProvider = serverSyncManagerProvider;
  }

  @Override
  public ActivationViewModel get() {
    // All six providers are resolved on every call, in the ActivationViewModel constructor's
    // parameter order, so each call yields a new view model. An exception from any provider's get
    // propagates and no instance is built.
    return newInstance(deviceManagerProvider.get(), sourceProvider.get(), channelRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get(), serverSyncManagerProvider.get());
  }

  // Static counterpart of the constructor, taking the same six providers in the same order.
  public static ActivationViewModel_Factory create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<PlaylistSourceProvider> sourceProvider,
      Provider<ChannelRepository> channelRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<ServerSyncManager> serverSyncManagerProvider) {
    return new ActivationViewModel_Factory(deviceManagerProvider, sourceProvider, channelRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider, serverSyncManagerProvider);
  }

  // Takes already-resolved dependencies, so a caller holding concrete objects can build the view
  // model without wrapping them in Providers.
  public static ActivationViewModel newInstance(DeviceManager deviceManager,
      PlaylistSourceProvider sourceProvider, ChannelRepository channelRepository,
      VodRepository vodRepository, SeriesRepository seriesRepository,
      ServerSyncManager serverSyncManager) {
    return new ActivationViewModel(deviceManager, sourceProvider, channelRepository, vodRepository, seriesRepository, serverSyncManager);
  }
}
