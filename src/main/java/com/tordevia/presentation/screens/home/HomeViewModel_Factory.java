/*
 * Creates HomeViewModel instances from ten dependencies: four DAOs, the playlist source provider,
 * the device manager, the geo-IP and weather APIs, an OkHttpClient and the server sync manager.
 * The factory keeps one Provider per dependency, and create wraps them. get resolves each provider
 * in declared order and passes the values to newInstance, which calls the HomeViewModel
 * constructor. Every get call produces a new HomeViewModel. Whether the underlying dependencies
 * are shared is decided by their bindings.
 */
package com.tordevia.presentation.screens.home;

import com.tordevia.data.device.DeviceManager;
import com.tordevia.data.local.dao.ChannelDao;
import com.tordevia.data.local.dao.PlaylistDao;
import com.tordevia.data.local.dao.SeriesDao;
import com.tordevia.data.local.dao.VodDao;
import com.tordevia.data.remote.ServerSyncManager;
import com.tordevia.data.remote.api.GeoIpApi;
import com.tordevia.data.remote.api.WeatherApi;
import com.tordevia.data.repository.PlaylistSourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  // Fields hold Providers, not the dependencies themselves, so the DAOs, API clients and
  // OkHttpClient are not obtained when the factory is built.
  private final Provider<ChannelDao> channelDaoProvider;

  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<VodDao> vodDaoProvider;

  private final Provider<SeriesDao> seriesDaoProvider;

  private final Provider<PlaylistSourceProvider> sourceProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<GeoIpApi> geoIpApiProvider;

  private final Provider<WeatherApi> weatherApiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ServerSyncManager> serverSyncManagerProvider;

  public HomeViewModel_Factory(Provider<ChannelDao> channelDaoProvider,
      Provider<PlaylistDao> playlistDaoProvider, Provider<VodDao> vodDaoProvider,
      Provider<SeriesDao> seriesDaoProvider, Provider<PlaylistSourceProvider> sourceProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<GeoIpApi> geoIpApiProvider,
      Provider<WeatherApi> weatherApiProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<ServerSyncManager> serverSyncManagerProvider) {
    // The constructor only stores the providers and resolves none of them.
    this.channelDaoProvider = channelDaoProvider;
    this.playlistDaoProvider = playlistDaoProvider;
    this.vodDaoProvider = vodDaoProvider;
    this.seriesDaoProvider = seriesDaoProvider;
    this.sourceProvider = sourceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.geoIpApiProvider = geoIpApiProvider;
    this.weatherApiProvider = weatherApiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.serverSyncManagerProvider = serverSyncManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves all ten providers on each call, in the HomeViewModel constructor's parameter order.
    // An exception from any provider's get propagates and no view model is built. Adding a
    // constructor parameter also needs a new field, constructor argument and entry here.
    return newInstance(channelDaoProvider.get(), playlistDaoProvider.get(), vodDaoProvider.get(), seriesDaoProvider.get(), sourceProvider.get(), deviceManagerProvider.get(), geoIpApiProvider.get(), weatherApiProvider.get(), okHttpClientProvider.get(), serverSyncManagerProvider.get());
  }

  // Static counterpart of the constructor, taking the same ten providers in the same order.
  public static HomeViewModel_Factory create(Provider<ChannelDao> channelDaoProvider,
      Provider<PlaylistDao> playlistDaoProvider, Provider<VodDao> vodDaoProvider,
      Provider<SeriesDao> seriesDaoProvider, Provider<PlaylistSourceProvider> sourceProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<GeoIpApi> geoIpApiProvider,
      Provider<WeatherApi> weatherApiProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<ServerSyncManager> serverSyncManagerProvider) {
    return new HomeViewModel_Factory(channelDaoProvider, playlistDaoProvider, vodDaoProvider, seriesDaoProvider, sourceProvider, deviceManagerProvider, geoIpApiProvider, weatherApiProvider, okHttpClientProvider, serverSyncManagerProvider);
  }

  // Constructs HomeViewModel directly from concrete dependencies and skips Provider resolution.
  public static HomeViewModel newInstance(ChannelDao channelDao, PlaylistDao playlistDao,
      VodDao vodDao, SeriesDao seriesDao, PlaylistSourceProvider sourceProvider,
      DeviceManager deviceManager, GeoIpApi geoIpApi, WeatherApi weatherApi,
      OkHttpClient okHttpClient, ServerSyncManager serverSyncManager) {
    return new HomeViewModel(channelDao, playlistDao, vodDao, seriesDao, sourceProvider, deviceManager, geoIpApi, weatherApi, okHttpClient, serverSyncManager);
  }
}
