/*
 * Builds ChannelRepositoryImpl for Dagger from a channel DAO, a category DAO, an XtreamApiFactory
 * and a PlaylistSourceProvider, each reached through its own Provider. The providers are kept from
 * construction. Every get() resolves all four and forwards them in that order to newInstance,
 * which runs the repository constructor. Nothing is cached, so each get() returns a new
 * repository.
 */
package com.tordevia.data.repository;

import com.tordevia.data.local.dao.CategoryDao;
import com.tordevia.data.local.dao.ChannelDao;
import com.tordevia.data.remote.api.XtreamApiFactory;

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
public final class ChannelRepositoryImpl_Factory implements Factory<ChannelRepositoryImpl> {
  private final Provider<ChannelDao> channelDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<XtreamApiFactory> xtreamApiFactoryProvider;

  // If this provider is backed by PlaylistSourceProvider_Factory, resolving it also pulls five
  // further DAO providers.
  private final Provider<PlaylistSourceProvider> sourceProvider;

  public ChannelRepositoryImpl_Factory(Provider<ChannelDao> channelDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider) {
    this.channelDaoProvider = channelDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.xtreamApiFactoryProvider = xtreamApiFactoryProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ChannelRepositoryImpl get() {
    // Providers are resolved left to right; an exception from any one stops the rest, and no
    // repository is made.
    return newInstance(channelDaoProvider.get(), categoryDaoProvider.get(), xtreamApiFactoryProvider.get(), sourceProvider.get());
  }

  public static ChannelRepositoryImpl_Factory create(Provider<ChannelDao> channelDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<XtreamApiFactory> xtreamApiFactoryProvider,
      Provider<PlaylistSourceProvider> sourceProvider) {
    return new ChannelRepositoryImpl_Factory(channelDaoProvider, categoryDaoProvider, xtreamApiFactoryProvider, sourceProvider);
  }

  // Static, so a caller holding ready instances can build the repository without any Provider.
  public static ChannelRepositoryImpl newInstance(ChannelDao channelDao, CategoryDao categoryDao,
      XtreamApiFactory xtreamApiFactory, PlaylistSourceProvider sourceProvider) {
    return new ChannelRepositoryImpl(channelDao, categoryDao, xtreamApiFactory, sourceProvider);
  }
}
