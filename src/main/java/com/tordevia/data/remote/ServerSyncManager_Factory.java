/*
 * Builds ServerSyncManager for Dagger from three providers: an API client, a device manager and a
 * playlist DAO. create() or the constructor stores the providers. Each get() asks all three for a
 * value and passes them straight to newInstance, which calls the ServerSyncManager constructor, so
 * no manager is cached here.
 */
package com.tordevia.data.remote;

import com.tordevia.data.device.DeviceManager;
import com.tordevia.data.local.dao.PlaylistDao;
import com.tordevia.data.remote.api.IBenchTVApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ServerSyncManager_Factory implements Factory<ServerSyncManager> {
  private final Provider<IBenchTVApi> apiProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<PlaylistDao> playlistDaoProvider;

  // The providers are stored without null checks, so a null one shows up only as a
  // NullPointerException once get() runs.
  public ServerSyncManager_Factory(Provider<IBenchTVApi> apiProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<PlaylistDao> playlistDaoProvider) {
    this.apiProvider = apiProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.playlistDaoProvider = playlistDaoProvider;
  }

  @Override
  public ServerSyncManager get() {
    // Java evaluates arguments left to right, so if the API provider throws, the other two
    // providers are never queried and no manager is built.
    return newInstance(apiProvider.get(), deviceManagerProvider.get(), playlistDaoProvider.get());
  }

  public static ServerSyncManager_Factory create(Provider<IBenchTVApi> apiProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<PlaylistDao> playlistDaoProvider) {
    return new ServerSyncManager_Factory(apiProvider, deviceManagerProvider, playlistDaoProvider);
  }

  public static ServerSyncManager newInstance(IBenchTVApi api, DeviceManager deviceManager,
      PlaylistDao playlistDao) {
    return new ServerSyncManager(api, deviceManager, playlistDao);
  }
}
